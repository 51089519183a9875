/*
 * Builds a focusable popup that shows a text in a scroll view, sized from the display metrics. The
 * constructor only builds popupWindow; the caller shows it.
 */
package widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.eth.ultra.tv.R;

/**
 * A movie's whole plot in a popup of two thirds of the screen, scrolled by the D-pad; when it closes, focus goes
 * back to the anchor.
 */
public final class DetailsPopup {
    public PopupWindow popupWindow;

    public DetailsPopup(Context context, final View anchor, String content) {
        // 16 dp in pixels: at density 2.0 that is 32 px of padding on each side.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        TextView text = new TextView(context);
        text.setText(content);
        text.setTextColor(ContextCompat.getColor(context, R.color.ui_text));
        text.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(context);
        // The scroll view takes focus so that D-pad up and down scroll the text.
        scroll.setFocusable(true);
        scroll.addView(text);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Integer arithmetic: a 1920×1080 screen gives a 1280×720 popup. The final true makes the
        // window focusable, so key events go to it.
        popupWindow = new PopupWindow(scroll, dm.widthPixels * 2 / 3, dm.heightPixels * 2 / 3, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.ui_panel_bg)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A null anchor is accepted, and then nothing is refocused.
                if (anchor != null) {
                    anchor.requestFocus();
                }
            }
        });
    }
}

/*
 * Update prompt with install and cancel buttons that share one UpdateClickListener. updateApp must
 * be set before the first show, because onCreate reads its package name to choose the tips text
 * and install reads its URL. Install opens that URL through an ACTION_VIEW chooser when some
 * activity can handle it. Either button then dismisses the dialog, and onStop detaches the
 * listener and drops the buttons.
 */
package ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.eth.ultra.tv.R;
import com.linklib.data.UpdateApp;

/**
 * 更新客户端弹窗
 */
public final class UpdateDialog extends FocusFixDialog {

    public static final int defaultResult;

    public Button installButton;
    public Button cancelButton;
    public UpdateApp updateApp;
    public UpdateClickListener clickListener;

    public UpdateDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_update_view);
        clickListener = new UpdateClickListener(this);
        installButton = findViewById(R.id.download_update_install);
        cancelButton = findViewById(R.id.download_update_cancel);
        installButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        TextView tipsText = findViewById(R.id.download_update_tips);
        // One specific package gets a different tips string; all others keep the layout's text.
        if (updateApp.getPackageName().equals("com.blasttvhelper"))
            tipsText.setText(R.string.download_voice_app);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The listeners are removed while the button references still exist, and the references
        // are dropped afterwards.
        clickListener = null;
        installButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        installButton = null;
    }

    public static final class UpdateClickListener implements View.OnClickListener {

        public UpdateDialog dialog;

        public UpdateClickListener(UpdateDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog == null) return;
            if (R.id.download_update_install == v.getId()) {
                Context context = dialog.getContext();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(dialog.updateApp.getUrl());
                intent.setData(content_url);
                // Starts nothing when no activity can view the URL, which avoids
                // ActivityNotFoundException; the dialog still closes below.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    intent.resolveActivity(context.getPackageManager());
                    context.startActivity(
                            Intent.createChooser(
                                    intent,
                                    context.getString(R.string.update_choose_browser)
                            )
                    );
                }
            }
            // Both buttons reach this line, so install and cancel both close the dialog.
            dialog.dismiss();
        }
    }

    static {
        defaultResult = 0;
    }

}

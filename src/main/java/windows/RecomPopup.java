package windows;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.linklib.listeners.OnAdapterItemListener;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;
import com.selvarel.helpers.LiveHelper;

/**
 * A popup of voice search results over the live player: a page of titles; up from the first row
 * and down from the last load the page before and after, a chosen title is handed to the live
 * helper (its channel plays, or the part of the app it is of opens).
 */
abstract class RecomPopup implements OnAdapterItemListener {
    public PopupWindow popupWindow;
    public MeanParser parser;
    public LiveHelper liveHelper;
    public Handler handler;
    protected final View root;
    protected final RecyclerView listView;
    private final int columns;

    RecomPopup(Activity activity, Handler handler, int layout, int listId, int width, int columns) {
        this.handler = handler;
        this.columns = columns;
        root = LayoutInflater.from(activity).inflate(layout, null);
        listView = root.findViewById(listId);
        popupWindow = new PopupWindow(root, width, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    abstract TitleData itemAt(int position);

    abstract int itemCount();

    public void hide() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void focusList() {
        listView.requestFocus();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        TitleData title = itemAt(position);
        if (title == null || parser == null || liveHelper == null) {
            return;
        }
        parser.setTitle(title.getSrcText());
        parser.setTitleTextTypeName(title.getTextType());
        liveHelper.startSpeechResultTask(handler, parser, title);
        hide();
    }

    @Override
    public void onItemLongClick(View itemView, int position) {
    }

    @Override
    public void onItemSelected(View itemView, int position) {
    }

    @Override
    public void onItemKeyCode(View itemView, int keyCode, KeyEvent event, int position) {
        if (parser == null || liveHelper == null) {
            return;
        }
        int page = Math.max(parser.getPageIndex(), 0);
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position < columns && page > 0) {
            page--;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position >= itemCount() - columns && page + 1 < parser.getPageNum()) {
            page++;
        } else {
            return;
        }
        parser.setPageIndex(page);
        liveHelper.startPageQuery(handler, parser);
    }
}

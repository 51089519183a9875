/*
 * Sets up the image grid for RecomPopup. The layout, list id and full width go to the base
 * constructor along with the column count from the integer resource. The adapter takes this window
 * as its item listener, so clicks and keys reach RecomPopup's handlers. itemAt and itemCount
 * answer from the adapter for the base class's clicking and paging.
 */
package windows;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.eth.ultra.tv.R;
import com.melmeria.db.datas.TitleData;
import com.vallarex.live.RecomImgAdapter;

/**
 * The live player's grid of VOD titles a voice search found, with their posters and count, a
 * page of live_speech_num_each_page in two rows.
 */
public final class RecomImgWindow extends RecomPopup {
    public RecomImgAdapter adapter;
    public TextView countText;

    public RecomImgWindow(Activity activity, Handler handler) {
        super(activity, handler, R.layout.recom_img_popup_layout, R.id.recom_img_popup_rv,
                ViewGroup.LayoutParams.MATCH_PARENT, columns(activity));
        countText = root.findViewById(R.id.recom_img_popup_count_v);
        // The same column count goes to the base class, which uses it to find the first and last
        // rows for paging, and to the grid, so both agree.
        listView.setLayoutManager(new GridLayoutManager(activity, columns(activity)));
        listView.setAdapter(adapter = new RecomImgAdapter(activity));
        adapter.addAdapterItemListener(this);
    }

    private static int columns(Activity activity) {
        // Integer division: a page of 12 gives 6 columns, and an odd 9 gives 4, dropping the
        // remainder.
        return activity.getResources().getInteger(R.integer.live_speech_num_each_page) / 2;
    }

    @Override
    TitleData itemAt(int position) {
        // RecomPopup's click handler returns early when this gives null.
        return adapter.getItemObject(position);
    }

    @Override
    int itemCount() {
        return adapter.getItemCount();
    }
}

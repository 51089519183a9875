/*
 * Shows title entries in a popup as a vertical list. The constructor passes RecomPopup the layout,
 * the list id and a pixel width read from resources, then fills the list from one RecomAdapter and
 * registers this window as that adapter's item listener.
 */
package windows;

import android.app.Activity;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.eth.ultra.tv.R;
import com.melmeria.db.datas.TitleData;
import com.vallarex.live.RecomAdapter;

/**
 * The live player's list of channels a voice search found, by name.
 */
public final class RecomWindow extends RecomPopup {
    public RecomAdapter adapter;

    public RecomWindow(Activity activity, Handler handler) {
        super(activity, handler, R.layout.recom_window_layout, R.id.recom_window_list_v,
                activity.getResources().getDimensionPixelSize(R.dimen.recom_window_width), 1);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setAdapter(adapter = new RecomAdapter(activity));
        adapter.addAdapterItemListener(this);
    }

    @Override
    TitleData itemAt(int position) {
        return adapter.getItemObject(position);
    }

    @Override
    int itemCount() {
        return adapter.getItemCount();
    }
}

package handlers;

import android.view.View;
import android.widget.AdapterView;

import com.renbevia.live.LiveAct;

/**
 * A long press on a row of LiveAct's channel column toggles that channel in the favourites.
 */
public final class ChalLongClickListener implements AdapterView.OnItemLongClickListener {
    public final LiveAct activity;

    public ChalLongClickListener(LiveAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.new FavTask(position).start();
        return true;
    }
}

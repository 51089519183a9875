/*
 * Shows the favourite-removal toast, built from the channel's name and the fav_del string resource
 * through AppMain.toSer, with LiveAct.showToast; both branches do the same thing.
 */
package app.home;

import com.android.eth.ultra.tv.R;
import com.vallarex.live.LiveChalData;
import com.renbevia.live.LiveAct;
import com.utils.AppMain;

/** Shows the toast for a channel removed from favourites. */
public final class FavDelToastRunnable implements Runnable {
    /**
     * Case 0 and the default run identical code.
     */
    public final int branch;
    public final LiveChalData target;

    /**
     * The channel must be non-null when run executes, because getName is called on it.
     */
    public FavDelToastRunnable(LiveChalData channel, int branch) {
        this.branch = branch;
        this.target = channel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.branch) {
            case 0:
                LiveAct.showToast(AppMain.toSer(this.target.getName(), AppMain.res().getString(R.string.fav_del)));
                return;
            default:
                LiveAct.showToast(AppMain.toSer(this.target.getName(), AppMain.res().getString(R.string.fav_del)));
                return;
        }
    }
}

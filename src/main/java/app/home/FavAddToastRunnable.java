package app.home;

import com.android.eth.ultra.tv.R;
import com.vallarex.live.LiveChalData;
import com.renbevia.live.LiveAct;
import com.utils.AppMain;
import f9.c_2;
import n4.e_2;

/** Shows the toast for a channel added to favourites. */
public final class FavAddToastRunnable implements Runnable {
    /**
     * All four branches show the same toast, built by AppMain.toSer from the channel name and the
     * fav_add string.
     */
    public final int branch;
    public final c_2 target;

    public FavAddToastRunnable(c_2 channelRef, int branch) {
        this.branch = branch;
        this.target = channelRef;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.branch) {
            case 0:
                c_2 channelRef = this.target;
                e_2.x(channelRef, "$channel");
                // The holder must contain a LiveChalData; its name is read when the toast is
                // built.
                LiveAct.showToast(AppMain.toSer(((LiveChalData) channelRef.c).getName(), AppMain.res().getString(R.string.fav_add)));
                return;
            case 1:
                c_2 channelHolder = this.target;
                e_2.x(channelHolder, "$channel");
                LiveAct.showToast(AppMain.toSer(((LiveChalData) channelHolder.c).getName(), AppMain.res().getString(R.string.fav_add)));
                return;
            case 2:
                c_2 favChannel = this.target;
                e_2.x(favChannel, "$channel");
                LiveAct.showToast(AppMain.toSer(((LiveChalData) favChannel.c).getName(), AppMain.res().getString(R.string.fav_add)));
                return;
            default:
                c_2 addedChannel = this.target;
                e_2.x(addedChannel, "$channel");
                LiveAct.showToast(AppMain.toSer(((LiveChalData) addedChannel.c).getName(), AppMain.res().getString(R.string.fav_add)));
                return;
        }
    }
}

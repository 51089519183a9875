/*
 * Runnable carrying three untyped arguments whose meaning depends on mode. Modes 0 and 1 make the
 * first kind of a freshly loaded list current on a MovieFragment2 or MovieFragment, mark it in the
 * kind adapter and send message 32 to the fragment's handler. Any other mode passes the three
 * values to SubtitleLoader.load as two strings and a callback.
 */
package app.home;

import com.linklib.utils.Utils;
import com.models.vod.datas.KindBean;
import com.models.vod.datas.VODKind;
import com.widget.subtitle.SubtitleLoader;

import app.tvfocus.KindBeanAdapter;
import app.tvfocus.VodKindAdapter;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Kind Loader Task
 */
public final class KindLoadTask implements Runnable {

    public final Object target;
    public final int mode;
    public final Object items;
    public final Object adapter;

    /**
     * The arguments must match the types the chosen mode casts to, or run throws
     * ClassCastException.
     */
    public KindLoadTask(Object target, Object items, Object adapter, int mode) {
        this.mode = mode;
        this.target = target;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MovieFragment2 targetFr = (MovieFragment2) target;
                ArrayList<KindBean> kindList = (ArrayList<KindBean>) items;
                KindBeanAdapter kindAdapter = (KindBeanAdapter) adapter;

                Intrinsics.checkNotNullParameter(targetFr, "$this_run");
                Intrinsics.checkNotNullParameter(kindAdapter, "$it");
                // The list must hold at least one kind, or get(0) throws
                // IndexOutOfBoundsException; focusIndex 0 keeps the adapter's mark on that same
                // first entry.
                targetFr.currentKind = kindList.get(0);
                kindAdapter.focusIndex = 0;
                kindAdapter.marketFocusV();

                // 请求数据
                Utils.sendMsg(targetFr.getHandler(), 32);
                break;

            case 1:
                MovieFragment targetFr1 = (MovieFragment) target;
                ArrayList<VODKind> kindList1 = (ArrayList<VODKind>) items;
                VodKindAdapter kindAdapter1 = (VodKindAdapter) adapter;

                Intrinsics.checkNotNullParameter(targetFr1, "$this_run");
                Intrinsics.checkNotNullParameter(kindAdapter1, "$it");
                targetFr1.currentKind = kindList1.get(0);
                kindAdapter1.focusIndex = 0;
                kindAdapter1.marketFocusV();

                // 请求数据
                Utils.sendMsg(targetFr1.getHandler(), 32);
                break;

            default:
                SubtitleLoader.load((String) target, (String) items, (SubtitleLoader.Callback) adapter);
                break;
        }
    }
}

package listeners;

import android.util.SparseArray;

import com.vallarex.playback.EpgObj;

/**
 * A channel's programmes for a day were loaded, keyed by their index in the day.
 */
public interface OnEpgListener {
    void onEpgLoaded(SparseArray<EpgObj> epgs);
}

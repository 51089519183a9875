package listeners;

import android.widget.SeekBar;

/**
 * A seek bar's listener that also hears the position (in ms) a key-driven seek settles on.
 */
public interface SeekEventListener extends SeekBar.OnSeekBarChangeListener {
    void onSeek(int position);
}

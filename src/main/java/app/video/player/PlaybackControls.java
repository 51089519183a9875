/*
 * Declares MediaController's control-bar calls as an interface: attach a player and an anchor
 * view, enable, show with an optional timeout, query and hide.
 */
package app.video.player;

import android.view.View;
import android.widget.MediaController;

/**
 * {@code MediaController}的接口，是为了各种需要，接口化接口；
 * 意思就是要自己实现接口的细节。
 */
public interface PlaybackControls {
    void setMediaPlayer(MediaController.MediaPlayerControl player);
    void setAnchorView(View view);
    void setEnabled(boolean enabled);

    void show();
    void show(int timeout);
    boolean isShowing();
    void hide();
}

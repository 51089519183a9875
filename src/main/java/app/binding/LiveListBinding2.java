/*
 * Holds final, typed references to the views of a live-channel layout, so callers reach them as
 * fields instead of looking them up. A concrete subclass finds the views and passes them to the
 * constructor, which gives the binding component and root to ViewDataBinding and then stores each
 * view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.widget.media.LiveIjkVideoView;

public abstract class LiveListBinding2 extends ViewDataBinding {
  public final FrameLayout channelListRoot;

  public final RecyclerView channelListRecycler;

  public final FrameLayout kindListRoot;

  public final RecyclerView kindListRecycler;

  public final RelativeLayout rootLayout;

  public final TextView liveTimeText;

  public final ImageView loadingImage;

  public final ImageView userIcon;

  public final LiveIjkVideoView videoView;

  public LiveListBinding2(Object _bindingComponent, View _root, FrameLayout channelListRoot,
      RecyclerView channelListRecycler, FrameLayout kindListRoot, RecyclerView kindListRecycler,
      RelativeLayout rootLayout, TextView liveTimeText, ImageView loadingImage, ImageView userIcon,
      LiveIjkVideoView videoView) {
    // The 0 is the number of observable fields the binding watches, so no data change ever
    // triggers a rebind here and the binding only carries view references.
    super(_bindingComponent, _root, 0);
    this.channelListRoot = channelListRoot;
    this.channelListRecycler = channelListRecycler;
    this.kindListRoot = kindListRoot;
    this.kindListRecycler = kindListRecycler;
    this.rootLayout = rootLayout;
    this.liveTimeText = liveTimeText;
    this.loadingImage = loadingImage;
    this.userIcon = userIcon;
    this.videoView = videoView;
  }
}

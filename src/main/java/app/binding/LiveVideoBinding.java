/*
 * Holds final references to the views of a live video layout, the same set as the live-list
 * binding plus a channel-id text view. A subclass locates the views and passes them in, and the
 * constructor forwards the binding component and root to ViewDataBinding before storing each view.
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

public abstract class LiveVideoBinding extends ViewDataBinding {
  public final TextView chalIdText;

  public final FrameLayout channelListRoot;

  public final RecyclerView channelListRecycler;

  public final FrameLayout kindListRoot;

  public final RecyclerView kindListRecycler;

  public final RelativeLayout rootLayout;

  public final TextView liveTimeText;

  public final ImageView loadingImage;

  public final ImageView userIcon;

  public final LiveIjkVideoView videoView;

  public LiveVideoBinding(Object _bindingComponent, View _root, TextView chalIdText,
      FrameLayout channelListRoot, RecyclerView channelListRecycler, FrameLayout kindListRoot,
      RecyclerView kindListRecycler, RelativeLayout rootLayout, TextView liveTimeText,
      ImageView loadingImage, ImageView userIcon, LiveIjkVideoView videoView) {
    // Passing 0 observable fields means nothing is watched for changes, so this binding only
    // carries view references.
    super(_bindingComponent, _root, 0);
    this.chalIdText = chalIdText;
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

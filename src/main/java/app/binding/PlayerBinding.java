/*
 * Base binding for a player screen that holds a text view, a proxy for a login view stub and a
 * LiveIjkVideoView, each stored once by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.widget.media.LiveIjkVideoView;

public abstract class PlayerBinding extends ViewDataBinding {
  public final TextView text;

  /**
   * A ViewStubProxy only has a view and binding after its stub has been inflated.
   */
  public final ViewStubProxy loginStub;

  public final LiveIjkVideoView videoView;

  public PlayerBinding(Object _bindingComponent, View _root, TextView text,
      ViewStubProxy loginStub, LiveIjkVideoView videoView) {
    super(_bindingComponent, _root, 0);
    this.text = text;
    this.loginStub = loginStub;
    this.videoView = videoView;
  }
}

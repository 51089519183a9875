/*
 * Base binding for a channel preview that exposes the channel id text, a MarqueeText for the
 * channel name, the root frame and a speed text as final fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.views.MarqueeText;

public abstract class ChannelPreviewBinding extends ViewDataBinding {
  public final TextView chalIdText;

  public final MarqueeText chalNameText;

  public final FrameLayout rootLayout;

  public final TextView speedText;

  public ChannelPreviewBinding(Object _bindingComponent, View _root,
      TextView chalIdText, MarqueeText chalNameText, FrameLayout rootLayout, TextView speedText) {
    // Passes zero observable fields to the library base.
    super(_bindingComponent, _root, 0);
    this.chalIdText = chalIdText;
    this.chalNameText = chalNameText;
    this.rootLayout = rootLayout;
    this.speedText = speedText;
  }
}

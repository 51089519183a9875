/*
 * Base binding for a buffering view that exposes its speed text, loading image and root layout as
 * final fields, each set once by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BufferBinding extends ViewDataBinding {
  public final TextView speedText;

  public final ImageView loadingImage;

  public final RelativeLayout rootLayout;

  public BufferBinding(Object _bindingComponent, View _root,
      TextView speedText, ImageView loadingImage, RelativeLayout rootLayout) {
    // Zero observable fields are tracked, so no field change can mark this binding dirty on its
    // own.
    super(_bindingComponent, _root, 0);
    this.speedText = speedText;
    this.loadingImage = loadingImage;
    this.rootLayout = rootLayout;
  }
}

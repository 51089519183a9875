/*
 * Base binding for a kind list item that exposes only its FrameLayout root as rootLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class KindItemBinding extends ViewDataBinding {
  public final FrameLayout rootLayout;

  public KindItemBinding(Object _bindingComponent, View _root,
      FrameLayout rootLayout) {
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
  }
}

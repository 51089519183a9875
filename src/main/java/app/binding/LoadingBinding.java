/*
 * Base binding for a loading view that exposes only its RelativeLayout root as rootLayout.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LoadingBinding extends ViewDataBinding {
  public final RelativeLayout rootLayout;

  public LoadingBinding(Object _bindingComponent, View _root,
      RelativeLayout rootLayout) {
    // Tracks no observable fields.
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
  }
}

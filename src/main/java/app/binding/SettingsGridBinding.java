/*
 * Holds final references to a settings layout's time text, fragment container, button grid and
 * settings root, which a subclass locates and passes to the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SettingsGridBinding extends ViewDataBinding {
  public final TextView liveTimeText;

  public final FrameLayout mainFragmentContainer;

  public final GridView settingsButton;

  public final FrameLayout settingsRoot;

  public SettingsGridBinding(Object _bindingComponent, View _root, TextView liveTimeText,
      FrameLayout mainFragmentContainer, GridView settingsButton, FrameLayout settingsRoot) {
    // The 0 observable fields means this binding tracks no data and only carries views.
    super(_bindingComponent, _root, 0);
    this.liveTimeText = liveTimeText;
    this.mainFragmentContainer = mainFragmentContainer;
    this.settingsButton = settingsButton;
    this.settingsRoot = settingsRoot;
  }
}

/*
 * Builds the settings-grid binding by finding views in an inflated layout and filling the base
 * class's four fields. The public constructor maps views by id into a 7-slot array. The private
 * constructor casts the slots into the base constructor, clears the root's tag, registers the
 * binding and requests a rebind. mDirtyFlags, guarded by this object's lock, marks a pending
 * rebind until executeBindings sets it to 0.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.eth.ultra.tv.R;

public final class SettingsGridBindingImpl extends SettingsGridBinding {
  /**
   * Slot 0 is the root, so ids start at 1; for example, R.id.settings_btn_v maps to 6, and
   * bindings[6] is cast to GridView and becomes settingsButton.
   */
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.kind_list_root_v, 1);
    sViewsWithIds.put(R.id.live_time_v, 2);
    sViewsWithIds.put(R.id.user_icon, 3);
    sViewsWithIds.put(R.id.main_fragment_container, 4);
    sViewsWithIds.put(R.id.settings_root_v, 5);
    sViewsWithIds.put(R.id.settings_btn_v, 6);
  }

  public SettingsGridBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 7 covers slot 0 plus the six ids in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sViewsWithIds));
  }

  // bindings holds the mapped views: index 0 is the root, the rest follow sViewsWithIds
  private SettingsGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        (TextView) bindings[2],
        (FrameLayout) bindings[4],
        (GridView) bindings[6],
        (FrameLayout) bindings[5]);
    ((RelativeLayout) bindings[0]).setTag(null);
    // Stores this binding on the root under the library's dataBinding tag id so it can be found
    // from the view.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1L;
    }
    requestRebind();
  }
}

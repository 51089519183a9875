/*
 * Binds an item layout with two identified views whose root is a FrameLayout, storing that root as
 * rootView through ItemBindingBase. A pending-rebind flag is set by construction and
 * invalidateAll() and cleared by executeBindings().
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import com.android.eth.ultra.tv.R;

public final class SettingsItemBinding extends ItemBindingBase{

  // Maps view ids to their index in the bindings array.
  public static final SparseIntArray viewIdIndices = new SparseIntArray();

  public long dirtyFlags = -1L;

  static {
    viewIdIndices.put(R.id.settings_img, 1);
    viewIdIndices.put(R.id.settings_text, 2);
  }

  public SettingsItemBinding(DataBindingComponent parentBindingComponent, View root) {
    // Three slots: the root at 0 and the two ids above at 1 and 2.
    this(parentBindingComponent, root, mapBindings(parentBindingComponent, root, 3, viewIdIndices));
  }

  private SettingsItemBinding(DataBindingComponent parentBindingComponent, View root, Object[] bindings) {
    // Uses the FrameLayout overload, so rootView is the slot-0 root itself; the line below clears
    // its tag through that field.
    super(parentBindingComponent, root, (FrameLayout) bindings[0]);
    ((FrameLayout) rootView).setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
      // Starts dirty, so hasPendingBindings() returns true until executeBindings() clears it.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // No view values are set here; clearing the flag is the entire pass.
      dirtyFlags = 0;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }
  @Override
  public final void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}

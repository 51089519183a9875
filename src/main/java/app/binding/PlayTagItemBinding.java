/*
 * Binds an item layout with three identified views and exposes the slot-2 TextView through
 * ItemBindingBase's rootView field. A pending-rebind flag is set at construction and by
 * invalidateAll() and cleared by executeBindings().
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.android.eth.ultra.tv.R;

public final class PlayTagItemBinding extends ItemBindingBase{

  // Maps view ids to their index in the bindings array.
  public static final SparseIntArray viewIdIndices = new SparseIntArray();

  /**
   * Guarded by this object's lock in the constructor, executeBindings(), hasPendingBindings() and invalidateAll().
   */
  public long dirtyFlags = -1L;

  static {
    viewIdIndices.put(R.id.imgPlayTag, 1);
    viewIdIndices.put(R.id.fore_time, 2);
    viewIdIndices.put(R.id.fore_text, 3);
  }

  public PlayTagItemBinding(DataBindingComponent parentBindingComponent, View root) {
    // Four slots: the root at 0 plus the three ids above at 1 to 3.
    this(parentBindingComponent, root, mapBindings(parentBindingComponent, root, 4, viewIdIndices));
  }

  private PlayTagItemBinding(DataBindingComponent parentBindingComponent, View root, Object[] bindings) {
    // Selects the TextView overload of the base constructor, so rootView here is the view at slot
    // 2 rather than the slot-0 layout.
    super(parentBindingComponent, root, (TextView) bindings[2]);
    ((RelativeLayout) bindings[0]).setTag(null);
    // Lets the library find this binding from the view.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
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

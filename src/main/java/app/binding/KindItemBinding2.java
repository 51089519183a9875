package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import com.android.eth.ultra.tv.R;

/**
 * Item binding with a FrameLayout outer view and one mapped text view at index 1.
 */
public final class KindItemBinding2 extends KindItemBinding {

  // Maps view ids to their index in the bindings array.
  public static final SparseIntArray viewIdIndices = new SparseIntArray();

  public long dirtyFlags = -1L;

  static {
    viewIdIndices.put(R.id.kind_item_text, 1);
  }

  public KindItemBinding2(DataBindingComponent parentBindingComponent, View root) {
    // 2 is one past the only mapped index (kind_item_text, 1). Index 0 is the outer FrameLayout.
    this(parentBindingComponent, root, mapBindings(parentBindingComponent, root, 2, viewIdIndices));
  }

  private KindItemBinding2(DataBindingComponent parentBindingComponent, View root, Object[] bindings) {
    super(parentBindingComponent, root, (FrameLayout) bindings[0]);
    rootLayout.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
      // Set to 1 before requestRebind() so hasPendingBindings() reports pending work until executeBindings() resets it to 0.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Clears every pending bit under the same lock hasPendingBindings() reads with.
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

package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.c_2;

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

  public KindItemBinding2(c_2 parentBindingComponent, View root) {
    // 2 is one past the only mapped index (kind_item_text, 1). Index 0 is the outer FrameLayout.
    this(parentBindingComponent, root, P(parentBindingComponent, root, 2, viewIdIndices));
  }

  private KindItemBinding2(c_2 parentBindingComponent, View root, Object[] bindings) {
    super(parentBindingComponent, root, (FrameLayout) bindings[0]);
    rootView.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
      // Set to 1 before Q() so L() reports pending work until I() resets it to 0.
      dirtyFlags = 0x1L;
    }
    Q();
  }

  @Override
  public final void I() {
    synchronized(this) {
      // Clears every pending bit under the same lock L() reads with.
      dirtyFlags = 0;
    }
  }

  @Override
  public final boolean L() {
    synchronized(this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }
  @Override
  public final void M() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    Q();
  }
}

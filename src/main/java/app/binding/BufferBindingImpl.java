/*
 * Finds the buffering views by id and passes three of them to the base type. It binds no
 * expressions, so the dirty flag only records whether a rebind is pending. The constructor and
 * invalidateAll set the flag to 1 and then call requestRebind, and executeBindings sets it back to
 * 0.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.eth.ultra.tv.R;

public final class BufferBindingImpl extends BufferBinding {

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the table
   * uses 1 to 4.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.loading_img, 1);
    sViewsWithIds.put(R.id.buffer_tips, 2);
    sViewsWithIds.put(R.id.loading_line, 3);
    sViewsWithIds.put(R.id.buffer_speed, 4);
  }

  public long mDirtyFlags = -1L;

  public BufferBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 5 covers slot 0 plus table slots 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sViewsWithIds));
  }
  private BufferBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 4, 1 and 0 become speedText, loadingImage and rootLayout; slots 2 and 3 are found but
    // not stored.
    super(bindingComponent, root, 
        (TextView) bindings[4]
        , (ImageView) bindings[1]
        , (RelativeLayout) bindings[0]
        );
    this.rootLayout.setTag(null);
    View view = root;
    view.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0x0L;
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
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
}

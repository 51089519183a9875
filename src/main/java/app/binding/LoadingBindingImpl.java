/*
 * Binding for a loading view with a root and one text view located by id; only the root becomes a
 * field. The flag is 1 after construction, returns to 1 on invalidateAll and drops to 0 when
 * executeBindings runs, and hasPendingBindings simply tests it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.eth.ultra.tv.R;

public final class LoadingBindingImpl extends LoadingBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The load text sits at slot 1; it is found but not stored.
    sViewsWithIds.put(R.id.load_text, 1);
  }

  public long mDirtyFlags = -1L;

  public LoadingBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 2 fits slot 0 and slot 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sViewsWithIds));
  }
  private LoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 
        (RelativeLayout) bindings[0]
        );
    // Clears the root's plain tag before the binding is stored under its own key.
    this.rootLayout.setTag(null);
    View view = root;
    view.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
        // Starts dirty; invalidateAll() sets the same value again.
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

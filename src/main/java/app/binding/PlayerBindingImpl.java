/*
 * Binding for a layout with several root views rather than one, so it maps bindings across a View
 * array and tags every root. The video view and text fill slots 0 and 1, and the login stub fills
 * slot 2. executeBindings clears the dirty flag and then flushes the stub's own binding when it
 * has one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.android.eth.ultra.tv.R;
import com.widget.media.LiveIjkVideoView;

public final class PlayerBindingImpl extends PlayerBinding {

  /**
   * Only the login stub is located through this table; slots 0 and 1 are not listed here.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.login_ui_v, 2);
  }

  public long mDirtyFlags = -1L;

  public PlayerBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots));
  }
  private PlayerBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0]
        , (TextView) bindings[1]
        , new ViewStubProxy((ViewStub) bindings[2])
        , (LiveIjkVideoView) bindings[0]
        );
    this.text.setTag(null);
    // Links the stub proxy to this binding, so a binding inflated from the stub is tied to it.
    this.loginStub.setContainingBinding(this);
    this.videoView.setTag(null);
    // Every root gets this binding under the dataBinding key, so a lookup from any root view finds
    // it.
    for (View rootItem : roots) {
        rootItem.setTag(androidx.databinding.library.R.id.dataBinding, this);
    }
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  // Collects the bound views of all root views into one array
  private static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots) {
    return ViewDataBinding.mapBindings(bindingComponent, roots, 3, sViewsWithIds);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0x0L;
    }
    ViewDataBinding stubBinding = loginStub.getBinding();
    // Skipped while loginStub.getBinding() is null.
    if (stubBinding != null) {
        stubBinding.executePendingBindings();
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

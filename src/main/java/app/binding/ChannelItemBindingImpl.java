/*
 * Binding for a channel row that fills six view slots but keeps none of them as fields. Its only
 * state is the dirty flag. The constructor and invalidateAll set it to 1, each followed by
 * requestRebind, and executeBindings clears it without binding anything else.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.eth.ultra.tv.R;

public final class ChannelItemBindingImpl extends ChannelItemBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.imgPlayTag, 1);
    sViewsWithIds.put(R.id.channelImg, 2);
    sViewsWithIds.put(R.id.channelName, 3);
    sViewsWithIds.put(R.id.channel_ts, 4);
    sViewsWithIds.put(R.id.nowProgram, 5);
  }

  public long mDirtyFlags = -1L;

  public ChannelItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Six slots: the root at 0 and the five ids from the table at 1 to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sViewsWithIds));
  }
  private ChannelItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    ((RelativeLayout) bindings[0]).setTag(null);
    View view = root;
    // Stores this binding on the root view under the library's dataBinding key, so it can be
    // looked up from the view.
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
    // Reads the flag under the same lock its writers use; any non-zero value counts as pending.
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

/*
 * Maps eight ids plus the root into nine slots and keeps four of them as fields: slots 2, 4, 0 and
 * 5. It binds no expressions. executeBindings only clears the dirty flag that the constructor and
 * invalidateAll set to 1, and hasPendingBindings reports whether that flag is non-zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.eth.ultra.tv.R;
import com.views.MarqueeText;

public final class ChannelPreviewBindingImpl extends ChannelPreviewBinding {

  /**
   * Slots 1 to 8; the head and body views in slots 1, 6, 7 and 8 and the line view in slot 3 are
   * found but not stored.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottom_preview_now_head_v, 1);
    sViewsWithIds.put(R.id.bottom_chal_id_v, 2);
    sViewsWithIds.put(R.id.chal_item_line, 3);
    sViewsWithIds.put(R.id.bottom_chal_name_v, 4);
    sViewsWithIds.put(R.id.bottom_speed_v, 5);
    sViewsWithIds.put(R.id.bottom_preview_now_body_v, 6);
    sViewsWithIds.put(R.id.bottom_preview_next_head_v, 7);
    sViewsWithIds.put(R.id.bottom_preview_next_body_v, 8);
  }

  public long mDirtyFlags = -1L;

  public ChannelPreviewBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sViewsWithIds));
  }
  private ChannelPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 
        (TextView) bindings[2]
        , (MarqueeText) bindings[4]
        , (FrameLayout) bindings[0]
        , (TextView) bindings[5]
        );
    // Clears the root's plain tag; the binding is attached under the dataBinding key on the next
    // step.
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

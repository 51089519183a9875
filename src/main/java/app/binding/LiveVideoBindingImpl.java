/*
 * Builds the live video binding by finding views in an inflated layout and filling the base
 * class's fields. The public constructor maps views by id into a 12-slot array. The private
 * constructor casts the slots into the base constructor, registers the binding on the root and
 * requests a rebind. mDirtyFlags, guarded by this object's lock, marks a pending rebind: the
 * constructor and invalidateAll set it to 1 and executeBindings resets it to 0.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.widget.media.LiveIjkVideoView;

public final class LiveVideoBindingImpl extends LiveVideoBinding {
  /**
   * Slots start at 1 because mapBindings keeps slot 0 for the root; chal_id_text_v takes the last
   * slot, 11, and becomes chalIdText.
   */
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.videoview, 1);
    sViewsWithIds.put(R.id.loading_img_v, 2);
    sViewsWithIds.put(R.id.kind_list_root_v, 3);
    sViewsWithIds.put(R.id.kind_list_rv, 4);
    sViewsWithIds.put(R.id.channel_list_root_v, 5);
    sViewsWithIds.put(R.id.channel_list_rv, 6);
    sViewsWithIds.put(R.id.epg_list_root_v, 7);
    sViewsWithIds.put(R.id.epg_list_rv, 8);
    sViewsWithIds.put(R.id.live_time_v, 9);
    sViewsWithIds.put(R.id.user_icon, 10);
    sViewsWithIds.put(R.id.chal_id_text_v, 11);
  }

  public LiveVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 12 is slot 0 plus eleven mapped ids; an id absent from the layout leaves its slot null,
    // and that null is passed on to the base field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sViewsWithIds));
  }

  // bindings holds the mapped views: index 0 is the root, the rest follow sViewsWithIds
  private LiveVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        (TextView) bindings[11],
        (FrameLayout) bindings[5],
        (RecyclerView) bindings[6],
        (FrameLayout) bindings[3],
        (RecyclerView) bindings[4],
        (RelativeLayout) bindings[0],
        (TextView) bindings[9],
        (ImageView) bindings[2],
        (ImageView) bindings[10],
        (LiveIjkVideoView) bindings[1]);
    this.rootLayout.setTag(null);
    // Stores this binding on the root under the library's dataBinding tag id so the library can
    // find it again from that view.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    // Schedules a rebind, after which executeBindings clears the flag that was just set.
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

/*
 * Builds the live-list binding by locating views in an inflated layout and filling the base
 * class's view fields. The public constructor runs mapBindings with the id table into an 11-slot
 * array. The private constructor casts those slots into the base constructor, registers this
 * binding on the root and schedules a rebind. mDirtyFlags, read and written only under this
 * object's lock, records whether a rebind is pending: the constructor and invalidateAll set it,
 * and executeBindings clears it.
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

public final class LiveListBindingImpl extends LiveListBinding2 {
  /**
   * Maps each view id to its slot in the bindings array, and slots start at 1 because slot 0 is
   * kept for the root; for example, R.id.kind_list_rv maps to 4, so bindings[4] becomes
   * kindListRecycler.
   */
  public static final SparseIntArray sViewsWithIds;

  /**
   * Nonzero means a rebind is pending; hasPendingBindings reports exactly this test.
   */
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
  }

  public LiveListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 11 covers slot 0 plus the ten ids in the table, so R.id.user_icon at 10 is the last
    // slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sViewsWithIds));
  }

  // bindings holds the mapped views: index 0 is the root, the rest follow sViewsWithIds
  private LiveListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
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
    // Stores this binding on the root under the library's dataBinding tag id, which is how the
    // library finds an existing binding for that view.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // No variables are bound, so running the bindings only has to mark them as up to date.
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

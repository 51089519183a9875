/*
 * Concrete channel panel binding that finds seventeen views by id and passes seven of them, plus
 * the root, to the base type as typed fields. The other ten slots are not stored. It binds no
 * expressions, so its dirty flag only tracks whether a rebind was requested since the last
 * executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.views.MListView;

public final class ChannelPanelBindingImpl extends ChannelPanelBinding {

  /**
   * View id to slot index; indexes 1 to 17 are used and 0 is left for the root.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.left_arrow, 1);
    sViewsWithIds.put(R.id.imgLine1, 2);
    sViewsWithIds.put(R.id.kind_layout, 3);
    sViewsWithIds.put(R.id.kind_list, 4);
    sViewsWithIds.put(R.id.emptyType, 5);
    sViewsWithIds.put(R.id.imgLine2, 6);
    sViewsWithIds.put(R.id.channelLayout, 7);
    sViewsWithIds.put(R.id.editLiveFav, 8);
    sViewsWithIds.put(R.id.chal_list, 9);
    sViewsWithIds.put(R.id.emptyChannel, 10);
    sViewsWithIds.put(R.id.imgLine4, 11);
    sViewsWithIds.put(R.id.foreshowLayout, 12);
    sViewsWithIds.put(R.id.foreshow_list, 13);
    sViewsWithIds.put(R.id.no_data, 14);
    sViewsWithIds.put(R.id.data_img, 15);
    sViewsWithIds.put(R.id.imgLine3, 16);
    sViewsWithIds.put(R.id.right_arrow, 17);
  }

  /**
   * Starts at -1 from the initializer and is set to 1 in the constructor body, so it stays
   * non-zero from creation until the first executeBindings.
   */
  public long mDirtyFlags = -1L;

  public ChannelPanelBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 18 slots: index 0 plus the 17 table entries.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sViewsWithIds));
  }
  private ChannelPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slot order must match the base constructor: 9 channelList, 7 channelLayout, 12
    // foreshowLayout, 13 foreshowList, 3 kindLayout, 4 kindList, 0 rootLayout, 14 noDataLayout.
    super(bindingComponent, root, 
        (MListView) bindings[9]
        , (LinearLayout) bindings[7]
        , (LinearLayout) bindings[12]
        , (RecyclerView) bindings[13]
        , (LinearLayout) bindings[3]
        , (MListView) bindings[4]
        , (LinearLayout) bindings[0]
        , (RelativeLayout) bindings[14]
        );
    this.rootLayout.setTag(null);
    View view = root;
    view.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Schedules a pass that will call executeBindings and set the flag back to 0.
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

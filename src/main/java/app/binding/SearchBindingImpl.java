/*
 * Builds the search binding by locating the views of an inflated layout and filling the base
 * class's fields. The public constructor runs mapBindings with the id table into a 15-slot array.
 * The private constructor casts the slots into the base constructor, clears the root's tag,
 * registers the binding on the root and requests a rebind. mDirtyFlags, read and written only
 * under this object's lock, is 1 while a rebind is pending and 0 after executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.coorchice.library.SuperTextView;

public final class SearchBindingImpl extends SearchBinding {
  /**
   * Slot 0 is the root, so ids start at 1; for example, R.id.search_input_edit_v maps to 10, and
   * bindings[10] is cast to EditText and becomes searchInput.
   */
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.kind_list_root_v, 1);
    sViewsWithIds.put(R.id.title_text_v, 2);
    sViewsWithIds.put(R.id.filter_btn_v, 3);
    sViewsWithIds.put(R.id.search_btn_v, 4);
    sViewsWithIds.put(R.id.movie_kind_rv, 5);
    sViewsWithIds.put(R.id.cur_kind_title_v, 6);
    sViewsWithIds.put(R.id.movie_root_v, 7);
    sViewsWithIds.put(R.id.movie_rv, 8);
    sViewsWithIds.put(R.id.search_root_v, 9);
    sViewsWithIds.put(R.id.search_input_edit_v, 10);
    sViewsWithIds.put(R.id.del_img_v, 11);
    sViewsWithIds.put(R.id.list_key_rv, 12);
    sViewsWithIds.put(R.id.live_time_v, 13);
    sViewsWithIds.put(R.id.user_icon, 14);
  }

  public SearchBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 15 holds slot 0 plus fourteen ids, the highest being user_icon at 14.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sViewsWithIds));
  }

  // bindings holds the mapped views: index 0 is the root, the rest follow sViewsWithIds
  private SearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        (TextView) bindings[6],
        (ImageView) bindings[11],
        (SuperTextView) bindings[3],
        (LinearLayout) bindings[1],
        (RecyclerView) bindings[12],
        (TextView) bindings[13],
        (RecyclerView) bindings[5],
        (FrameLayout) bindings[7],
        (RecyclerView) bindings[8],
        (SuperTextView) bindings[4],
        (EditText) bindings[10],
        (RelativeLayout) bindings[9],
        (TextView) bindings[2]);
    ((RelativeLayout) bindings[0]).setTag(null);
    // Stores this binding on the root under the library's dataBinding tag id so the library can
    // find the binding from the view.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    // The flag set just above stays 1 until the scheduled rebind runs executeBindings.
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

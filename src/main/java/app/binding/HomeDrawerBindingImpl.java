/*
 * Drawer binding whose root is a FrameLayout and whose fields are filled from ten id slots. Seven
 * views reach the base type, while the user-info, language-button and fragment-container views in
 * slots 8 to 10 get slots but no fields. Afterwards only the dirty flag changes: invalidateAll
 * sets it and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.android.eth.ultra.tv.R;

public final class HomeDrawerBindingImpl extends HomeDrawerBinding {

  /**
   * Id to slot table; the order of the put calls does not matter, only the slot numbers do.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_paper2, 1);
    sViewsWithIds.put(R.id.drawer_root_v, 2);
    sViewsWithIds.put(R.id.home_img_v, 3);
    sViewsWithIds.put(R.id.fav_img_v, 4);
    sViewsWithIds.put(R.id.his_img_v, 5);
    sViewsWithIds.put(R.id.set_img_v, 6);
    sViewsWithIds.put(R.id.quit_img_v, 7);
    sViewsWithIds.put(R.id.main_usr_info_v, 8);
    sViewsWithIds.put(R.id.home_lang_btn_v, 9);
    sViewsWithIds.put(R.id.main_fragment_container1, 10);
  }

  public long mDirtyFlags = -1L;

  public HomeDrawerBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 11 slots: the FrameLayout root at 0 and table slots 1 to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sViewsWithIds));
  }
  private HomeDrawerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // drawerRoot is slot 2 and viewPager is slot 1; the images follow the base parameter order as
    // 4 fav, 5 history, 3 home, 7 quit and 6 settings.
    super(bindingComponent, root, 
        (RelativeLayout) bindings[2]
        , (ImageView) bindings[4]
        , (ImageView) bindings[5]
        , (ImageView) bindings[3]
        , (ImageView) bindings[7]
        , (ImageView) bindings[6]
        , (ViewPager2) bindings[1]
        );
    ((FrameLayout) bindings[0]).setTag(null);
    View view = root;
    view.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
        // Starts dirty, so the pending-change check reports true until executeBindings() clears it.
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

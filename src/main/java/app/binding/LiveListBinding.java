/*
 * Binds a layout with twenty-one identified child views, among them several RecyclerViews and an
 * EditText, to the fields of LiveListBindingBase, and tracks a pending-rebind flag. mapBindings
 * fills a 22-slot array from viewIdIndices, and the private constructor casts slots into the base
 * fields in parameter order. The constructor and invalidateAll() set the dirty flag and
 * executeBindings() clears it, all under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.coorchice.library.SuperTextView;

public final class LiveListBinding extends LiveListBindingBase{

    // Maps view ids to their index in the bindings array.
    public static final SparseIntArray viewIdIndices = new SparseIntArray();

    /**
     * The initial -1 is replaced by 1 in the constructor before requestRebind() is called.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdIndices.put(R.id.kind_list_root_v, 1);
        viewIdIndices.put(R.id.title_text_v, 2);
        viewIdIndices.put(R.id.live_cr_btn_v, 3);
        viewIdIndices.put(R.id.search_btn_v, 4);
        viewIdIndices.put(R.id.fav_btn_v, 5);
        viewIdIndices.put(R.id.movie_kind_rv, 6);
        viewIdIndices.put(R.id.cur_kind_title_v, 7);
        viewIdIndices.put(R.id.movie_root_v, 8);
        viewIdIndices.put(R.id.movie_rv, 9);
        viewIdIndices.put(R.id.ps_root_v, 10);
        viewIdIndices.put(R.id.psd_title_text_v, 11);
        viewIdIndices.put(R.id.psd_input_text_v, 12);
        viewIdIndices.put(R.id.psd_key_rv, 13);
        viewIdIndices.put(R.id.cr_ok_btn, 14);
        viewIdIndices.put(R.id.cr_canel_btn, 15);
        viewIdIndices.put(R.id.search_root_v, 16);
        viewIdIndices.put(R.id.search_input_edit_v, 17);
        viewIdIndices.put(R.id.del_img_v, 18);
        viewIdIndices.put(R.id.list_key_rv, 19);
        viewIdIndices.put(R.id.live_time_v, 20);
        viewIdIndices.put(R.id.user_icon, 21);
    }

    public LiveListBinding(DataBindingComponent parentBindingComponent, View root) {
        // 22 slots: the root at index 0 plus indices 1 to 21 above; the count must stay one more
        // than the highest index.
        this(parentBindingComponent, root, mapBindings(parentBindingComponent, root, 22, viewIdIndices));
    }

    private LiveListBinding(DataBindingComponent parentBindingComponent, View root, Object[] bindings) {
        // Order follows the base parameters, so slot 15 becomes cancelButton and slot 14 becomes
        // okButton; each cast must match the layout's view class or construction throws
        // ClassCastException.
        super(parentBindingComponent, root, (Button) bindings[15], (Button) bindings[14],
                (TextView) bindings[7], (ImageView) bindings[18], (SuperTextView) bindings[5],
                (LinearLayout) bindings[1], (RecyclerView) bindings[19], (SuperTextView) bindings[3],
                (TextView) bindings[20], (RecyclerView) bindings[6], (FrameLayout) bindings[8],
                (RecyclerView) bindings[9], (RelativeLayout) bindings[10], (TextView) bindings[12],
                (RecyclerView) bindings[13], (SuperTextView) bindings[4], (EditText) bindings[17],
                (RelativeLayout) bindings[16], (TextView) bindings[2]);
        ((RelativeLayout) bindings[0]).setTag(null);
        // Keys this binding on the root view with the library's dataBinding tag so it can be
        // retrieved from the view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Starts dirty before requestRebind() runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // No values are pushed to the views; clearing the flag is the whole rebind.
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

/*
 * Binds a layout with eight identified child views to the seven fields of MovieListBindingBase and
 * keeps one dirty flag for rebinds. The public constructor has mapBindings fill a nine-slot array,
 * and the private one casts slots into the base fields. The flag is set by construction and
 * invalidateAll(), cleared by executeBindings() and read by hasPendingBindings(), each under the
 * object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.coorchice.library.SuperTextView;

public final class MovieListBinding extends MovieListBindingBase{

    // Maps view ids to their index in the bindings array.
    public static final SparseIntArray viewIdIndices = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        viewIdIndices.put(R.id.kind_list_root_v, 1);
        viewIdIndices.put(R.id.clean_btn_v, 2);
        viewIdIndices.put(R.id.cur_kind_title_v, 3);
        viewIdIndices.put(R.id.movie_root_v, 4);
        viewIdIndices.put(R.id.movie_rv, 5);
        viewIdIndices.put(R.id.live_time_v, 6);
        viewIdIndices.put(R.id.user_icon, 7);
        viewIdIndices.put(R.id.main_fragment_container, 8);
    }

    public MovieListBinding(DataBindingComponent parentBindingComponent, View root) {
        // Nine slots: the root at 0 and the eight ids above at 1 to 8.
        this(parentBindingComponent, root, mapBindings(parentBindingComponent, root, 9, viewIdIndices));
    }

    private MovieListBinding(DataBindingComponent parentBindingComponent, View root, Object[] bindings) {
        // Arguments follow the base parameter order, so slot 2 becomes cleanButton; a cast that
        // does not match the layout throws ClassCastException.
        super(parentBindingComponent, root, (SuperTextView) bindings[2], (TextView) bindings[3],
                (LinearLayout) bindings[1], (TextView) bindings[6], (FrameLayout) bindings[8],
                (FrameLayout) bindings[4], (RecyclerView) bindings[5]);
        ((RelativeLayout) bindings[0]).setTag(null);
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
            // Marks the binding dirty again so the requested rebind and hasPendingBindings() see
            // work to do.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

/*
 * Binds a layout with twenty-eight identified child views to the typed fields of HomeBindingBase
 * and keeps a dirty flag for rebinds. The public constructor has mapBindings fill a 29-slot array
 * keyed by viewIdIndices. The private constructor casts chosen slots into the base fields, tags
 * the root with this binding and schedules the first rebind. invalidateAll() and executeBindings()
 * set and clear the flag that hasPendingBindings() reports, each under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class HomeBinding extends HomeBindingBase{

    // Maps view ids to their index in the bindings array.
    public static final SparseIntArray viewIdIndices = new SparseIntArray();

    /**
     * Starts at -1, which is nonzero; the constructor overwrites it with 1 before any rebind is
     * requested.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdIndices.put(R.id.home_search_v, 1);
        viewIdIndices.put(R.id.home_time_v, 2);
        viewIdIndices.put(R.id.user_icon, 3);
        viewIdIndices.put(R.id.home_movies1_root_v, 4);
        viewIdIndices.put(R.id.home_movies1_img_v, 5);
        viewIdIndices.put(R.id.home_movies1_text_v, 6);
        viewIdIndices.put(R.id.function_text_v, 7);
        viewIdIndices.put(R.id.function_root_v, 8);
        viewIdIndices.put(R.id.live_root_v, 9);
        viewIdIndices.put(R.id.movies_root_v, 10);
        viewIdIndices.put(R.id.tv_root_v, 11);
        viewIdIndices.put(R.id.variety_root_v, 12);
        viewIdIndices.put(R.id.anime_root_v, 13);
        viewIdIndices.put(R.id.playback_root_v, 14);
        viewIdIndices.put(R.id.adult_root_v, 15);
        viewIdIndices.put(R.id.software_text_v, 16);
        viewIdIndices.put(R.id.app_rv, 17);
        viewIdIndices.put(R.id.home_banner_img_v, 18);
        viewIdIndices.put(R.id.home_movies2_root_v, 19);
        viewIdIndices.put(R.id.home_movies2_img_v, 20);
        viewIdIndices.put(R.id.home_movies2_text_v, 21);
        viewIdIndices.put(R.id.home_movies3_root_v, 22);
        viewIdIndices.put(R.id.home_movies3_img_v, 23);
        viewIdIndices.put(R.id.home_movies3_text_v, 24);
        viewIdIndices.put(R.id.home_movies4_root_v, 25);
        viewIdIndices.put(R.id.home_movies4_img_v, 26);
        viewIdIndices.put(R.id.home_movies4_text_v, 27);
        viewIdIndices.put(R.id.main_fragment_container, 28);
    }

    public HomeBinding(DataBindingComponent parentBindingComponent, View root) {
        // 29 slots: index 0 for the root view and indices 1 to 28 from the table above, so adding
        // an id means raising this count.
        this(parentBindingComponent, root, mapBindings(parentBindingComponent, root, 29, viewIdIndices));
    }

    private HomeBinding(DataBindingComponent parentBindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order, for example slot 15 first as
        // adultRoot and slot 13 second as animeRoot; a wrong cast fails with ClassCastException at
        // construction.
        super(parentBindingComponent, root, (LinearLayout) bindings[15], (LinearLayout) bindings[13],
                (RecyclerView) bindings[17], (RoundedImageView) bindings[5], (FrameLayout) bindings[4],
                (TextView) bindings[6], (RoundedImageView) bindings[20], (RelativeLayout) bindings[19],
                (TextView) bindings[21], (RoundedImageView) bindings[23], (RelativeLayout) bindings[22],
                (TextView) bindings[24], (RoundedImageView) bindings[26], (RelativeLayout) bindings[25],
                (TextView) bindings[27], (EditText) bindings[1], (TextView) bindings[2],
                (LinearLayout) bindings[9], (FrameLayout) bindings[28], (LinearLayout) bindings[10],
                (LinearLayout) bindings[14], (LinearLayout) bindings[11], (LinearLayout) bindings[12]);
        ((RelativeLayout) bindings[0]).setTag(null);
        // Stores this binding on the root under the library's dataBinding tag key, so the binding
        // can be found again from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Starts dirty before requestRebind() runs, so hasPendingBindings() is true until executeBindings() clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // No expressions are evaluated; the pass just marks the binding clean.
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
        // Reached only when the flag is 0, that is, after executeBindings() and before the next
        // invalidateAll().
        return false;
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Marks everything dirty again before calling requestRebind().
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

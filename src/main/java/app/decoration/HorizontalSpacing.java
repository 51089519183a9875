/*
 * Leaves a fixed gap to the right of every item of a horizontal list except the final one. It
 * finds the final one by comparing the item's adapter position with the adapter's count.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A space after each item of a horizontal list but the last.
 */
public class HorizontalSpacing extends RecyclerView.ItemDecoration {
    private static final int SPACE_DP = 8;
    private final int space;

    public HorizontalSpacing(Context context) {
        space = Math.round(SPACE_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With 5 items, position 4 gets no gap. With no adapter every item gets the gap. At
        // density 1.5 the gap is 12 px.
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        outRect.set(0, 0, last ? 0 : space, 0);
    }
}

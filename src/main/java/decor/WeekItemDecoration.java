/*
 * Puts a gap of SPACE_DP to the left of every day but the first. For example, at density 1.5 the
 * gap is round(8 × 1.5) = 12 px.
 */
package decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A space between the days of the catch-up week strip.
 */
public class WeekItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACE_DP = 8;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = Math.round(SPACE_DP * view.getResources().getDisplayMetrics().density);
        // Position 0 gets no left offset.
        outRect.set(parent.getChildAdapterPosition(view) == 0 ? 0 : space, 0, 0, 0);
    }
}

/*
 * Gives every grid item half the spacing on each side, so two neighbours end up a full spacing
 * apart and the outer edges get half of it.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same space on every side of each item of a grid.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACE_DP = 8;
    private final int halfSpace;

    public GridSpaceDecoration(Context context) {
        // 8 dp halved, in pixels: at density 2.0 this is 8 px per side.
        halfSpace = Math.round(SPACE_DP * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}

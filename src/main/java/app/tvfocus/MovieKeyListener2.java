/*
 * Handles keys for one movie item in MovieAdapter2. Each key-down is first forwarded to the
 * adapter's itemKeyListener with the movie's current position. The method then consumes D-pad
 * moves at the edges of a grid four items wide. Up is blocked in the first four positions, and
 * down from position 4 on or when there are at most four items. Left is blocked at positions 0 and
 * 4, and right on the last item.
 */
package app.tvfocus;

import android.view.KeyEvent;
import android.view.View;

import com.models.vod.datas.VODMovie;

public final class MovieKeyListener2 implements View.OnKeyListener {

    public final MovieAdapter2 adapter;
    public final VODMovie movie;

    public MovieKeyListener2(MovieAdapter2 adapter, VODMovie movie) {
        this.adapter = adapter;
        this.movie = movie;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events pass through untouched and are not forwarded.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        if (adapter.itemKeyListener != null) {
            // Forwarded before the edge checks, so the listener sees consumed keys too.
            adapter.itemKeyListener.onItemKey(v, adapter.getItemPosition(movie), event, keyCode);
        }
        // consume keys that would move the focus past the edges of the grid
        if (adapter.getItemPosition(movie) < 4 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return true;
        }
        if (adapter.getItemPosition(movie) >= 4 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        }
        // Positions 0 and 4 start the first and second rows of four.
        if (adapter.getItemPosition(movie) == 0 || adapter.getItemPosition(movie) == 4) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            }
        }
        // With four or fewer items there is only one row, so down is consumed at every position.
        if (adapter.getItemCount() <= 4 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        }
        // Example: with 6 items, RIGHT at position 5 returns true, but at position 3 it returns
        // false and focus moves on.
        return adapter.getItemPosition(movie) == adapter.getItemCount() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}

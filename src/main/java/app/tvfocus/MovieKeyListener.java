/*
 * Key listener for one movie cell. Each key-down or repeat is reported with the cell's position to
 * the adapter's onItemKeyListener. Edge rules then consume some keys so that default focus search
 * does not move out of the grid in those directions.
 */
package app.tvfocus;

import android.view.KeyEvent;
import android.view.View;

import com.models.vod.datas.MovieBean;

import listeners.ItemKeyListener;

public final class MovieKeyListener implements View.OnKeyListener {
    public final MovieAdapter adapter;
    public final MovieBean bean;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }

        MovieAdapter movieAdapter = adapter;
        if (movieAdapter.onItemKeyListener != null) {
            MovieAdapter adapter2 = movieAdapter;
            int position = adapter2.getItemPosition(bean);
            ItemKeyListener onItemKeyListener = movieAdapter.onItemKeyListener;
            onItemKeyListener.onItemKey(view, position, keyEvent, keyCode);
        }

        //Overall
        /*
            1  2  3   4
            5  6  7   8
            9  10 11  12
         */
        if(adapter.getItemPosition(bean)<4 && keyCode==KeyEvent.KEYCODE_DPAD_UP){
            return true;
        }
        // Together with the UP rule above, default focus moves vertically only between the first
        // two rows: positions 0 to 3 cannot go UP and positions from 4 on cannot go DOWN.
        if(adapter.getItemPosition(bean)>=4 && keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
            return true;
        }
        // LEFT is consumed only at positions 0 and 4, the first cells of the first two rows; at
        // position 8 LEFT passes through.
        if((adapter.getItemPosition(bean)==0||adapter.getItemPosition(bean)==4)
                && keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
            return true;
        }
        // With at most four items there is no second row, so DOWN is consumed on every cell.
        if((adapter.getItemCount()<=4)
                && keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
            return true;
        }
        // RIGHT is consumed on the last item, e.g. position 6 of 7 items.
        if((adapter.getItemPosition(bean)==adapter.getItemCount()-1)
                && keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
            return true;
        }

        // Every other key, including OK, is left to default handling.
        return false;
    }

    public MovieKeyListener(MovieAdapter movieAdapter, MovieBean movieBean) {
        adapter = movieAdapter;
        bean = movieBean;
    }
}

/*
 * Runnable that selects item 0 of a MovieAdapter: it writes selectedPosition first, then calls
 * setSelection(0) only when the grid has items and the parent's descendant focusability passes the
 * check.
 */
package app.vod.ui;

public final class MovieSelectTask implements Runnable {
    public final MovieAdapter movieAdapter;
    public final int position;

    public MovieSelectTask(MovieAdapter adapter) {
        this.movieAdapter = adapter;
        this.position = 0;
    }

    @Override
    public final void run() {

        this.movieAdapter.selectedPosition = this.position;
        if(movieAdapter.itemCount > 0) {
            // 父容器未屏蔽子视图焦点时才设置选中项
            if(movieAdapter.parentView.getDescendantFocusability() != 393216) {
                movieAdapter.setSelection(position);
            }
        }
    }

}

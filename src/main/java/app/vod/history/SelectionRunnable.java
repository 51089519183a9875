/*
 * Reapplies a selection stored in MainFragment once it is posted. Mode 0 reselects the movie
 * adapter's selIndex. Any other mode reselects the parent kind adapter's selectedPosition.
 */
package app.vod.history;

public final class SelectionRunnable implements Runnable {

    public final MainFragment host;
    public final int mode;

    public SelectionRunnable(MainFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                host.movieAdapter.setSelection(host.movieAdapter.selIndex);
                break;
            default:
                host.parentKindAdapter.setSelection(host.parentKindAdapter.selectedPosition);
                break;
        }
    }
}

/*
 * Reapplies a stored selection on a VodMainFragment: index 0 restores the movie adapter's
 * selIndex, and any other index restores the sub-kind adapter's selectedPosition.
 */
package app.vod.favhistory;

public final class SelectionRunnable implements Runnable {
    public final int index;
    public final VodMainFragment holder;

    @Override
    public void run() {
        switch (index) {
            case 0:
                holder.movieAdapter.setSelection(holder.movieAdapter.selIndex);
                break;
            default:
                holder.subKindAdapter.setSelection(holder.subKindAdapter.selectedPosition);
                break;
        }
    }

    public SelectionRunnable(VodMainFragment h, int i) {
        index = i;
        holder = h;
    }
}

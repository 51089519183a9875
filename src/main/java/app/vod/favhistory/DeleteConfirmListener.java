/*
 * Positive-button handler for the prompt that deletes one movie. It shows a progress dialog, then
 * reads the selected kind and the grid's selected movie from the fragment. It asks VodTaskManager
 * to update that movie's state, with the fragment's handler as the reply target, and then
 * dismisses the prompt.
 */
package app.vod.favhistory;

import android.content.Context;
import android.content.DialogInterface;

import com.android.eth.ultra.tv.R;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;

import app.vod.tasks.VodTaskManager;
import app.vod.ui.MovieGridAdapter;

// CHECKSTYLE:OFF
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final FavHistoryFragment fragment;

    public DeleteConfirmListener(FavHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showProgress(fragment.getString(R.string.deling));
        VodTaskManager manager = VodTaskManager.getInstance();
        Context context = fragment.getContext();
        VODKind kind = fragment.kindLeftAdapter.getKind(fragment.kindLeftAdapter.selectedIndex);
        MovieGridAdapter adapter = fragment.contentAdapter;
        // selIndex is kept current by MovieListener.onItemSelected, so it names the cell last
        // focused in the grid.
        int position = adapter.selIndex;
        VODMovie movie = null;
        try {
            movie = (VODMovie) adapter.movies.get(position);
        } catch (Exception e) {
            // position outside the list leaves the movie null
        }
        manager.startMovieStateUpdate(context, kind, movie, false, false, fragment.handler);
        dialog.dismiss();
    }
}

/*
 * Positive-button handler for the empty-list prompt. It shows a progress dialog and starts a state
 * update for the selected kind with a null movie, where DeleteConfirmListener passes a movie. The
 * fragment's handler gets the reply, and the prompt is dismissed.
 */
package app.vod.favhistory;

import android.content.DialogInterface;

import com.android.eth.ultra.tv.R;

import app.vod.tasks.VodTaskManager;

// CHECKSTYLE:OFF
public final class EmptyConfirmListener implements DialogInterface.OnClickListener {

    public final FavHistoryFragment fragment;

    public EmptyConfirmListener(FavHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showProgress(fragment.getString(R.string.emptying));
        VodTaskManager.getInstance()
                .startMovieStateUpdate(fragment.getContext(), fragment.kindLeftAdapter.getKind(fragment.kindLeftAdapter.selectedIndex), null, false, false,
                        fragment.handler);
        dialog.dismiss();
    }
}

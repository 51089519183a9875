/*
 * A Runnable that changes focus inside the MovieDetailFragment reached through the
 * PlayerKeyListener's owner field, choosing the action by caseId. Case 0 focuses the video view;
 * any other value restores the episode grid's page selection.
 */
package app.home;

import android.view.ViewGroup;

import com.linklib.utils.Utils;

import app.vod.ui.EpisodeGridAdapter;

public final class DetailsRowFocusTask implements Runnable
{
        public final MovieDetailFragment.PlayerKeyListener owner ;
        public final int caseId ;
        public DetailsRowFocusTask( MovieDetailFragment.PlayerKeyListener owner, int caseId ){ this.caseId = caseId ; this.owner = owner ; }

        @Override public void run()
        {
          MovieDetailFragment fd = owner.owner ;
          switch ( caseId )
          { case 0 : Utils.changeViewFocus( fd.videoView, true, true ); break;
            // FOCUS_AFTER_DESCENDANTS lets the root's children take focus first, so the selection
            // set just below can land inside the grid.
            default : fd.jsDownRoot.setDescendantFocusability( ViewGroup.FOCUS_AFTER_DESCENDANTS );
                     EpisodeGridAdapter eda = fd.jsWindowController.downAdapter;
                     eda.setSelection( eda.pagePos ); break;
          }
        }
}

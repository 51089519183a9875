/*
 * A Runnable that, when run, applies one of two focus adjustments to a MovieDetailFragment, chosen
 * by the caseId fixed at construction. It reads the fragment's views only at run time, so they
 * must exist by then.
 */
package app.home;

import android.view.ViewGroup;

import com.android.eth.ultra.tv.R;
import com.linklib.utils.Utils;

import app.focus.LocaleViewUtils;

public final class DetailsFocusTask implements Runnable
{
        public final MovieDetailFragment owner ;
        public final int caseId ;
        public DetailsFocusTask( MovieDetailFragment owner, int caseId ){ this.caseId = caseId ; this.owner = owner ; }

        @Override public void run()
        {
          MovieDetailFragment fg = owner ;
          switch ( caseId )
          { case 0 : Utils.changeViewFocus( fg.playButton, false, false );
                     Utils.changeViewFocus( fg.contentView.findViewById( R.id.movie_details_back_ward_v ), false, false );
                     Utils.changeViewFocus( fg.contentView.findViewById( R.id.movie_details_fast_ward_v ), false, false ) ; break ;
            // Every caseId other than 0 lands here. FOCUS_BEFORE_DESCENDANTS lets the details root
            // take focus ahead of its children before the quick play button is given focus.
            default : fg.detailsRoot.setDescendantFocusability( ViewGroup.FOCUS_BEFORE_DESCENDANTS );
                     LocaleViewUtils.setViewFocus( fg.quickPlayButton, true, true ); break;
          }
        }
}

/*
 * A Runnable that applies one focus action to a LiveFragment2, chosen by caseId. Cases 0 and 3
 * focus the loading image. Case 1 and the default reselect the kind adapter's focusedPosition.
 * Case 2 calls marketFocusV on the kind adapter and then brings the kind list root to the front.
 */
package app.home;

import com.linklib.utils.Utils;

import com.renbevia.fragment.LiveFragment2;
import app.tvfocus.KindAdapter2;

public final class TvFocusTask implements Runnable
{
        public final LiveFragment2 owner ;
        public final int caseId ;
        public TvFocusTask( LiveFragment2 owner, int caseId ){ this.caseId = caseId ; this.owner = owner ; }

        @Override public void run()
        { LiveFragment2 fg = owner ;
          switch( caseId )
          {
            case 0: Utils.changeViewFocus( fg.mViewDataBinding.loadingImage, true, true ); break ;
            case 1: KindAdapter2 ka2 = fg.kindAdapter;
                    ka2.setSelection( ka2.focusedPosition ); break;
            // Only this case checks kindAdapter for null, and bringToFront still runs when
            // kindAdapter is null.
            case 2: KindAdapter2 fb = fg.kindAdapter ; if ( fb != null ) fb.marketFocusV() ;
                    // bringToFront moves the kind list root to the top of its parent's drawing
                    // order.
                    fg.mViewDataBinding.kindListRoot.bringToFront(); break;
            case 3: Utils.changeViewFocus( fg.mViewDataBinding.loadingImage, true, true ); break ;
            default:KindAdapter2 fc = fg.kindAdapter; fc.setSelection( fc.focusedPosition );
          }
        }
}

/*
 * A Runnable that applies one focus action to a LiveFragment2's channel list, chosen by caseId.
 * Case 0 focuses the loading image. Case 1 calls marketFocusV on the channel adapter and raises
 * the channel list root. Any other value reselects the adapter's focusedPosition.
 */
package app.home;

import com.linklib.utils.Utils;

import com.renbevia.fragment.LiveFragment2;
import app.tvfocus.ChannelAdapter;

public final class TvFragmentFocusTask implements Runnable
{
        public final LiveFragment2 owner ;
        public final int caseId ;
        public TvFragmentFocusTask( LiveFragment2 owner, int caseId ){ this.caseId = caseId ; this.owner = owner ; }

        @Override public void run()
        { LiveFragment2 fg = owner ;
          switch( caseId )
          {
            case 0: Utils.changeViewFocus( fg.mViewDataBinding.loadingImage, true, true ); break ;
            case 1: // Case 1 tolerates a missing channel adapter, while the default case needs
                    // one.
                    ChannelAdapter fa = fg.channelAdapter ; if ( fa != null ) fa.marketFocusV() ;
                    // bringToFront puts the channel list root at the top of its parent's drawing
                    // order.
                    fg.mViewDataBinding.channelListRoot.bringToFront(); break;
            default: ChannelAdapter ca = fg.channelAdapter ; ca.setSelection( ca.focusedPosition );
          }
        }
}

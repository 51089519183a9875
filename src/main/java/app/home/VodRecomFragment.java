/*
 * Lists paged VOD speech-search results in a grid and maps remote keys to page loads and title
 * submissions. onCreate derives the grid width and paging thresholds. onCreateView builds the grid
 * and, when a MeanParser is present, computes the page count, announces the result count and asks
 * VodTaskManager for the first page, with VodHandler as the reply target. VodHandler loads pages
 * into the adapter or opens MovieDetailsFragment. VodItemListener submits chosen titles and pages
 * up or down. Their back-references to the fragment are cleared in execExDestroy, after which both
 * return early.
 */
package app.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.vallarex.VodRecomImgAdapter;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.crvod.base.BaseActivity;
import com.models.vod.datas.VODMovie;
import com.utils.AppMain;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;

import app.base.BaseFragment;
import app.cache.SpeechSearchManager;
import app.focus.ObjectPool;
import app.tasks.SpeechWorker;
import app.vod.favhistory.MovieDetailsFragment;
import app.vod.tasks.VodTaskManager;
import app.decoration.GridSpaceDecoration;

import java.util.ArrayList;
import java.util.concurrent.Future;

public final class VodRecomFragment extends BaseFragment
{
    public static final String TAG = VodRecomFragment.class.getSimpleName() ;

    public View rootView; public RecyclerView recyclerView;
    public VodRecomImgAdapter vodAdapter;

    /**
     * parentHandler is the host activity's handler; handler receives this fragment's page results
     * and is also passed to submit tasks.
     */
    public Handler parentHandler; public VodHandler handler ;
    public FragmentActivity activity ;
    public MeanParser meanParser ;
    public TitleData titleData ; //跳转的来源
    /**
     * columnCount is the number of items per row. upThreshold ends the first row and downThreshold
     * starts the third, matching the three-row page.
     */
    public int columnCount ;
    public int upThreshold , downThreshold ;
    /**
     * -1 means nothing saved. onDestroyView stores the adapter selection here, and message 90 uses
     * it once to restore the position.
     */
    public int selectedIndex ;
    public VodItemListener itemListener ;

    /**
     * Either argument may be null. Without a meanParser, opening the view requests no page.
     */
    public VodRecomFragment( MeanParser meanParser, TitleData titleData )
    {
        this.meanParser = meanParser ;
        this.titleData = titleData ;
    }

    @Override public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        MLog.d( TAG, "onCreate" );
        // The handler must exist before onCreateView hands it to VodTaskManager.
        handler = new VodHandler( this );

        // a page is shown as three rows
        columnCount = getResources().getInteger( R.integer.speech_num_each_page ) / 3 ;
        upThreshold = columnCount ;
        downThreshold = ( 2 * columnCount ) ;
        itemListener = new VodItemListener( this );
        selectedIndex = -1 ;
    }

    @Override public View onCreateView( @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // rootView is nulled in onDestroyView, so returning to this fragment rebuilds the grid
        // and, while meanParser is set, requests a page again without titleData.
        if ( rootView == null )
        {
            activity = getActivity();
            rootView = inflater.inflate( R.layout.vod_recom_img_window_layout, container, false );
            recyclerView = rootView.findViewById( R.id.vod_recom_window_rv );
            recyclerView.setLayoutManager( new GridLayoutManager( activity, columnCount, GridLayoutManager.VERTICAL, false ) );
            recyclerView.addItemDecoration( new GridSpaceDecoration( getContext() ) );
            recyclerView.setAdapter( vodAdapter = new VodRecomImgAdapter( getContext(), recyclerView ) ) ;
            vodAdapter.addAdapterItemListener( itemListener );

            // The host activity must be a BaseActivity for this cast to succeed.
            BaseActivity baseActivity = (BaseActivity)getActivity();
            parentHandler = baseActivity.getHandler() ;
            if ( meanParser != null )
            {
                try{  this.meanParser = meanParser ;
                      String queryDBCon = meanParser.getQueryDBCon();
                      int num = meanParser.getItemNum();
                      // The "LIVE" prefix chooses the announcement string. A null queryDBCon
                      // throws here and is only logged by the catch below.
                      boolean isLiveRes = queryDBCon.startsWith( "LIVE" );
                      // A count of zero or less skips the announcement and the page request.
                      if ( num > 0 )
                      {
                          // split the results into pages of the configured size
                          int limit = AppMain.res().getInteger( R.integer.speech_num_each_page ) ;
                          // Rounds up: 20 results at a limit of 9 give 20/9 = 2, and the remainder
                          // 2 adds one page, so pageNum is 3.
                          int pageNum = num / limit ;
                          if ( ( num % limit ) != 0 ) pageNum += 1 ;
                          meanParser.setDbLimit( limit );
                          meanParser.setPageNum( pageNum );
                          SpeechSearchManager.getInstance().speak( AppMain.res().getString( isLiveRes? R.string.speech_search_result_jm : R.string.speech_search_result, num ) );
                          // Only this first request carries titleData; key-driven page requests
                          // pass null.
                          VodTaskManager.getInstance().startSpeechResultPage( handler, meanParser, titleData );
                      }
                }catch ( Exception e ) { e.printStackTrace(); MLog.e( TAG, "handleVoiceDatas " + meanParser + "err:" + e.getMessage() );  }

                // Cleared regardless of success, so a rebuilt view does not resend it.
                titleData = null ;
            }
        } return rootView ;
    }

    @Override public void onDestroyView()
    {
        if( meanParser != null ){ int pageIndex = meanParser.getPageIndex(); }
        // The selection is saved so the page reloaded after view recreation reselects it.
        selectedIndex = vodAdapter.getSelIndex() ;

        rootView = null ;
        activity = null ;
        recyclerView = null ;
        if ( vodAdapter != null ){ vodAdapter.release(); vodAdapter = null ; }
        // A null argument removes all pending messages and callbacks, keeping queued results away
        // from the released adapter.
        if ( handler != null ) handler.removeCallbacksAndMessages( null );
        super.onDestroyView();
    }

    @Override public void onPause()
    {
        super.onPause();
        MLog.d( TAG, "onPause" );
    }

    @Override public void onResume()
    {
        super.onResume();
        MLog.d( TAG, "onResume" );
    }

    @Override public void onStart()
    {
        super.onStart();
        MLog.d( TAG, "onStart" );
    }

    /**
     * This is final teardown. It removes the fragment from ObjectPool and nulls the listener's and
     * handler's fragment fields so their later calls return immediately.
     */
    @Override public void execExDestroy()
    {
        super.execExDestroy();
        MLog.d( TAG, "execExDestroy" );
        ObjectPool.getInstance().removeFragment( this ); meanParser = null ;
        if ( itemListener != null ) { itemListener.fragment = null ; itemListener = null ; }
        if ( handler != null ){ handler.fragment = null ; handler = null ; } parentHandler = null ;
    }

    @Override public void execExStop()
    {
        super.execExStop();
        MLog.d( TAG, "execExStop" );
    }

    /**
     * Adapter event receiver whose fragment field becomes null after execExDestroy; each callback
     * then exits.
     */
    public static final class VodItemListener implements OnAdapterItemListener
    {
        public VodRecomFragment fragment ;

        public VodItemListener( VodRecomFragment fragment ){ this.fragment = fragment ; }

        /**
         * Also called by VodHandler with a null itemView to replay a submitted title.
         */
        @Override public void onItemClick( View itemView, int position )
        {
            VodRecomFragment fg = fragment ; if ( fg == null || null == fg.vodAdapter ) return ;
            TitleData selData = fg.vodAdapter.getItemObject( position ) ;
            VodTaskManager manager = VodTaskManager.getInstance();
            // cancel the previous submission before starting a new one
            Future future = manager.pendingFuture ;
            // The previous future, tracked in VodTaskManager.pendingFuture, is cancelled with
            // interruption; only the newest submission is kept.
            if ( future != null ) { future.cancel( true ); manager.pendingFuture = null ; }
            // The task runs on SpeechWorker but receives both this fragment's handler and the
            // activity's handler.
            manager.pendingFuture = SpeechWorker.getInstance().submit( new VodTaskManager.SpeechTitleTask( fg.handler, fg.parentHandler, fg.meanParser, selData ) );
        }
        @Override public void onItemLongClick( View itemView, int position )
        {
        }

        @Override public void onItemSelected( View itemView, int position )
        {
            VodRecomFragment fg = fragment ; if ( fg == null || null == fg.vodAdapter ) return ;
            // The adapter keeps the selection that onDestroyView reads back.
            fg.vodAdapter.setSelIndex( position ) ;
        }

        @Override public void onItemKeyCode( View itemView, int keyCode, KeyEvent event, int position )
        { VodRecomFragment fg = fragment ; if ( fg == null ) return ;
          switch ( keyCode )
          {
            // Speech output is halted before voice recognition starts with the configured language
            // string.
            case KeyEvent.KEYCODE_SEARCH: SpeechSearchManager.getInstance().stopSpeaking();
                                          SpeechSearchManager.getInstance().startVoiceRecognition( fg.activity, AppAdapter.Ins().getStr( fg.getString( R.string.voice_extra_language ) ) );
                                          break;

            // Up-paging only from the first row. From page 0 the index becomes -1 and the request
            // is skipped.
            case KeyEvent.KEYCODE_DPAD_UP:   if ( position < fg.upThreshold )
                                             { int pageIndex = fg.meanParser.getPageIndex() - 1 ;
                                               if ( pageIndex >= 0 )
                                               { fg.meanParser.setPageIndex( pageIndex );
                                                 VodTaskManager.getInstance().startSpeechResultPage( fg.handler, fg.meanParser, null );
                                               }
                                             } break;
            // Down-paging only from the last row. A page index of -1 counts as page 0, so the next
            // is 1. With pageNum 2 at index 1, the candidate 2 fails the bound and nothing
            // happens.
            case KeyEvent.KEYCODE_DPAD_DOWN: if ( position >= fg.downThreshold )
                                             { int pageIndex = fg.meanParser.getPageIndex() ;
                                               pageIndex = ( pageIndex == -1 ) ? ( 0 + 1 ) : ( pageIndex + 1 ) ;
                                               if ( pageIndex < fg.meanParser.getPageNum() )
                                               { int pageNum = fg.meanParser.getPageNum() ;
                                                 fg.meanParser.setPageIndex( pageIndex );
                                                 VodTaskManager.getInstance().startSpeechResultPage( fg.handler, fg.meanParser, null );
                                               }
                                             } break;
          }
        }
    }

    /**
     * Created in onCreate through the no-argument constructor, so it handles messages on that
     * thread's Looper.
     */
    public static final class VodHandler extends Handler
    {
        public VodRecomFragment fragment ;

        public VodHandler( VodRecomFragment fragment ){ this.fragment = fragment ; }

        @Override public void handleMessage( @NonNull Message msg )
        {
            // Messages arriving after execExDestroy are ignored.
            if ( fragment == null ) return ;
            switch ( msg.what )
            {
                // forward the result page to the view update message
                case 86: Bundle bundle = msg.getData();
                         // The same bundle is passed to Utils.sendMsg with what 90.
                         Utils.sendMsg( this, bundle, 90 ); break;
                // show the loaded result page
                case 90:
                         Bundle data = msg.getData();
                         if ( fragment != null && fragment.vodAdapter != null && data != null )
                         { int index = 0 ;
                           // The saved selection applies to one load only; afterwards pages open
                           // at index 0.
                           if ( fragment.selectedIndex >= 0 ){ index = fragment.selectedIndex ; fragment.selectedIndex = -1 ; }
                           MeanParser meanParser = data.getParcelable( fragment.getString( R.string.speech_mean_parser ) );
                           // A parser returned with the page replaces the current one so later
                           // paging uses its page index and count; without one the old parser is
                           // kept.
                           if ( meanParser != null ) fragment.meanParser = meanParser ;
                           TitleData tempTitleData = data.getParcelable( fragment.getString( R.string.speech_oth_app_submit_titledata ) );
                           ArrayList<TitleData> titleDatas = data.getParcelableArrayList( fragment.getString( R.string.speech_final_page_result ) );
                           fragment.vodAdapter.loadDatas( titleDatas, index );
                           // If a submitted title came with the page, the item at the parser's
                           // item index, cast to int, is clicked with a null view.
                           if ( tempTitleData != null ) fragment.itemListener.onItemClick( null, ( int ) fragment.meanParser.getItemIndex() );
                         }
                         break;
                // open the details of the selected movie
                case 89:
                         VODMovie vodMovie = msg.getData().getParcelable( AppMain.res().getString( R.string.speech_sel_movie ) );
                         MLog.d( TAG, "SPEECH_LIB_FINAL_RESULT " + vodMovie );
                         // A null movie is ignored; otherwise MovieDetailsFragment.newInstance
                         // builds the detail screen and the activity switches to it.
                         if ( vodMovie != null )
                         { BaseActivity baseActivity = ( BaseActivity ) fragment.getActivity();
                           baseActivity.changeFragment( MovieDetailsFragment.newInstance( fragment.getContext(), vodMovie ) );
                         }
                         break;
            }
        }
    }
}

/*
 * Shows paged speech-search results as an image grid and turns remote-key input into page requests
 * and item submissions. onCreate derives the grid width and paging thresholds. onCreateView builds
 * the grid and, when a MeanParser was given, computes the page count, speaks the result count and
 * asks SpeechWorker for the first page, naming RecomHandler as the reply target. RecomHandler
 * fills the adapter or opens a detail screen. RecomItemListener submits clicked titles and moves
 * between pages. Both helpers hold a nullable back-reference that execExDestroy clears, and each
 * returns early once it is cleared.
 */
package app.home;

import android.content.Context;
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
import com.vallarex.RecomImgAdapter;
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
import app.vod.favhistory.VodDetailFragment;
import app.decoration.GridSpaceDecoration;

import java.util.ArrayList;
import java.util.concurrent.Future;

public final class RecomImgFragment extends BaseFragment
{
    public static final String TAG = RecomImgFragment.class.getSimpleName() ;

    public View rootView; public RecyclerView recyclerView;
    public RecomImgAdapter recomAdapter;

    /**
     * parentHandler is the host activity's handler, handed to submit tasks; handler is this
     * fragment's own reply target for page loads.
     */
    public Handler parentHandler; public RecomHandler handler ;
    public FragmentActivity activity ;

    public MeanParser meanParser ;
    public TitleData titleData ; //跳转的来源

    /**
     * columnCount is the number of items per grid row. Because a page is three rows, upThreshold
     * marks the end of the first row and downThreshold marks the start of the last row.
     */
    public int columnCount ;
    public int upThreshold , downThreshold ;
    /**
     * -1 means no saved selection. onDestroyView stores the adapter's selection here, and message
     * 90 consumes it once to restore that position after the view is rebuilt.
     */
    public int selectedIndex ;
    public RecomItemListener itemListener ;

    /**
     * Both arguments may be null. With a null meanParser, no page is requested when the view is
     * created.
     */
    public RecomImgFragment( MeanParser meanParser, TitleData titleData )
    {
        this.meanParser = meanParser ;
        this.titleData = titleData ;
    }

    @Override public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        MLog.d( TAG, "onCreate" );
        // The handler is created before onCreateView, which passes it to the first page request.
        handler = new RecomHandler( this );

        // a page is shown as three rows
        columnCount = getResources().getInteger( R.integer.speech_num_each_page ) / 3 ;
        upThreshold = columnCount ;
        downThreshold = ( 2 * columnCount ) ;
        itemListener = new RecomItemListener( this );
        selectedIndex = -1 ;
    }

    @Override public View onCreateView( @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // onDestroyView clears rootView, so a later call rebuilds the grid. If meanParser is still
        // set at that point, a page is requested again, this time with titleData already null.
        if ( rootView == null )
        {
            activity = getActivity();
            rootView = inflater.inflate( R.layout.recom_img_window_layout, container, false );
            recyclerView = rootView.findViewById( R.id.recom_window_rv );
            recyclerView.setLayoutManager( new GridLayoutManager( activity, columnCount, GridLayoutManager.VERTICAL, false ) );
            recyclerView.addItemDecoration( new GridSpaceDecoration( getContext() ) );
            recyclerView.setAdapter( recomAdapter = new RecomImgAdapter( getContext(), recyclerView ) ) ;
            recomAdapter.addAdapterItemListener( itemListener );

            // The host must be a BaseActivity, otherwise this cast throws.
            BaseActivity baseActivity = (BaseActivity)getActivity();
            parentHandler = baseActivity.getHandler() ;
            if ( meanParser != null )
            {
                try{  this.meanParser = meanParser ;
                      String queryDBCon = meanParser.getQueryDBCon();
                      int num = meanParser.getItemNum();
                      // queryDBCon starting with "LIVE" selects which announcement string is
                      // spoken. A null queryDBCon throws here, and the catch below only logs it.
                      boolean isLiveRes = queryDBCon.startsWith( "LIVE" );
                      // With zero or negative results, nothing is spoken and no page is requested.
                      if ( num > 0 )
                      {
                          // split the results into pages of the configured size
                          int limit = AppMain.res().getInteger( R.integer.speech_num_each_page ) ;
                          // Ceiling division: 25 results with a limit of 12 give 25/12 = 2 full
                          // pages, and the remainder 1 adds a third, so pageNum is 3.
                          int pageNum = num / limit ;
                          if ( ( num % limit ) != 0 ) pageNum += 1 ;
                          meanParser.setDbLimit( limit );
                          meanParser.setPageNum( pageNum );
                          SpeechSearchManager.getInstance().speak( AppMain.res().getString( isLiveRes? R.string.speech_search_result_jm : R.string.speech_search_result, num ) );
                          // titleData is passed only on this first request; the paging requests in
                          // RecomItemListener pass null.
                          SpeechWorker.getInstance().startResultPageTask( handler, meanParser, titleData );
                      }
                }catch ( Exception e ) { e.printStackTrace(); MLog.e( TAG, "handleVoiceDatas " + meanParser + "err:" + e.getMessage() );  }

                // Cleared even when the try block failed, so a rebuilt view never resends it.
                titleData = null ;
            }
        } return rootView ;
    }

    @Override public void onDestroyView()
    {
        if( meanParser != null ){ int pageIndex = meanParser.getPageIndex(); }
        // The current grid selection is saved so the next page load restores it.
        selectedIndex = recomAdapter.getSelIndex() ;

        rootView = null ;
        activity = null ;
        recyclerView = null ;
        if ( recomAdapter != null ){ recomAdapter.release(); recomAdapter = null ; }
        // Passing null drops every pending message and callback for this handler, so no queued
        // result reaches the released adapter.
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
     * This is final teardown. It unregisters from ObjectPool and cuts the listener's and handler's
     * links to this fragment, so their later callbacks return early.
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
     * Receives the adapter's item events. The fragment field is cleared by execExDestroy, after
     * which every callback does nothing.
     */
    public static final class RecomItemListener implements OnAdapterItemListener
    {
        public RecomImgFragment fragment ;

        public RecomItemListener( RecomImgFragment fragment ){ this.fragment = fragment ; }

        /**
         * itemView may be null, because RecomHandler calls this directly to replay a submitted
         * title.
         */
        @Override public void onItemClick( View itemView, int position )
        {
            RecomImgFragment fg = fragment ; if ( fg == null || null == fg.recomAdapter ) return ;
            TitleData selData = fg.recomAdapter.getItemObject( position ) ;
            SpeechWorker worker = SpeechWorker.getInstance();
            // cancel the previous submission before starting a new one
            Future future = worker.submitFuture ;
            // cancel(true) may interrupt a task that is already running. Only the latest
            // submission stays in SpeechWorker.submitFuture.
            if ( future != null ) { future.cancel( true ); worker.submitFuture = null ; }
            // The task gets parentHandler, so its result goes to the activity rather than to this
            // fragment.
            worker.submitFuture = worker.submit( new SpeechWorker.SubmitTitleDataTask( fg.parentHandler, fg.meanParser, selData ) );
        }
        @Override public void onItemLongClick( View itemView, int position )
        {
        }

        @Override public void onItemSelected( View itemView, int position )
        {
            RecomImgFragment fg = fragment ; if ( fg == null || null == fg.recomAdapter ) return ;
            // Keeping the adapter's selection current is what lets onDestroyView read it back.
            fg.recomAdapter.setSelIndex( position );
        }

        @Override public void onItemKeyCode( View itemView, int keyCode, KeyEvent event, int position )
        { RecomImgFragment fg = fragment ; if ( fg == null ) return ;
          switch ( keyCode )
          {
            // Ongoing speech output is stopped before a new voice recognition starts with the
            // configured language string.
            case KeyEvent.KEYCODE_SEARCH: SpeechSearchManager.getInstance().stopSpeaking();
                                          SpeechSearchManager.getInstance().startVoiceRecognition( fg.activity, AppAdapter.Ins().getStr( fg.getString( R.string.voice_extra_language ) ) );
                                          break;

            // Only positions in the first row page upward. At page 0 the computed index is -1 and
            // is rejected, so nothing happens.
            case KeyEvent.KEYCODE_DPAD_UP:   if ( position < fg.upThreshold )
                                             { int pageIndex = fg.meanParser.getPageIndex() - 1 ;
                                               if ( pageIndex >= 0 )
                                               { fg.meanParser.setPageIndex( pageIndex );
                                                 SpeechWorker.getInstance().startResultPageTask( fg.handler, fg.meanParser, null );
                                               }
                                             } break;
            // Only positions in the last row page downward. A page index of -1 is treated as page
            // 0, so the next page is 1. With pageNum 3 and page index 2, the candidate 3 is not
            // below 3, so no request is made.
            case KeyEvent.KEYCODE_DPAD_DOWN: if ( position >= fg.downThreshold )
                                             { int pageIndex = fg.meanParser.getPageIndex() ;
                                               pageIndex = ( pageIndex == -1 ) ? ( 0 + 1 ) : ( pageIndex + 1 ) ;
                                               if ( pageIndex < fg.meanParser.getPageNum() )
                                               { int pageNum = fg.meanParser.getPageNum() ;
                                                 fg.meanParser.setPageIndex( pageIndex );
                                                 SpeechWorker.getInstance().startResultPageTask( fg.handler, fg.meanParser, null );
                                               }
                                             } break;
          }
        }
    }

    /**
     * Built in onCreate with the no-argument Handler constructor, so it runs on that thread's
     * Looper.
     */
    public static final class RecomHandler extends Handler
    {
        public RecomImgFragment fragment ;

        public RecomHandler( RecomImgFragment fragment ){ this.fragment = fragment ; }

        @Override public void handleMessage( @NonNull Message msg )
        {
            // A null fragment means execExDestroy has run, and the message is dropped.
            if ( fragment == null ) return ;
            switch ( msg.what )
            {
                // forward the result page to the view update message
                case 86: Bundle bundle = msg.getData();
                         // The received bundle is handed unchanged to Utils.sendMsg with what 90.
                         Utils.sendMsg( this, bundle, 90 ); break;
                // show the loaded result page
                case 90:
                         Bundle data = msg.getData();
                         if ( fragment != null && fragment.recomAdapter != null && data != null )
                         { int index = 0 ;
                           // The saved selection is used once and then reset to -1, so later pages
                           // start at index 0.
                           if ( fragment.selectedIndex >= 0 ){ index = fragment.selectedIndex ; fragment.selectedIndex = -1 ; }
                           MeanParser meanParser = data.getParcelable( fragment.getString( R.string.speech_mean_parser ) );
                           // A parser sent back with the page replaces the fragment's own, which
                           // keeps the paging checks on its page index and count. If no parser is
                           // sent, the old one stays.
                           if ( meanParser != null ) fragment.meanParser = meanParser ;
                           TitleData tempTitleData = data.getParcelable( fragment.getString( R.string.speech_oth_app_submit_titledata ) );
                           ArrayList<TitleData> titleDatas = data.getParcelableArrayList( fragment.getString( R.string.speech_final_page_result ) );
                           fragment.recomAdapter.loadDatas( titleDatas, index );
                           // When the bundle carries a submitted title, the item at the parser's
                           // item index is clicked programmatically, with the value cast to int
                           // and a null view.
                           if ( tempTitleData != null ) fragment.itemListener.onItemClick( null, ( int ) fragment.meanParser.getItemIndex() );
                         }
                         break;
                // open the details of the selected movie
                case 89:
                         // A null movie is ignored. Otherwise a VodDetailFragment receives the
                         // movie under the load_datas key and replaces the current fragment
                         // through the activity.
                         VODMovie vodMovie = msg.getData().getParcelable( AppMain.res().getString( R.string.speech_sel_movie ) );
                         if ( vodMovie != null )
                         { BaseActivity baseActivity = ( BaseActivity ) fragment.getActivity();
                           Context context = fragment.getContext();
                           VodDetailFragment detailFragment = new VodDetailFragment();
                           Bundle args = new Bundle();
                           args.putParcelable( context.getString( R.string.load_datas ), vodMovie );
                           detailFragment.setArguments( args );
                           baseActivity.changeFragment( detailFragment );
                         }
                         break;
            }
        }
    }
}

/*
 * Hosts the VOD screens as fragments and routes voice commands either to those screens or to other
 * activities. onCreate picks the first fragment from the launch intent's load_datas parcel or its
 * fragment_Flag extra. It also registers a MainActListener and a Glide TokenListener with
 * SpeechWorker; onStart swaps in a fresh MainActListener, and onExecDestroy drops both listeners.
 * Speech results reach MainHandler, which calls handleSpeechResult; that method either changes
 * fragments or calls jumpToOtherApp, which resolves an app name and package and calls
 * handleAppLunch to start another activity. Extras from a normal start wait in othAppBundle until
 * a HANDLE_WORKER_COMMPLETED message replays them as a speech result.
 */
package com.models.vod.newvod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.android.eth.ultra.tv.R;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.crvod.base.BaseActivity;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.renbevia.live.LiveAct;
import com.renbevia.playback.PlaybackAct;
import com.utils.AppMain;
import com.glide.MGlideModule;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;
import com.widget.subtitle.utils.SubStorager;
import com.widget.subtitle.widget.utils.SubHelper;

import java.util.ArrayList;
import java.util.Objects;

import app.focus.ObjectPool;
import base.ActListenerRegistry;
import app.home.VodRecomFragment;
import app.cache.SpeechSearchManager;
import ui.focus.DelayedFocusTask;
import semantic.MainAppType;
import semantic.MeanType;
import app.vod.favhistory.FavHistoryFragment;
import app.vod.favhistory.HotFragment;
import app.vod.favhistory.MovieDetailsFragment;
import app.vod.favhistory.SearchFragment;
import app.vod.favhistory.VodDetailFragment;
import app.vod.favhistory.VodMainFragment;
import app.tasks.SpeechWorker;

public class MainActivity extends BaseActivity {
    private static final String TAG ="Vod/Main";

    /**
     * Value 0 opens FavHistoryFragment(true) and FLAG_NO_ACT (1) opens FavHistoryFragment(false);
     * onCreate uses DEFAULT_FLAG+2, which equals FLAG_USR_START_ACT (2), when the intent has no
     * fragment_Flag extra.
     */
    public static final int DEFAULT_FLAG = 0;

    private static final int FLAG_NO_ACT = 1;

    //正常的程序启动
    private static final int FLAG_USR_START_ACT = 2;

    private VodMainFragment mainKindFragment; //注意非线程安全，仅限于MainActivity中使用

    private MainActListener mOnActListener;

    /**
     * Set only when fragment_Flag is 0 or 1 in onCreate.
     */
    private FavHistoryFragment favHistoryFragment;

    //----------------------------主界面区域-------------------------------
    /**
     * 主界面启动的标志:
     * 0：收藏/历史界面(true)
     * 1：收藏/历史界面(false)
     * 2：正常的程序启动
     */
    private Integer fragment_Flag = null;
    /**
     * Root content view; onCreate clears its background and then its ancestors' backgrounds.
     */
    private View contentV;
    /**
     * Created in onCreate and passed to setHandler; handleSpeechResult posts HANDLE_SPEEK_FINAL
     * messages to it.
     */
    private MainHandler mHandler;

    /**
     * Copied from execStoped in onStart and read once by onAppForegroundChanged, which then resets
     * it.
     */
    private boolean isBackagegroud;

    private MGlideModule.TokenListener mTokenListener;

    //来自于第三方APP的从语音搜索应用启动的bundle数据
    private Bundle othAppBundle;

    //处理语音搜索结果
    public static void handleSpeechResult(MainActivity act, Bundle data){
        MLog.d(TAG, "SPEECH_LIB_RESULT "+data);
        if(data == null)
            return;

        // The MeanParser is read under the speech_mean_parser key; a missing parser or
        // MEAN_UNKNOWN speaks speech_unknow and stops.
        MeanParser mp = data.getParcelable(act.getString(R.string.speech_mean_parser));
        MeanType type = mp == null? null : mp.getMeanType();
        if(type == null || type.equals(MeanType.MEAN_UNKNOWN)){
            SpeechSearchManager.getInstance().speak(act.getString(R.string.
                    speech_unknow));
            return;
        }

        // Branches on the MeanType ordinal: 3 and 4 go to jumpToOtherApp (4 after setting the jump
        // app name to "LIVE"), 2 opens a page, 6 speaks speech_no_chal, and any other ordinal does
        // nothing.
        switch (type.ordinal()){
            case 3:
                act.jumpToOtherApp(mp, data);
                break;

            case 4:
                mp.setJumpAppName("LIVE");
                act.jumpToOtherApp(mp, data);
                break;

            case 2:
                //从投影列表界面选择的链接数据
                Fragment fragment = ObjectPool.getInstance().popFragment();
                TitleData selectData = data.getParcelable(act.getString
                        (R.string.speech_oth_app_submit_titledata));
                // With a chosen TitleData, a VODMovie is built from its text, mid and image, and
                // the open phrase is posted to be spoken. The details page is then shown, and
                // othAppBundle is cleared so HANDLE_WORKER_COMMPLETED cannot replay it.
                if(selectData != null){
                    VODMovie vm = new VODMovie();
                    vm.setTitle(selectData.getSrcText());
                    vm.setMid(selectData.getMid());
                    vm.setImg(selectData.getImg());
                    Bundle speakBundle = new Bundle();
                    speakBundle.putString(AppMain.res().getString(R.string.speech_final_speak), AppMain
                            .res().getString(R.string.speech_open_chal_fmt, vm
                            .getTitle()));
                    Utils.sendMsg(act.mHandler, speakBundle, MainHandler.HANDLE_SPEEK_FINAL);
                    act.changeFragment(MovieDetailsFragment.newInstance(act, vm));
                    act.othAppBundle = null;
                    return;
                }else if(!(fragment instanceof VodDetailFragment)  && !(fragment instanceof
                        VodRecomFragment)) {
                    act.changeFragment(new VodRecomFragment(mp,
                            data.getParcelable(act.getString
                                    (R.string.speech_oth_app_submit_titledata))));
                }

                break;

            case 6:
                SpeechSearchManager.getInstance().speak(act.getString(R.string.speech_no_chal));
                break;
        }
    }

    @Override
    public final void onExecDestroy() {
        MLog.d(TAG, "execExDestroy");
        // Nulling the listener's activity makes its onFailed return early, even though this method
        // does not remove the listener from SpeechWorker.
        ObjectPool.getInstance().clearFragments(this);
        SubStorager.Ins().release();
        SubHelper.Ins().release();
        if(mOnActListener != null){
            mOnActListener.activity = null;
            mOnActListener = null;
        }
        if(mTokenListener != null){
            SpeechWorker.getInstance().delActListener(mTokenListener);
            mTokenListener = null;
        }
        finish();
    }

    /**
     * 处理应用之间的跳转
     */
    @Override
    public boolean handleAppLunch(MeanParser mp, Bundle data){
        try {
            //只剩一个fragment时清除任务栈中的fragment
            if(ObjectPool.getInstance().size == 1){
                ObjectPool.getInstance().clearFragments(this);
            }

            // valueOf throws on a null or unknown name, as does a null mp; the catch turns this
            // into false, and jumpToOtherApp then speaks speech_no_app. Ordinals 2, 4 and 3 start
            // LiveAct, PlaybackAct and a new MainActivity; any other ordinal starts nothing but
            // still returns true.
            MainAppType appType = MainAppType.valueOf(mp.getJumpAppName());
            switch (appType.ordinal()){
                case 2:
                    launchActivity(LiveAct.class, data);
                    break;

                case 4:
                    launchActivity(PlaybackAct.class, data);
                    break;

                case 3:
                    Objects.toString(data.getParcelable(getString(R.string.speech_mean_parser)));
                    launchActivity(MainActivity.class, data);
                    break;
            }
            return true;
        }catch (Exception e){
            return false;
        }
    }

    @Override
    public final void onAppForegroundChanged(boolean isForeground) {
        // Login state is reported to the listener only when the app comes to the foreground and
        // onStart did not see it stopped; the flag is cleared in every case.
        if(isForeground && !isBackagegroud){
            if(UsrInfo.Ins().isLoginOK()){
                mOnActListener.onSuccess();
            }else{
                mOnActListener.onFailed();
            }
        }
        isBackagegroud = false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MLog.d(TAG, "onActivityResult "+data+" requestCode "+requestCode);

        // Only request code 65534 with non-null data is handled; the recognizer match list, which
        // may be null, goes to SpeechSearchManager along with mHandler for the VOD app type.
        if (requestCode == 65534 && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            SpeechSearchManager.getInstance().handleSpeechResult(this, MainAppType
                    .VOD, mHandler, matches);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment f = ObjectPool.getInstance().popFragment();
        Objects.toString(f);
        // A MovieDetailsFragment in fullscreen consumes back by toggling its menu, so the activity
        // neither pops nor finishes.
        if(f instanceof MovieDetailsFragment){
            MovieDetailsFragment mdf = (MovieDetailsFragment) f;
            if(mdf.inFullscreen){
                mdf.toggleMenu();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The screen is kept on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //加载指定的布局文件
        setContentView(R.layout.vod_activity_main);
        // The pages go into the layout's main_fragment_container.
        initContainer();

        toString();

        contentV = findViewById(android.R.id.content);
        View toEmpty = contentV;
        // Walks up from the content view and clears each view's background resource.
        while(toEmpty != null) {
            toEmpty.setBackgroundResource(0);
            toEmpty = (View) toEmpty.getParent();
        }

        //注册消息处理Handler
        setHandler(mHandler = new MainHandler(this));

        Intent intent = getIntent();
        Parcelable data = null;
        if(intent != null) {
            data =  intent.getParcelableExtra(getString(R.string.load_datas));
            // With no extra, this gives 2, the normal-start flag; if the intent is null,
            // fragment_Flag stays unset.
            fragment_Flag = intent.getIntExtra("fragment_Flag", DEFAULT_FLAG+2);
        }

        //根据启动数据加载对应的界面
        if(data instanceof VODKind){
            VODKind vk = (VODKind) data;
            int kindId = vk.getKid();
            int actFlag = vk.getPid();
            if(actFlag == 2147483646) {
                Fragment fhf = new HotFragment(vk);
                changeFragment(fhf);
            }else if(kindId == 2147483645){

                //切换fragment到搜索界面
                changeFragment(new SearchFragment());
            } else {
                mainKindFragment = new VodMainFragment(vk);
                changeFragment(mainKindFragment);
            }
        }else if(data instanceof VODMovie){
            VODMovie vm = (VODMovie) data;
            //切换fragment到电影详情界面
            Fragment vdf = MovieDetailsFragment.newInstance(this, vm);
            changeFragment(vdf);
        }else if(fragment_Flag != FLAG_USR_START_ACT){
            switch (fragment_Flag){
                case DEFAULT_FLAG:
                    favHistoryFragment = new FavHistoryFragment(true);
                    changeFragment(favHistoryFragment);
                    break;

                case FLAG_NO_ACT:
                    favHistoryFragment = new FavHistoryFragment(false);
                    changeFragment(favHistoryFragment);
                    break;
            }
        }else{
            // A normal start shows the main page with no kind and keeps the intent extras in
            // othAppBundle for replay on HANDLE_WORKER_COMMPLETED.
            mainKindFragment = new VodMainFragment(null);
            changeFragment(mainKindFragment);
            othAppBundle = intent.getExtras();
        }

        // onStart replaces this listener, removing it from SpeechWorker first.
        SpeechWorker.getInstance().addActListener(mOnActListener = new MainActListener(this));

        //Glide 加载图片初始化
        Context context = AppMain.ctx();
        // The Glide module gets SpeechWorker as its registry plus the application context; the
        // TokenListener registered below is removed in onExecDestroy.
        MGlideModule.epgManager = SpeechWorker.getInstance();
        MGlideModule.context = context == null ? null : context.getApplicationContext();
        ActListenerRegistry registry = MGlideModule.epgManager;
        if (registry != null) {
            registry.addActListener(mTokenListener = new MGlideModule.TokenListener());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu, search, keycode 217 and soft-left stop any current speech and start voice
        // recognition once the speech database is ready; otherwise a not-ready message is spoken.
        // Every key still reaches super.onKeyDown.
        switch (keyCode){
            //语音键
            case KeyEvent.KEYCODE_MENU :
            case KeyEvent.KEYCODE_SEARCH:
            case 217:
            case KeyEvent.KEYCODE_SOFT_LEFT:
                if(SpeechSearchManager.getInstance().isDbReady()){
                    SpeechSearchManager.getInstance().stopSpeaking();
                    SpeechSearchManager.getInstance().startVoiceRecognition(this,
                            AppAdapter.Ins().getStr(getString(R.string.voice_extra_language)));
                }else {
                    SpeechSearchManager.getInstance().speak(getString(R
                            .string.speech_not_work_no_init_over));
                }
                break;

            //返回键
            case KeyEvent.KEYCODE_BACK:
                // Back exits the app only when one fragment remains and it is not a fullscreen
                // MovieDetailsFragment, calling prepareExit before exitApp.
                if(ObjectPool.getInstance().size == 1){
                    Fragment f = ObjectPool.getInstance().popFragment();
                    Objects.toString(f);
                    if(f instanceof MovieDetailsFragment
                    && ((MovieDetailsFragment) f).inFullscreen){
                        break;
                    }
                    prepareExit();
                    exitApp();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // fragment_Flag is read only in onCreate, and it is cleared on every pause.
        fragment_Flag = null;
        MLog.d(TAG, "onPause");

    }

    @Override
    public final void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");

    }

    @Override
    public final void onStart() {
        //记录应用此前是否处于后台
        isBackagegroud = execStoped;
        super.onStart();
        MLog.d(TAG, "onStart");

        // The refresh flag and the header update are changed together under the class lock.
        synchronized (MGlideModule.class) {
            MGlideModule.forceRefresh = false;
            MGlideModule.updateHeaders();
        }

        // Subtitle storage and config are started on each onStart and released in onExecDestroy.
        SubStorager.Ins().init(getApplicationContext());
        SubHelper.Ins().startInitSubCfg(getApplicationContext());

        // The previous listener is unregistered and detached before the new one is added, so one
        // MainActListener per activity stays registered.
        if(mOnActListener != null){
            SpeechWorker.getInstance().delActListener(mOnActListener);
            mOnActListener.activity = null;
        }
        SpeechWorker.getInstance().addActListener(mOnActListener = new MainActListener(this));
    }


    //-----------------------------------------------------------------
    // 正常应用之间的跳转流程
    //-----------------------------------------------------------------

    /**
     * 跳转到语音解析结果指定的应用
     * @param mp 语音解析数据
     * @param data 附带的数据
     */
    public final void jumpToOtherApp(MeanParser mp, Bundle data){
        //1.查找appName
        String appName = mp.getJumpAppName();

        //2.查找包名，两者都为空就不跳转了
        String appPckName = mp.getJumpAppPck();
        MLog.d(TAG, String.format("jumpToOthApp appName=%s appPckName=%s",
                appName, appPckName));

        if(TextUtils.isEmpty(appName) && TextUtils.isEmpty(appPckName)){
            return;
        }

        //3.从应用列表资源中查找包名和应用名
        if(!TextUtils.isEmpty(appName) && TextUtils.isEmpty(appPckName)){
            // With only a name, app_pck_arr entries of the form name-package-label are searched. A
            // match on the first field takes the package from the second and the name from the
            // third, so entry "X-pkg-Label" turns name X into package pkg and name Label.
            String[] appArr = AppMain.res().getStringArray(R.array.app_pck_arr);
            for(String eachApp : appArr){
                String[] eachAppArr = eachApp.split("-");
                if(eachAppArr[0].equals(appName)) {
                    appPckName = eachAppArr[1];
                    appName = eachAppArr[2];
                    break;
                }
            }
        }

        //4.开始实现跳转
        if(!TextUtils.isEmpty(appPckName)){
            //当前界面就是目标界面
            if(appPckName.equals(getClass().getName())){
                SpeechSearchManager.getInstance().speak(getString
                        (R.string.speech_using_app_fmt, appName));
            }else{
                if(!TextUtils.isEmpty(appName)) {
                    String speak = getString(R.string.speech_jump_chal_fmt,
                            appName);
                    SpeechSearchManager.getInstance().speak(speak);
                }

                //准备执行跳转
                if(handleAppLunch(mp, data)){
                    //已经找到APP
                    if(TextUtils.isEmpty(appName)) {
                        String speak = getString(R.string.speech_jump_chal_ok);
                        SpeechSearchManager.getInstance().speak(speak);
                    }
                }else if(!TextUtils.isEmpty(appName)){ //找到这个路径的应用但是无法跳过去，此时speak消息
                    //找不到这个app
                    String speak = getString(R.string.speech_no_app,
                            appName);
                    SpeechSearchManager.getInstance().speak(speak);
                }
            }
        }
    }

    public final void launchActivity(Class<?> cls, Bundle bundle){
        Intent intent = new Intent(MainActivity.this, cls);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        // Started for result with request code 0, which onActivityResult ignores because it
        // handles only 65534.
        MainActivity.this.startActivityForResult(intent, 0);
    }

    @Override
    public final void onExecStop() {
        // The listener is removed but keeps its activity reference; onStart removes it again and
        // adds a new one.
        SpeechWorker.getInstance().delActListener(mOnActListener);
    }

    /**
     * A null activity field makes handleMessage ignore every message.
     */
    public static final class MainHandler extends Handler {
        static final int HANDLE_SPEECH_RESULT = 84;
        static final int HANDLE_WORKER_COMMPLETED = 85;
        static final int HANDLE_SPEEK_FINAL = 87; //最终的播放语音
        static final int HANDLE_SUBMIT_MSG = 88; //来自其他应用跳转过来的数据结果

        public MainActivity activity;
        public MainHandler(MainActivity activity){
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            if(activity == null){
                return;
            }

            MeanParser mp;
            String speakStr;
            Bundle bundle=null;
            switch (msg.what){
                case HANDLE_SPEECH_RESULT:
                    MainActivity.handleSpeechResult(activity, msg.getData());
                    break;

                case HANDLE_WORKER_COMMPLETED:
                    // The extras saved by onCreate are replayed once as a speech result and then
                    // dropped.
                    if(activity.othAppBundle != null){
                        Utils.sendMsg(this, activity.othAppBundle,
                                MainHandler.HANDLE_SPEECH_RESULT);
                        activity.othAppBundle = null;
                    }
                    break;
                case HANDLE_SUBMIT_MSG:
                    bundle = msg.getData();
                    // The message goes to jumpToOtherApp only when its bundle holds a MeanParser.
                    mp = bundle != null ? bundle.getParcelable(activity.getString
                            (R.string.speech_mean_parser)) : null;
                    if(mp != null)
                        activity.jumpToOtherApp(mp, bundle);
                    break;

                case HANDLE_SPEEK_FINAL:
                     bundle = msg.getData();
                    speakStr = bundle == null? "" : bundle.getString(AppMain.res()
                            .getString(R.string.speech_final_speak));
                    // Nothing is spoken when the bundle or its final-speak string is missing or
                    // empty.
                    if(!TextUtils.isEmpty(speakStr)) {
                        SpeechSearchManager.getInstance().speak(speakStr);
                    }
                    break;
            }
        }
    }

    /**
     * onSuccess does nothing; unless the activity has been detached, onFailed runs a
     * DelayedFocusTask built from this listener and 21 on the UI thread.
     */
    public static final class MainActListener extends OnSimpleActListener {
        public MainActivity activity;

        public MainActListener(MainActivity activity){
            this.activity = activity;
        }

        @Override
        public final void onSuccess() {

        }

        @Override
        public final void onFailed() {
            if(activity == null){
                return;
            }

            activity.runOnUiThread(new DelayedFocusTask(this, 21));
        }
    }
}

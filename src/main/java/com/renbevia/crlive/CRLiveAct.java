/*
 * Plays one channel full-screen and lets the remote browse and switch channels, but stays idle
 * until the code dialog answers and the helper's scan finishes. onCreate sets up the video view,
 * the popup's two lists and the speech listener. handlePs starts the scan, and ActListener asks
 * for a play when the scan ends. Key presses, list clicks and playback errors all end in a handler
 * message, so play() and showList() run one at a time on the main thread. The helper's chanPage is
 * the kind being browsed, while chalPage and chalIndex locate the playing channel.
 */
package com.renbevia.crlive;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;

import com.android.eth.ultra.tv.R;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.HostUtil;
import com.linklib.utils.Utils;
import com.models.crvod.base.BaseActivity;
import com.models.vod.datas.db.cls.DBMgr;
import com.selvarel.helpers.CRLiveHelper;
import com.vallarex.live.Chal;
import com.vallarex.live.ChalAdapter;
import com.vallarex.live.FocusRunnable;
import com.vallarex.live.Kind;
import com.vallarex.live.KindAdapter;
import com.vallarex.live.LiveKindBean;

import java.util.ArrayList;

import app.binding.ChannelPanelBinding;
import app.binding.PlayerBinding;
import app.tasks.SpeechWorker;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import ui.dialog.PasswordDialog;
import ui.focus.DelayedFocusTask;

/**
 * Full-screen player of the CR channels, behind a four-digit code (PasswordDialog). Its helper
 * plays the channel at chalIndex of the kind at chalPage; the list popup browses the kind at
 * chanPage. Message 9 plays, 21 opens the list.
 */
public class CRLiveAct extends BaseActivity {
    private PlayerBinding binding;
    private ChannelPanelBinding listBinding;
    private PopupWindow listWindow;
    private CRLiveHelper liveHelper;
    private ActListener actListener;
    /**
     * Built on the main looper, so play() and showList() touch the views on the UI thread
     * whichever thread sent the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9:
                    play();
                    break;
                case 21:
                    showList();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Focuses the channel list and selects the row at chalIndex, the playing channel's position
     * within its kind.
     */
    public static void focusChalList(CRLiveAct act) {
        act.listBinding.channelList.requestFocus();
        act.listBinding.channelList.setSelection(act.liveHelper.chalIndex);
    }

    /**
     * Focuses the kind list and selects the row at chanPage, the kind being browsed.
     */
    public static void focusKindList(CRLiveAct act) {
        act.listBinding.kindList.requestFocus();
        act.listBinding.kindList.setSelection(act.liveHelper.chanPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.my_anim);
        listBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.list_layout, null, false);
        // The popup is focusable so it takes the remote's keys while shown.
        listWindow = new PopupWindow(listBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Giving the popup a background lets Back and outside touches dismiss it on platforms
        // where a popup without one ignores them.
        listWindow.setBackgroundDrawable(new BitmapDrawable());
        liveHelper = new CRLiveHelper();
        actListener = new ActListener(this);
        // Lets the scan's onGetDataOver reach this screen; onExecDestroy removes it again.
        SpeechWorker.getInstance().addActListener(actListener);
        binding.videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // The next data host is tried after 3 s, as on the other live screens.
                HostUtil.Ins().switchNextDataHost();
                // play() picks the channel again and, for a relative URL, prepends the host
                // current at that moment, so the retry uses the switched host.
                Utils.sendMsg(handler, 9, 3000L);
                return false;
            }
        });
        listBinding.kindList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the browsed kind changes here; chalPage and chalIndex keep pointing at the
                // playing channel until a channel row is clicked.
                liveHelper.chanPage = position;
                liveHelper.reloadChanPage();
                listBinding.channelList.setAdapter(new ChalAdapter(liveHelper.queryChals("")));
                // Posted so the focus change runs after the list has taken its new adapter.
                listBinding.channelList.post(new FocusRunnable(CRLiveAct.this, 22));
            }
        });
        listBinding.channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the browsed kind into the playing position so pickChal returns the
                // clicked row. The popup is closed before the play message is sent.
                liveHelper.chalPage = liveHelper.chanPage;
                liveHelper.chalIndex = position;
                listWindow.dismiss();
                Utils.sendMsg(handler, 9);
            }
        });
        // Shown at creation; nothing is scanned or played until handlePs gets a right code.
        new PasswordDialog(this).show();
    }

    /**
     * The code dialog's answer: a right code starts the CR channel scan once logged in.
     */
    public void handlePs(boolean ok) {
        if (ok && UsrInfo.Ins().isLoginOK()) {
            // Headers go to the video view before the scan, so every stream opened after it
            // carries them.
            binding.videoView.setHeaders(SpeechWorker.getInstance().getHeaders(this, true));
            liveHelper.startScan();
        }
    }

    public final void play() {
        Chal chal = liveHelper.pickChal();
        // Playback stops before the channel is checked, so a missing channel or empty URL leaves
        // the screen stopped rather than on the old stream.
        binding.videoView.stopPlayback();
        if (chal == null || TextUtils.isEmpty(chal.getUrl())) {
            return;
        }
        // A URL starting with "http" is used as it is; any other is taken as a path under the
        // current data host.
        String url = chal.getUrl().startsWith("http") ? chal.getUrl() : HostUtil.Ins().getCurDataHost() + chal.getUrl();
        binding.videoView.setVideoPath(url);
        binding.videoView.start();
    }

    public final void showList() {
        ArrayList<Kind> kinds = new ArrayList<>();
        // The kind rows are rebuilt from the database on each opening.
        for (LiveKindBean bean : DBMgr.getInstance().queryLiveKinds()) {
            Kind kind = new Kind();
            kind.setName(bean.getName());
            kinds.add(kind);
        }
        KindAdapter kindAdapter = new KindAdapter();
        listBinding.kindList.setAdapter(kindAdapter);
        kindAdapter.setDatas(kinds);
        // Browsing starts at the playing kind, and that kind's list marks the playing channel's
        // name.
        liveHelper.chanPage = liveHelper.chalPage;
        liveHelper.reloadChanPage();
        ChalAdapter chalAdapter = new ChalAdapter(liveHelper.queryChals(""));
        chalAdapter.setCurName(liveHelper.getChalName());
        listBinding.channelList.setAdapter(chalAdapter);
        listWindow.showAtLocation(binding.getRoot(), Gravity.LEFT, 0, 0);
        // Posted so focus moves into the kind list after the popup is on screen.
        listBinding.kindList.post(new DelayedFocusTask(this, 23));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until the helper has loaded, every key keeps its default handling.
        if (!liveHelper.isLoaded()) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                Utils.sendMsg(handler, 21);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Up goes to the next channel and down to the one before, wrapping at the ends.
                liveHelper.chanPage = liveHelper.chalPage;
                liveHelper.reloadChanPage();
                int count = liveHelper.queryChals("").size();
                // An empty kind swallows the key and plays nothing.
                if (count > 0) {
                    // Down adds count - 1 rather than subtracting 1, so the sum never goes
                    // negative before %. With 5 channels at index 0, down gives (0 + 4) % 5 = 4,
                    // the last; up from 4 gives 5 % 5 = 0.
                    int step = keyCode == KeyEvent.KEYCODE_DPAD_UP ? 1 : count - 1;
                    liveHelper.chalIndex = (liveHelper.chalIndex + step) % count;
                    Utils.sendMsg(handler, 9);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onExecStop() {
        // Playback stops and the popup closes whenever the screen stops.
        binding.videoView.stopPlayback();
        listWindow.dismiss();
    }

    @Override
    public void onExecDestroy() {
        SpeechWorker.getInstance().delActListener(actListener);
        // A listener still held elsewhere does nothing after this, since onGetDataOver checks for
        // null.
        actListener.activity = null;
        // Drops queued play and list messages so neither runs on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        liveHelper.destroy();
    }

    /**
     * A finished CR scan (onGetDataOver) plays (message 9).
     */
    public static final class ActListener extends OnSimpleActListener {
        /**
         * Public so onExecDestroy can clear it.
         */
        public CRLiveAct activity;

        public ActListener(CRLiveAct activity) {
            this.activity = activity;
        }

        @Override
        public void onGetDataOver() {
            // A scan ending with nothing loaded starts no playback.
            if (activity != null && activity.liveHelper.isLoaded()) {
                Utils.sendMsg(activity.handler, 9);
            }
        }
    }
}

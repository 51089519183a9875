package com.renbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.linklib.interfaces.OnActListener;
import com.vallarex.live.Chal;
import com.vallarex.live.ForeshowAdapter;
import com.vallarex.playback.EpgObj;
import com.widget.media.LiveIjkVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.tasks.SpeechWorker;
import server.Device;
import server.TestServer;

/** The full-screen live player as the VOD activity starts it, on a paid account. */
@RunWith(RobolectricTestRunner.class)
public class LiveActTest {
    private TestServer server;
    private LiveAct act;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Device.newProcess();
        server.payDevice(30);
        // MainActivity's login, which comes before the VOD activity opens this one
        SpeechWorker worker = SpeechWorker.getInstance();
        worker.loginFuture = worker.submit(worker.loginTask = new SpeechWorker.LoginTask(null, null));
        worker.loginFuture.get();
        act = Robolectric.buildActivity(LiveAct.class).setup().get();
    }

    @After
    public void tearDown() {
        SpeechWorker.getInstance().clearTasks();
        server.stop();
    }

    /** The channel playing, once the player has it (the channel list comes from the server first). */
    private String playing() throws InterruptedException {
        LiveIjkVideoView video = (LiveIjkVideoView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 100 && !video.isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return video.isPlaying() ? LiveAct.getLiveHelper(act).getSelectedChalName() : null;
    }

    private void key(int keyCode) {
        act.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        act.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsAndSwitchesChannels() throws Exception {
        assertEquals("CCTV-1", playing());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("CCTV-13", playing());
    }

    /** The channel list stays open while keys move in it, and closes 10 s after the last one. */
    @Test
    public void theChannelListClosesTenSecondsAfterTheLastKey() throws Exception {
        assertEquals("CCTV-1", playing());
        Device.press(act, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Device.press(act, KeyEvent.KEYCODE_DPAD_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(LiveAct.getListLayoutBinding(act).channelList.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(LiveAct.getListLayoutBinding(act).channelList.isShown());
    }

    /** A channel scan that was telling its listeners as the user left finds the screen gone. */
    @Test
    public void channelsLoadedAfterTheScreenClosedAreDropped() throws Exception {
        assertEquals("CCTV-1", playing());
        OnActListener listener = null;
        for (OnActListener l : new ArrayList<>(SpeechWorker.getInstance().listeners)) {
            if (l instanceof LiveAct.ActListener) {
                listener = l;
            }
        }
        act.onBackPressed();
        listener.onGetDataOver();
    }

    /** A number typed on the remote plays that channel once the digits stop for 3 s. */
    @Test
    public void typedNumberPlaysThatChannel() throws Exception {
        assertEquals("CCTV-1", playing());
        key(KeyEvent.KEYCODE_3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("湖南卫视", playing());
    }

    /** The channel list's EPG column shows the day's programmes of the channel the list selects. */
    @Test
    public void theChannelListShowsTheSelectedChannelsProgrammes() throws Exception {
        assertEquals("CCTV-1", playing());
        Device.press(act, KeyEvent.KEYCODE_DPAD_CENTER);
        Device.press(act, KeyEvent.KEYCODE_DPAD_DOWN);
        Device.press(act, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("湖南卫视", ((Chal) LiveAct.getListLayoutBinding(act).channelList.getSelectedItem()).getName());
        List<String> titles = new ArrayList<>();
        ForeshowAdapter epg = (ForeshowAdapter) LiveAct.getListLayoutBinding(act).foreshowList.getAdapter();
        for (EpgObj e : epg.getEpgObjs()) {
            titles.add(e.getTitle());
        }
        assertEquals(24, titles.size());
        assertTrue(titles.contains("快乐大本营"));
    }

    /** A channel's programmes stored on an earlier day give way to the day's own. */
    @Test
    public void programmesStoredOnAnEarlierDayAreFetchedAgain() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        SPUtils stored = SPUtils.getInstance("hunan_list.txt");
        stored.put("time", new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(yesterday.getTime()));
        stored.put("datas", "{\"data\":[{\"title\":\"昨日节目\",\"begin\":0,\"end\":3600}]}");
        assertEquals("CCTV-1", playing());
        Device.press(act, KeyEvent.KEYCODE_DPAD_CENTER);
        Device.press(act, KeyEvent.KEYCODE_DPAD_DOWN);
        Device.press(act, KeyEvent.KEYCODE_DPAD_DOWN);
        ForeshowAdapter epg = (ForeshowAdapter) LiveAct.getListLayoutBinding(act).foreshowList.getAdapter();
        assertEquals(24, epg.getEpgObjs().size());
    }
}

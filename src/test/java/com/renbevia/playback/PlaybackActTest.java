package com.renbevia.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.eth.ultra.tv.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.vallarex.playback.EpgObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.tasks.SpeechWorker;
import server.Device;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PlaybackActTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Device.newProcess();
        server.payDevice(30);
        // the launcher's login, which comes before it opens this activity
        SpeechWorker.getInstance().login();
    }

    @After
    public void tearDown() {
        SpeechWorker.getInstance().clearTasks();
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The channels and the week load; a programme of another day, chosen by keys, clicked, plays from its start
     * for its length only, and the screen names it; fallen behind the live window, it plays again from its start.
     */
    @Test
    public void aProgrammeOfYesterdayPlaysFromItsStart() throws Exception {
        PlaybackAct act = Device.launch(PlaybackAct.class);
        waitFor(() -> act.getEpgAdapter().getCount() > 0);
        assertEquals(3, act.getChalAdapter().getCount());
        assertEquals(7, act.getWeekAdapter().getItemCount());
        // right to the week, right to yesterday (today's later hours have no recording yet),
        // down into its programmes, which stay yesterday's
        Object today = act.getEpgAdapter().getItem(0);
        Device.press(act, KeyEvent.KEYCODE_DPAD_RIGHT);
        Device.press(act, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> act.getEpgAdapter().getItem(0) != today);
        EpgObj first = (EpgObj) act.getEpgAdapter().getItem(0);
        Device.press(act, KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame(first, act.getEpgAdapter().getItem(0));
        ListView epgList = act.getEpgList();
        View row = epgList.getAdapter().getView(0, null, epgList);
        epgList.performItemClick(row, 0, 0);
        SimpleExoPlayer player = (SimpleExoPlayer) act.getVideoPlayer().getPlayer();
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
        assertEquals(3600_000, player.getDuration());
        long start = player.getCurrentPosition();
        assertTrue(start < 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(start + 10_000, player.getCurrentPosition());
        assertEquals(first.getTitle(), ((TextView) act.findViewById(R.id.tv_back_current_tv)).getText().toString());
        // the stream falls behind its live window, which stops the player: the programme plays again from its start
        player.stop();
        act.new PlayerEventListener().onPlayerError(ExoPlaybackException.createForSource(new BehindLiveWindowException()));
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(player.getCurrentPosition() < 1000);
    }
}

package com.renbevia.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.android.eth.ultra.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.linklib.data.UsrInfo;
import com.renbevia.MainActivity;
import com.vallarex.live.LiveChalData;
import com.vallarex.live.LiveKindBean;
import com.widget.media.LiveIjkVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.focus.ObjectPool;
import app.tasks.SpeechWorker;
import server.Device;
import server.TestServer;

/** The live page as the home page's live tile opens it, on a paid account. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragment2Test {
    private TestServer server;
    private MainActivity activity;
    private LiveFragment2 page;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.payDevice(30);
        // the preferences outlive a test: no channel played before, none left after
        SPUtils.getInstance("LIVE_SP").clear();
        activity = Device.launch();
        activity.findViewById(R.id.live_root_v).performClick();
        Device.settle();
        page = (LiveFragment2) ObjectPool.getInstance().popFragment();
    }

    @After
    public void tearDown() {
        SPUtils.getInstance("LIVE_SP").clear();
        server.stop();
    }

    /** The channel playing, once the player has it. */
    static String playing(LiveIjkVideoView video, LiveChalData chal) throws InterruptedException {
        for (int i = 0; i < 100 && !video.isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return video.isPlaying() ? chal.getName() : null;
    }

    private String playing() throws InterruptedException {
        return playing(page.mViewDataBinding.videoView, page.currentChal);
    }

    @Test
    public void tileShowsKindsAndChannelsAndPlaysTheFirst() throws Exception {
        assertEquals("All", ((LiveKindBean) page.kindAdapter.getItem(0)).getName());
        assertEquals(4, page.channelAdapter.getItemCount());
        assertEquals("CCTV-1", ((LiveChalData) page.channelAdapter.getItem(0)).getName());
        assertEquals("CCTV-1", playing());
    }

    @Test
    public void downPlaysTheNextChannel() throws Exception {
        Device.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("CCTV-13", playing());
    }

    /** The number is taken 2 s after its last digit: channel 3 of all channels. */
    @Test
    public void typedNumberPlaysThatChannel() throws Exception {
        Device.press(activity, KeyEvent.KEYCODE_3);
        assertEquals("湖南卫视", playing());
        assertEquals(2, page.channelAdapter.focusedPosition);
    }

    /** No channel has the number 0: the one playing stays. */
    @Test
    public void typedZeroKeepsTheChannelPlaying() throws Exception {
        Device.press(activity, KeyEvent.KEYCODE_0);
        assertEquals("CCTV-1", playing());
    }

    @Test
    public void longPressAddsAFavouriteTheFavKindLists() throws Exception {
        page.channelAdapter.recyclerView.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        page.kindAdapter.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Device.settle();
        assertEquals(1, page.channelAdapter.getItemCount());
        assertEquals("CCTV-13", ((LiveChalData) page.channelAdapter.getItem(0)).getName());
    }

    /** The account runs out while the page is open: the next login is refused and says why. */
    @Test
    public void refusedLoginShowsItsError() throws Exception {
        server.pay(UsrInfo.Ins().getInfo("REG_ID"), 0);
        SpeechWorker.getInstance().refreshData(true, false);
        Device.settle();
        assertEquals(UsrInfo.Ins().getErrTips(), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Opens the live CR page the way a user does, from app launch through the adult tile and its code
 * screen, then checks its channel list and playback, and that a login refused once the account's
 * payment reaches zero shows the account's error tip as a toast. The LIVE_CR_SP preferences are
 * cleared before and after each test so a channel stored by one test does not change what the next
 * plays first.
 */
package com.renbevia.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.android.eth.ultra.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.linklib.data.UsrInfo;
import com.renbevia.MainActivity;
import com.vallarex.live.LiveChalData;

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

/** The CR live page as the adult page's live CR button opens it, on a paid account. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {
    private TestServer server;
    private String id;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The device id is kept so refusedLoginShowsItsError can set this same account's payment
        // to 0.
        id = server.payDevice(30);
        SPUtils.getInstance("LIVE_CR_SP").clear();
        MainActivity activity = Device.launch();
        activity.findViewById(R.id.adult_root_v).performClick();
        // The settle lets the adult screen appear before its code field and buttons are looked up
        // below.
        Device.settle();
        ((TextView) activity.findViewById(R.id.psd_input_text_v)).setText("1818");
        activity.findViewById(R.id.cr_ok_btn).performClick();
        activity.findViewById(R.id.live_cr_btn_v).performClick();
        // This settle gives the page time to load its channels from the test server before the
        // tests read them.
        Device.settle();
    }

    @After
    public void tearDown() {
        SPUtils.getInstance("LIVE_CR_SP").clear();
        server.stop();
    }

    @Test
    public void crButtonPlaysTheCrList() throws Exception {
        // The page the CR button opened is taken from ObjectPool, which is why it is read in the
        // test and not kept from setUp.
        LiveFragment page = (LiveFragment) ObjectPool.getInstance().popFragment();
        assertEquals(2, page.channelAdapter.getItemCount());
        assertEquals("CR Movies", ((LiveChalData) page.channelAdapter.getItem(0)).getName());
        // This page's field is currentChannel, where LiveFragment2 has currentChal; the shared
        // helper polls the player for about five seconds.
        assertEquals("CR Movies", LiveFragment2Test.playing(page.mViewDataBinding.videoView, page.currentChannel));
    }

    /** The account runs out while the CR page is open: the next login is refused and says why. */
    @Test
    public void refusedLoginShowsItsError() throws Exception {
        server.pay(id, 0);
        // Forcing refreshData makes a new login against the now unpaid account, and settle lets
        // its answer arrive before the toast is read.
        SpeechWorker.getInstance().refreshData(true, false);
        Device.settle();
        assertEquals(UsrInfo.Ins().getErrTips(), ShadowToast.getTextOfLatestToast());
    }
}

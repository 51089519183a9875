/*
 * Launches the app's MainActivity through Device against a fresh TestServer and follows what the
 * account's state routes to. With no payDevice, the login is refused and the registration and
 * expiry dialogs appear. The card recharge dialog is checked for a refused card and for a cancel.
 * A paid account opens on the home page, which must survive a process restore. The drawer moves
 * the pager by remote keys, BACK asks before exiting, and the settings page offers an update from
 * the server.
 */
package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.eth.ultra.tv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.home.HomeFragment;
import server.Device;
import server.TestServer;
import ui.dialog.CardDialog;
import ui.dialog.UpdateDialog;

/** The app started as the launcher starts it (server.Device), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The card recharge dialog, opened from the launcher, with a card's number and password typed. */
    private static CardDialog typedCard(MainActivity a) throws Exception {
        // renew opens the card dialog, which is taken as the latest dialog once the looper has
        // settled.
        a.renew();
        Device.settle();
        CardDialog card = (CardDialog) ShadowDialog.getLatestDialog();
        // The typed card number and password are refused by the server, as the next test's toast
        // shows.
        card.cardIdInput.setText("12345678");
        card.cardPsInput.setText("0000");
        return card;
    }

    private static void click(Dialog dialog, int id) throws InterruptedException {
        // Clicks a view inside the dialog and then lets the background tasks answer before any
        // assertion.
        dialog.findViewById(id).performClick();
        Device.settle();
    }

    @Test
    public void refusedLoginShowsTheDialogItsStateRoutesTo() throws Exception {
        // The server has no account for this device, so the launch shows the registration tips.
        MainActivity a = Device.launch();
        // no account on this device: the registration tips
        assertTrue(a.payRegTipsDialog.isShowing());
        // Choosing registration, then the automatic option, registers the device without paying
        // it. The expiry tips then show, and the registration tips field is set to null.
        click(a.payRegTipsDialog, com.dream.paylogin.R.id.pay_reg_tips_reg_v);
        click(a.payRegSelDialog, com.dream.paylogin.R.id.pay_reg_sel_auto_v);
        // registered, but not paid: the expiry tips with the account and its QR code
        assertTrue(a.payExpireTipsDialog.isShowing());
        assertNull(a.payRegTipsDialog);
    }

    @Test
    public void refusedCardRechargeShowsItsError() throws Exception {
        MainActivity a = Device.launch();
        CardDialog card = typedCard(a);
        // Submitting the refused card closes the dialog and toasts the wrong-number-or-password
        // message.
        click(card, R.id.card_input_submit);
        assertFalse(card.isShowing());
        assertEquals(a.getString(com.dream.paylogin.R.string.pay_num_and_ps_no_right), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledCardRechargeSendsNoCard() throws Exception {
        MainActivity a = Device.launch();
        CardDialog card = typedCard(a);
        // The latest toast must not be the refusal message. This also holds if no toast was shown
        // at all.
        click(card, R.id.card_input_cancel);
        assertFalse(card.isShowing());
        assertNotEquals(a.getString(com.dream.paylogin.R.string.pay_num_and_ps_no_right), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidAccountOpensOnTheHomePage() throws Exception {
        // A paid device logs in without either pay dialog, so both fields stay null.
        server.payDevice(30);
        MainActivity a = Device.launch();
        assertNull(a.payRegTipsDialog);
        assertNull(a.payExpireTipsDialog);
        HomeFragment home = (HomeFragment) MainActivity.getFragmentAdapter(a).getFragment(0);
        assertTrue(home.binding.liveRoot.isShown());
        // the featured movies come after the kinds scan (on a slow machine, after more than one settle)
        for (int i = 0; i < 5 && home.getTitleViews()[3].getText().length() == 0; i++) {
            Device.settle();
        }
        for (TextView title : home.getTitleViews()) {
            assertTrue(title.isShown());
            assertFalse(title.getText().toString().isEmpty());
        }
        // the system ends the process in the background and brings the launcher back on the home page it restored
        a = Device.restore(a);
        home = (HomeFragment) MainActivity.getFragmentAdapter(a).getFragment(0);
        assertTrue(home.binding.liveRoot.isShown());
    }

    @Test
    public void drawerMovesBetweenThePages() throws Exception {
        server.payDevice(30);
        MainActivity a = Device.launch();
        HomeFragment home = (HomeFragment) MainActivity.getFragmentAdapter(a).getFragment(0);
        home.requestDefaultFocus();
        // From the home page's default focus, LEFT lands on the drawer's home entry.
        Device.press(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(a.activityMainBinding.homeImage.isFocused());
        // In the drawer, one DOWN then CENTER selects page 1, and two more DOWNs then CENTER
        // select page 3, the settings page.
        Device.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        Device.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, a.activityMainBinding.viewPager.getCurrentItem());
        Device.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        Device.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        Device.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(3, a.activityMainBinding.viewPager.getCurrentItem());
        // the settings grid took the focus; left from its first column goes back to the drawer
        Device.press(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(a.activityMainBinding.settingsImage.isFocused());
        // From the settings entry, UP then CENTER selects page 2.
        Device.press(a, KeyEvent.KEYCODE_DPAD_UP);
        Device.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, a.activityMainBinding.viewPager.getCurrentItem());
    }

    @Test
    public void backAsksToExit() throws Exception {
        server.payDevice(30);
        MainActivity a = Device.launch();
        // BACK opens the exit dialog, whose message starts with exit_msg, and leaves the activity
        // running.
        Device.press(a, KeyEvent.KEYCODE_BACK);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertTrue(((TextView) exit.findViewById(android.R.id.message)).getText().toString()
                .startsWith(a.getString(R.string.exit_msg)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdate() throws Exception {
        server.payDevice(30);
        MainActivity a = Device.launch();
        // settings, then its second item: upgrades
        a.activityMainBinding.settingsImage.performClick();
        Device.settle();
        Device.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        Device.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("http://api.tvservice.example/apk/ultra-tv-2.apk", update.updateApp.getUrl());
    }
}

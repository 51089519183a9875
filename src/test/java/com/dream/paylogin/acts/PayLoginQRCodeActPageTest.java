/*
 * Launches the QR login page through Device.launch while a TestServer runs, and checks the toast
 * it shows when the camera cannot be opened.
 */
package com.dream.paylogin.acts;

import static org.junit.Assert.assertEquals;

import com.dream.paylogin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Device;
import server.TestServer;

/** The QR login page, allowed the camera it asks for, on a system that has none. */
@RunWith(RobolectricTestRunner.class)
public class PayLoginQRCodeActPageTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theScannerReportsThatNoCameraOpens() throws Exception {
        PayLoginQRCodeActPage page = Device.launch(PayLoginQRCodeActPage.class);
        // ShadowToast gives the text of the last toast shown, which must be the page's
        // open_camera_err_tips string.
        assertEquals(page.getString(R.string.open_camera_err_tips), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Opens the CR-VOD MainActivity on a paid, logged-in account served by a fresh TestServer. The
 * first test goes through the disclaimer page to the main page and checks the kind and movie
 * counts the server data gives. The second walks by remote keys to a movie's page and checks its
 * details, playback, favourite and history flags. It then checks that the favourite appears in the
 * favourites list and reopens the movie page. setUp must reset the singletons and log in before
 * any activity is built.
 */
package com.models.crvod.newvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.android.eth.ultra.tv.R;
import com.models.vod.datas.VODMovie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.dravolin.VodDbManager;
import app.tasks.SpeechWorker;
import app.vod.history.FavHistoryFragment;
import app.vod.history.MainFragment;
import app.vod.history.ReliefFragment;
import app.vod.history.VodFavHistoryFragment;
import server.Device;
import server.TestServer;

/** The CR-VOD activity as the launcher opens it, on a paid account it has logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CrVodActivityTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // Both singletons are cleared before the server starts, so the database and the login
        // below are new for each test.
        VodDbManager.instance = null;
        SpeechWorker.instance = null;
        server = TestServer.start();
        // The device is made a paid one before logging in. The assertion stops the test early if
        // the login is refused.
        server.payDevice(30);
        assertTrue(SpeechWorker.getInstance().login());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper while the background tasks answer. */
    private static void settle() throws InterruptedException {
        // Fifteen rounds: each runs the main looper's pending work, then sleeps 100 ms of real
        // time for the background threads and advances Robolectric's clock by 100 ms. The final
        // idle runs whatever the last round's answers posted.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            SystemClock.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passesItsDisclaimerAndShowsKindsAndAGrid() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        settle();
        ReliefFragment relief = (ReliefFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        // The agree button must hold the focus when the page opens, so that a remote's centre
        // press reaches it.
        assertEquals(relief.agreeButton, activity.getWindow().getDecorView().findFocus());
        relief.agreeButton.performClick();
        settle();
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        // Two parent kinds, one kind and two movies, as the server's data gives them. The start
        // view must be gone once the main page shows.
        assertEquals(2, main.parentKindAdapter.itemCount);
        assertEquals(1, main.kindAdapter.itemCount);
        assertEquals(2, main.movieAdapter.itemCount);
        assertEquals(View.GONE, activity.findViewById(R.id.start_v).getVisibility());
    }

    /** Night Train opened from the grid: its CR-VOD details, its stream, its favourite and history in the CR-VOD database, and the favourite in the CR-VOD favourites list. */
    @Test
    public void aMoviesPageShowsItsDetailsPlaysAndKeepsItsFavourite() throws Exception {
        MainActivity activity = Device.launch(MainActivity.class);
        // These four presses are the remote path from the freshly launched activity to the movie's
        // page.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER}) {
            Device.press(activity, key);
        }
        FavHistoryFragment page = (FavHistoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertEquals("Plot: A train at night.", page.introText.getText().toString());
        assertEquals("Length: 80 min", page.durationLabel.getText().toString());

        page.favButton.performClick();
        // A centre press after the favourite click starts playback. The test expects the player to
        // be ready and playing.
        Device.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(page.playerReady && page.videoView.isPlaying());
        // 4800 * 1000 is 80 minutes in milliseconds, the same length the page's label shows.
        assertEquals(4800 * 1000, page.videoView.getDuration());
        int before = page.videoView.getCurrentPosition();
        // Advancing the main looper's clock by 3 seconds must move the playback position forward
        // by at least 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(page.videoView.getCurrentPosition() >= before + 3000);
        assertTrue(VodDbManager.getInstance().findMovie(page.movie).getIsFav());
        assertTrue(VodDbManager.getInstance().findMovie(page.movie).getIsHistory());

        // The false argument opens the favourites list, which must hold just the movie marked
        // above.
        activity.changeFragment(new VodFavHistoryFragment(false));
        Device.settle();
        VodFavHistoryFragment favourites = (VodFavHistoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertEquals(1, favourites.contentAdapter.itemCount);
        assertEquals(page.movie.getMid(), ((VODMovie) favourites.contentAdapter.movies.get(0)).getMid());
        // Clicking position 0, with no view, must bring back the movie's page.
        favourites.movieListener.onItemClick(null, 0);
        Device.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof FavHistoryFragment);
    }
}

/*
 * Opens each of the app's three movie detail pages, on a plain FragmentActivity or on MainActivity
 * for MovieDetailFragment, and checks loading, playback, key seeking, the player menu, saved
 * progress, the next episode, subtitles and the favourite. setUp starts the server, calls
 * Device.newProcess, pays the device and logs in before any activity is built, so the pages load
 * as for a paid account. Pages are added with commitNow, then waitFor pumps the main looper until
 * a field the page fills becomes non-null or true. Timing checks move Robolectric's looper clock
 * with idleFor and compare the videoView's position before and after.
 */
package app.vod.favhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.models.vod.datas.MovieBean;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.db.cls.DBMgr;
import com.renbevia.services.VoiceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.home.MovieDetailFragment;
import app.tasks.SpeechWorker;
import app.video.player.VideoSizeMeasurer;
import server.Device;
import server.TestServer;

/**
 * The three detail pages, each opened as its callers open it (MovieDetailsFragment.newInstance with the movie;
 * VodDetailFragment with the movie under load_datas; MovieDetailFragment with the MovieBean), on a paid account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class DetailPagesTest {
    private TestServer server;
    /**
     * Kept so a test can drive the activity's lifecycle, as the VOD page test does with pause,
     * stop, restart and resume.
     */
    private ActivityController<FragmentActivity> app;
    private FragmentActivity activity;
    /**
     * The MovieDetailsFragment that open last showed; play and the tests read its views and flags.
     */
    private MovieDetailsFragment page;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Device.newProcess();
        server.payDevice(30);
        // Login runs before any activity exists, so the pages find a logged-in account when they
        // load.
        login();
        app = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = app.get();
    }

    @After
    public void tearDown() {
        SpeechWorker.getInstance().clearTasks();
        server.stop();
    }

    private static void login() throws Exception {
        SpeechWorker worker = SpeechWorker.getInstance();
        // Stores the task and its future on the worker, then blocks; a failed login fails setUp
        // through ExecutionException.
        worker.loginFuture = worker.submit(worker.loginTask = new SpeechWorker.LoginTask(null, null));
        worker.loginFuture.get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times with 10 ms sleeps, about 10 s.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Asserts the condition at the end, so a timeout fails the test right here.
        assertTrue(done.getAsBoolean());
    }

    private static void idleFor(long ms) {
        // Moves the looper clock by ms and runs everything that falls due, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static VODMovie movie(int mid) {
        VODMovie movie = new VODMovie();
        movie.setMid(mid);
        // Starts at -1; the episode test sees it become 1 after the first episode ends.
        movie.setPlayPos(-1);
        return movie;
    }

    private void show(Fragment fragment) {
        // commitNow adds the fragment synchronously into android.R.id.content, so its views exist
        // when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private void open(int mid) throws Exception {
        show(page = MovieDetailsFragment.newInstance(activity, movie(mid)));
        // The page is usable once movieDetail has been set from the server.
        waitFor(() -> page.movieDetail != null);
    }

    /** Quick play: full screen, the play url asked for, prepared. */
    private void play() throws Exception {
        page.qpButton.performClick();
        // Playback counts as started only when the page's ready flag is set and the video view
        // reports playing.
        waitFor(() -> page.playerReady && page.videoView.isPlaying());
    }

    private void key(int keyCode) {
        // A full press, down then up, goes through the activity so the focused view handles it; 50
        // ms of looper time then runs.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idleFor(50);
    }

    private static void click(RecyclerView list, int position) {
        // Idling first lets the rows be laid out, since findViewHolderForAdapterPosition returns
        // null for an unbound row; idling after runs the click's work.
        idleFor(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleFor(50);
    }

    @Test
    public void aMoviesPageShowsItsDetailsAndPlays() throws Exception {
        open(102);
        assertEquals("Harbour Chase", page.titleText.getText().toString());
        assertEquals("Director: Chan", page.directorText.getText().toString());

        play();
        // 5700 s in milliseconds, 5 700 000.
        assertEquals(5700 * 1000, page.videoView.getDuration());
        int before = page.videoView.getCurrentPosition();
        idleFor(5000);
        assertTrue(page.videoView.getCurrentPosition() >= before + 5000);
    }

    @Test
    public void rightOnTheSeekBarSeeksForward() throws Exception {
        open(102);
        play();
        // After play the seek bar holds focus, so RIGHT goes to it.
        assertTrue(page.seekBar.isFocused());
        int before = page.videoView.getCurrentPosition();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        idleFor(1100);
        // Only 1.1 s of play passes, so at least 8.9 s of the 10 s gain must come from the key's
        // seek.
        assertTrue(page.videoView.getCurrentPosition() >= before + 10000);
    }

    @Test
    public void theMenuChangesRatioSpeedAndDecoder() throws Exception {
        open(102);
        play();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, page.menuRoot.getVisibility());
        // a movie of one url: subtitles, ratio, speed, decoder
        click(page.menuGrid, 1);
        // Menu entry 1 is the ratio; its first sub-entry must set resize mode 5 on the view's
        // measurer, read by reflection.
        click(page.subMenuGrid, 0);
        assertEquals(5, ((VideoSizeMeasurer) ReflectionHelpers.getField(page.videoView, "measurer")).resizeMode);

        key(KeyEvent.KEYCODE_DPAD_DOWN);
        click(page.menuGrid, 2);
        // Entry 2 is the speed. Its sub-entry 3 must play faster than normal: 4 s of looper time
        // moves the position by at least 6 s, a rate of 1.5 or more.
        click(page.subMenuGrid, 3);
        int before = page.videoView.getCurrentPosition();
        idleFor(4000);
        assertTrue(page.videoView.getCurrentPosition() >= before + 6000);

        // The current media player is kept, so the test can see the decoder change build a new
        // one.
        Object player = ReflectionHelpers.getField(page.videoView, "mediaPlayer");
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        click(page.menuGrid, 3);
        // Entry 3 is the decoder; sub-entry 1 turns the hardware decoder off, and the page must
        // then be ready on a different mediaPlayer.
        click(page.subMenuGrid, 1);
        assertFalse(ReflectionHelpers.getField(page.videoView, "hardwareDecoder"));
        waitFor(() -> page.playerReady && ReflectionHelpers.getField(page.videoView, "mediaPlayer") != player);
    }

    @Test
    public void backInTheSubMenuHidesTheMenu() throws Exception {
        open(102);
        play();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN opens the menu and UP moves focus into the sub-menu grid; BACK from there must
        // close the whole menu.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(page.subMenuGrid.hasFocus());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, page.menuRoot.getVisibility());
    }

    @Test
    public void progressIsSavedOnStopAndResumedNextTime() throws Exception {
        open(102);
        play();
        // Forty seconds of play give a position worth saving; removing the page stops it, which is
        // when progress must be stored.
        idleFor(40000);
        int left = page.videoView.getCurrentPosition();
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();

        open(102);
        play();
        // Reopening the same movie must resume at or after where it stopped, not from the start.
        assertTrue(page.videoView.getCurrentPosition() >= left);
    }

    @Test
    public void theEndOfAnEpisodeMovesToTheNext() throws Exception {
        open(201);
        play();
        assertEquals(2700 * 1000, page.videoView.getDuration());
        // Movie 201's first episode lasts 2700 s; seeking to one second before its end and idling
        // 1.5 s runs it past the end.
        page.videoView.seekTo(2700 * 1000 - 1000);
        idleFor(1500);
        // The next episode is recognised by its 2701 s duration, and the movie's play position
        // moves from -1 to 1.
        waitFor(() -> page.playerReady && page.videoView.getDuration() == 2701 * 1000);
        assertEquals(1, page.movie.getPlayPos());
    }

    @Test
    public void theSubtitleIsDownloadedAndItsCueShowsAtItsTime() throws Exception {
        open(102);
        play();
        // Up to 100 rounds of 100 ms looper time plus 20 ms real sleep, so work outside the looper
        // can finish; the assertion below fails if no text ever shows.
        for (int i = 0; i < 100 && page.subtitleView.getText().length() == 0; i++) {
            idleFor(100);
            Thread.sleep(20);
        }
        assertEquals("Harbour Chase", page.subtitleView.getText().toString());
        assertTrue(page.videoView.getCurrentPosition() < 4000);
        // The first cue is checked before 4 s of play; idling up to a position of 6 s must then
        // show the next cue, e.g. at 1500 ms the test idles 4500 ms.
        idleFor(6000 - page.videoView.getCurrentPosition());
        assertEquals("The chase begins.", page.subtitleView.getText().toString());
    }

    @Test
    public void theVodDetailPagePlaysAndAKeySeeks() throws Exception {
        VodDetailFragment vod = new VodDetailFragment();
        Bundle args = new Bundle();
        // VodDetailFragment reads its movie from its arguments under the load_datas string.
        args.putParcelable(activity.getString(R.string.load_datas), movie(102));
        vod.setArguments(args);
        show(vod);
        waitFor(() -> vod.movieDetail != null);
        assertTrue(vod.mainTitleText.getText().toString().startsWith("Harbour Chase"));

        vod.playButton.performClick();
        waitFor(() -> vod.isPlayerReady && vod.videoView.isPlaying());
        // Focus goes to the video view so the keys reach it.
        vod.videoView.requestFocus();
        int before = vod.videoView.getCurrentPosition();
        // the first RIGHT shows the controls, the next one seeks 30 s on
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        idleFor(600);
        // Two RIGHT presses and 0.6 s must advance at least 30 s.
        assertTrue(vod.videoView.getCurrentPosition() >= before + 30000);

        // the app leaves and comes back: the page plays again
        app.pause().stop();
        app.restart().resume();
        // Playback must restart on its own after resume, with no further click.
        waitFor(() -> vod.isPlayerReady && vod.videoView.isPlaying());
    }

    @Test
    public void theMoviePagePlaysItsMovieBean() throws Exception {
        MovieBean bean = new MovieBean();
        bean.setId(5001L);
        bean.setTitle("Night Train");
        bean.setUrl("/hls/vod/4800.m3u8");
        bean.setImg("/img/cover.png");
        // its one host is the launcher, whose drawer it hides in full screen; the platform binds the launcher's
        // voice service
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VoiceService.class),
                Robolectric.setupService(VoiceService.class).onBind(new Intent()));
        // MovieDetailFragment is hosted on a new MainActivity; since show and key use the activity
        // field, they now act on it.
        activity = Robolectric.buildActivity(com.renbevia.MainActivity.class).setup().get();
        MovieDetailFragment md = new MovieDetailFragment(bean);
        show(md);
        // The page shows the bean's title, read through titleText.
        waitFor(() -> "Night Train".contentEquals(md.titleText.getText()));

        md.quickPlayButton.performClick();
        waitFor(() -> md.isPrepared && md.videoView.isPlaying());
        assertEquals(4800 * 1000, md.videoView.getDuration());
        int before = md.videoView.getCurrentPosition();
        idleFor(3000);
        assertTrue(md.videoView.getCurrentPosition() >= before + 3000);
        // RIGHT on the seek bar seeks, and the end time is on screen
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        idleFor(1100);
        // Measured from before, 4.1 s of play has passed (3 s plus 1.1 s), so the key must have
        // added at least 5.9 s.
        assertTrue(md.videoView.getCurrentPosition() >= before + 10000);
        // getGlobalVisibleRect returns true only if some part of the end-time label is on screen.
        assertTrue(md.endTimeLabel.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void theVodDetailPagesFavouriteIsStoredWhenItCloses() throws Exception {
        VodDetailFragment vod = new VodDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(activity.getString(R.string.load_datas), movie(103));
        vod.setArguments(args);
        show(vod);
        waitFor(() -> vod.movieDetail != null);
        vod.favButton.performClick();
        // Clicking favourite switches the button's text to the unfav string at once.
        assertEquals(activity.getString(R.string.vod_unfav), vod.favButton.getText().toString());

        activity.getSupportFragmentManager().beginTransaction().remove(vod).commitNow();
        // Removing the page stores the favourite; the database is polled until it holds one, movie
        // 103.
        waitFor(() -> DBMgr.getInstance().countFavMovies() == 1);
        assertEquals(103, DBMgr.getInstance().queryFavMovies(0).get(0).getMid());
    }
}

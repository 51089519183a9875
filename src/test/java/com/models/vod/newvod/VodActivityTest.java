/*
 * Opens the VOD MainActivity on a paid, logged-in account served by a fresh TestServer. The intent
 * chooses the first page: nothing opens the main grid, a kind opens the search or hot page
 * depending on its kid and pid, and fragment_Flag 1 opens the favourites list. open builds and
 * settles the activity and returns the fragment in the main container. key, item, title and
 * confirm drive remote keys, list items and dialogs, each settling afterwards so background
 * answers reach the screen.
 */
package com.models.vod.newvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.db.cls.DBMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.tasks.SpeechWorker;
import app.vod.tasks.VodTaskManager;
import app.vod.favhistory.FavHistoryFragment;
import app.vod.favhistory.HotFragment;
import app.vod.favhistory.SearchFragment;
import app.vod.favhistory.VodMainFragment;
import server.TestServer;

/**
 * The VOD activity as the app opens it (the launcher, LiveAct and voice give it a kind, a flag or
 * nothing), on a paid account the launcher has logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class VodActivityTest {
    private TestServer server;
    /**
     * Kept alongside the activity so a test can recreate the activity through the same controller.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Singletons are cleared so each test gets a fresh database and login.
        DBMgr.instance = null;
        SpeechWorker.instance = null;
        server = TestServer.start();
        server.payDevice(30);
        assertTrue(SpeechWorker.getInstance().login());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment open(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        settle();
        // Returns whatever fragment the activity placed in its main container once the background
        // tasks have answered.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** Runs the main looper while the background tasks answer. */
    private static void settle() throws InterruptedException {
        // Fifteen rounds of idling the main looper and sleeping 100 ms of real and Robolectric
        // time, then a last idle for what the final round posted.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            SystemClock.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void key(int code) throws InterruptedException {
        // Sends both halves of a key press, so handlers that act on down or on up both see it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        settle();
    }

    private static View item(RecyclerView list, int position) {
        // The position must be laid out. Otherwise findViewHolderForAdapterPosition returns null
        // and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position, int textId) {
        return ((android.widget.TextView) item(list, position).findViewById(textId)).getText().toString();
    }

    private static void confirm() throws InterruptedException {
        // Presses the positive button of the most recent alert dialog, which is the confirmation
        // the previous action opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void theMainScreenShowsKindsAndAGridThatPages() throws Exception {
        VodMainFragment main = (VodMainFragment) open(new Intent(Intent.ACTION_MAIN));
        assertEquals(4, main.subKindAdapter.itemCount);
        assertEquals(2, main.kindAdapter.itemCount);
        assertEquals(8, main.movieAdapter.itemCount);
        // Page 1 of 2 with 8 movies on it. The next page holds the remaining 2.
        assertEquals("1/2", main.contentPageText.getText().toString());
        // RIGHT to the kinds, RIGHT to the grid; DOWN on its lower row asks for the next page
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(item(main.contentList, 0), activity.getWindow().getDecorView().findFocus());
        // With 8 movies on the page, position 4 lies on the lower row, so DOWN pages forward
        // instead of moving within the grid.
        main.movieAdapter.setSelection(4);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("2/2", main.contentPageText.getText().toString());
        assertEquals(2, main.movieAdapter.itemCount);
    }

    @Test
    public void theSearchFindsATitleByItsInitials() throws Exception {
        VODKind search = new VODKind();
        // A kind with this kid opens the search page rather than a kind's movies.
        search.setKid(2147483645);
        SearchFragment page = (SearchFragment) open(new Intent().putExtra(
                RuntimeEnvironment.getApplication().getString(R.string.load_datas), search));
        // nothing typed: the hot list
        assertEquals(8, page.resultList.itemCount);
        // Clicking key positions 7 then 2 types "HC", the initials of the one matching title.
        item(page.keyList, 7).performClick();
        item(page.keyList, 2).performClick();
        settle();
        assertEquals("HC", page.inputText.getText().toString());
        assertEquals(1, page.resultList.itemCount);
        assertEquals("Harbour Chase", title(page.resultView, 0, R.id.search_movie_text_v));
    }

    @Test
    public void theHotGridShowsAKindsMovies() throws Exception {
        // the launcher's home has scanned the kinds before it opens a kind's hot list
        VodTaskManager.getInstance().startKindsScan(RuntimeEnvironment.getApplication(), null, false);
        // get blocks until the kinds scan finishes, so the hot page finds the kinds already
        // stored.
        VodTaskManager.getInstance().kindsFuture.get();
        VODKind hot = new VODKind();
        // This pid makes the page a hot list of the kind with kid 101.
        hot.setPid(2147483646);
        hot.setKid(101);
        hot.setName("Movies");
        HotFragment page = (HotFragment) open(new Intent().putExtra(
                RuntimeEnvironment.getApplication().getString(R.string.load_datas), hot));
        // Twelve movies, with the focus on the first so the remote can start there.
        assertEquals(12, page.adapter.itemCount);
        assertEquals(item(page.recyclerView, 0), activity.getWindow().getDecorView().findFocus());
    }

    @Test
    public void favouritesListDeleteOneAndEmpty() throws Exception {
        // Two favourites, 101 added before 102.
        for (int mid : new int[]{101, 102}) {
            VODMovie m = new VODMovie();
            m.setMid(mid);
            m.setPid(101);
            m.setKid(1011);
            m.setTitle("Movie " + mid);
            DBMgr.getInstance().addFav(m);
        }
        FavHistoryFragment page = (FavHistoryFragment) open(new Intent().putExtra("fragment_Flag", 1));
        assertEquals(2, page.contentAdapter.itemCount);
        // the system recreates the activity, as on a configuration change, with its pages
        controller.recreate();
        activity = controller.get();
        settle();
        page = (FavHistoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertEquals(2, page.contentAdapter.itemCount);
        // the newest first
        assertEquals("Movie 102", title(page.contentList, 0, R.id.main_movie_text_v));
        // RIGHT to the clear entry, RIGHT to the grid; a long press deletes the movie focused
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // The focus sits on the first grid item, Movie 102. The long click asks for confirmation,
        // and the deletion leaves only Movie 101 in the list and in the database.
        activity.getWindow().getDecorView().findFocus().performLongClick();
        confirm();
        assertEquals(1, page.contentAdapter.itemCount);
        assertEquals("Movie 101", title(page.contentList, 0, R.id.main_movie_text_v));
        assertEquals(1, DBMgr.getInstance().countFavMovies());
        // the clear entry empties the list
        item(page.kindRightList, 0).performClick();
        confirm();
        assertEquals(0, page.contentAdapter.itemCount);
        assertEquals(0, DBMgr.getInstance().countFavMovies());
    }
}

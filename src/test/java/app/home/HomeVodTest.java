/*
 * Drives the launcher's movie pages end to end against the test server: before each test the
 * server starts, the device is paid for 30 days and MainActivity launches, and after each test
 * they are stopped. The helpers build on each other. waitFor polls on both looper time and real
 * time; openTile waits for the home page's featured slots, clicks a tile and waits for a resumed
 * child fragment; movies() also waits for a laid-out first grid page; details() opens the first
 * movie's page. click and hasText find rows by their visible text.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.db.cls.DBMgr;
import com.renbevia.MainActivity;
import com.widget.subtitle.utils.SubStorager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.filter.FilterPopup;
import app.subtitle.settings.SubMenuPage;
import app.subtitle.settings.SubSettingsDialog;
import app.tasks.SpeechWorker;
import app.vod.favhistory.MovieDetailsFragment;
import server.Device;
import server.TestServer;

/** The home page's VOD tiles and the favourites and history pages, on a device paid before the app starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomeVodTest {
    private TestServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.payDevice(30);
        activity = Device.launch();
    }

    @After
    public void tearDown() {
        // SpeechWorker is shared through getInstance, so its queued tasks are cleared to keep one
        // test's work from running into the next.
        SpeechWorker.getInstance().clearTasks();
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1500 rounds of 10 ms of looper time plus a 10 ms real sleep, about 15 s in all, so
        // work on other threads can finish; the assert fails the test if the condition never held.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(RecyclerView list, String text) {
        // Only attached children are searched, so a row that isn't laid out ends in the
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (hasText(item, text)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static boolean hasText(View v, String text) {
        // A TextView matches only on its whole text; a group matches when any descendant does.
        if (v instanceof TextView) {
            return text.equals(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The fragment a home tile opened. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T openTile(int tile) throws InterruptedException {
        // Pager page 0 is the home fragment, and tiles open their pages in its child container.
        HomeFragment home = (HomeFragment) MainActivity.getFragmentAdapter(activity).getFragment(0);
        // the home page is ready once the login's kind scan has filled its featured slots
        waitFor(() -> activity.findViewById(R.id.home_movies1_root_v).getTag() != null);
        activity.findViewById(tile).performClick();
        // Waiting for resume, not just for the fragment to be found, means its views exist before
        // the caller touches them.
        waitFor(() -> home.getChildFragmentManager().findFragmentById(R.id.main_fragment_container) != null
                && home.getChildFragmentManager().findFragmentById(R.id.main_fragment_container).isResumed());
        return (T) home.getChildFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    private MovieFragment movies() throws InterruptedException {
        MovieFragment page = openTile(R.id.movies_root_v);
        RecyclerView grid = page.binding.movieRecycler;
        // 8 items fill a first page; the layout checks mean the holders for those items can be
        // found.
        waitFor(() -> page.videoAdapter.getItemCount() == 8 && !grid.hasPendingAdapterUpdates() && !grid.isLayoutRequested());
        return page;
    }

    /** The details page of the grid's first movie. */
    private MovieDetailsFragment details(MovieFragment page) throws InterruptedException {
        page.binding.movieRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        HomeFragment home = (HomeFragment) page.getParentFragment();
        waitFor(() -> home.getChildFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof MovieDetailsFragment);
        MovieDetailsFragment details = (MovieDetailsFragment) home.getChildFragmentManager().findFragmentById(R.id.main_fragment_container);
        // Being the details fragment is not enough; its movieDetail must also be set before use.
        waitFor(() -> details.movieDetail != null);
        return details;
    }

    @Test
    public void theMoviesTileShowsItsKindsAndTheirFirstPage() throws Exception {
        MovieFragment page = movies();
        // The first kind has 10 movies, split into pages of 8 and 2, hence 1/2 here and 2/2 in the
        // paging test.
        assertEquals(2, page.kindAdapter.getItemCount());
        assertEquals("Action", ((VODKind) page.kindAdapter.getItem(0)).getName());
        assertTrue(page.binding.curKindTitle.getText().toString().endsWith("1/2"));
    }

    @Test
    public void theMoviesTileOpensItsPageWithTheFocusInItAndRightFromTheDrawerReturnsThere() throws Exception {
        HomeFragment home = (HomeFragment) MainActivity.getFragmentAdapter(activity).getFragment(0);
        waitFor(() -> activity.findViewById(R.id.home_movies1_root_v).getTag() != null);
        // into the home page, left to the Movies tile, open it
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER}) {
            Device.press(activity, key);
        }
        MovieFragment page = (MovieFragment) home.getChildFragmentManager().findFragmentById(R.id.main_fragment_container);
        // Opening the tile moves focus into the kinds list, not back to the home tiles.
        waitFor(() -> page.binding.movieKindRecycler.hasFocus());
        // right past the grid's right edge stays in the grid, over the home tiles under it
        for (int i = 0; i < 5; i++) Device.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(page.binding.movieRecycler.hasFocus());
        // left to the kinds and on to the drawer's home icon, then right back into the page
        for (int i = 0; i < 5; i++) Device.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.home_img_v, activity.activityMainBinding.getRoot().findFocus().getId());
        Device.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> page.binding.movieKindRecycler.hasFocus());
    }

    @Test
    public void downAtTheGridsLastRowShowsTheNextPage() throws Exception {
        MovieFragment page = movies();
        // Focus starts on the first kind, so one RIGHT moves into the grid.
        page.binding.movieKindRecycler.findViewHolderForAdapterPosition(0).itemView.requestFocus();
        Device.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> page.binding.movieRecycler.hasFocus());
        // Two DOWN presses are needed: the page turns on the press made from the grid's last row.
        Device.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        Device.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // The second page holds the kind's remaining 2 movies.
        waitFor(() -> page.videoAdapter.getItemCount() == 2);
        assertTrue(page.binding.curKindTitle.getText().toString().endsWith("2/2"));
    }

    @Test
    public void thePinyinKeypadNarrowsTheGrid() throws Exception {
        MovieFragment page = movies();
        page.binding.searchButton.performClick();
        // Idling lets the key grid lay out, so click() can find the letter rows.
        shadowOf(Looper.getMainLooper()).idle();
        click(page.binding.listKeyRecycler, "C");
        click(page.binding.listKeyRecycler, "C");
        // The seek key runs the search; the title then reads the query, the count in brackets and
        // page/pages.
        click(page.binding.listKeyRecycler, activity.getString(R.string.seek));
        waitFor(() -> page.videoAdapter.getItemCount() == 1);
        assertEquals("Search \"CC\" (1)  1/1", page.binding.curKindTitle.getText().toString());
    }

    @Test
    public void aSearchTypedInTheHomeBoxOpensItsResults() throws Exception {
        HomeFragment home = (HomeFragment) MainActivity.getFragmentAdapter(activity).getFragment(0);
        EditText box = home.binding.homeSearch;
        // The text is set directly, as if typed, before the box's own action is fired.
        box.setText("星之旅");
        // the keyboard's action key sends the action the box asks for
        box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        waitFor(() -> home.getChildFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof MovieFragment);
        MovieFragment page = (MovieFragment) home.getChildFragmentManager().findFragmentById(R.id.main_fragment_container);
        waitFor(() -> page.videoAdapter != null && page.videoAdapter.getItemCount() == 1);
        assertEquals(301, ((VODMovie) page.videoAdapter.getItem(0)).getMid());
    }

    @Test
    public void theFilterNarrowsTheGrid() throws Exception {
        MovieFragment page = movies();
        page.binding.filterButton.performClick();
        // The popup is read through reflection, since the page gives no plain access to it.
        FilterPopup filter = ReflectionHelpers.getField(page, "filterPopup");
        ViewGroup categories = filter.popupWindow.getContentView().findViewById(R.id.filter_kind_row_v);
        // Waiting for category entries means the popup has filled its rows before a year is
        // picked.
        waitFor(() -> categories.getChildCount() > 0);
        ViewGroup years = filter.popupWindow.getContentView().findViewById(R.id.filter_year_row_v);
        for (int i = 0; i < years.getChildCount(); i++) {
            // Every year entry whose text is 2023 is clicked; the grid then narrows to the 3
            // movies of that year.
            if (hasText(years.getChildAt(i), "2023")) years.getChildAt(i).performClick();
        }
        waitFor(() -> page.videoAdapter.getItemCount() == 3);
        assertEquals("Movies-2023  1/1", page.binding.curKindTitle.getText().toString());
    }

    @Test
    public void theAdultKeypadRefusesAWrongPasswordAndOpensOnTheRightOne() throws Exception {
        MovieFragment2 page = openTile(R.id.adult_root_v);
        // Three digits and OK are refused with a toast; CE clears them before the four-digit
        // entry.
        for (String k : new String[]{"1", "8", "1"}) click(page.binding.psdKeyRecycler, k);
        page.binding.okButton.performClick();
        assertEquals(activity.getString(R.string.ps_err_title), ShadowToast.getTextOfLatestToast());
        click(page.binding.psdKeyRecycler, "CE");
        for (String k : new String[]{"1", "8", "1", "8"}) click(page.binding.psdKeyRecycler, k);
        page.binding.okButton.performClick();
        waitFor(() -> page.videoAdapter.getItemCount() == 8);
        assertEquals(2, page.kindAdapter.getItemCount());
        assertEquals(View.GONE, page.binding.psRoot.getVisibility());
        // Once unlocked, the keypad hides and focus moves to the grid's first movie.
        waitFor(() -> page.binding.movieRecycler.findViewHolderForAdapterPosition(0).itemView.hasFocus());
    }

    @Test
    public void aMoviesSubtitleLanguageAndFontSizeTakeEffectAndAreKept() throws Exception {
        MovieFragment page = movies();
        page.binding.searchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (String k : new String[]{"H", "C", activity.getString(R.string.seek)}) click(page.binding.listKeyRecycler, k);
        waitFor(() -> page.videoAdapter.getItemCount() == 1);
        MovieDetailsFragment details = details(page);
        details.qpButton.performClick();
        // After qpButton is clicked, the test waits for both playerReady and the video view
        // playing.
        waitFor(() -> details.playerReady && details.videoView.isPlaying());
        // the launcher's Language button stays clear of the player's end time
        Rect end = new Rect(), lang = new Rect();
        assertTrue(details.endTimeText.getGlobalVisibleRect(end)
                && activity.findViewById(R.id.home_lang_btn_v).getGlobalVisibleRect(lang));
        assertFalse(Rect.intersects(end, lang));
        // A DOWN key event sent straight to the activity brings up the menu grid that click() then
        // searches.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        click(details.menuGrid, activity.getString(R.string.subtitle));
        shadowOf(Looper.getMainLooper()).idle();
        click(details.subMenuGrid, "简体中文");
        // The chosen entry is the one stored below as zh-CN; the wait holds until the subtitle
        // view shows the expected line.
        waitFor(() -> "港湾追击".contentEquals(details.subtitleView.getText()));

        // the row's last entry, Settings, opens the settings; their last item is the font size, whose fifth option is 150%
        click(details.subMenuGrid, activity.getString(R.string.setting));
        shadowOf(Looper.getMainLooper()).idle();
        SubSettingsDialog dialog = (SubSettingsDialog) activity.getSupportFragmentManager().findFragmentByTag("SubSetMainPage");
        for (int item : new int[]{5, 4}) {
            // Each click goes to the newest page on the dialog's child stack: first the settings
            // list, then the font size page.
            List<Fragment> pages = dialog.getChildFragmentManager().getFragments();
            ((SubMenuPage) pages.get(pages.size() - 1)).items[item].performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The expected size is 1.5 times the base dimension, rounded: a 24 px base gives 36.
        assertEquals(Math.round(1.5f * activity.getResources().getDimension(R.dimen.subtitle_view_textsize)),
                details.subtitleView.getTextSize(), 0);
        assertEquals("zh-CN", SubStorager.Ins().getSubLang());
        assertEquals("150%", SubStorager.Ins().getSubConfig().getFontSize());

        // the system ends the process in the background and brings the app back: the settings show the font sizes again
        activity = Device.restore(activity);
        dialog = (SubSettingsDialog) activity.getSupportFragmentManager().findFragmentByTag("SubSetMainPage");
        List<Fragment> pages = dialog.getChildFragmentManager().getFragments();
        // Index 4 reading 150% shows that the font size page, not the settings list, is on top
        // after the restore.
        assertEquals("150%", ((SubMenuPage) pages.get(pages.size() - 1)).items[4].getText().toString());
    }

    @Test
    public void backFromTheDetailsPageLeavesALaterLoginWorking() throws Exception {
        MovieDetailsFragment details = details(movies());
        Device.press(activity, KeyEvent.KEYCODE_BACK);
        // isAdded false means the BACK press took the details fragment off the container.
        assertFalse(details.isAdded());
        // a token refresh reaches the app's listeners
        assertTrue(SpeechWorker.getInstance().login());
    }

    @Test
    public void aFavouriteAddedShowsInTheFavouritesPageAndGoesWhenRemoved() throws Exception {
        MovieFragment page = movies();
        MovieDetailsFragment details = details(page);
        // Pager page 1 holds the favourites; the drawer test checks the same order through the
        // current item.
        SecondTabFragment favourites = (SecondTabFragment) MainActivity.getFragmentAdapter(activity).getFragment(1);

        details.favButton.performClick();
        // The favourites icon is clicked after each toggle, and the count wait then sees the
        // page's list change.
        activity.findViewById(R.id.fav_img_v).performClick();
        waitFor(() -> favourites.getAdapter().getItemCount() == 1);

        // The same button toggles, so a second click removes the favourite.
        details.favButton.performClick();
        activity.findViewById(R.id.fav_img_v).performClick();
        waitFor(() -> favourites.getAdapter().getItemCount() == 0);
    }

    @Test
    public void rightFromTheFavouritesAndHistoryIconsReachesClearWhoseOkAsksToEmptyAndBackAsksToExit() throws Exception {
        // into the home page, then left to the drawer
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT}) {
            Device.press(activity, key);
        }
        // Round 1 reaches the favourites and round 2 the history: each DOWN moves to the next
        // drawer icon, and the closing LEFT puts focus back in the drawer.
        for (int page = 1; page <= 2; page++) {
            Device.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
            Device.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(page, activity.activityMainBinding.viewPager.getCurrentItem());
            Device.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals(R.id.clean_btn_v, activity.activityMainBinding.getRoot().findFocus().getId());
            Device.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(ask.isShowing());
            // The clear dialog is recognised by its positive button's text.
            assertEquals(activity.getString(R.string.empty_movie), ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            ask.dismiss();
            // With that dialog gone, BACK opens an exit prompt instead of leaving at once.
            Device.press(activity, KeyEvent.KEYCODE_BACK);
            AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(exit.isShowing());
            exit.dismiss();
            Device.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        }
    }

    @Test
    public void cleanEmptiesTheHistory() throws Exception {
        MovieFragment page = movies();
        MovieDetailsFragment details = details(page);
        details.qpButton.performClick();
        // Playing once writes one history row; DBMgr is polled because the write finishes later.
        waitFor(() -> DBMgr.getInstance().countHistoryMovies() == 1);
        HistoryFragment history = (HistoryFragment) MainActivity.getFragmentAdapter(activity).getFragment(2);
        activity.findViewById(R.id.his_img_v).performClick();
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);

        history.mViewDataBinding.cleanButton.performClick();
        // Confirming the dialog empties the list shown on the history page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> history.getAdapter().getItemCount() == 0);
    }
}

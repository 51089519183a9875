/*
 * Drives the home page's playback tile under Robolectric and checks the catch-up screen it opens:
 * its channel, date and programme lists, a change of day, and one programme played in full screen
 * until BACK. setUp starts a TestServer, pays the device, launches MainActivity, clicks the tile
 * and takes the LookBackFragment from ObjectPool, then waits until its programme list has rows.
 * Each test reads the fragment's fields directly. waitFor pumps the main looper between short real
 * sleeps, so messages posted to the main thread run while the test waits.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.eth.ultra.tv.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.renbevia.MainActivity;
import com.vallarex.playback.EpgObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.focus.ObjectPool;
import app.tasks.SpeechWorker;
import server.Device;
import server.TestServer;

/** The home page's playback tile opens the catch-up screen, on a device paid before the app starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LookBackTest {
    private TestServer server;
    /**
     * The catch-up fragment the tile opened; setUp fills it, and the tests read its lists,
     * adapters, EPG helper and player from its fields.
     */
    private LookBackFragment lookBack;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Payment comes before Device.launch, so the app starts against an account that is already
        // paid.
        server.payDevice(30);
        MainActivity activity = Device.launch();
        View tile = activity.findViewById(R.id.playback_root_v);
        // The tile is clicked only once it is shown.
        waitFor(() -> tile.isShown());
        tile.performClick();
        // The fragment the click opened is read back through ObjectPool and cast; any other type
        // there makes setUp throw ClassCastException.
        lookBack = (LookBackFragment) ObjectPool.getInstance().popFragment();
        // The tests read the programme list at once, so setUp waits until it exists and holds
        // rows.
        waitFor(() -> lookBack.programList != null && lookBack.programList.getCount() > 0);
    }

    @After
    public void tearDown() {
        // Clears the SpeechWorker singleton's tasks so it carries none into the next test.
        SpeechWorker.getInstance().clearTasks();
        server.stop();
    }

    /**
     * Polls done up to 300 times, idling the main looper and sleeping 50 ms between polls (about
     * 15 s in all), then idles once more. It returns silently on timeout, so the test's own
     * assertion must catch a condition that never came true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The date list's position of a date of the manager's seven (0 is today). */
    private int datePosition(int daysAgo) {
        // The helper's date for that offset is looked up in the date adapter by its text, not by
        // index, since the two lists are matched only through the string.
        String date = lookBack.epgHelper.chalDates.get(daysAgo).getDate();
        for (int i = 0; i < lookBack.dateAdapter.count; i++) {
            if (lookBack.dateAdapter.dates.get(i).getDate().equals(date)) {
                return i;
            }
        }
        // Fails the test with the missing date as the message.
        throw new AssertionError(date);
    }

    private static String day(EpgObj epg) {
        // getPlayTimestamp is a string of seconds since the epoch, hence the parse and the times
        // 1000; the date is formatted in the JVM's default zone, e.g. "86400" gives 1970.01.02
        // under UTC.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(new Date(Long.parseLong(epg.getPlayTimestamp()) * 1000L));
    }

    @Test
    public void theTileShowsChannelsSevenDaysAndTheDaysProgrammes() {
        // The first channel row's name is read from its look_back_text view.
        assertEquals(3, lookBack.channelList.getCount());
        assertEquals("CCTV-1", ((TextView) lookBack.channelList.getChildAt(0).findViewById(R.id.look_back_text)).getText().toString());
        assertEquals(7, lookBack.dateAdapter.getItemCount());
        // the programmes of the first channel on the first date of the list, an hour each
        assertEquals(24, lookBack.programList.getCount());
        EpgObj first = (EpgObj) lookBack.programAdapter.getItem(0);
        // The first programme's start date must match the list's first date, so the programme list
        // follows date position 0.
        assertEquals(lookBack.dateAdapter.dates.get(0).getDate(), day(first));
        // The time label starts with the hour range and a space, here 00:00-01:00, with more text
        // after it.
        assertTrue(((TextView) lookBack.programList.getChildAt(0).findViewById(R.id.look_back_data_time)).getText().toString()
                .startsWith("00:00-01:00 "));
    }

    @Test
    public void anotherDayShowsItsProgrammes() throws Exception {
        int pos = datePosition(1);
        // findViewHolderForAdapterPosition returns null when that row is not laid out, which would
        // throw here.
        lookBack.dateList.findViewHolderForAdapterPosition(pos).itemView.performClick();
        String date = lookBack.dateAdapter.dates.get(pos).getDate();
        // The programme list changes only after its reload, so the test waits until the first
        // programme falls on the clicked date.
        waitFor(() -> day((EpgObj) lookBack.programAdapter.getItem(0)).equals(date));
        assertEquals(date, day((EpgObj) lookBack.programAdapter.getItem(0)));
        assertEquals(24, lookBack.programList.getCount());
    }

    @Test
    public void aProgrammePlaysFromItsStartInFullScreenAndBackReturnsToTheList() throws Exception {
        // yesterday's (today's later hours have no recording yet)
        int pos = datePosition(1);
        lookBack.dateList.findViewHolderForAdapterPosition(pos).itemView.performClick();
        String date = lookBack.dateAdapter.dates.get(pos).getDate();
        waitFor(() -> day((EpgObj) lookBack.programAdapter.getItem(0)).equals(date));
        View row = lookBack.programList.getChildAt(0);
        // Clicks the first programme row through the list's item click, with position 0 and id 0.
        lookBack.programList.performItemClick(row, 0, 0);
        // Taken after the click; every later check, including the one after BACK, uses this same
        // instance.
        SimpleExoPlayer player = lookBack.player;
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
        assertEquals(View.VISIBLE, lookBack.playerView.getVisibility());
        // Full screen shows here as a player view width of MATCH_PARENT.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lookBack.playerView.getLayoutParams().width);
        // One hour is 3 600 000 ms.
        assertEquals(3600_000, player.getDuration());
        long start = player.getCurrentPosition();
        assertTrue(start < 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds of looper time must move the position by exactly 10 000 ms, so playback
        // follows Robolectric's clock.
        assertEquals(start + 10_000, player.getCurrentPosition());

        Device.press(lookBack.requireActivity(), KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, lookBack.playerView.getVisibility());
        // After BACK the same player must be idle, not only hidden.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertTrue(lookBack.programList.isFocused());
    }
}

/*
 * Drives voice search through Device: the remote's search key opens recognition, and Device.hear
 * feeds it an utterance. Each test then checks what the screen does with the meaning: the live
 * page, search results, the movie page, another activity, or the text to speech says. setUp starts
 * the server on a copied data set with a 17-title series, pays the device, clears the stored live
 * channel and launches the home page. Fragments opened by voice are read back through
 * ObjectPool.popFragment, and spoken text through the text-to-speech shadow.
 */
package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmeria.db.datas.TitleData;
import com.renbevia.fragment.LiveFragment2;
import com.renbevia.live.LiveAct;
import com.renbevia.playback.PlaybackAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import app.cache.SpeechSearchManager;
import app.focus.ObjectPool;
import app.home.RecomImgFragment;
import app.home.VodRecomFragment;
import app.vod.favhistory.MovieDetailsFragment;
import server.Device;
import server.TestServer;

/**
 * Voice search on the home page, the full-screen live player and the VOD activity: the remote's
 * search key, the recognizer's answer (request 65534), what the screen does with its meaning.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
    private TestServer server;
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        // The server reads the copied data set, not the shared one, so adding the series leaves
        // the stub data untouched.
        server = TestServer.start(dataWithSeries());
        server.payDevice(30);
        // no channel played before (the preferences outlive a test)
        SPUtils.getInstance("LIVE_SP").clear();
        a = Device.launch();
    }

    @After
    public void tearDown() {
        SPUtils.getInstance("LIVE_SP").clear();
        server.stop();
    }

    /** The server's data set with a series of 17 titles, more than a result page holds. */
    private static File dataWithSeries() throws Exception {
        // Copies the stub data tree into a temporary directory with the same layout. Files.walk
        // visits each directory before its entries, so every directory is created before the files
        // copied into it.
        Path from = Paths.get("stubs/server/data");
        Path to = Files.createTempDirectory("speech-data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path dest = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(dest);
                } else {
                    Files.copy(f, dest);
                }
            }
        }
        Path vod = to.resolve("vod.json");
        JsonObject db = JsonParser.parseString(new String(Files.readAllBytes(vod), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray movies = db.getAsJsonArray("movies");
        // Adds 16 copies of the seventh movie, i from 2 to 17, with ids 3002 to 3017 and numbered
        // series titles. The searches below expect 17 matches in all.
        for (int i = 2; i <= 17; i++) {
            JsonObject m = movies.get(6).getAsJsonObject().deepCopy();
            m.addProperty("id", 3000 + i);
            m.addProperty("title", "星之旅 第" + i + "部");
            movies.add(m);
        }
        // Writes the changed database back over the copied vod.json before the server starts on
        // it.
        Files.write(vod, db.toString().getBytes(StandardCharsets.UTF_8));
        return to.toFile();
    }

    private static void say(Activity on, String text) throws Exception {
        Device.press(on, KeyEvent.KEYCODE_SEARCH);
        // hear must accept the utterance, otherwise the test stops here.
        assertTrue(Device.hear(on, text));
    }

    private void say(String text) throws Exception {
        say(a, text);
    }

    private static String spoken() {
        // The last text the search manager's text to speech spoke, read from its Robolectric
        // shadow.
        return shadowOf(SpeechSearchManager.getInstance().tts).getLastSpokenText();
    }

    @Test
    public void openChannelByNumberPlaysItOnTheHomePage() throws Exception {
        // From the home page, a channel number opens the live page on that channel.
        say("切换到三台");
        Fragment top = ObjectPool.getInstance().popFragment();
        assertTrue(String.valueOf(top), top instanceof LiveFragment2);
        assertEquals("湖南卫视", ((LiveFragment2) top).currentChal.getName());
        // with the live page shown, it takes the number itself
        say("切换到二台");
        assertEquals("CCTV-13", ((LiveFragment2) top).currentChal.getName());
    }

    @Test
    public void nextChannelOnTheLivePage() throws Exception {
        // Clicking the live area opens the live page on the first channel. A next request moves to
        // the following one.
        a.findViewById(R.id.live_root_v).performClick();
        Device.settle();
        LiveFragment2 live = (LiveFragment2) ObjectPool.getInstance().popFragment();
        assertEquals("CCTV-1", live.currentChal.getName());
        say("下一台");
        assertEquals("CCTV-13", live.currentChal.getName());
    }

    @Test
    public void titleSearchShowsResultsThatPageAndOpenTheMovie() throws Exception {
        say("搜索星之旅");
        // The spoken count is 17, while the result grid shows its first 15.
        assertEquals(a.getString(R.string.speech_search_result, 17), spoken());
        RecomImgFragment results = (RecomImgFragment) ObjectPool.getInstance().popFragment();
        assertEquals(15, results.recomAdapter.getItemCount());
        // down from the third row: the next page
        for (int i = 0; i < 3; i++) {
            Device.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(2, results.recomAdapter.getItemCount());
        TitleData chosen = results.recomAdapter.getItemObject(0);
        Device.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        MovieDetailsFragment details = (MovieDetailsFragment) ObjectPool.getInstance().popFragment();
        assertEquals(chosen.getSrcText(), details.movie.getTitle());
    }

    @Test
    public void jumpToCatchUpOpensIt() throws Exception {
        say("打开直播回放");
        // The catch-up request starts PlaybackAct rather than changing a fragment.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlaybackAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void utteranceThatMeansNothingSaysSo() throws Exception {
        // An utterance with no meaning makes text to speech say the no-channel message.
        say("咕噜咕噜");
        assertEquals(a.getString(R.string.speech_no_chal), spoken());
    }

    @Test
    public void liveTvTakesTheChannelBeforeOrNamedByVoice() throws Exception {
        LiveAct live = Device.launch(LiveAct.class);
        assertEquals("CCTV-1", LiveAct.getLiveHelper(live).getSelectedChalName());
        // 上一台: the channel before, wrapping to the list's last
        say(live, "上一台");
        assertEquals("World News", LiveAct.getLiveHelper(live).getSelectedChalName());
        say(live, "湖南卫视");
        assertEquals("湖南卫视", LiveAct.getLiveHelper(live).getSelectedChalName());
        assertEquals(a.getString(R.string.speech_jump_chal_fmt, "湖南卫视"), spoken());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void liveTvTitleSearchShowsThePostersAndAClickOpensTheMovie() throws Exception {
        LiveAct live = Device.launch(LiveAct.class);
        say(live, "搜索星之旅");
        // In the full-screen player, results come as a popup: the count text says 17, and the grid
        // holds 10 posters.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View root = window.getContentView();
        assertEquals(a.getString(R.string.speech_search_result, 17),
                ((TextView) root.findViewById(R.id.recom_img_popup_count_v)).getText().toString());
        RecyclerView grid = root.findViewById(R.id.recom_img_popup_rv);
        assertEquals(10, grid.getAdapter().getItemCount());
        // the first poster has the focus; with the start's native graphics the popup opens in touch
        // mode, where no view takes it unless the app asks
        assertTrue(grid.getLayoutManager().findViewByPosition(0).isFocused());
        grid.getLayoutManager().findViewByPosition(0).performClick();
        Device.settle();
        // Clicking the first poster starts the VOD MainActivity with the chosen title as an extra.
        // Building that activity from the intent must open the chosen movie's page.
        Intent next = shadowOf(live).getNextStartedActivity();
        assertEquals(com.models.vod.newvod.MainActivity.class.getName(), next.getComponent().getClassName());
        // the VOD library opens on the movie chosen
        TitleData chosen = next.getParcelableExtra(a.getString(R.string.speech_oth_app_submit_titledata));
        Robolectric.buildActivity(com.models.vod.newvod.MainActivity.class, next).setup();
        Device.settle();
        MovieDetailsFragment details = (MovieDetailsFragment) ObjectPool.getInstance().popFragment();
        assertEquals(chosen.getSrcText(), details.movie.getTitle());
    }

    @Test
    public void liveTvJumpToVodOpensItOnce() throws Exception {
        LiveAct live = Device.launch(LiveAct.class);
        say(live, "打开点播");
        // The jump starts the VOD MainActivity. The recorded starts are cleared so that only what
        // the VOD activity starts is checked below.
        Intent next = shadowOf(live).getNextStartedActivity();
        assertEquals(com.models.vod.newvod.MainActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(live).clearNextStartedActivities();
        // the VOD library replays the jump once its kinds are in: it is there already
        com.models.vod.newvod.MainActivity vod = Robolectric.buildActivity(com.models.vod.newvod.MainActivity.class, next).setup().get();
        Device.settle();
        // The VOD activity replays the jump once its kinds are in. Since it is already the target,
        // it only speaks that it is using Movies and starts nothing.
        assertEquals(a.getString(R.string.speech_using_app_fmt, "Movies"), spoken());
        assertNull(shadowOf(vod).getNextStartedActivity());
    }

    @Test
    public void vodTitleSearchShowsResultsThatPageAndOpenTheMovie() throws Exception {
        com.models.vod.newvod.MainActivity vod = Device.launch(com.models.vod.newvod.MainActivity.class);
        // Inside the VOD activity the results page also holds 15 titles. Three DOWN presses page
        // to the other 2, and CENTER opens the first.
        say(vod, "搜索星之旅");
        VodRecomFragment results = (VodRecomFragment) ObjectPool.getInstance().popFragment();
        assertEquals(15, results.vodAdapter.getItemCount());
        for (int i = 0; i < 3; i++) {
            Device.press(vod, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(2, results.vodAdapter.getItemCount());
        TitleData chosen = results.vodAdapter.getItemObject(0);
        Device.press(vod, KeyEvent.KEYCODE_DPAD_CENTER);
        MovieDetailsFragment details = (MovieDetailsFragment) ObjectPool.getInstance().popFragment();
        assertEquals(chosen.getSrcText(), details.movie.getTitle());
    }
}

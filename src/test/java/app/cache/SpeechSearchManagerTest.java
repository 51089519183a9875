package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linklib.data.UsrInfo;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import app.tasks.SpeechWorker;
import semantic.MainAppType;
import semantic.MeanType;
import server.TestServer;

/**
 * Voice search from the recognizer's result to what the activity is told (message 84), against
 * the speech index built from the server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechSearchManagerTest {
    private TestServer server;
    private SpeechSearchManager speech;
    private Context ctx;
    private final List<Message> messages = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = TestServer.start(dataWithSeries());
        SpeechWorker.instance = null;
        UsrInfo info = UsrInfo.Ins();
        info.setInnerHost("http://api.tvservice.example/api/endpoint");
        info.setAutoRegMode(true);
        info.putInfo("REG_ID", "");
        login();
        server.pay(info.getInfo("REG_ID"), 30);
        login();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message copy = Message.obtain();
                copy.copyFrom(msg);
                messages.add(copy);
            }
        };
        // what MainActivity does when it starts, then once logged in
        SpeechSearchManager.instance = null;
        speech = SpeechSearchManager.getInstance();
        speech.executor.submit(new SpeechSearchManager.InitDataTask(speech, ctx, handler)).get();
        speech.initSpeechData(ctx, handler);
        speech.initFuture.get();
        assertTrue(speech.isDbReady());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login() throws Exception {
        SpeechWorker worker = SpeechWorker.getInstance();
        worker.submit(new SpeechWorker.LoginTask(null, null)).get();
    }

    /** The server's data set with a series of 17 titles, more than a result page holds. */
    private static File dataWithSeries() throws Exception {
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
        for (int i = 2; i <= 17; i++) {
            JsonObject m = movies.get(6).getAsJsonObject().deepCopy();
            m.addProperty("id", 3000 + i);
            m.addProperty("title", "星之旅 第" + i + "部");
            movies.add(m);
        }
        Files.write(vod, db.toString().getBytes(StandardCharsets.UTF_8));
        return to.toFile();
    }

    /** The recognizer's result for request 65534, handed on as the activities do. */
    private MeanParser hear(String... texts) throws Exception {
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(texts)));
        speech.handleSpeechResult(ctx, MainAppType.ALL, handler, result.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
        speech.pendingFuture.get();
        Bundle data = received(84);
        return data.getParcelable(ctx.getString(com.android.eth.ultra.tv.R.string.speech_mean_parser));
    }

    private Bundle received(int what) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).what == what) {
                return messages.remove(i).getData();
            }
        }
        throw new AssertionError("no message " + what);
    }

    @Test
    public void openChannelNumberReachesTheLivePathWithTheNumber() throws Exception {
        MeanParser mp = hear("切换到十二台");
        assertEquals(MeanType.MEAN_NUM_SWITCH, mp.getMeanType());
        assertEquals(12, mp.getItemIndex());
    }

    @Test
    public void titleSearchFindsTheTitlesPageByPageAndAClickOpensTheMovie() throws Exception {
        MeanParser mp = hear("搜索星之旅");
        assertEquals(MeanType.MEAN_OPEN, mp.getMeanType());
        assertEquals("VOD_TITLE", mp.getQueryDBCon());
        assertEquals(17, mp.getItemNum());
        // the result screen's paging: 15 a page
        mp.setDbLimit(15);
        mp.setPageNum(2);
        SpeechWorker.getInstance().startResultPageTask(handler, mp, null);
        SpeechWorker.getInstance().resultPageFuture.get();
        ArrayList<TitleData> page = received(86).getParcelableArrayList("speech_final_page_result");
        assertEquals(15, page.size());
        mp.setPageIndex(1);
        SpeechWorker.getInstance().startResultPageTask(handler, mp, null);
        SpeechWorker.getInstance().resultPageFuture.get();
        ArrayList<TitleData> next = received(86).getParcelableArrayList("speech_final_page_result");
        assertEquals(2, next.size());
        assertTrue(next.get(0).getSrcText().startsWith("星之旅"));

        SpeechWorker.getInstance().submit(new SpeechWorker.SubmitTitleDataTask(handler, mp, next.get(1))).get();
        Bundle open = received(88);
        MeanParser jump = open.getParcelable("speech_mean_parser");
        assertEquals("C_LIB", jump.getJumpAppName());
        assertEquals(next.get(1), open.getParcelable("speech_oth_app_submit_titledata"));
    }

    @Test
    public void jumpToAnotherScreenNamesIt() throws Exception {
        MeanParser mp = hear("打开直播回放");
        assertEquals(MeanType.MEAN_JUMP_OTH_APP, mp.getMeanType());
        assertEquals(MainAppType.JC_LIB, MainAppType.valueOf(mp.getJumpAppName()));
    }

    @Test
    public void utteranceThatMeansNothingSaysSo() throws Exception {
        assertEquals(MeanType.MEAN_NOTHING, hear("咕噜咕噜").getMeanType());
        assertNull(hear());
    }
}

/*
 * Runs two VodTaskManager tasks on a paid, logged-in account and checks what they post and store.
 * The tasks post to a Handler whose sendMessageAtTime copies each message into a blocking queue
 * instead of the looper, so the test thread can wait on it with next without idling the main
 * looper. A forward scan is checked against a kind cached with a larger total than the server now
 * has. A state update with a favourite is checked against a history row whose id the listed movie
 * shares.
 */
package app.vod.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.eth.ultra.tv.R;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.db.cls.DBMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.tasks.SpeechWorker;
import server.Device;
import server.TestServer;

/** VodTaskManager's tasks against the stub server, on a paid account. */
@RunWith(RobolectricTestRunner.class)
public class VodTaskManagerTest {
    private TestServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The tasks' threads fill it and next drains it.
     */
    private final LinkedBlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
    /** Keeps what the tasks send, from their own threads. */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            inbox.add(Message.obtain(msg));
            // Reports the message as queued, though it never reaches the looper.
            return true;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Device.newProcess();
        server.payDevice(30);
        login();
    }

    @After
    public void tearDown() {
        SpeechWorker.getInstance().clearTasks();
        server.stop();
    }

    private static void login() throws Exception {
        SpeechWorker worker = SpeechWorker.getInstance();
        worker.loginFuture = worker.submit(worker.loginTask = new SpeechWorker.LoginTask(null, null));
        worker.loginFuture.get();
    }

    private Message next(int what) throws InterruptedException {
        // Waits up to 20 s for each message and skips those with another what; null means 20 s
        // passed with no message at all.
        for (Message m; (m = inbox.poll(20, TimeUnit.SECONDS)) != null; ) {
            if (m.what == what) return m;
        }
        return null;
    }

    /** Action (1011) cached when the server had 300 movies; the server has 10 of it now. */
    @Test
    public void aForwardScanPastTheServersShrunkTotalEndsOnItsLastPage() throws Exception {
        VODKind kind = new VODKind();
        kind.setPid(101);
        kind.setKid(1011);
        kind.setName("Action");
        kind.setTotalMovieNum(300);
        kind.setCachePageTotalNum(4);
        kind.setCachePageIndex(2);
        kind.setUiPageTotalNum(38);
        // UI page 19 of 38 lies far past the 10 movies the server now has.
        kind.setUiPageIndex(19);
        DBMgr.getInstance().saveKind(kind);

        // The scan posts its results to handler, which puts them in inbox.
        VodTaskManager.getInstance().startScanMovies(kind, ctx, false, false, handler, 3, "");

        Message tip = next(33);
        assertNotNull(tip);
        // Message 33 carries the last-page tip under the info_key string.
        assertEquals(ctx.getString(R.string.last_page_tips), tip.getData().getString(ctx.getString(R.string.info_key)));
        assertEquals(10, DBMgr.getInstance().queryKind(101, 1011).getTotalMovieNum());
        // The kind's total drops to the server's 10, and cached page 0 holds 8 of them.
        assertEquals(8, DBMgr.getInstance().queryMoviePage(101, 1011, 0).size());
    }

    /** oth.db gave a movie met outside the lists (no data.db id) the id a listed movie has. */
    @Test
    public void aFavouriteIsKeptWhenOthDbHoldsItsIdAlready() throws Exception {
        VODMovie spoken = new VODMovie();
        spoken.setMid(301);
        // Adding the history row gives spoken its id, read on the next lines.
        DBMgr.getInstance().addHistory(spoken);
        VODMovie listed = new VODMovie();
        // listed takes that same id, the clash the comment above describes.
        listed.setId(spoken.getId());
        listed.setMid(101);
        listed.setPid(101);
        listed.setKid(1011);
        VODKind fav = new VODKind();
        // A kind named with the fav_jl string sets the favourites list as the one to update.
        fav.setName(ctx.getString(R.string.fav_jl));

        VodTaskManager.getInstance().startMovieStateUpdate(ctx, fav, listed, true, true, handler);

        Message page = next(30);
        assertNotNull(page);
        List<VODMovie> movies = page.getData().getParcelableArrayList(ctx.getString(R.string.load_datas));
        // Message 30 carries the refreshed list under load_datas: the one favourite, 101, while
        // the history still holds only its single row.
        assertEquals(1, movies.size());
        assertEquals(101, movies.get(0).getMid());
        assertEquals(1, DBMgr.getInstance().countHistoryMovies());
    }
}

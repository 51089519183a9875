/*
 * Runs CRVODHelper's background tasks against a TestServer started fresh for each test, and checks
 * both the messages they post and what they leave in the VOD database. The handler never queues
 * anything on a looper. It copies every message into a blocking queue, so the test thread waits
 * for a given what code through next. VodDbManager.instance is cleared before each test, so
 * getInstance builds a new manager.
 */
package com.models.crvod.exact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.dravolin.VodDbManager;
import server.TestServer;

/** CRVODHelper's tasks against the stub server's CR-VOD API. */
@RunWith(RobolectricTestRunner.class)
public class CRVODHelperTest {
    private TestServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Filled by the handler from whatever thread a task posts on, and drained only by next on the
     * test thread.
     */
    private final LinkedBlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
    /** Keeps what the tasks send, from their own threads. */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // Message.obtain(msg) makes a copy to queue. Returning true reports the send as done
            // without enqueueing, so nothing is dispatched on the main looper.
            inbox.add(Message.obtain(msg));
            return true;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Dropping the singleton makes the next getInstance call build a new manager with its own
        // database.
        VodDbManager.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Message next(int what) throws InterruptedException {
        // Each poll waits up to 20 seconds. Messages with another what code are discarded. Once a
        // wait runs out with nothing received, the method returns null, so a missing message fails
        // assertNotNull instead of hanging.
        for (Message m; (m = inbox.poll(20, TimeUnit.SECONDS)) != null; ) {
            if (m.what == what) return m;
        }
        return null;
    }

    /** A kind cached when the server had 300 movies; the server has 2 of it now. */
    @Test
    public void aForwardScanPastTheServersShrunkTotalEndsOnItsLastPage() throws Exception {
        // The cached state puts the kind at UI page 23 of 38 and cache page 2 of 4 with 300
        // movies, while the server now returns only 2.
        VODKind kind = new VODKind();
        kind.setKid(1);
        kind.setName("Featured");
        kind.setTotalMovieNum(300);
        kind.setCachePageTotalNum(4);
        kind.setCachePageIndex(2);
        kind.setUiPageTotalNum(38);
        kind.setUiPageIndex(23);
        VodDbManager.getInstance().dataDb.daoSession.getVODKindDao().insert(kind);

        CRVODHelper.getInstance().scanMovies(kind, ctx, false, false, handler, 3, "");

        // The message with what 30 carries the page. Its list under the load_datas key must hold
        // the server's 2 movies, and the stored total must be brought down from 300 to 2.
        Message page = next(30);
        assertNotNull(page);
        assertEquals(2, page.getData().getParcelableArrayList(ctx.getString(com.android.eth.ultra.tv.R.string.load_datas)).size());
        assertEquals(2, VodDbManager.getInstance().queryKindById(1).getTotalMovieNum());
    }

    /** toggleMovieState(.., isFav, addOrDel, ..): a movie added to the history is in it, not a favourite. */
    @Test
    public void toggleMovieStateAddsToTheListItNames() throws Exception {
        VODMovie movie = new VODMovie();
        movie.setMid(5001);
        movie.setKid(1);
        // With isFav false and addOrDel true, the movie is expected in the history only.
        CRVODHelper.getInstance().toggleMovieState(ctx, null, movie, false, true, null);
        // The toggle stores the movie off the test thread, so this polls up to 100 times at 50 ms
        // intervals, about 5 seconds, before the final lookup.
        for (int i = 0; i < 100 && VodDbManager.getInstance().findMovie(movie) == null; i++) {
            Thread.sleep(50);
        }
        VODMovie stored = VodDbManager.getInstance().findMovie(movie);
        assertNotNull(stored);
        assertTrue(stored.getIsHistory());
        assertEquals(false, stored.getIsFav());
    }
}

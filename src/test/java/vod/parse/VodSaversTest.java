/*
 * Robolectric tests that feed canned server JSON to the kind, movie-list, detail and filter-tag
 * savers, then read the results back through DBMgr and VodDbManager queries. Setup starts a fresh
 * stub server, which TestServer registers through HostUtil's property, so that Chinese names are
 * translated to English. Each test saves the kinds first, because a movie-list parse takes the
 * stored kind from queryKind(1, 11). The expected titles come from that translation, either from
 * the server or from the translation cache.
 */
package vod.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.googletranslationer.db.cls.TranslationDBMgr;
import com.linklib.utils.HostUtil;
import com.models.vod.datas.SrcName2Oth;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.db.cls.DBMgr;

import org.greenrobot.greendao.query.Query;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.dravolin.VodDbManager;
import filter.FilterParser;
import server.TestServer;

/** The savers as VodTaskManager and CRVODHelper call them, translating (English app) through the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VodSaversTest {
    private static final String KINDS = "{\"data\":{\"category\":["
            + "{\"id\":1,\"pid\":0,\"name\":\"电影/Movies\",\"sort\":1,\"have_hot\":0},"
            + "{\"id\":11,\"pid\":1,\"name\":\"动作片/Action\",\"sort\":2,\"have_hot\":0},"
            + "{\"id\":12,\"pid\":1,\"name\":\"喜剧片/Comedy\",\"sort\":1,\"have_hot\":0}]}}";
    private static final String DETAIL = "{\"data\":{\"detail\":{\"title\":\"长城守卫\",\"language\":\"国语\","
            + "\"area\":\"大陆\",\"director\":\"Zhang\",\"content\":\"A wall.\",\"actor\":\"Li\",\"subtitles\":\"\","
            + "\"year\":\"2024\",\"img\":\"/img/poster.png\",\"long\":100,\"url\":[\"/hls/a.m3u8\",\"/hls/b.m3u8\"]}}}";

    private TestServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Resets the shared managers left by the previous test, so each test's queries see only
        // what that test saved.
        DBMgr.instance = null;
        VodDbManager.instance = null;
        // Empties the translation cache so the first parse of every test asks the stub server; the
        // cache test depends on the table starting empty.
        TranslationDBMgr.Ins().db.daoSession.getTranslationEntryDao().deleteAll();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A page of the list answer: ten movies of kind 11, the first with a Chinese title. */
    private static String list() {
        // Ten items with ids 101 to 110 and totalCount 10; only item 0 needs translating, so its
        // title shows whether translation happened.
        StringBuilder sb = new StringBuilder("{\"data\":{\"totalCount\":10,\"list\":[");
        for (int i = 0; i < 10; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"id\":").append(101 + i).append(",\"title\":\"")
                    .append(i == 0 ? "长城守卫" : "Film " + i).append("\",\"img\":\"/img/p.png\",\"subtitles\":\"\"}");
        }
        return sb.append("]}}").toString();
    }

    @Test
    public void savedJsonComesBackFromThePageQueries() {
        DBMgr db = DBMgr.getInstance();
        new KindListSaver().saveKinds(ctx, KINDS);
        List<VODKind> kinds = db.queryKindsByPid(1);
        assertEquals(Arrays.asList("Action", "Comedy"), Arrays.asList(kinds.get(0).getName(), kinds.get(1).getName()));

        new VODMovieParser().parse(ctx, list(), db.queryKind(1, 11), true);
        VODKind kind = db.queryKind(1, 11);
        // The stored total comes from totalCount (10), and the page count follows from the page
        // sizes checked below: 8 on page 0 and 2 on page 1.
        assertEquals(10, kind.getTotalMovieNum());
        assertEquals(2, kind.getUiPageTotalNum());
        List<VODMovie> first = db.queryMoviePage(1, 11, 0);
        assertEquals(8, first.size());
        // A relative image path is stored prefixed with the current data host, so "/img/p.png"
        // becomes host + "/img/p.png".
        assertEquals(HostUtil.Ins().getCurDataHost() + "/img/p.png", first.get(1).getImg());
        assertEquals(2, db.queryMoviePage(1, 11, 1).size());

        VODMovie movie = first.get(0);
        new MovieDetailSaver().saveDetail(ctx, movie, DETAIL);
        VODMovieDetail detail = db.queryMovieDetail();
        assertEquals("Guardians of the Wall", detail.getTitle());
        assertEquals(2, detail.getPlayUrlNum());
        // Two play urls give one page title, "1-2".
        assertEquals(Arrays.asList("1-2"), detail.getPageTitles());
        // Play position 1 picks the second url of the detail's list, "/hls/b.m3u8", so positions
        // count from 0.
        movie.setPlayPos(1);
        assertEquals("/hls/b.m3u8", db.queryFirstMovieUrl(movie).getUrl());
    }

    @Test
    public void aTranslationIsServedFromTheCacheAfterTheFirstCall() {
        DBMgr db = DBMgr.getInstance();
        new KindListSaver().saveKinds(ctx, KINDS);
        new VODMovieParser().parse(ctx, list(), db.queryKind(1, 11), true);
        assertEquals("Guardians of the Wall", db.queryMoviePage(1, 11, 0).get(0).getTitle());

        // With the server stopped, the second parse can only get the translation from the cache
        // table filled by the first parse; deleteMovies clears the stored page so the title is
        // saved again.
        server.stop();
        db.deleteMovies(1, 11);
        new VODMovieParser().parse(ctx, list(), db.queryKind(1, 11), true);
        assertEquals("Guardians of the Wall", db.queryMoviePage(1, 11, 0).get(0).getTitle());
    }

    @Test
    public void anItemThatFailsToParseLeavesTheOthersTranslatedAndStored() {
        DBMgr db = DBMgr.getInstance();
        new KindListSaver().saveKinds(ctx, KINDS);
        // the page's first item is no object: the parse skips it
        new VODMovieParser().parse(ctx, list().replace("\"list\":[", "\"list\":[0,"), db.queryKind(1, 11), true);
        assertEquals("Guardians of the Wall", db.queryMoviePage(1, 11, 0).get(0).getTitle());
        assertEquals(2, db.queryMoviePage(1, 11, 1).size());
    }

    @Test
    public void theHotListKeepsItsLimitAfterAShorterAnswer() {
        DBMgr db = DBMgr.getInstance();
        VODKind hot = new VODKind();
        hot.setPid(2147483646);
        hot.setKid(11);
        hot.setHotNum(28);
        db.saveKind(hot);
        // the server has 10 movies of the kind, later 40: the list is 28 of them
        new VODMovieParser().parse(ctx, list(), hot, true);
        new VODMovieParser().parse(ctx, list().replace("\"totalCount\":10", "\"totalCount\":40"), hot, true);
        // The total is held at the kind's hotNum of 28 both after the answer of 10 and after the
        // answer of 40. The page count stays 2 because each answer carries only ten items.
        assertEquals(28, hot.getTotalMovieNum());
        assertEquals(2, hot.getUiPageTotalNum());
    }

    @Test
    public void crFilterNamesShownTranslatedLeadBackToTheServersNames() {
        new FilterParser().parseTags(ctx, "{\"data\":{\"area\":[\"大陆\"],\"language\":[\"国语\"]}}");
        Query<SrcName2Oth> query = VodDbManager.getInstance().querySrcNames();
        // The query maps a name as shown (translated) back to the server's name. Looking it up by
        // the server's own name gives null, so callers must pass the shown text.
        query.setParameter(0, "Mainland");
        assertEquals("大陆", query.unique().getSrcName());
        query.setParameter(0, "大陆");
        assertNull(query.unique());
    }
}

/*
 * Exercises DBMgr on real databases built fresh for each test. The favourite and history flags
 * share one row per movie: removing or clearing one flag leaves the other. Favourites are read in
 * pages of 8. Live channels stored as a scan stores them can be read by category, split by their
 * flag, and grouped into kinds with All and the favourites first. The last channel comes from the
 * LIVE_SP preferences or, failing that, from the first stored channel.
 */
package com.models.vod.datas.db.cls;

import static org.junit.Assert.assertEquals;

import com.android.eth.ultra.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.models.vod.datas.VODMovie;
import com.utils.AppMain;
import com.vallarex.live.LiveChalData;
import com.vallarex.live.LiveKindBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBMgrTest {

    @Before
    public void freshDatabases() {
        // Clearing the singleton makes getInstance open new databases for this test.
        DBMgr.instance = null;
    }

    @After
    public void closeDatabases() {
        // Closes both databases the instance opened. The next test's getInstance builds a new
        // instance.
        DBMgr.instance.dataDb.masterW.getDatabase().close();
        DBMgr.instance.otherDb.masterW.getDatabase().close();
    }

    /**
     * Every movie shares kid 5 and pid 1 and starts with play position -1. Only mid and title tell
     * them apart.
     */
    private static VODMovie movie(int mid) {
        VODMovie m = new VODMovie();
        m.setMid(mid);
        m.setKid(5);
        m.setPid(1);
        m.setTitle("m" + mid);
        m.setPlayPos(-1);
        return m;
    }

    @Test
    public void favouritesAndHistoryAreAddedPagedRemovedAndCleared() {
        DBMgr db = DBMgr.getInstance();
        // Ten favourites make two pages: page 0 holds 8, and page 1 holds the 9th and 10th added,
        // in the order they were added.
        for (int mid = 1; mid <= 10; mid++) db.addFav(movie(mid));
        assertEquals(10, db.countFavMovies());
        assertEquals(8, db.queryFavMovies(0).size());
        assertEquals(Arrays.asList(9, 10), mids(db.queryFavMovies(1)));

        // a favourite that is played is the same row, now in the history too
        VODMovie played = movie(3);
        // Saving the history with play position 4 must update the row that holds favourite 3,
        // rather than add a second row.
        played.setPlayPos(4);
        db.addHistory(played);
        assertEquals(1, db.countHistoryMovies());
        assertEquals(4, db.queryHistoryMovies(0).get(0).getPlayPos());
        // Removing the favourite flag from mid 3 leaves the row in the history, so the count drops
        // from 10 to 9 and the history still lists 3.
        db.removeFav(movie(3));
        assertEquals(9, db.countFavMovies());
        assertEquals(Arrays.asList(3), mids(db.queryHistoryMovies(0)));

        // Clearing the favourites leaves the history row alone. Only clearHistoryMovies empties
        // the history.
        db.clearFavMovies();
        assertEquals(0, db.countFavMovies());
        assertEquals(1, db.countHistoryMovies());
        db.clearHistoryMovies();
        assertEquals(0, db.countHistoryMovies());
    }

    @Test
    public void liveChannelsComeByCategoryWithAllAndFavouritesFirst() {
        DBMgr db = DBMgr.getInstance();
        // Four channels in three categories, with News used twice. Only the Night channel has the
        // last flag set.
        List<LiveChalData> chals = Arrays.asList(
                new LiveChalData(1L, "News", "tv", "N1", "u1", false),
                new LiveChalData(2L, "Sport", "tv", "S1", "u2", false),
                new LiveChalData(3L, "News", "tv", "N2", "u3", false),
                new LiveChalData(4L, "Night", "tv", "C1", "u4", true));
        // as LiveHelper stores a scan
        db.otherDb.daoSession.getLiveChalDataDao().deleteAll();
        db.otherDb.daoSession.getLiveChalDataDao().insertOrReplaceInTx(chals);

        List<String> names = new ArrayList<>();
        for (LiveChalData c : db.queryLiveChalsByCategory("News")) names.add(c.getName());
        assertEquals(Arrays.asList("N1", "N2"), names);
        // The query without the flag returns the three false ones, and the query with it returns
        // only C1.
        assertEquals(3, db.queryLiveChalsNotCr().size());
        assertEquals("C1", db.queryLiveChalsCr().get(0).getName());

        ArrayList<LiveKindBean> kinds = db.queryLiveKinds();
        // Five kinds: All, the favourites, then one per distinct category. The category order is
        // not checked, and contains compares with beans carrying only a name.
        assertEquals(5, kinds.size());
        assertEquals(AppMain.res().getString(R.string.all), kinds.get(0).getName());
        assertEquals(AppMain.res().getString(R.string.vod_fav), kinds.get(1).getName());
        List<LiveKindBean> categories = kinds.subList(2, 5);
        for (String category : Arrays.asList("News", "Sport", "Night")) {
            LiveKindBean kind = new LiveKindBean();
            kind.setName(category);
            assertEquals(true, categories.contains(kind));
        }

        // the last channel: the first one until one is saved
        assertEquals("N1", db.loadLastLiveChal().getName());
        // Saving the second channel as JSON under LIVE_HIS makes it the last channel in place of
        // the first stored one.
        SPUtils.getInstance("LIVE_SP").put("LIVE_HIS", new Gson().toJson(chals.get(1)));
        assertEquals("S1", db.loadLastLiveChal().getName());
    }

    private static List<Integer> mids(List<VODMovie> movies) {
        List<Integer> mids = new ArrayList<>();
        for (VODMovie m : movies) mids.add(m.getMid());
        return mids;
    }
}

/*
 * Exercises VodDbManager's counts, favourite flags and lookups on movies written straight into the
 * movie table of its othDb. Each test starts from a new singleton and closes both databases
 * afterwards.
 */
package app.dravolin;

import static org.junit.Assert.assertEquals;

import com.models.vod.datas.FavHisBean;
import com.models.vod.datas.MovieBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VodDbManagerTest {

    @Before
    public void freshDatabases() {
        // Clearing the singleton makes getInstance build new databases for each test.
        VodDbManager.instance = null;
    }

    @After
    public void closeDatabases() {
        VodDbManager.instance.dataDb.masterW.getDatabase().close();
        VodDbManager.instance.othDb.masterW.getDatabase().close();
    }

    private static MovieBean bean(long id, long cid, String name, String letter) {
        MovieBean b = new MovieBean();
        b.setId(id);
        b.setCid(cid);
        b.setTitle(name);
        b.setName(name);
        b.setLetter(letter);
        return b;
    }

    @Test
    public void crFavouritesAndSearchesGoThroughTheStoredMovies() {
        VodDbManager db = VodDbManager.getInstance();
        // as the all-movies task stores the list
        db.othDb.daoSession.getMovieBeanDao().insertOrReplaceInTx(Arrays.asList(
                bean(1, 7, "Alpha One", "ao"), bean(2, 7, "beta", "b"), bean(3, 8, "ALPHA two", "at")));
        assertEquals(2, db.countMoviesByCid(7));
        // "alpha" counts "Alpha One" and "ALPHA two", and "B" counts letter "b", so both lookups
        // ignore case.
        assertEquals(2, db.countMovieBeansByName("alpha"));
        assertEquals(1, db.countMovieBeansByLetter("B"));

        db.setFavFlag(2, true);
        db.setFavFlag(3, true);
        assertEquals(2, db.countFavs());
        List<FavHisBean> page = db.queryFavPage(0);
        // A page entry carries only an id, so the title is read back through queryMovieBeanById.
        assertEquals("beta", db.queryMovieBeanById(page.get(0).getId()).getTitle());
        db.setFavFlag(2, false);
        assertEquals(1, db.countFavs());
        assertEquals(Long.valueOf(3), db.queryFavPage(0).get(0).getId());
    }
}

/*
 * Lazily created singleton over two greenDAO databases. cr_vod_data.db supplies kinds, movies and
 * movie URLs, read page by page. cr_vod_oth.db keeps favourites, history, play progress, MovieBean
 * and SrcName2Oth rows. Favourite and history state are two flags on one VODMovie row in
 * cr_vod_oth.db, found by findMovie through kid, pid and mid: the add methods insert or update
 * that row, and the remove methods clear one flag or delete the row with its URLs once no flag is
 * left. After their writes, the methods call detachAll on the DAO they touched, so later queries
 * reload rows instead of returning entities cached in the session.
 */
package app.dravolin;

import com.h3vod.data.db.FavHisBeanDao;
import com.h3vod.data.db.MovieBeanDao;
import com.h3vod.data.db.SrcName2OthDao;
import com.h3vod.data.db.VODKindDao;
import com.h3vod.data.db.VODMovieDao;
import com.h3vod.data.db.VODMovieUrlDao;
import com.linklib.utils.MLog;
import com.models.vod.datas.FavHisBean;
import com.models.vod.datas.MovieBean;
import com.models.vod.datas.SrcName2Oth;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieUrl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final
class VodDbManager {
    /**
     * Set once under the class lock by getInstance; volatile lets the unlocked first check see a
     * fully built manager.
     */
    public static volatile VodDbManager instance = null;

    /**
     * Both holders open their databases while the instance is built, so the first getInstance call
     * does that disk work.
     */
    public DatabaseHolder dataDb=new DatabaseHolder("cr_vod_data.db");
    public DatabaseHolder othDb=new DatabaseHolder("cr_vod_oth.db");

    public static VodDbManager getInstance() {
        if (null == instance) {
            synchronized (VodDbManager.class) {
                if (null == instance) {
                    instance = new VodDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each detach method clears one DAO's identity scope, so the next query builds fresh entities
     * instead of handing back cached ones that a write has changed.
     */
    public void detachKinds() {
        dataDb.daoSession.getVODKindDao().detachAll();
    }
    public void detachDataMovies() {
        dataDb.daoSession.getVODMovieDao().detachAll();
    }
    public void detachOthMovies() {
        othDb.daoSession.getVODMovieDao().detachAll();
    }
    public void detachOthMovieUrls() {
        othDb.daoSession.getVODMovieUrlDao().detachAll();
    }


    /**
     * Copies page indexes, totals and name from kind onto the row stored under the same kid and
     * writes it to cr_vod_data.db; fields not copied, such as pid, keep their stored values.
     */
    public void updateKind(VODKind kind) {
        try {
            // Besides a missing row, more than one row with this kid makes unique() throw, and the
            // catch swallows that too, so nothing is written.
            VODKind oldKind = queryKindById(kind.getKid());
            oldKind.setUiPageIndex(kind.getUiPageIndex());
            oldKind.setCachePageIndex(kind.getCachePageIndex());

            oldKind.setTotalMovieNum(kind.getTotalMovieNum());
            oldKind.setUiPageTotalNum(kind.getUiPageTotalNum());
            oldKind.setCachePageTotalNum(kind.getCachePageTotalNum());
            oldKind.setName(kind.getName());
            dataDb.daoSession.getVODKindDao().update(oldKind);
            detachKinds();
        } catch (Exception e) {
            // ignored, e.g. when the kind is not stored yet
        }


    }

    /**
     * Every kind whose pid equals the argument, in the table's default order; the cast throws
     * ClassCastException if list() returns any List other than an ArrayList.
     */
    public ArrayList<VODKind> queryKindsByPid(int pid) {
        QueryBuilder<VODKind> qb = dataDb.daoSession.getVODKindDao().queryBuilder();

        qb.where(VODKindDao.Properties.Pid.eq(pid));
        return (ArrayList<VODKind>) qb.list();
    }

    /**
     * unique() returns null when no kind has this kid and throws when more than one does.
     */
    public VODKind queryKindById(int kid) {
        QueryBuilder<VODKind> qb = dataDb.daoSession.getVODKindDao().queryBuilder();

        qb.where(VODKindDao.Properties.Kid.eq(kid));

        return (VODKind) qb.unique();
    }

    /**
     * Reads the URL table of cr_vod_data.db, not the copy in cr_vod_oth.db.
     */
    public VODMovieUrl queryMovieUrlAtPos(VODMovie movie) {
        MLog.d("a",String.format("queryVodMovieUrl playPos=%d", movie.getPlayPos()));
        QueryBuilder<VODMovieUrl> qb = dataDb.daoSession.getVODMovieUrlDao().queryBuilder();

        qb.where(VODMovieUrlDao.Properties.Mid.eq((movie.getMid())));

        // Offset playPos with limit 1 picks the URL at that index, counting from 0, in default
        // table order: playPos 2 gives the third URL, and a position past the end gives an empty
        // list and so null.
        qb.offset(movie.getPlayPos());//从第N条数据开始检索
        qb.limit(1);//每页M条

        List<VODMovieUrl> list = qb.list();

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Counts FavHisBean rows whose fav flag is set in cr_vod_oth.db; the long count is narrowed to
     * int.
     */
    public int countFavs() {
        QueryBuilder<FavHisBean> qb = othDb.daoSession.getFavHisBeanDao().queryBuilder();

        qb.where(FavHisBeanDao.Properties.IsFav.eq(true));

        int totalNum = (int) qb.count();
        return totalNum;
    }

    public List<FavHisBean> queryFavPage(int page) {
        QueryBuilder<FavHisBean> qb = othDb.daoSession.getFavHisBeanDao().queryBuilder();
        qb.where(FavHisBeanDao.Properties.IsFav.eq(true));
        // Pages hold 8 rows and count from 0: page 2 skips 16 rows and returns rows 17 to 24,
        // fewer on the last page and none past it.
        qb.offset(page * 8);
        qb.limit(8);
        return qb.list();
    }

    /**
     * Upsert by id: a stored row keeps its other fields and changes only its fav flag, while an
     * unknown id gets a new row holding just the id and flag. Clearing the flag keeps the row.
     */
    public void setFavFlag(long favId, boolean isFav) {
        QueryBuilder<FavHisBean> qb = othDb.daoSession.getFavHisBeanDao().queryBuilder();

        qb.where(FavHisBeanDao.Properties.Id.eq(favId));

        FavHisBean fcount = (FavHisBean) qb.unique();
        if (fcount == null) fcount = new FavHisBean();
        fcount.setId(favId);
        fcount.setIsFav(isFav);
        othDb.daoSession.getFavHisBeanDao().insertOrReplace(fcount);
    }

    public int countMoviesByCid(long cid) {
        QueryBuilder<MovieBean> qb = othDb.daoSession.getMovieBeanDao().queryBuilder();

        qb.where(MovieBeanDao.Properties.Cid.eq(cid));

        // Ordering has no effect on count(); every MovieBean with this cid is counted.
        qb.orderDesc(MovieBeanDao.Properties.Ctime);

        int totalNum = (int) qb.count();
        return totalNum;
    }

    public MovieBean queryMovieBeanById(long mid) {

        QueryBuilder<MovieBean> qb = othDb.daoSession.getMovieBeanDao().queryBuilder();

        // Matches the primary key, so the ordering has no effect and the result is the one row or
        // null.
        qb.where(MovieBeanDao.Properties.Id.eq(mid));

        qb.orderDesc(MovieBeanDao.Properties.Ctime);

        return  (MovieBean)qb.unique();
    }

    public int countMovieBeansByName(final String name) {
        // Case-insensitive substring match: name ab is bound to the placeholder as %ab%, and any %
        // or _ inside name still acts as a LIKE wildcard.
        WhereCondition wheCon = new WhereCondition.StringCondition(
                "LOWER(" + MovieBeanDao.Properties.Name.columnName + ") LIKE LOWER(?)", "%" + name + "%");
        QueryBuilder<MovieBean> qb = othDb.daoSession.queryBuilder(MovieBean.class);
        qb.where(wheCon);
        return (int) qb.count();
    }
    public int countMovieBeansByLetter(final String letter){
        // The same substring match as countMovieBeansByName, applied to the letter column.
        WhereCondition wheCon = new WhereCondition.StringCondition(
                "LOWER(" + MovieBeanDao.Properties.Letter.columnName + ") LIKE LOWER(?)", "%" +letter + "%");
        QueryBuilder<MovieBean> qb = othDb.daoSession.queryBuilder(MovieBean.class);
        qb.where(wheCon);
        return (int)qb.count();
    }

    /**
     * The CR-VOD favourites, or with false the history, stored in cr_vod_oth.db.
     */
    public QueryBuilder<VODMovie> queryFavHisMovies(boolean isFav) {
        QueryBuilder<VODMovie> qb = othDb.daoSession.getVODMovieDao().queryBuilder();
        // The builder is returned without running, so ordering, paging and the final list or count
        // are left to the caller; a row with both flags set appears in both lists.
        qb.where(isFav ? VODMovieDao.Properties.IsFav.eq(true) : VODMovieDao.Properties.IsHistory.eq(true));
        return qb;
    }

    public List<VODMovie> queryMoviesPage(int kid, int pageIndex) {

        QueryBuilder<VODMovie> qb = dataDb.daoSession.getVODMovieDao().queryBuilder();
        // Pages of 8 movies of one kid from cr_vod_data.db, with the index counted from 0: index 1
        // yields rows 9 to 16.
        int pageN = 8;
        qb.where(VODMovieDao.Properties.Kid.eq(kid));
        qb.offset(pageN * pageIndex);
        qb.limit(pageN);

        return qb.list();
    }

    public void addHistory(VODMovie movie) {
        // A row already stored in cr_vod_oth.db only takes the new playPos and the history flag;
        // other fields of movie are not copied onto it.
        VODMovie queryMovie = findMovie(movie);
        if (queryMovie != null) {
            queryMovie.setPlayPos(movie.getPlayPos());
            queryMovie.setIsHistory(true);
            othDb.daoSession.getVODMovieDao().update(queryMovie);
        } else {
            movie.setIsHistory(true);
            // cr_vod_oth.db gives the row its own id: the one it has is cr_vod_data.db's
            movie.setId(null);
            // After insert, greenDAO writes the generated key back into movie, so the caller's
            // object then holds the cr_vod_oth.db id.
            othDb.daoSession.getVODMovieDao().insert(movie);

        }
        detachOthMovies();
    }

    public void removeHistory(VODMovie movie) {
        // A movie with no row in cr_vod_oth.db is ignored.
        VODMovie queryMovie = findMovie(movie);
        if (queryMovie != null) {
            // The row stays, with its history flag cleared, while it is still a favourite;
            // otherwise the row is deleted together with every URL row in cr_vod_oth.db that
            // shares its mid.
            if (queryMovie.getIsFav()) {
                queryMovie.setIsHistory(false);
                othDb.daoSession.getVODMovieDao().update(queryMovie);
            } else {
                othDb.daoSession.getVODMovieDao().delete(queryMovie);
                List<VODMovieUrl> tdds = queryMovieUrls(queryMovie);
                othDb.daoSession.getVODMovieUrlDao().deleteInTx(tdds);
                detachOthMovieUrls();
            }
            detachOthMovies();
            detachOthMovieUrls();
        }

    }

    /**
     * The reverse of addHistory for the favourite flag; a stored row keeps its play position.
     */
    public void addFav(VODMovie movie) {
        VODMovie queryMovie = findMovie(movie);
        if (queryMovie != null) {
            queryMovie.setIsFav(true);
            othDb.daoSession.getVODMovieDao().update(queryMovie);
        } else {
            movie.setIsFav(true);
            // cr_vod_oth.db gives the row its own id: the one it has is cr_vod_data.db's
            movie.setId(null);
            othDb.daoSession.getVODMovieDao().insert(movie);

        }
        detachOthMovies();
    }

    public void removeFav(VODMovie movie) {
        VODMovie queryMovie = findMovie(movie);
        if (queryMovie != null) {
            // The reverse of removeHistory: the row survives, with only its fav flag cleared,
            // while its history flag is still set.
            if (queryMovie.getIsHistory()) {
                queryMovie.setIsFav(false);
                othDb.daoSession.getVODMovieDao().update(queryMovie);
            } else {
                othDb.daoSession.getVODMovieDao().delete(queryMovie);
                List<VODMovieUrl> tdds = queryMovieUrls(queryMovie);
                othDb.daoSession.getVODMovieUrlDao().deleteInTx(tdds);
                detachOthMovieUrls();
            }
            detachOthMovies();
            detachOthMovieUrls();
        }

    }

    public void saveMovieUrl(VODMovieUrl mddu) {
        // A URL row matching on mid, url and urlIndex only takes the new progress values; with no
        // match, mddu is inserted under an id that cr_vod_oth.db generates.
        VODMovieUrl queryMovieUrl = findMovieUrl(mddu);
        if (queryMovieUrl != null) {
            queryMovieUrl.setPlayProgress(mddu.getPlayProgress());
            queryMovieUrl.setPlayTotalProgress(mddu.getPlayTotalProgress());
            othDb.daoSession.getVODMovieUrlDao().update(queryMovieUrl);
        } else {

            // cr_vod_oth.db gives the row its own id: the one it has is cr_vod_data.db's
            mddu.setId(null);
            othDb.daoSession.getVODMovieUrlDao().insert(mddu);

        }
        detachOthMovieUrls();
    }

    public VODMovie findMovie(VODMovie movie) {
        QueryBuilder<VODMovie> qb = othDb.daoSession.getVODMovieDao().queryBuilder();

        // A stored movie is identified by its kid, pid and mid together; unique() returns null
        // when no row matches and throws when two or more do.
        qb.where(
                VODMovieDao.Properties.Kid.eq(movie.getKid())
                , VODMovieDao.Properties.Pid.eq(movie.getPid())
                , VODMovieDao.Properties.Mid.eq(movie.getMid())
        );

        return (VODMovie) qb.unique();
    }

    public VODMovieUrl findMovieUrl(VODMovieUrl mdd) {
        QueryBuilder<VODMovieUrl> qb = othDb.daoSession.getVODMovieUrlDao().queryBuilder();

        // URL rows are identified by mid, url and urlIndex together, with the same null and throw
        // cases for unique().
        qb.where(
                VODMovieUrlDao.Properties.Mid.eq(mdd.getMid())
                , VODMovieUrlDao.Properties.Url.eq(mdd.getUrl())
                , VODMovieUrlDao.Properties.UrlIndex.eq(mdd.getUrlIndex())
        );

        return (VODMovieUrl) qb.unique();
    }

    public List<VODMovieUrl> queryMovieUrls(VODMovie movie) {
        QueryBuilder<VODMovieUrl> qb = othDb.daoSession.getVODMovieUrlDao().queryBuilder();

        // Matches on mid alone, so URLs of any movie that shares the mid, whatever its kid and
        // pid, are returned.
        qb.where(
                VODMovieUrlDao.Properties.Mid.eq(movie.getMid())
        );
        return qb.list();
    }

    public Query<SrcName2Oth> querySrcNames() {
        QueryBuilder<SrcName2Oth> b = othDb.daoSession.getSrcName2OthDao().queryBuilder();
        b.where(SrcName2OthDao.Properties.EnName.eq(""));
        // Returns a built Query rather than results, so it can be run repeatedly with list() or
        // unique().
        return b.build();
    }

}

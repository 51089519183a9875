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
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieUrl;

import java.util.ArrayList;
import java.util.List;

import za.f_2;
import za.g_2;
import za.i_2;

/**
 * Two separate databases: dataDb holds the kind and movie rows that the paging queries read, and
 * othDb holds favourites, history, play progress and source names.
 */
public final
class VodDbManager {
    public static VodDbManager instance = null;

    public DatabaseHolder dataDb=new DatabaseHolder("cr_vod_data.db");
    public DatabaseHolder othDb=new DatabaseHolder("cr_vod_oth.db");

    /**
     * Created on first call. The null check is repeated inside the lock so two threads arriving
     * together still build one manager and one pair of database files.
     */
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
     * greenDAO detachAll drops the session's cached entities, so the next query builds objects
     * from the stored rows instead of reusing ones held in memory.
     */
    public void detachKinds() {
        dataDb.session.getVODKindDao().detachAll();
    }
    public void detachDataMovies() {
        dataDb.session.getVODMovieDao().detachAll();
    }
    public void detachOthMovies() {
        othDb.session.getVODMovieDao().detachAll();
    }
    public void detachOthMovieUrls() {
        othDb.session.getVODMovieUrlDao().detachAll();
    }


    /**
     * Only the paging counters and the name are copied onto the stored row, so its other fields
     * keep their values. Failures are swallowed and the caller gets no signal that nothing was
     * written.
     */
    public void updateKind(VODKind kind) {
        try {
            VODKind oldKind = queryKindById(kind.getKid());
            oldKind.setUiPageIndex(kind.getUiPageIndex());
            oldKind.setCachePageIndex(kind.getCachePageIndex());

            oldKind.setTotalMovieNum(kind.getTotalMovieNum());
            oldKind.setUiPageTotalNum(kind.getUiPageTotalNum());
            oldKind.setCachePageTotalNum(kind.getCachePageTotalNum());
            oldKind.setName(kind.getName());
            dataDb.session.getVODKindDao().update(oldKind);
            // Detaching after the write stops later reads from handing back this cached object.
            detachKinds();
        } catch (Exception e) {
            // ignored, e.g. when the kind is not stored yet
        }


    }

    public ArrayList<VODKind> queryKindsByPid(int pid) {
        g_2<VODKind> qb = dataDb.session.getVODKindDao().queryBuilder();

        qb.a.a(VODKindDao.Properties.Pid.a(pid));
        return (ArrayList<VODKind>) qb.e();
    }

    public VODKind queryKindById(int kid) {
        g_2<VODKind> qb = dataDb.session.getVODKindDao().queryBuilder();

        qb.a.a(VODKindDao.Properties.Kid.a(kid));

        return (VODKind) qb.h();
    }

    /**
     * Returns null when the lookup yields no row, for example when playPos is past the movie's
     * URLs.
     */
    public VODMovieUrl queryMovieUrlAtPos(VODMovie movie) {
        MLog.d("a",String.format("queryVodMovieUrl playPos=%d", movie.getPlayPos()));
        g_2<VODMovieUrl> qb = dataDb.session.getVODMovieUrlDao().queryBuilder();

        qb.a.a(VODMovieUrlDao.Properties.Mid.a((movie.getMid())));

        qb.f(movie.getPlayPos());//从第N条数据开始检索
        qb.d(1);//每页M条

        List<VODMovieUrl> list = qb.e();

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Counts only rows flagged as favourites. The cast to int assumes fewer than 2^31 rows.
     */
    public int countFavs() {
        g_2<FavHisBean> qb = othDb.session.getFavHisBeanDao().queryBuilder();

        qb.a.a(FavHisBeanDao.Properties.IsFav.a(true));

        int totalNum = (int) qb.c();
        return totalNum;
    }

    /**
     * Eight rows per page with a zero-based page number, so page 2 passes 16 and 8.
     */
    public List<FavHisBean> queryFavPage(int page) {
        g_2<FavHisBean> qb = othDb.session.getFavHisBeanDao().queryBuilder();
        qb.a.a(FavHisBeanDao.Properties.IsFav.a(true));
        qb.f(page * 8);
        qb.d(8);
        return qb.e();
    }

    /**
     * Upserts by id. An existing row only has its flag changed, and a missing id creates a row
     * holding just the id and the flag. Clearing the flag never deletes the row.
     */
    public void setFavFlag(long favId, boolean isFav) {
        g_2<FavHisBean> qb = othDb.session.getFavHisBeanDao().queryBuilder();

        qb.a.a(FavHisBeanDao.Properties.Id.a(favId));

        FavHisBean fcount = (FavHisBean) qb.h();
        if (fcount == null) fcount = new FavHisBean();
        fcount.setId(favId);
        fcount.setIsFav(isFav);
        othDb.session.getFavHisBeanDao().insertOrReplace(fcount);
    }

    /**
     * The ordering has no effect on the count.
     */
    public int countMoviesByCid(long cid) {
        g_2<MovieBean> qb = othDb.session.getMovieBeanDao().queryBuilder();

        qb.a.a(MovieBeanDao.Properties.Cid.a(cid));

        qb.g(" DESC", MovieBeanDao.Properties.Ctime);

        int totalNum = (int) qb.c();
        return totalNum;
    }

    public MovieBean queryMovieBeanById(long mid) {

        g_2<MovieBean> qb = othDb.session.getMovieBeanDao().queryBuilder();

        qb.a.a(MovieBeanDao.Properties.Id.a(mid));

        qb.g(" DESC", MovieBeanDao.Properties.Ctime);

        return  (MovieBean)qb.h();
    }

    /**
     * Case-insensitive substring match. The name is bound as a query parameter rather than spliced
     * into the SQL text.
     */
    public int countMovieBeansByName(final String name) {
        i_2 wheCon = new i_2.c_2(
                "LOWER(" + MovieBeanDao.Properties.Name.e + ") LIKE LOWER(?)", "%" + name + "%");
        g_2<MovieBean> qb = othDb.session.queryBuilder(MovieBean.class);
        qb.i(wheCon);
        return (int) qb.c();
    }
    public int countMovieBeansByLetter(final String letter){
        i_2 wheCon = new i_2.c_2(
                "LOWER(" + MovieBeanDao.Properties.Letter.e + ") LIKE LOWER(?)", "%" +letter + "%");
        g_2<MovieBean> qb = othDb.session.queryBuilder(MovieBean.class);
        qb.i(wheCon);
        return (int)qb.c();
    }

    /**
     * Uses the same eight-row paging as queryFavPage, so pageIndex 3 reads rows 24 to 31 of kind
     * kid.
     */
    public List<VODMovie> queryMoviesPage(int kid, int pageIndex) {

        g_2<VODMovie> qb = dataDb.session.getVODMovieDao().queryBuilder();
        int pageN = 8;
        qb.a.a(VODMovieDao.Properties.Kid.a(kid));
        qb.f(pageN * pageIndex);
        qb.d(pageN);

        return qb.e();
    }

    /**
     * An existing row, matched on kid, pid and mid, only takes the new playPos and the history
     * flag. Otherwise the passed movie is inserted with the flag set.
     */
    public void addHistory(VODMovie movie) {
        VODMovie queryMovie = findMovie(movie);
        if (queryMovie != null) {
            queryMovie.setPlayPos(movie.getPlayPos());
            queryMovie.setIsHistory(true);
            othDb.session.getVODMovieDao().update(queryMovie);
        } else {
            movie.setIsHistory(true);
            othDb.session.getVODMovieDao().insert(movie);

        }
        detachOthMovies();
    }

    /**
     * One row serves both history and favourites. A row still marked favourite only loses its
     * history flag. Otherwise the row and every URL row with its mid are deleted. Nothing happens
     * when the movie is not stored.
     */
    public void removeHistory(VODMovie movie) {
        VODMovie queryMovie = findMovie(movie);
        if (queryMovie != null) {
            if (queryMovie.getIsFav()) {
                queryMovie.setIsHistory(false);
                othDb.session.getVODMovieDao().update(queryMovie);
            } else {
                othDb.session.getVODMovieDao().delete(queryMovie);
                List<VODMovieUrl> tdds = queryMovieUrls(queryMovie);
                othDb.session.getVODMovieUrlDao().deleteInTx(tdds);
                detachOthMovieUrls();
            }
            detachOthMovies();
            detachOthMovieUrls();
        }

    }

    /**
     * Mirror of addHistory for favourites. The playPos of an existing row is left untouched.
     */
    public void addFav(VODMovie movie) {
        VODMovie queryMovie = findMovie(movie);
        if (queryMovie != null) {
            queryMovie.setIsFav(true);
            othDb.session.getVODMovieDao().update(queryMovie);
        } else {
            movie.setIsFav(true);
            othDb.session.getVODMovieDao().insert(movie);

        }
        detachOthMovies();
    }

    /**
     * Mirror of removeHistory: a row still in history survives and only loses its favourite flag.
     */
    public void removeFav(VODMovie movie) {
        VODMovie queryMovie = findMovie(movie);
        if (queryMovie != null) {
            if (queryMovie.getIsHistory()) {
                queryMovie.setIsFav(false);
                othDb.session.getVODMovieDao().update(queryMovie);
            } else {
                othDb.session.getVODMovieDao().delete(queryMovie);
                List<VODMovieUrl> tdds = queryMovieUrls(queryMovie);
                othDb.session.getVODMovieUrlDao().deleteInTx(tdds);
                detachOthMovieUrls();
            }
            detachOthMovies();
            detachOthMovieUrls();
        }

    }

    /**
     * Matches on mid, url and urlIndex together. An existing row only takes the two progress
     * values, and a new one is inserted as passed.
     */
    public void saveMovieUrl(VODMovieUrl mddu) {
        VODMovieUrl queryMovieUrl = findMovieUrl(mddu);
        if (queryMovieUrl != null) {
            queryMovieUrl.setPlayProgress(mddu.getPlayProgress());
            queryMovieUrl.setPlayTotalProgress(mddu.getPlayTotalProgress());
            othDb.session.getVODMovieUrlDao().update(queryMovieUrl);
        } else {

            othDb.session.getVODMovieUrlDao().insert(mddu);

        }
        detachOthMovieUrls();
    }

    /**
     * All three ids must match. This is the key shared by the history and favourite methods.
     */
    public VODMovie findMovie(VODMovie movie) {
        g_2<VODMovie> qb = othDb.session.getVODMovieDao().queryBuilder();

        qb.a.a(
                VODMovieDao.Properties.Kid.a(movie.getKid())
                , VODMovieDao.Properties.Pid.a(movie.getPid())
                , VODMovieDao.Properties.Mid.a(movie.getMid())
        );

        return (VODMovie) qb.h();
    }

    public VODMovieUrl findMovieUrl(VODMovieUrl mdd) {
        g_2<VODMovieUrl> qb = othDb.session.getVODMovieUrlDao().queryBuilder();

        qb.a.a(
                VODMovieUrlDao.Properties.Mid.a(mdd.getMid())
                , VODMovieUrlDao.Properties.Url.a(mdd.getUrl())
                , VODMovieUrlDao.Properties.UrlIndex.a(mdd.getUrlIndex())
        );

        return (VODMovieUrl) qb.h();
    }

    public List<VODMovieUrl> queryMovieUrls(VODMovie movie) {
        g_2<VODMovieUrl> qb = othDb.session.getVODMovieUrlDao().queryBuilder();

        qb.a.a(
                VODMovieUrlDao.Properties.Mid.a(movie.getMid())
        );
        return qb.e();
    }

    public f_2 querySrcNames() {
        g_2 b = othDb.session.getSrcName2OthDao().queryBuilder();
        b.a.a(SrcName2OthDao.Properties.EnName.a(""));
        return b.b();
    }

}

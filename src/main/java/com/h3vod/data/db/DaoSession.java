/*
 * Builds one DAO per entity from the configs DaoMaster registered, each on its own cloned config
 * with an identity scope of the chosen type. Each DAO is registered under its entity class, so the
 * base session's generic calls can find it, and is also kept in a final field. The getters hand
 * out those same instances for the session's whole life. TranslationDBMgr, for one, reaches its
 * cache table through getTranslationEntryDao.
 */
package com.h3vod.data.db;

import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.gens.TranslationEntryDao;
import com.melmeria.db.datas.TitleData;
import com.melmeria.db.gens.TitleDataDao;
import com.models.vod.datas.ActorBean;
import com.models.vod.datas.FavHisBean;
import com.models.vod.datas.KindBean;
import com.models.vod.datas.MovieBean;
import com.models.vod.datas.SrcName2Oth;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;
import com.vallarex.MAPP;
import com.vallarex.live.LiveChalData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** The DAOs of one database, sharing its identity scope. */
public class DaoSession extends AbstractDaoSession {
    /**
     * Each field is set once in the constructor and holds the session's only DAO for its entity
     * class.
     */
    private final VODKindDao vODKindDao;
    private final VODMovieDao vODMovieDao;
    private final VODMovieUrlDao vODMovieUrlDao;
    private final VODMovieDetailDao vODMovieDetailDao;
    private final FavHisBeanDao favHisBeanDao;
    private final MovieBeanDao movieBeanDao;
    private final KindBeanDao kindBeanDao;
    private final ActorBeanDao actorBeanDao;
    private final SrcName2OthDao srcName2OthDao;
    private final LiveChalDataDao liveChalDataDao;
    private final MAPPDao mAPPDao;
    private final TranslationEntryDao translationEntryDao;
    private final TitleDataDao titleDataDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base session needs the database before any DAO can be registered on it.
        super(db);
        // Each step clones the master's config for one DAO class, builds the DAO on it and
        // registers it under its entity class; a DAO class that DaoMaster never registered has no
        // config in the map, so config() cannot clone it.
        vODKindDao = register(VODKind.class, new VODKindDao(config(daoConfigMap, VODKindDao.class, type), this));
        vODMovieDao = register(VODMovie.class, new VODMovieDao(config(daoConfigMap, VODMovieDao.class, type), this));
        vODMovieUrlDao = register(VODMovieUrl.class, new VODMovieUrlDao(config(daoConfigMap, VODMovieUrlDao.class, type), this));
        vODMovieDetailDao = register(VODMovieDetail.class, new VODMovieDetailDao(config(daoConfigMap, VODMovieDetailDao.class, type), this));
        favHisBeanDao = register(FavHisBean.class, new FavHisBeanDao(config(daoConfigMap, FavHisBeanDao.class, type), this));
        movieBeanDao = register(MovieBean.class, new MovieBeanDao(config(daoConfigMap, MovieBeanDao.class, type), this));
        kindBeanDao = register(KindBean.class, new KindBeanDao(config(daoConfigMap, KindBeanDao.class, type), this));
        actorBeanDao = register(ActorBean.class, new ActorBeanDao(config(daoConfigMap, ActorBeanDao.class, type), this));
        srcName2OthDao = register(SrcName2Oth.class, new SrcName2OthDao(config(daoConfigMap, SrcName2OthDao.class, type), this));
        liveChalDataDao = register(LiveChalData.class, new LiveChalDataDao(config(daoConfigMap, LiveChalDataDao.class, type), this));
        mAPPDao = register(MAPP.class, new MAPPDao(config(daoConfigMap, MAPPDao.class, type), this));
        // TranslationDBMgr's lookups and insertOrReplace calls all run through this DAO.
        translationEntryDao = register(TranslationEntry.class, new TranslationEntryDao(config(daoConfigMap, TranslationEntryDao.class, type), this));
        titleDataDao = register(TitleData.class, new TitleDataDao(config(daoConfigMap, TitleDataDao.class, type), this));
    }

    /**
     * Cloning gives this session its own identity scope, so entities cached by one session are not
     * shared with another session built from the same master.
     */
    private DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                             Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Returns the DAO it was given, so each field can be registered and assigned in one
     * expression.
     */
    private <T, D extends AbstractDao<T, ?>> D register(Class<T> entityClass, D dao) {
        registerDao(entityClass, dao);
        return dao;
    }

    public VODKindDao getVODKindDao() {
        return vODKindDao;
    }

    public VODMovieDao getVODMovieDao() {
        return vODMovieDao;
    }

    public VODMovieUrlDao getVODMovieUrlDao() {
        return vODMovieUrlDao;
    }

    public VODMovieDetailDao getVODMovieDetailDao() {
        return vODMovieDetailDao;
    }

    public FavHisBeanDao getFavHisBeanDao() {
        return favHisBeanDao;
    }

    public MovieBeanDao getMovieBeanDao() {
        return movieBeanDao;
    }

    public KindBeanDao getKindBeanDao() {
        return kindBeanDao;
    }

    public ActorBeanDao getActorBeanDao() {
        return actorBeanDao;
    }

    public SrcName2OthDao getSrcName2OthDao() {
        return srcName2OthDao;
    }

    public LiveChalDataDao getLiveChalDataDao() {
        return liveChalDataDao;
    }

    public MAPPDao getMAPPDao() {
        return mAPPDao;
    }

    /**
     * The same instance on every call; TranslationDBMgr builds its queries from it.
     */
    public TranslationEntryDao getTranslationEntryDao() {
        return translationEntryDao;
    }

    public TitleDataDao getTitleDataDao() {
        return titleDataDao;
    }
}

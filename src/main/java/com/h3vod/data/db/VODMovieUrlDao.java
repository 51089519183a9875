/*
 * Maps VODMovieUrl to table VOD_MOVIE_URL: six columns as greenDAO Property constants keyed by the
 * Long _id; the constructor passes config, session and entity class to EntityDao.
 */
package com.h3vod.data.db;

import com.models.vod.datas.VODMovieUrl;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "VOD_MOVIE_URL": the VODMovieUrl rows. */
public class VODMovieUrlDao extends EntityDao<VODMovieUrl> {
    public static final String TABLENAME = "VOD_MOVIE_URL";

    /** The columns of VODMovieUrl, for QueryBuilder conditions and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Mid and UrlIndex are int columns, not keys, so nothing here stops two rows sharing both;
         * PlayProgress and PlayTotalProgress are ints too, compared as numbers.
         */
        public final static Property Mid = new Property(1, int.class, "mid", false, "MID");
        public final static Property UrlIndex = new Property(2, int.class, "urlIndex", false, "URL_INDEX");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property PlayProgress = new Property(4, int.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property PlayTotalProgress = new Property(5, int.class, "playTotalProgress", false, "PLAY_TOTAL_PROGRESS");
    }

    public VODMovieUrlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, VODMovieUrl.class);
    }
}

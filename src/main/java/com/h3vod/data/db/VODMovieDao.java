/*
 * Maps VODMovie to table VOD_MOVIE: ten columns as greenDAO Property constants, keyed by the Long
 * _id; the constructor passes config, session and entity class to EntityDao.
 */
package com.h3vod.data.db;

import com.models.vod.datas.VODMovie;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "VOD_MOVIE": the VODMovie rows. */
public class VODMovieDao extends EntityDao<VODMovie> {
    public static final String TABLENAME = "VOD_MOVIE";

    /** The columns of VODMovie, for QueryBuilder conditions and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Mid is an int column apart from the key.
         */
        public final static Property Mid = new Property(1, int.class, "mid", false, "MID");
        public final static Property Kid = new Property(2, int.class, "kid", false, "KID");
        public final static Property Pid = new Property(3, int.class, "pid", false, "PID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Img = new Property(5, String.class, "img", false, "IMG");
        public final static Property Subtitles = new Property(6, String.class, "subtitles", false, "SUBTITLES");
        public final static Property PlayPos = new Property(7, int.class, "playPos", false, "PLAY_POS");
        /**
         * SQLite has no boolean type, so greenDAO keeps IsFav and IsHistory as integers 1 and 0,
         * and a condition such as IsFav.eq(true) is compared with 1; one row can carry both flags
         * at once.
         */
        public final static Property IsFav = new Property(8, boolean.class, "isFav", false, "IS_FAV");
        public final static Property IsHistory = new Property(9, boolean.class, "isHistory", false, "IS_HISTORY");
    }

    public VODMovieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, VODMovie.class);
    }
}

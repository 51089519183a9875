/*
 * Keeps the DAO classes in one list and drives table creation, table dropping and DAO registration
 * from that list, so adding an entity means adding its DAO class here and a matching DAO in
 * DaoSession. The constructor registers each class's config, and every session built by newSession
 * clones those configs. OpenHelper builds all tables in a new file, while DevOpenHelper wipes and
 * rebuilds them when the stored version differs.
 */
package com.h3vod.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.googletranslationer.db.gens.TranslationEntryDao;
import com.melmeria.db.gens.TitleDataDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.Arrays;
import java.util.List;

/**
 * Master of schema version 1: every database file the app opens holds the tables of all these
 * DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes DevOpenHelper drop and recreate every table on the next open, losing all
     * stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * DaoSession clones the config registered here for each DAO it builds, so each DAO in
     * DaoSession's constructor must appear in this list.
     */
    static final List<Class<? extends AbstractDao<?, ?>>> DAO_CLASSES = Arrays.asList(
            VODKindDao.class, VODMovieDao.class, VODMovieUrlDao.class, VODMovieDetailDao.class,
            FavHisBeanDao.class, MovieBeanDao.class, KindBeanDao.class, ActorBeanDao.class,
            SrcName2OthDao.class, LiveChalDataDao.class, MAPPDao.class,
            TranslationEntryDao.class, TitleDataDao.class);

    public static void createAllTables(Database db, boolean ifNotExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            EntityDao.createTable(db, ifNotExists, daoClass);
        }
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            EntityDao.dropTable(db, ifExists, daoClass);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            registerDaoClass(daoClass);
        }
    }

    @Override
    public DaoSession newSession() {
        // Session scope: within one session, loading the same key twice gives back the same entity
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables of a new database file. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false, since a freshly created file has no tables; an existing table would make
            // CREATE TABLE fail.
            createAllTables(db, false);
        }
    }

    /** On a schema upgrade drops all tables, with their rows, and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true lets the drop pass over tables the old schema never had, before
            // onCreate builds them all again.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}

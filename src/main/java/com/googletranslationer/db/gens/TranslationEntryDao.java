/*
 * Maps TranslationEntry onto its table; binding, reading and key handling all come from EntityDao,
 * driven by the Properties below.
 */
package com.googletranslationer.db.gens;

import com.googletranslationer.db.datas.TranslationEntry;
import com.h3vod.data.db.DaoSession;
import com.h3vod.data.db.EntityDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "TRANSLATION_ENTRY": the TranslationEntry rows. */
public class TranslationEntryDao extends EntityDao<TranslationEntry> {
    public static final String TABLENAME = "TRANSLATION_ENTRY";

    /** The columns of TranslationEntry, for QueryBuilder conditions and column names. */
    public static class Properties {
        /**
         * Ordinal 0 has to be the key, since EntityDao treats field 0 as the row id; each property
         * name must match a TranslationEntry field, or the DAO constructor throws DaoException.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SrcText and DstLang together are what TranslationDBMgr looks a cached row up by.
         */
        public final static Property SrcText = new Property(1, String.class, "srcText", false, "SRC_TEXT");
        public final static Property DstLang = new Property(2, String.class, "dstLang", false, "DST_LANG");
        public final static Property TranslationText = new Property(3, String.class, "translationText", false, "TRANSLATION_TEXT");
    }

    public TranslationEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, TranslationEntry.class);
    }
}

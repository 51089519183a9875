package com.googletranslationer.db.cls;

import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.gens.TranslationEntryDao;

import org.greenrobot.greendao.query.Query;

import java.util.Map;

import app.dravolin.DatabaseHolder;

/**
 * The translation cache, translation.db: one row per text and target language.
 */
public final class TranslationDBMgr {
    private static TranslationDBMgr ins;
    public DatabaseHolder db = new DatabaseHolder("translation.db");

    public static synchronized TranslationDBMgr Ins() {
        if (ins == null) {
            ins = new TranslationDBMgr();
        }
        return ins;
    }

    /**
     * The cached translation of srcText into dstLang; set parameter 0 (text) and 1 (language)
     * again before each unique(). A query serves only the thread that asked for it.
     */
    public Query<TranslationEntry> getTranslationEntryQuery(String srcText, String dstLang) {
        return db.daoSession.getTranslationEntryDao().queryBuilder()
                .where(TranslationEntryDao.Properties.SrcText.eq(srcText),
                        TranslationEntryDao.Properties.DstLang.eq(dstLang))
                .limit(1).build();
    }

    /**
     * Stores each text's translation into dstLang, over the one cached before.
     */
    public synchronized void saveTranslations(Map<String, String> translations, String dstLang) {
        Query<TranslationEntry> query = getTranslationEntryQuery("", dstLang);
        for (Map.Entry<String, String> pair : translations.entrySet()) {
            query.setParameter(0, pair.getKey());
            TranslationEntry entry = query.unique();
            if (entry == null) {
                entry = new TranslationEntry();
                entry.setSrcText(pair.getKey());
                entry.setDstLang(dstLang);
            }
            entry.setTranslationText(pair.getValue());
            db.daoSession.getTranslationEntryDao().insertOrReplace(entry);
        }
    }
}

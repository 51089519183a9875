/*
 * Plain bean that EntityDao fills and reads by reflection, matching each of its fields by name to
 * a TranslationEntryDao property.
 */
package com.googletranslationer.db.datas;

/**
 * A cached translation of srcText into dstLang.
 */
public class TranslationEntry {
    /**
     * Null until the first insert, when EntityDao writes the new row id here; saveTranslations
     * reuses a found entry, so insertOrReplace overwrites that row instead of adding one.
     */
    private Long id;
    private String srcText;
    private String dstLang;
    private String translationText;

    /**
     * EntityDao.readEntity builds every loaded row through this no-argument constructor.
     */
    public TranslationEntry() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public String getDstLang() {
        return dstLang;
    }

    public void setDstLang(String dstLang) {
        this.dstLang = dstLang;
    }

    public String getTranslationText() {
        return translationText;
    }

    public void setTranslationText(String translationText) {
        this.translationText = translationText;
    }
}

/*
 * Turns a category-list JSON reply into VODKind records and stores them through DBMgr.
 * saveKinds(Context, String) reads data.category, splits each name on "/", and either picks the
 * part that matches the app locale or sends a part to translation. Translations cached in
 * TranslationDBMgr are used at once, while names with no cache entry are gathered into two
 * newline-separated batches by script. After the loop each batch goes to GoogleTranslationer in
 * one call. The returned source-to-translation map renames matching kinds, and the finished list
 * goes to saveKinds(ArrayList), which subclasses may override.
 */
package vod.parse;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.android.eth.ultra.tv.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;
import com.linklib.utils.JsonHelper;
import com.linklib.utils.MLog;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.db.cls.DBMgr;
import com.utils.AppMain;

import app.focus.LocaleViewUtils;

import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * 分类列表保存器
 */

public class KindListSaver {

    public KindListSaver() {
        new JsonParser();
    }

    /**
     * 解析保存分类列表
     * @param ctx        Context
     * @param kindListVal String
     */
    public final void saveKinds(Context ctx, String kindListVal) {
        if (TextUtils.isEmpty(kindListVal)) {
            return;
        }
        JsonObject kindJson = JsonParser.parseString(kindListVal).getAsJsonObject(); //JSON对象
        if (kindJson == null) {
            return;
        }

        //类型信息
        String name;
        int hotNum;
        int sort;
        int id;
        int pid;

        //电影类型列表
        JsonObject dataElement; //data对象
        JsonArray categoryArray; //category数组
        JsonObject categoryElement; //单个分类对象
        int specialNum;

        //解析完成类型表
        ArrayList<VODKind> kinds = new ArrayList<>();

        StringBuilder notEnBuffer = new StringBuilder(); //从Google翻译字段缓存集合
        StringBuilder enBuffer = new StringBuilder(); //从Google翻译字段缓存集合
        String hotStr = ctx.getResources().getString(R.string.kind_hot);
        // One cache query serves every lookup. Parameter 0 is the source text and parameter 1 the
        // target language, and both are set before each unique() call.
        Query<TranslationEntry> queryTranslation = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
        String dstLang = LocaleViewUtils.getTranslationTarget(ctx);

        MLog.d("b", "dstLang=" + dstLang);

        //目标语言不是默认目标语言时，分类名直接取第一段进行翻译
        boolean cnTranslate = false;
        // cnTranslate is true when the target language differs from the default target. In that
        // case every kind translates its first name part, whatever its part count.
        if (AppMain.getTranslateOpen()) {
            cnTranslate = !dstLang.equals(ctx.getString(R.string.google_translation_def_dst_lang));
            // When the target is the default one and matches neither Chinese target resource, the
            // hot label is looked up in the cache. If it is absent, the kind_hot_use_translation
            // text is queued in the Chinese-source batch.
            if (!cnTranslate && !dstLang.equals(ctx.getString(R.string.google_translation_def_simplified_chinese_lang))
                    && !dstLang.equals(ctx.getString(R.string.google_translation_def_traditional_chinese_lang))) {
                queryTranslation.setParameter(0, hotStr);
                queryTranslation.setParameter(1, dstLang);
                TranslationEntry hotEntry = queryTranslation.unique();
                if (hotEntry == null) {
                    notEnBuffer.append(ctx.getString(R.string.kind_hot_use_translation));
                    notEnBuffer.append("\n");
                } else {
                    hotEntry.getTranslationText();
                }
            }
        }
        dataElement = JsonHelper.getAsObject(kindJson, "data");
        categoryArray = dataElement == null ? null : JsonHelper.getAsArray(dataElement, "category");
        String[] splitCategory;
        // A missing data object or category array gives a count of 0, so no kinds are built and
        // nothing is saved.
        specialNum = categoryArray == null ? 0 : categoryArray.size();

        Locale appLocale = LocaleViewUtils.getAppLocale();
        MLog.d("isCN", appLocale.toString());
        // isCN selects part 0 of a split name when the app language code contains "zh", and part 1
        // otherwise.
        boolean isCN = appLocale.getLanguage().contains("zh"); //判断当前语言是否为中文
        int length = 0;
        for (int i = 0; i < specialNum; ++i) {
            try {
                // The cast throws for a non-object element. Like any other exception in this loop
                // body, that drops only this category and the loop goes on.
                categoryElement = (JsonObject) categoryArray.get(i);
                VODKind kind = new VODKind();

                // A name "A/B" gives two parts and a name without "/" gives one; length drives
                // every later choice of part.
                splitCategory = JsonHelper.getAsString(categoryElement, "name").split("/");
                length = splitCategory.length;
                hotNum = JsonHelper.getAsInt(categoryElement, "have_hot"); //热门数

                //解析属性信息
                pid = JsonHelper.getAsInt(categoryElement, "pid");
                id = JsonHelper.getAsInt(categoryElement, "id");
                sort = JsonHelper.getAsInt(categoryElement, "sort");
                kind.setPid(pid);
                kind.setKid(id);
                kind.setSort(sort);
                kind.setUiPageIndex(-1); //页面索引
                kind.setCachePageMod(0);
                kind.setCachePageIndex(-1); //保存的页号
                kind.setCachePageTotalNum(0); //保存的页数
                kind.setUiPageTotalNum(0); //UI总页数
                kind.setTotalMovieNum(0); //电影总数
                kind.setHotNum(hotNum); //热门数
                //名称，若开启翻译则取得翻译后的列表类型名称
                if (AppMain.getTranslateOpen()) {
                    // Translation applies to part 0 when the name has one part or cnTranslate is
                    // set. Otherwise a two-part name shows the locale's part untranslated.
                    boolean isTranslate = length == 1 || cnTranslate;
                    if (isTranslate) {
                        name = splitCategory[0];
                        queryTranslation.setParameter(0, name);
                        queryTranslation.setParameter(1, dstLang);
                        TranslationEntry entry = queryTranslation.unique();
                        if (entry == null) {
                            // Uncached names containing Chinese go to notEnBuffer, and names
                            // containing a lowercase letter go to enBuffer. Any other name stays
                            // as it is.
                            if (TransUtils.isContainChinese(name)) {
                                notEnBuffer.append(name);
                                notEnBuffer.append("\n");
                            } else if (TransUtils.isContainLowerCase(name)) {
                                enBuffer.append(name);
                                enBuffer.append("\n");
                            }
                        } else {
                            name = entry.getTranslationText();
                        }
                    } else {
                        // With isCN false, "A/B" gives "B"; with isCN true it gives "A".
                        name = length > 1 ? splitCategory[isCN ? 0 : 1/*1代表英文，0代表中文*/] : splitCategory[0];
                    }
                } else {
                    //未开启google翻译
                    name = (length > 1 ? (splitCategory[isCN ? 0 : 1]) : splitCategory[0]);
                }

                // This name can be overridden just below. A first part holding the fixed marker, a
                // second part containing "English", or a single part containing "English" each
                // switch the name to the fixed replacement label.
                kind.setName(name);
                //英语分类显示为Netflix
                if (length > 1 && splitCategory[0].contains("英語")) {
                    kind.setName("Netflix");
                } else if (length > 1 && splitCategory[1].contains("English")) {
                    kind.setName("Netflix");
                }
                if (length == 1 && splitCategory[0].contains("English")) {
                    kind.setName("Netflix");
                }

                kinds.add(kind);

                if (hotNum > 0) {
                    //热门不打印
                } else {
                    MLog.d("b", kind.toString());
                }
            } catch (Exception ex) {
                //解析失败则跳过该分类
            }
        } //end for

        // Translation and saving run only when at least one kind was parsed; an empty result
        // leaves the database untouched.
        int typeLen = kinds.size();
        if (typeLen > 0) {
            int chineseLen = notEnBuffer.length();
            int englishLen = enBuffer.length();
            //从Google翻译翻译，每行分隔
            String cnStr = null;
            String enStr = null;
            String defSrcLang = ctx.getString(R.string.google_translation_def_src_lang);
            SimpleArrayMap<String, String> allResult = new ArrayMap<>();
            Map<String, String> result = null;

            GoogleTranslationer googleTranslationer = GoogleTranslationer.Ins();
            if (chineseLen > 0) {
                cnStr = notEnBuffer.toString();
                // Each batch is one request with "\n" as separator. The cast requires the returned
                // map to be a SimpleArrayMap, and its keys are later matched against kind names.
                result = googleTranslationer.translation(cnStr, defSrcLang, dstLang, "\n");
                if (result != null) {
                    allResult.putAll((SimpleArrayMap<String, String>) result);
                }
            }
            if (englishLen > 0) {
                enStr = enBuffer.toString();
                result = googleTranslationer.translation(enStr, "", dstLang, "\n");
                if (result != null) {
                    allResult.putAll((SimpleArrayMap<String, String>) result);
                }
            }

            if (!allResult.isEmpty()) {
                // Each kind is looked up by its current name, so one translated line renames every
                // kind sharing that name. Names with no non-empty match keep their value.
                for (int i = 0; i < typeLen; ++i) {
                    VODKind kind = kinds.get(i);
                    String nameTranslated = allResult.get(kind.getName());
                    if (!TextUtils.isEmpty(nameTranslated)) {
                        kind.setName(nameTranslated);
                    }
                }
            } //end google处理
            //插入数据库
            saveKinds(kinds);
        } //end 数据处理
    }

    /**
     * Stores the parsed kinds in DBMgr's kind table.
     */
    protected void saveKinds(ArrayList<VODKind> kinds) {
        // Runs after translation, so the stored names are the final display names. detachKinds is
        // called only after the save.
        DBMgr dbMgr = DBMgr.getInstance();
        dbMgr.saveKinds(kinds);
        dbMgr.detachKinds();
    }
}

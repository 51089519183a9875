/*
 * Turns a JSON page of a VOD kind's movie list into VODMovie objects and stores them. parse first
 * updates the kind's paging counters when its total changed or the cache is being cleared. It then
 * builds one VODMovie per list entry, optionally translating titles from a local cache or through
 * batched requests. Finally it inserts the movies in one transaction, falling back to row-by-row
 * inserts. Results stay in movies and hasMore for the caller; release nulls the parser, so parse
 * must not be called after it.
 */
package vod.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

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
import com.linklib.utils.HostUtil;
import com.linklib.utils.JsonHelper;
import com.linklib.utils.MLog;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.db.cls.DBMgr;
import com.utils.AppMain;

import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.Map;

import app.dravolin.DatabaseHolder;
import app.focus.LocaleViewUtils;

public class VODMovieParser {

    /**
     * Batch threshold in characters. A batch is closed once it reaches this size, so it can exceed
     * it by one title.
     */
    private static final int MAX_TRANSLATION_SIZE = 1500;

    public JsonParser parser;

    public boolean hasMore;

    public ArrayList<VODMovie> movies;

    public VODMovieParser() {
        parser = new JsonParser();
    }

    public final void release() {
        parser = null;
        movies = null;
    }

    /**
     * Results go to movies and hasMore. Both are reset first, so an empty source leaves movies
     * null and hasMore false.
     */
    public final void parse(Context context, String src, VODKind kind, boolean clearCache) {

        movies = null;
        hasMore = false;

        if (TextUtils.isEmpty(src)) return;

        // Malformed JSON or a non-object root throws out of this method; nothing here catches it.
        JsonObject root = parser.parse(src).getAsJsonObject();
        if (root == null) return;

        JsonObject data = JsonHelper.getAsObject(root, "data");
        // This local shadows the field; the result list is always addressed as this.movies below.
        JsonArray movies = data == null ? null : JsonHelper.getAsArray(data, "list");

        int dataSize = movies == null ? 0 : movies.size();
        String.format("VODMovieParser parse %d movies", dataSize);
        // 更新榜单或电影大类的电影总数
        int totalMovieNum = JsonHelper.getAsInt(data, "totalCount");
        final int hotNum = kind.getHotNum();
        // A positive hotNum caps the total and stays the kind's limit. For example, hotNum 50 with
        // totalCount 120 gives 50.
        if (hotNum > 0) {
            totalMovieNum = Math.min(hotNum, totalMovieNum);
        }

        final int oldMovieNum = kind.getTotalMovieNum();
        final int kid = kind.getKid();
        final int pid = kind.getPid();
        ArrayList<StringBuilder> zhBuilders = new ArrayList<>(0);
        StringBuilder zhBuilder = new StringBuilder();
        ArrayList<StringBuilder> enBuilders = new ArrayList<>(0);
        StringBuilder enBuilder = new StringBuilder();
        SparseIntArray indexes = new SparseIntArray();
        // One query is reused for every movie: parameter 0 is the title and parameter 1 the target
        // language, both set inside the loop.
        Query<TranslationEntry> queryer = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
        // By default a cached page holds 80 movies and a UI page holds 8.
        int uiPageItemNum = 8, localPageItemNum;
        if (kid == -1 || pid != 2147483646) {
            localPageItemNum = 80;
        } else { // 此类按 hotNum 分页
            // For this one kind type, hotNum sets the cache page size and a UI page holds 14.
            // hotNum is the divisor below, so it must be positive here.
            localPageItemNum = hotNum;
            uiPageItemNum = 14;
        }
        if (oldMovieNum != totalMovieNum || clearCache) {
            // Worked example with 80 per cache page and 8 per UI page: a total of 170 gives
            // pageNum 2 with mod 10, so 3 cache pages. UI pages are 170/8 = 21, plus 1 for the
            // remainder, so 22.
            int pageNum = totalMovieNum / localPageItemNum;
            int mod = totalMovieNum % localPageItemNum;
            if (mod != 0) pageNum++;
            final int uiPageNum = totalMovieNum / uiPageItemNum + ((totalMovieNum % uiPageItemNum) != 0 ? 1 : 0);
            // An empty kind or a forced refresh restarts paging: no UI page, cache page 1.
            if (totalMovieNum == 0 || clearCache) {
                kind.setUiPageIndex(-1);
                kind.setCachePageIndex(1);
            } else if (totalMovieNum < oldMovieNum && kind.getCachePageIndex() >= pageNum) { // 有删除, 且当前缓存超过最新的总页面数index, 则设置为最后一页并拉取
                // Example: the total drops from 200 to 170 while cache page 3 is current. Since 3
                // >= 3, the UI index becomes 21, the cache page becomes 3, and hasMore asks for it
                // again. When the total grows, the current indices are kept.
                kind.setUiPageIndex(uiPageNum > 1 ? uiPageNum - 1 : -1);
                kind.setCachePageIndex(pageNum);
                hasMore = true;
            }
            kind.setCachePageMod(mod);
            kind.setCachePageTotalNum(pageNum);
            kind.setUiPageTotalNum(uiPageNum);
            kind.setTotalMovieNum(totalMovieNum);
            // The kind is persisted, and then its DAO's identity scope is emptied so later loads
            // read fresh rows instead of cached instances.
            updateKind(kind);
            dataDb().daoSession.getVODKindDao().detachAll();
        }
        HostUtil hostUtil = HostUtil.Ins();
        int toTranslate = 0;

        this.movies = new ArrayList<>(dataSize);
        String dstLang = LocaleViewUtils.getTranslationTarget(context);
        MLog.d("c", "dstLang=" + dstLang);

        for (int i = 0; i < dataSize; ++i) {
            try {
                // Full batches are closed before this movie's title is added, which keeps each
                // request near MAX_TRANSLATION_SIZE.
                if (zhBuilder.length() >= MAX_TRANSLATION_SIZE) {
                    zhBuilders.add(zhBuilder);
                    zhBuilder = new StringBuilder();
                }
                if (enBuilder.length() >= MAX_TRANSLATION_SIZE) {
                    enBuilders.add(enBuilder);
                    enBuilder = new StringBuilder();
                }
                JsonObject movie = (JsonObject) movies.get(i);
                VODMovie d = new VODMovie();
                String title = JsonHelper.getAsString(movie, "title");
                d.setTitle(title);
                d.setMid(JsonHelper.getAsInt(movie, "id"));
                String img = JsonHelper.getAsString(movie, "img");
                // Relative paths get the current data host prepended; values starting with http
                // are kept as they are.
                if (!TextUtils.isEmpty(img) && !img.startsWith("http")) {
                    img = String.format("%s%s", hostUtil.getCurDataHost(), img);
                }
                d.setImg(img);
                d.setKid(kid);
                d.setPid(pid);
                d.setPlayPos(-1);
                d.setSubtitles(JsonHelper.getAsString(movie, "subtitles"));

                if (AppMain.getTranslateOpen()) {

                    queryer.setParameter(0, title);
                    queryer.setParameter(1, dstLang);
                    TranslationEntry result = queryer.unique();
                    // A stored translation is used at once. Otherwise a title containing Chinese
                    // goes to the Chinese batches, and failing that a title with lowercase letters
                    // goes to the other batches. Titles matching neither keep their text.
                    if (result != null) {
                        d.setTitle(result.getTranslationText());
                    } else if (TransUtils.isContainChinese(title)) {
                        zhBuilder.append(title).append("\n");
                        // Maps the n-th queued title to its movie's position in this.movies.
                        indexes.put(toTranslate++, this.movies.size());
                    } else if (TransUtils.isContainLowerCase(title)) {
                        enBuilder.append(title).append("\n");
                        indexes.put(toTranslate++, this.movies.size());
                    }
                }
                // The index stored above was this.movies.size() before this add, so it points at
                // this movie.
                this.movies.add(d);
                MLog.d("c", d.toString());
            } catch (Exception e) {
                // 单条数据异常时跳过
            }
        }
        // With no entries, nothing is translated or written.
        if (dataSize > 0) {
            if (AppMain.getTranslateOpen()) {

                // The final partial batches are added here, because the loop only flushes full
                // ones.
                if (zhBuilder.length() > 0) zhBuilders.add(zhBuilder);
                if (enBuilder.length() > 0) enBuilders.add(enBuilder);
                if (toTranslate > 0) {

                    Map<String, String> results;
                    SimpleArrayMap<String, String> matchs;
                    GoogleTranslationer mTrans;
                    String srcLang = context.getString(R.string.google_translation_def_src_lang);
                    matchs = new ArrayMap<>();
                    mTrans = GoogleTranslationer.Ins();
                    for (int k = 0, max = zhBuilders.size(); k < max; ++k) {
                        // Chinese batches use the default source-language resource, while the
                        // other batches pass an empty source argument; each batch is split on
                        // newlines.
                        results = mTrans.translation(zhBuilders.get(k).toString(), srcLang, dstLang, "\n");
                        // This cast holds only if translation returns a SimpleArrayMap, such as an
                        // androidx ArrayMap.
                        if (results != null) matchs.putAll((SimpleArrayMap<String, String>) results);
                    }
                    for (int k = 0, max = enBuilders.size(); k < max; ++k) {
                        results = mTrans.translation(enBuilders.get(k).toString(), "", dstLang, "\n");
                        if (results != null) matchs.putAll((SimpleArrayMap<String, String>) results);
                    }
                    // Each movie is matched by its untranslated title, so duplicate titles share
                    // one translation. A movie with no non-empty match keeps its title.
                    for (int k = 0; k < toTranslate; ++k) {
                        VODMovie vodMovie = this.movies.get(indexes.get(k));
                        String target = matchs.get(vodMovie.getTitle());
                        if (!TextUtils.isEmpty(target)) {
                            vodMovie.setTitle(target);
                        }
                    }
                }
            }
            ArrayList<VODMovie> movieList = this.movies;
            try {
                // Titles are already translated at this point, so the stored rows carry the
                // translated titles.
                dataDb().daoSession.getVODMovieDao().insertInTx(movieList);
            } catch (Exception e) {
                e.printStackTrace();
                // 批量插入失败时逐条插入
                for (int k = 0, size = movieList.size(); k < size; ++k) {
                    VODMovie movie = movieList.get(k);
                    MLog.d("DBMgr", "insertVodMovies " + movie);
                    try {
                        dataDb().daoSession.getVODMovieDao().insert(movie);
                    } catch (Exception ignored) {
                    }
                }
            }
            // Clears the movie DAO's identity scope so later queries return fresh objects.
            dataDb().daoSession.getVODMovieDao().detachAll();

            dataDb().daoSession.getVODMovieDao().detachAll();
        }
    }

    /**
     * The database the movies go to: DBMgr's.
     */
    protected DatabaseHolder dataDb() {
        return DBMgr.getInstance().dataDb;
    }

    /**
     * Stores the kind's new paging counters.
     */
    protected void updateKind(VODKind kind) {
        DBMgr.getInstance().updateKind(kind);
    }
}

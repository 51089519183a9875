/*
 * Parses a movie-detail JSON reply into one VODMovieDetail plus its VODMovieUrl rows and inserts
 * them through dataDb(). Text fields are first looked up in the TranslationDBMgr cache, and cached
 * translations replace the originals at once. Uncached title, area, language, director and actor
 * are gathered into one newline-separated batch, while uncached content is kept apart. Play URLs
 * are read as either a single string or an array, and page labels of 40 URLs each are built from
 * their count. When translation is on, GoogleTranslationer fills in the uncached fields before
 * both inserts run.
 */
package vod.parse;

import android.content.Context;
import android.text.TextUtils;

import com.android.eth.ultra.tv.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;
import com.linklib.utils.JsonHelper;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;
import com.models.vod.datas.db.cls.DBMgr;
import com.utils.AppMain;

import app.dravolin.DatabaseHolder;
import app.focus.LocaleViewUtils;

import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 电影详情数据保存器
 */

public class MovieDetailSaver {

    public JsonParser parser = new JsonParser();

    /**
     * 解析保存电影详情
     * @param movie      VODMovie
     * @param detailVal  string
     */
    public final void saveDetail(Context ctx, final VODMovie movie, String detailVal) {
        // Empty input, or a missing data or detail object, returns before anything is stored.
        if (TextUtils.isEmpty(detailVal)) {
            return;
        }
        JsonObject detailElement = parser.parse(detailVal).getAsJsonObject();
        if (detailElement == null) {
            return;
        }
        VODMovieDetail movieDetail = new VODMovieDetail();
        JsonObject dataElement;        //data
        JsonObject detailChildElement; //detail
        JsonArray urlArray;            //url

        dataElement = JsonHelper.getAsObject(detailElement, "data");
        if (dataElement == null) {
            return;
        }
        detailChildElement = JsonHelper.getAsObject(dataElement, "detail");
        if (detailChildElement == null) {
            return;
        }
        int urlNum = 0;

        String title = JsonHelper.getAsString(detailChildElement, "title");
        String language = JsonHelper.getAsString(detailChildElement, "language");
        String area = JsonHelper.getAsString(detailChildElement, "area");
        String director = JsonHelper.getAsString(detailChildElement, "director");
        String content = JsonHelper.getAsString(detailChildElement, "content");
        String actor = JsonHelper.getAsString(detailChildElement, "actor");
        String subtitleText = JsonHelper.getAsString(detailChildElement, "subtitles");

        //google翻译缓存表
        Query<TranslationEntry> queryTranslation = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
        //目标语言
        String dstLang = LocaleViewUtils.getTranslationTarget(ctx);
        //翻译数据集，每个字段存放一行
        StringBuilder translateBuffer = new StringBuilder();
        //被翻译后的数据集合
        Map<String, String> translated = null;
        //简介译文
        String tContent = null;
        //没有翻译缓存时需单独翻译的简介原文
        String specialContent = null;
        //翻译缓存查询结果
        TranslationEntry entry;

        // One cache query serves each lookup, with the text and the target language reset before
        // every unique(). These lookups run whether or not translation is turned on, so a cached
        // translation is used even when GoogleTranslationer is never called.
        queryTranslation.setParameter(0, title);
        queryTranslation.setParameter(1, dstLang);
        entry = queryTranslation.unique();
        // Each uncached field becomes one line of translateBuffer, and the reply is later looked
        // up by that same original text. For example, an uncached title "T" and area "A" give
        // "T\nA\n".
        if (entry == null) {
            translateBuffer.append(title);
            translateBuffer.append("\n");
        } else {
            title = entry.getTranslationText();
        }

        queryTranslation.setParameter(0, area);
        queryTranslation.setParameter(1, dstLang);
        entry = queryTranslation.unique();
        if (entry == null) {
            translateBuffer.append(area);
            translateBuffer.append("\n");
        } else {
            area = entry.getTranslationText();
        }

        queryTranslation.setParameter(0, language);
        queryTranslation.setParameter(1, dstLang);
        entry = queryTranslation.unique();
        if (entry == null) {
            translateBuffer.append(language);
            translateBuffer.append("\n");
        } else {
            language = entry.getTranslationText();
        }

        queryTranslation.setParameter(0, director);
        queryTranslation.setParameter(1, dstLang);
        entry = queryTranslation.unique();
        if (entry == null) {
            translateBuffer.append(director);
            translateBuffer.append("\n");
        } else {
            director = entry.getTranslationText();
        }

        queryTranslation.setParameter(0, actor);
        queryTranslation.setParameter(1, dstLang);
        entry = queryTranslation.unique();
        if (entry == null) {
            translateBuffer.append(actor);
            translateBuffer.append("\n");
        } else {
            actor = entry.getTranslationText();
        }

        // Content stays out of the shared batch; if it is uncached it is kept in specialContent
        // and translated alone.
        queryTranslation.setParameter(0, content);
        queryTranslation.setParameter(1, dstLang);
        entry = queryTranslation.unique();
        if (entry == null) {
            specialContent = content;
        } else {
            content = entry.getTranslationText();
        }

        movieDetail.setTitle(title);
        movieDetail.setArea(area);
        movieDetail.setLanguage(language);
        movieDetail.setYear(JsonHelper.getAsString(detailChildElement, "year"));
        movieDetail.setDirector(director);
        movieDetail.setActor(actor);
        movieDetail.setContent(content);
        movieDetail.setImgUrl(JsonHelper.getAsString(detailChildElement, "img"));
        if (!TextUtils.isEmpty(subtitleText)) {
            // Carriage returns are dropped before the split, so "a\r\nb" yields ["a", "b"].
            movieDetail.setSubtitles(Arrays.asList(subtitleText.replaceAll("\r", "").split("\n"))); //字幕
        }
        // The "long" value fills the detail_duration_fmt resource format.
        movieDetail.setDuration(ctx.getString(R.string.detail_duration_fmt, JsonHelper.getAsInt(detailChildElement, "long"))); //DURATION
        ArrayList<VODMovieUrl> movieUrls = new ArrayList<>(); //MOVIE URL列表
        // url may be a plain string. When that string is empty, the same key is read as an array
        // instead.
        String url = JsonHelper.getAsString(detailChildElement, "url"); //url有可能为string类型
        VODMovieUrl movieUrl;
        if (TextUtils.isEmpty(url)) {
            urlArray = JsonHelper.getAsArray(detailChildElement, "url");
            // With neither form present the count is 0, so no URL rows are made and no page labels
            // follow.
            urlNum = urlArray == null ? 0 : urlArray.size();
            movieDetail.setPlayUrlNum(urlNum);
            //解析URL地址并存储
            for (int i = 0; i < urlNum; ++i) {
                url = urlArray.get(i).getAsString();
                movieUrl = new VODMovieUrl();
                movieUrl.setUrl(url);
                // Each row keeps its array position as urlIndex and carries the owning movie's
                // mid.
                movieUrl.setUrlIndex(i);
                movieUrl.setMid(movie.getMid());
                movieUrls.add(movieUrl);
                movieUrl.toString();
            }
        } else { //单独保存这个链接
            movieDetail.setPlayUrlNum(1);
            movieUrl = new VODMovieUrl();
            movieUrl.setUrl(url);
            movieUrl.setUrlIndex(0);
            movieUrl.setMid(movie.getMid());
            movieUrls.add(movieUrl);
            movieUrl.toString();
        }

        //分页，每页40个
        ArrayList<String> pageList = new ArrayList<>();
        // pageNum is the count divided by 40, rounded up: 95 URLs give 2 plus 1, so 3 pages.
        int pageNum = movieDetail.getPlayUrlNum() / 40;
        if (movieDetail.getPlayUrlNum() % 40 != 0) {
            ++pageNum;
        }
        int start = 0;
        int end = 0;
        //满40个的分页
        for (int i = 0; i < pageNum - (movieDetail.getPlayUrlNum() % 40 == 0 ? 0 : 1); ++i) {
            // This loop covers full pages only. For 95 URLs it runs twice and adds "1-40" and
            // "41-80"; the clamp on end does not trigger here.
            start = i * 40;
            end = start + 40;
            if (end > movieDetail.getPlayUrlNum()) {
                end = movieDetail.getPlayUrlNum();
            }
            pageList.add(String.format("%d-%d", start + 1, end));
        }
        //不足40个的最后一页
        for (int i = 0; i < (movieDetail.getPlayUrlNum() % 40 == 0 ? 0 : 1); ++i) {
            // This runs once when count % 40 is non-zero. For 95, start is (3 - 1) * 40 = 80 and
            // end clamps from 120 to 95, adding "81-95". For 80 URLs it does not run, leaving
            // "1-40" and "41-80".
            start = (pageNum - (movieDetail.getPlayUrlNum() % 40 == 0 ? 0 : 1)) * 40;
            end = start + 40;
            if (end > movieDetail.getPlayUrlNum()) {
                end = movieDetail.getPlayUrlNum();
            }
            pageList.add(String.format("%d-%d", start + 1, end));
        }

        if (AppMain.getTranslateOpen()) {
            //默认的谷歌翻译源语言和目标翻译语言
            String defSrcLang = ctx.getString(R.string.google_translation_def_src_lang);
            String defDstLang = ctx.getString(R.string.google_translation_def_dst_lang);
            //谷歌翻译取得数据集合
            GoogleTranslationer googleTranslationer = GoogleTranslationer.Ins();
            if (translateBuffer.length() > 0) {
                String srcLang = null;
                String sTranslate = translateBuffer.toString();
                // One source language is chosen for the whole batch. Any Chinese character
                // anywhere selects the default source; otherwise the default target resource is
                // used as the source.
                srcLang = TransUtils.isContainChinese(sTranslate) ? defSrcLang : defDstLang;
                translated = googleTranslationer.translation(sTranslate, srcLang, dstLang, "\n");
                if (translated != null) {
                    //标题
                    String titleTranslated = translated.get(title);
                    // The reply is keyed by original text. The field variables still hold
                    // originals here, because only uncached fields were queued. An empty or absent
                    // match keeps the current value.
                    if (!TextUtils.isEmpty(titleTranslated)) {
                        movieDetail.setTitle(titleTranslated);
                    }
                    //演员表
                    String actorTranslated = translated.get(actor);
                    if (!TextUtils.isEmpty(actorTranslated)) {
                        movieDetail.setActor(actorTranslated);
                    }
                    //语言
                    String langTranslated = translated.get(language);
                    if (!TextUtils.isEmpty(langTranslated)) {
                        movieDetail.setLanguage(langTranslated);
                    }
                    //地区
                    String areaTranslated = translated.get(area);
                    if (!TextUtils.isEmpty(areaTranslated)) {
                        movieDetail.setArea(areaTranslated);
                    }
                    //导演
                    String directorTranslated = translated.get(director);
                    if (!TextUtils.isEmpty(directorTranslated)) {
                        movieDetail.setDirector(directorTranslated);
                    }
                }
            }
            if (!TextUtils.isEmpty(specialContent)) {
                String simpleSrcLang = TransUtils.isContainChinese(specialContent) ? defSrcLang : defDstLang;
                // Content is sent alone with an empty separator. Its translation is read under the
                // google_translation_single_line_key resource key rather than by the original
                // text.
                translated = googleTranslationer.translation(specialContent, simpleSrcLang, dstLang, "");
                if (translated != null && !translated.isEmpty()) {
                    tContent = translated.get(ctx.getString(R.string.google_translation_single_line_key));
                    if (!TextUtils.isEmpty(tContent)) {
                        //content
                        movieDetail.setContent(tContent);
                    }
                }
            }
        } //end 谷歌翻译
        // Page labels are set after translation. The detail is inserted before its URL rows, which
        // go in with one insertInTx call.
        movieDetail.setPageTitles(pageList);
        //数据库操作
        dataDb().daoSession.getVODMovieDetailDao().insert(movieDetail);
        dataDb().daoSession.getVODMovieUrlDao().insertInTx(movieUrls);
    }

    /**
     * The database the detail and its URLs go to: DBMgr's.
     */
    protected DatabaseHolder dataDb() {
        // saveDetail calls this once for each of its two inserts, so an override redirects both.
        return DBMgr.getInstance().dataDb;
    }
}

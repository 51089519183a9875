/*
 * Turns one spoken or typed command into a structured intent for a media player: a meaning type, a
 * playback control, a title or category, an item number, a seek amount, or an app or system action
 * to launch. It also carries that result across processes as a Parcelable. parseMeanBK strips
 * request and open verbs, splits the text on a separator such as 的, and hands each piece to
 * parseItemMeanBK, the first piece as the category and later ones as the title. Each piece is
 * tried as a playback control, then as an installed app or system command, then through a chain of
 * regexes that peel media suffixes, 第 prefixes and numerals, and last against app-type prefixes,
 * which can re-enter parseMeanBK on the remainder. Results live in mutable fields that parsing
 * does not reset on its own, so reset must run before an instance is reused.
 */
package com.melmeria.datas;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import semantic.CategoryType;
import semantic.ChineseDigitUnit;
import semantic.MainAppType;
import semantic.MeanType;
import semantic.MediaType;
import semantic.NumSegment;
import semantic.PlayCtrlType;

import com.zqc.opencc.android.lib.ChineseConverter;

import numeral.DigitConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds both the parse rules, as static pattern tables, and the parse result, as instance fields
 * that callers read through the getters after parseMeanBK returns.
 */
public class MeanParser implements Parcelable {
    private final static String TAG = MeanParser.class.getSimpleName();

    /**
     * Tried in this order by parseMeanBK, and only the first one found is used to split. Each
     * longer form comes before the shorter forms it contains, so "动作分类的成龙" splits on 分类的 into "动作"
     * and "成龙" rather than leaving 分类 or 类 inside a piece.
     */
    private final static Pattern[] kindDePatternArr = {
            Pattern.compile("分类的"),
            Pattern.compile("分类"),
            Pattern.compile("类的"),
            Pattern.compile("的")
    };
    /**
     * Only ASCII digits, from start to end; it is used on whole strings and on single characters
     * alike.
     */
    private final static Pattern allNumPattern = Pattern.compile("^[0-9]+$");
    /**
     * Anchored at the start, so only text that begins with a number matches; makeSeekMs reads
     * group 1 as the amount and group 2 as its unit.
     */
    private final static Pattern seekTimePattern = Pattern.compile("^(\\d+)((个*小时|分钟|毫秒|秒))");
    /**
     * The characters accepted by the segment conversion in parseItemMeanBK; any other character
     * makes the text fall through to the ASCII test.
     */
    private final static Pattern allZhsNumPattern = Pattern.compile("^[零一二三四五六七八九十百千万亿]+$");
    /**
     * A leading 我 followed by one or two of 想 and 要; because of the ^, replaceAll can only remove
     * it at the start.
     */
    private final static Pattern wantPattern = Pattern.compile("^(我[想要]{1,2})");
    /**
     * A 的 at either end; used with replaceAll, so both ends are stripped in one call.
     */
    private final static Pattern dePattern = Pattern.compile("(^的)|(的$)");
    /**
     * The lookbehind keeps the verb out of the match, so group() is the text after the first verb
     * found. When nothing follows the verb, the match is empty and parseMeanBK keeps the whole
     * text but still marks it MEAN_OPEN.
     */
    private final static Pattern openPattern = Pattern.compile("(?<=(有没有|切换到|播放|回到|打开|看一下|跳转到|搜索|启动|显示|演示|展示|[Oo]pen|[Ss]how|[Pp]lay|[Ss]earch|[Ss]witch))(.*)");
    /**
     * Only a leading 看 is removed; the remainder may be empty.
     */
    private final static Pattern kanPattern = Pattern.compile("(?<=^(看))(.*)");
    /**
     * parseItemMeanBK applies these in index order, each to the output of the one before. The
     * indexes are the case numbers in its switch, and case 3 sends the loop back to index 2, so
     * reordering this array changes the parse.
     */
    private final static Pattern[] headPatternArr = {
            Pattern.compile("(.*)(?=[的|地]*(电影|电视剧|影片|节目|频道|台)$)"),
            Pattern.compile("^(第*)(.*)([集个页台部]{0,5})$"),
            Pattern.compile("^([0-9零一二三四五六七八九十百千万亿]{1,25})$"),
            Pattern.compile("^([0-9零一二三四五六七八九十百千万亿]{1,25})(.+)"),
            dePattern

    };

    /**
     * Each lookbehind fixes a prefix at the start of the text, and the match is only the remainder
     * after it, which checkAppType uses as the title. The indexes are the case numbers in
     * checkAppType.
     */
    private final static Pattern[] selfAppPatternArr = {
            //直播
            Pattern.compile("(?<=^(电视|直播|节目)的?)(.*)"),
            //点播
            Pattern.compile("(?<=^(电影|电视剧|剧|影片|视频|点播)的?)(.*)"),

            //直播成人
            Pattern.compile("(?<=^(成人)(电视|直播|节目)的?)(.*)"),
            //点播成人
            Pattern.compile("(?<=^(成人)(电影|电视剧|剧|影片|视频|点播)的?)(.*)"),

            //回放
            Pattern.compile("(?<=^(回看|直播回放|回放)的?)(.*)"),

            //应用市场
            Pattern.compile("(?<=^((下载)?应用市场)的?)(.*)"),
    };

    /**
     * checkCtrl takes the first pattern that finds a match, and most patterns are unanchored, so
     * order settles overlaps. "退出全屏" also matches index 3, so index 2 must stay before it. The
     * group layout of indexes 7 and 8 is what makeSeekMs reads.
     */
    private final static Pattern[] ctrlPatternArr = {
            Pattern.compile("^(播放)$"),
            Pattern.compile("^(退出)$"),
            Pattern.compile("(退出|取消)全屏"),
            Pattern.compile("(恢复|进入)*全屏"),
            Pattern.compile("(暂停|扇平)(播放)?"),
            Pattern.compile("(停止|结束)(播放)?"),
            Pattern.compile("(开始|恢复)(播放)?"),
            Pattern.compile("(快退|会退所|会退)(\\d+(个*小时))*(\\d+(分钟*))*(\\d+(秒))*"),
            Pattern.compile("(快进|会进|外径|爱静|会计)(\\d+(个*小时))*(\\d+(分钟*))*(\\d+(秒))*"),
            Pattern.compile("(上一)(页|部|个|台|频道|节目|影片|集)"),
            Pattern.compile("(下一)(页|部|个|台|频道|节目|影片|集)"),
            Pattern.compile("^(收藏|历史)的*(.*)(节目|影片|列表|记录)*"),
    };

    /**
     * Parallel to sysCtrlActions by index. checkSysCtrl compiles these on each call and stops at
     * the first one that finds a match, so "网络设置" hits index 0 and maps to the settings action,
     * not the network one.
     */
    private final static String[] sysCtrlRegexs = {
            //打开设置
            "(打开|开启|启动|进入|[Oo]pen)*(设置|系统|[Ss]etting)",
            //打开关机
            "(开启|启动|进入|执行)*((关(闭)*(盒子|机器|设备))|(关机))",
            //打开重启
            "(开启|启动|进入|执行)*重(启|新启动)(盒子|机器|设备)*",
            //打开投屏
            "(开启|启动|进入|执行)*投屏",
            //打开清理
            "(开启|启动|进入|执行)*清理",
            //打开语言
            "(开启|启动|进入|执行)语言",
            //打开网络
            "(开启|启动|进入|执行)网[络路]",
            //打开时间
            "(开启|启动|进入|执行)时间",
            //打开屏幕
            "(开启|启动|进入|执行)显示",

            //英文
            "[Ss]hut*[Dd]own]*([Bb]ox)*",
            "[Rr]eboot*([Bb]ox)*",
            "([Oo]pen)*.*[Ll]anguage",
            "([Oo]pen)*.*[Nn]etwork",
            "([Oo]pen)*.*[Tt]ime",
            "([Oo]pen)*.*[Dd]isplay",
            "([Oo]pen)*.*[Cc]lean",

    };

    /**
     * Must keep the same length and order as sysCtrlRegexs. Each entry is a broadcast action, and
     * the first receiver registered for it becomes jumpAppPck.
     */
    private final static String[] sysCtrlActions = {
            //打开设置
            "ex.action.settings",
            //关闭机器
            "ex.action.shutdown",
            //重启机器
            "ex.action.reboot",
            //投屏
            "ex.action.tp",
            //清理
            "ex.action.clean",
            //切换语言
            "ex.action.language",
            //网络设置
            "ex.action.network",
            //时间设置
            "ex.action.time",
            //屏幕设置
            "ex.action.display",

            //英文
            "ex.action.shutdown",
            "ex.action.reboot",
            "ex.action.language",
            "ex.action.network",
            "ex.action.time",
            "ex.action.display",
            "ex.action.clean",


    };

    /**
     * Array lengths cached once for the loops below.
     */
    private final static int headPatternNum = headPatternArr.length;
    private final static int selfAppPatternNum = selfAppPatternArr.length;
    private final static int ctrlPatternNum = ctrlPatternArr.length;
    private final static int kindDePatternNum = kindDePatternArr.length;


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////简单初步语义解析/////////////////////////////////////////////////

    private MainAppType mainAppType;

    /**
     * Stays null until a rule sets it; parseItemMeanBK falls back to MEAN_OPEN when no rule did.
     */
    private MeanType meanType;

    private CategoryType categoryType;

    private MediaType mediaType;

    private PlayCtrlType playCtrlType;

    /**
     * The first piece of a split command fills category and later pieces fill title; both are ""
     * after reset, never null.
     */
    private String category;

    private String title;

    private String timestamp;

    /**
     * Holds either an app-type name chosen by checkAppType or the input text that matched an
     * installed app's label in checkDevApp.
     */
    private String jumpAppName;
    private String jumpAppPck;
    /**
     * The broadcast action for which a receiver was found; null when no app or system command was
     * resolved.
     */
    private String appAction;
    /**
     * Package of the launcher app whose label matched the input in checkDevApp.
     */
    private String thirdAppPck;

    /**
     * 查询条件
     */
    private String queryDBCon;


    private String titleTextTypeName;
    private String srcText;

    /**
     * Filled from a numeral by parseItemMeanBK, or set to 0 by parseMeanBK when only a category
     * type was recognised.
     */
    private long itemIndex;//跳转到第几个     默认-1为无效值
    /**
     * Milliseconds summed by makeSeekMs; stays -1 when a seek command gives no amount.
     */
    private long seekMs;//快进/快退/设置进度   默认-1为无效值

    private int itemNum;//第几个
    private int pageNum;//第几页

    /**
     * 分页跳转参数
     */
    private int dbLimit;
    /**
     * Stays -1 after reset; the parser never sets it, only setPageIndex does.
     */
    private int pageIndex;


    /**
     * Starts from the same cleared state that reset produces.
     */
    public MeanParser(MainAppType mainAppType) {
        reset(mainAppType);
    }

    //先检查有没有 应用类型跳转
    private boolean checkAppType(Context context, String dataBK, boolean isCategory) {

        // Tries each app-type prefix in order, and on the first hit records the target in
        // jumpAppName, parses the remainder again with parseMeanBK and picks the meaning. A bare
        // "电影" matches index 1 with an empty remainder, so jumpAppName becomes C_LIB and, with no
        // category either, meanType becomes MEAN_JUMP_OTH_APP. Empty input returns false at once.
        if (TextUtils.isEmpty(dataBK)) {
            return false;
        }

        for (int i = 0; i < selfAppPatternNum; i++) {
            Matcher matcher = selfAppPatternArr[i].matcher(dataBK);
            if (matcher.find()) {
                // The prefix sits in the lookbehind, so result holds only the text after it.
                String result = matcher.group();
                title = TextUtils.isEmpty(result)?"":result;
                int j, count = matcher.groupCount();

                for (j = 0; j < count; j++) {
                    String item = matcher.group(j);
                    String.format("test regex checkAppType pattern%d group[%d]=%s", i, j, item);

                }
                // Case numbers are indexes into selfAppPatternArr and must follow its order. The
                // names are read back by MainAppType.valueOf in the activities' handleAppLunch:
                // the VOD library is C_LIB there and catch-up JC_LIB.
                switch (i) {
                    //直播
                    case 0:
                        jumpAppName = "LIVE";
                        break;
                    //点播
                    case 1:
                        jumpAppName = "C_LIB";
                        break;
                    //成人直播
                    case 2:
                        jumpAppName="CR_LIVE";
                        break;
                    //成人点播
                    case 3:
                        jumpAppName="CR_VOD";
                        break;
                    //直播回看、点播回放
                    case 4:
                        jumpAppName = "JC_LIB";
                        break;

                    //应用市场
                    case 5:
                        jumpAppName = "MARKET";
                        break;
                }
                // The recursive call shares this instance's fields, so it can overwrite title,
                // meanType and anything set so far; for a category piece the parsed title is then
                // moved into category.
                if (!TextUtils.isEmpty(title)) {
                    parseMeanBK(context, title);
                    if (isCategory) {
                        category = title;
                        title = "";
                    }
                }

                // With neither a title nor a category left, the command is a plain app jump;
                // otherwise it opens that title or category inside the app.
                if (!TextUtils.isEmpty(jumpAppName)) {
                    if (TextUtils.isEmpty(title) && TextUtils.isEmpty(category)) {
                        meanType = MeanType.MEAN_JUMP_OTH_APP;

                    } else {
                        meanType = MeanType.MEAN_OPEN;
                    }
                }
                // Returning true makes parseItemMeanBK skip its defaults and its own title
                // assignment.
                return true;
            }
        }

        return false;

    }

    /**
     * Sets MEAN_PLAY_CTRL and a playCtrlType for the first control pattern found anywhere in the
     * text and returns true. The favorites/history pattern instead yields an open or show request
     * for that category, and isCategory only decides whether it also sets mediaType.
     */
    private boolean checkCtrl(String dataBK, boolean isCategory) {
        if (TextUtils.isEmpty(dataBK)) {
            return false;
        }

        for (int i = 0; i < ctrlPatternNum; i++) {
            Matcher matcher = ctrlPatternArr[i].matcher(dataBK);
            if (matcher.find()) {
                // Set before the switch, so every hit is a playback control unless case 11
                // replaces it.
                meanType = MeanType.MEAN_PLAY_CTRL;
                switch (i) {
                    case 0:/*"^(播放)$"*/
                    case 6:
                        playCtrlType = PlayCtrlType.PLAY;
                        break;
                    case 1:/*"^(退出)$"*/
                        playCtrlType = PlayCtrlType.EXIT;
                        break;
                    case 2:/*"(退出|取消)全屏"*/
                        playCtrlType = PlayCtrlType.SCALE_SMALL;
                        break;
                    case 3:/*"(恢复|进入)*全屏"*/
                        playCtrlType = PlayCtrlType.SCALE_BIG;
                        break;
                    case 4:/*"(暂停|扇平)(播放)?"*/
                        playCtrlType = PlayCtrlType.PAUSE;
                        break;
                    case 5:/*"(停止|结束)(播放)?"*/
                        playCtrlType = PlayCtrlType.STOP;
                        break;

                    case 7:/*"(快退|会退所|会退)(\\d+(个*小时))*(\\d+(分钟*))*(\\d+(秒))*"*/
                        playCtrlType = PlayCtrlType.REWIND;
                        // Adds the spoken amount to seekMs; without an amount seekMs keeps its -1.
                        makeSeekMs(matcher);
                        break;
                    case 8:/*"(快进|会进|外径|爱静|会计)(\\d+(个*小时))*(\\d+(分钟*))*(\\d+(秒))*"*/
                        playCtrlType = PlayCtrlType.FORWARD;
                        makeSeekMs(matcher);
                        break;
                    //上一个,下一个
                    case 9:
                        playCtrlType = PlayCtrlType.DOWN;
                        break;
                    case 10:
                        playCtrlType = PlayCtrlType.UP;
                        break;

                    case 11:/*"^(收藏|历史)的*(.*)(节目|影片|列表|记录)*"*/
                        meanType = MeanType.MEAN_OPEN;
                        // Group 0 is the whole match and always holds 收藏 or 历史, so categoryType is
                        // set from it. The 列表/记录 branch is reached by later groups: "收藏列表" gives
                        // group 2 "列表", so meanType becomes MEAN_SHOW with CATEGORY_FAV.
                        int j, count = matcher.groupCount();
                        for (j = 0; j < count; j++) {
                            String item = matcher.group(j);
                            String.format("test regex favhistoryPattern group[%d]=%s", j, item);
                            if (!TextUtils.isEmpty(item)) {
                                if (item.contains("收藏")) {
                                    categoryType = CategoryType.CATEGORY_FAV;
                                    if (!isCategory) mediaType = MediaType.MEDIA_MOVIE_CHAL;
                                } else if (item.contains("历史")) {
                                    categoryType = CategoryType.CATEGORY_HISTORY;
                                    if (!isCategory) {
                                        mediaType = MediaType.MEDIA_MOVIE_CHAL;
                                    }
                                } else if (item.contains("列表") || item.contains("记录")) {
                                    meanType = MeanType.MEAN_SHOW;
                                }
                            }
                        }
                        break;

                }
                return true;
            }
        }


        return false;
    }

    /**
     * Compares the trimmed text with the label of every launcher activity and, on a match,
     * resolves a receiver for the third-app boot action. It returns true only when such a receiver
     * exists.
     */
    private boolean checkDevApp(Context context, String dataBK) {
        if (!TextUtils.isEmpty(dataBK)) {
            dataBK = dataBK.trim();
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Each label goes through the same ChineseConverter.a call that parseMeanBK applies to
            // the input, and the comparison ignores case.
            List<ResolveInfo> apps = packageManager.queryIntentActivities(intent,
                    0);
            String label;
            int i, len = apps==null?0 : apps.size();
            for (i = 0; i < len; i++) {
                label = apps.get(i).loadLabel(packageManager).toString();
                label = ChineseConverter.a(label,context);
                if (label.equalsIgnoreCase(dataBK)) {
                    thirdAppPck = apps.get(i).activityInfo.packageName;
                    jumpAppName = dataBK;
                    // Without such a receiver the loop keeps scanning, yet thirdAppPck and
                    // jumpAppName stay set from this match.
                    List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(
                            new Intent("ex.action.boot.third_app"), 0);
                    if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
                        jumpAppPck = resolveInfoList.get(0).activityInfo.packageName;
                        appAction = "ex.action.boot.third_app";
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Installed app names are checked before system commands, so an app whose label equals the
     * input takes priority over any regex below. parseItemMeanBK marks either kind of hit as
     * MEAN_SYS_CTRL.
     */
    private boolean checkSysCtrl(Context context, String dataBK) {
        Pattern pattern;
        Matcher matcher;
        if (TextUtils.isEmpty(dataBK)) {
            return false;
        }
        if (checkDevApp(context, dataBK)) {
            return true;
        }

        int length = sysCtrlRegexs.length;
        for (int i = 0; i < length; i++) {
            // Patterns are compiled from the string table on every call rather than cached.
            pattern = Pattern.compile(sysCtrlRegexs[i]);
            matcher = pattern.matcher(dataBK);
            if (matcher.find()) {
                String appActions[] = sysCtrlActions;
                Intent intent = new Intent(appActions[i]);
                PackageManager packageManager = context.getPackageManager();
                // When a regex hits but no receiver answers, the break below still ends the scan
                // and the method returns false, so later regexes are never tried.
                List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(intent, 0);
                if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
                    jumpAppPck = resolveInfoList.get(0).activityInfo.packageName;
                    appAction = appActions[i];
                    return true;
                }
                // 只处理第一个匹配的规则
                break;
            }
        }
        return false;
    }

    /**
     * Walks the groups of a seek control match and adds each number-with-unit to seekMs. For
     * "快进1分钟30秒", group 4 "1分钟" sets base to 60000 and adds 60000, then group 6 "30秒" sets base to
     * 1000 and adds 30000, so seekMs ends at 90000.
     */
    private void makeSeekMs(Matcher matcher) {
        int j, jj, count = matcher.groupCount();
        long base = 1L;
        for (j = 0; j < count; j++) {
            String item = matcher.group(j);
            if (!TextUtils.isEmpty(item)) {
                Matcher matcher1 = seekTimePattern.matcher(item);
                if (matcher1.find()) {
                    // Reading the groups from the highest index down meets the unit (group 2)
                    // before the amount (group 1), so base is set by the time the number is added.
                    for (jj = matcher1.groupCount() - 1; jj >= 0; jj--) {
                        item = matcher1.group(jj);
                        if (!TextUtils.isEmpty(item)) {
                            if (allNumPattern.matcher(item).find()) {
                                // Math.max turns the -1 left by reset into 0 on the first
                                // addition, so amounts add up from zero.
                                seekMs = Math.max(seekMs, 0L) + Long.parseLong(item) * base;
                                base = 1L;
                            } else if (item.equals("毫秒")) {
                                base = 1L;
                            } else if (item.equals("秒")) {
                                base = 1000L;
                            } else if (item.equals("分钟")) {
                                base = 1000L * 60;
                            } else if (item.endsWith("小时")) {
                                base = 3600000L;
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Parses one piece in a fixed order: playback controls, then apps and system commands, then
     * the headPatternArr chain, then app-type prefixes. Only if none of the early exits fires does
     * it apply defaults and store what is left as the category or the title. Fields set by earlier
     * pieces stay as they are unless a rule here overwrites them.
     */
    private MeanParser parseItemMeanBK(Context context, String dataBK, boolean isCategory) {
        Pattern pattern;
        Matcher matcher;
        String result;
        int i, j;

        // Controls come first, so a phrase such as "暂停播放" becomes a pause command instead of a
        // title.
        if (checkCtrl( dataBK,isCategory)) {
            return this;
        }
        if (checkSysCtrl(context, dataBK)) {
            meanType = MeanType.MEAN_SYS_CTRL;
            return this;
        }


        int count;
        // isDiNum (text began with 第) and isTaiPinDao (a media suffix was stripped) let case 3
        // pull a number out of mixed text. hasTai and hasPinDao put the stripped 台 or 频道 back onto
        // the title.
        boolean isDiNum = false;
        boolean isTaiPinDao = false;
        boolean hasTai = false;
        boolean hasPinDao = false;
        for (i = 0; i < headPatternNum; i++) {
            // A numeral consumed by case 2 empties dataBK, which ends the chain here.
            if (TextUtils.isEmpty(dataBK)) {
                break;
            }
            pattern = headPatternArr[i];
            matcher = pattern.matcher(dataBK);
            String data_mid;
            if (matcher.find()) {
                switch (i) {
                    // Matches only text ending in a media word. "湖南台" leaves "湖南" and sets hasTai,
                    // and the title is later stored as "湖南台" again.
                    case 0:
                        String.format("test regex pattern2 dataBK=%s", dataBK);
                        mediaType = MediaType.MEDIA_MOVIE_CHAL;
                        if (dataBK.contains("电视剧")) {
                            mediaType = MediaType.MEDIA_SERIES;
                        }
                        // When nothing comes before the suffix, as in a bare "电影", the whole text
                        // is kept, so checkAppType can still treat it as an app type.
                        result = matcher.group();
                        if (TextUtils.isEmpty(result)) {
                            result = dataBK;
                        }
                        String.format("test regex pattern2 group[0]=%s", result);
                        dataBK = result;
                        count = matcher.groupCount();
                        // Group 2 is the suffix word, captured inside the lookahead; group 1 is
                        // only the text before it.
                        for (j = 2; j <= count; j++) {
                            result = matcher.group(j);
                            String.format("test regex pattern2 group[%d]=%s", j, result);
                            if (TextUtils.isEmpty(result)) {
                                continue;
                            }
                            if (result.contains("台")) {
                                hasTai = true;

                            } else if (result.contains("频道")) {
                                hasPinDao = true;
                            }

                        }
                        // Marks that a suffix was stripped, so a leading number may be pulled out
                        // by case 3.
                        isTaiPinDao = true;
                        break;
                    // Always matches. The greedy middle group takes everything after the 第 prefix,
                    // so "第3集" becomes "3集", and case 3 then reduces it to the number.
                    case 1: //"^(第*)(.*)([集个页台部]{0,5})$"
                        isDiNum = dataBK.startsWith("第");
                        count = matcher.groupCount();
                        // Counting down checks the middle group before the prefix group, so the
                        // stripped text wins whenever it is not empty.
                        for (j = count - 1; j >= 0; j--) {
                            result = matcher.group(j);
                            String.format("test regex pattern3 group[%d]=%s", j, result);
                            if (!TextUtils.isEmpty(result)) {
                                dataBK = result;
                                break;
                            }
                        }


                        break;
                    // Handles a piece made only of numerals and stores its value in itemIndex.
                    // When ASCII and Chinese numerals are mixed, each ASCII run is first rewritten
                    // before the tests below.
                    case 2:
                        String.format("test regex pattern4 dataBK=%s", dataBK);
                        // Each maximal run of ASCII digits is replaced by
                        // DigitConverter.convertDigits of that run, and every other character is
                        // copied unchanged.
                        if (!allNumPattern.matcher(dataBK).find()) {
                            StringBuilder builder = new StringBuilder();
                            StringBuilder builder_num = new StringBuilder();
                            data_mid = dataBK;
                            count = data_mid.length();
                            String dt;
                            for (j = 0; j < count; j++) {
                                dt = data_mid.substring(j, j + 1);
                                if (allNumPattern.matcher(dt).find()) {
                                    builder_num.append(dt);
                                } else {
                                    if (builder_num.length() > 0) {
                                        builder.append(DigitConverter.convertDigits(builder_num.toString()));
                                        builder_num.setLength(0);
                                    }
                                    builder.append(dt);
                                }
                            }
                            // Flushes a digit run that reaches the end of the text.
                            if (builder_num.length() > 0) {
                                builder.append(DigitConverter.convertDigits(builder_num.toString()));
                                builder_num.setLength(0);

                            }
                            dataBK = builder.toString();

                        }
                        // 汉字转数字
                        String.format("test regex pattern4 mid dataBK=%s", dataBK);
                        long res;
                        // A text of Chinese numerals is built into the sixteen-place buffer below;
                        // a text of ASCII digits is parsed directly.
                        if (allZhsNumPattern.matcher(dataBK).find()) {

                            // Sixteen decimal places form four 4-digit slots: slot 3 holds the
                            // units, slot 2 the 万 place, slot 1 the 亿 place and slot 0 the 万亿
                            // place. Each NumSegment writes its 0–9999 value into the slot given
                            // by its index.
                            StringBuffer sb = new StringBuffer("0000000000000000");
                            List<NumSegment> tmp = new ArrayList<>();
                            boolean yi = dataBK.contains("亿");
                            boolean wan;
                            int k, len;

                            // "三亿二千万" splits into "三" and "二千万". "三" has no 万, so at k=0 it takes
                            // slot 1. "二千万" splits into "二千" alone, because split drops the
                            // trailing empty piece, and lands in slot 2.
                            if (yi) {
                                String simps[] = dataBK.split("亿");
                                for (k = 0; k < simps.length; k++) {
                                    String simp = simps[k];
                                    wan = simp.contains("万");
                                    if (wan) {
                                        String ww[] = simp.split("万");
                                        for (j = 0; j < ww.length; j++) {
                                            tmp.add(new NumSegment(k * 2 + j, ww[j]));
                                        }
                                    } else {
                                        String ssm = simp;
                                        // A one-character part after 亿 goes to the 万 slot instead
                                        // of the units, so in "一亿五" the 五 lands in slot 2.
                                        j = k == 1 && ssm.length() == 1 ? 0 : 1;
                                        tmp.add(new NumSegment(k * 2 + j, ssm));
                                    }
                                }
                            } else {
                                // "三万二千" splits into "三" and "二千", which go to slots 2 and 3; "三万"
                                // gives only slot 2, because split drops the trailing empty piece.
                                wan = dataBK.contains("万");
                                if (wan) {
                                    String simps[] = dataBK.split("万");
                                    for (k = 0; k < simps.length; k++) {
                                        tmp.add(new NumSegment(k + 2, simps[k]));
                                    }


                                } else {
                                    // Without 万 or 亿, the whole text is one units segment.
                                    tmp.add(new NumSegment(3, dataBK));
                                }
                            }
                            String digit, prev, next;
                            NumSegment seg;
                            // Only the first segment is the lead; a later segment that starts with
                            // a digit gets prev "万" below.
                            if (tmp.size() > 0) tmp.get(0).lead = true;
                            len = tmp.size();

                            int allNum;
                            for (k = 0; k < len; k++) {
                                seg = tmp.get(k);
                                int start = seg.index * 4;
                                int end = start + 4;
                                count = seg.text.length();
                                allNum = 0;
                                // Sums one segment. Each digit from 一 to 九 contributes its value
                                // scaled by a neighbouring character through
                                // ChineseDigitUnit.valueMap. Characters such as 零, 百 and 千 add
                                // nothing themselves and act only as that neighbour.
                                for (j = 0; j < count; j++) {
                                    digit = seg.text.substring(j, j + 1);
                                    if ("一二三四五六七八九".contains(digit)) {
                                        prev = null;
                                        next = null;

                                        // In "三万五" the second segment "五" is not the lead, so its
                                        // prev is 万; with no next, it counts as the value of 万
                                        // times 五 divided by ten.
                                        if (j == 0) {
                                            if (!seg.lead){
                                              prev="万";
                                            }
                                      } else {
                                            prev = seg.text.substring(j - 1, j);
                                        }
                                        if (j < count - 1) {
                                            next = seg.text.substring(j + 1, j + 2);
                                        }


                                        ChineseDigitUnit cdu = new ChineseDigitUnit(digit, prev, next);
                                        int curNum;
                                        // A digit followed by another character is multiplied by
                                        // that character's value. A final digit uses the value of
                                        // the character before it times its own value, divided by
                                        // ten, or its own value after 零. A lone digit counts as itself.
                                        if (next != null) {
                                            curNum = ChineseDigitUnit.valueMap.get(digit) * ChineseDigitUnit.valueMap.get(cdu.next);

                                        } else if (prev != null) {
                                            if (prev.equals("零")) {
                                                curNum = ChineseDigitUnit.valueMap.get(cdu.digit);

                                            } else curNum = ChineseDigitUnit.valueMap.get(cdu.prev) * ChineseDigitUnit.valueMap.get(cdu.digit) / 10;


                                        } else {
                                            curNum = ChineseDigitUnit.valueMap.get(digit);
                                        }

                                      allNum+=curNum;

                                    } else if (digit.equals("十")) {
                                        // 十 adds 10 only when no digit stands before it to
                                        // multiply it, as in "十五".
                                        if (j == 0 || !"一二三四五六七八九".contains(seg.text.substring(j - 1, j)))
                                            allNum += 10;
                                    }
                                }
                                // Pads the segment value to four digits and writes it into its
                                // slot of the buffer.
                                next = Integer.toString(allNum);
                                while (next.length() < 4) next = "0" + next;
                                sb.replace(start, end, next);

                            }

                            // Strips leading zeros but keeps at least one character, so an
                            // all-zero buffer still parses as 0.
                            while (sb.length() > 1 && sb.substring(0, 1).equals("0")) {
                                sb.delete(0, 1);
                            }

                            res = Long.parseLong(sb.toString());
                        } else if (allNumPattern.matcher(dataBK).find()) {
                            res = Long.parseLong(dataBK);
                        } else {
                            // Long.MIN_VALUE marks that the piece was not a number, leaving
                            // itemIndex untouched.
                            res = Long.MIN_VALUE;
                        }

                        // A recognised number becomes an item switch, and clearing dataBK ends the
                        // chain with no title or category text left.
                        if (res != Long.MIN_VALUE) {
                            itemIndex = res;
                            meanType = MeanType.MEAN_NUM_SWITCH;
                            dataBK = "";
                        }
                        String.format("test regex pattern4 end dataBK=%s", dataBK);

                        break;
                    case 3:
                        String.format("test regex isDiNum=%b isTaiPinDao=%b", isDiNum, isTaiPinDao);
                        // Only when the text began with 第 or lost a media suffix is the leading
                        // number kept. "5号台" becomes "5号" in case 0 and "5" here; setting i to 1
                        // makes the loop continue at index 2, which sets itemIndex to 5.
                        if (isDiNum || isTaiPinDao) {
                            count = matcher.groupCount();
                            for (j = count - 1; j >= 0; j--) {
                                result = matcher.group(j);
                                String.format("test regex pattern5 group[%d]=%s", j, result);
                                if (!TextUtils.isEmpty(result)) {
                                    dataBK = result;
                                    break;
                                }
                            }
                            // 回到数字规则重新解析
                            i = 1;
                        }
                        break;
                    // Removes a 的 left at either end by the earlier steps.
                    case 4:
                        dataBK = dataBK.replaceAll(pattern.pattern(), "");
                        break;
                }
            }
        }

        // App-type prefixes are checked last, on the text the head rules have already trimmed.
        if (checkAppType(context, dataBK, isCategory)) {
            return this;
        }

        // Defaults apply only when no earlier rule in this piece or a previous piece set a value.
        if (meanType == null) {
            meanType = MeanType.MEAN_OPEN;

        }
        if (mediaType == null) {
            mediaType = MediaType.MEDIA_MOVIE_CHAL;

        }

        // The first split piece fills category and every other piece fills title, so with several
        // later pieces the last one wins.
        if (isCategory) {
            category = dataBK;

        } else {
            // The suffix is put back only onto non-empty text; when the text became a number, the
            // title stays "".
            if (!TextUtils.isEmpty(dataBK)) if (hasTai) {
                dataBK += "台";
            } else if (hasPinDao) dataBK += "频道";
            title = dataBK;
        }


        return this;

    }

    /**
     * Public entry point: normalises and trims the command, then parses one or more pieces into
     * this instance's fields. It does not reset anything, so callers reuse an instance only after
     * reset. "我想看电影" loses 我想, then 看, and "电影" parses to a jump to C_LIB.
     */
    public void parseMeanBK(Context context, String dataBK) {
        // Every later step, including the label comparison in checkDevApp, works on the text
        // returned here.
        dataBK = ChineseConverter.a(dataBK, context);

        String result;
        Pattern pattern;
        Matcher matcher;
        int i, len;

        // Runs before the open verbs, so "我要打开电影" still reaches openPattern with the verb at its
        // start.
        pattern = wantPattern;
        matcher = pattern.matcher(dataBK);
        if (matcher.find()) {
            dataBK = dataBK.replaceAll(pattern.pattern(), "");

        }

        // "打开电影" keeps "电影" and sets MEAN_OPEN, which later rules may replace.
        pattern = openPattern;
        matcher = pattern.matcher(dataBK);
        if (matcher.find()) {
            result = matcher.group();
            if (!TextUtils.isEmpty(result)) {
                dataBK = result;
            }
            meanType = MeanType.MEAN_OPEN;

        }
        // Runs after openPattern, so a 看 left directly after an open verb is also dropped.
        pattern = kanPattern;
        matcher = pattern.matcher(dataBK);
        if (matcher.find()) {
            result = matcher.group();
            dataBK = result;

        }

        // Splits on the first separator from kindDePatternArr that occurs, e.g. "动作的成龙" into "动作"
        // and "成龙".
        String[] splitStr = null;
        for (i = 0; i < kindDePatternNum; i++) {
            pattern = kindDePatternArr[i];
            matcher = pattern.matcher(dataBK);
            if (matcher.find()) {
                splitStr = pattern.split(dataBK);
                break;
            }

        }
        // len is 0 when no separator was found, or when splitting left no pieces; the whole text
        // is then parsed as one title piece.
        len = splitStr == null ? 0 : splitStr.length;
        if (len == 0) {
            parseItemMeanBK(context, dataBK, false);
        } else {
            // All pieces write into the same fields, so a meanType or mediaType set by the
            // category piece remains unless a later piece overwrites it.
            for (i = 0; i < len; i++) {
                parseItemMeanBK(context, splitStr[i], i == 0);

            }
        }
        // A show request that ends up with a title but no category is turned into an open request.
        if (meanType != null) {
            if (meanType.equals(MeanType.MEAN_SHOW)) {
                if (!TextUtils.isEmpty(title)) {
                    if (TextUtils.isEmpty(category) ) {
                        meanType = MeanType.MEAN_OPEN;
                    }
                }
            }
        }
        // Any named category without a recognised type is treated as CATEGORY_OTH.
        if (!TextUtils.isEmpty(category)) {
            if (categoryType == null) categoryType = CategoryType.CATEGORY_OTH;
        }
        // A category type with no names left, as from a bare "收藏", becomes a switch to item 0
        // unless another meaning was already chosen.
        if (categoryType != null) {
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(category)) {
                itemIndex = 0L;
                if (meanType == null || meanType.equals(MeanType.MEAN_OPEN)) {
                    meanType = MeanType.MEAN_NUM_SWITCH;
                }
            }
        }

    }

    /**
     * Restores the empty state that parsing expects: strings "" except appAction, thirdAppPck and
     * queryDBCon, which are null; enums null; indexes and seekMs -1 as invalid; counters 0.
     * Returns this so calls can be chained.
     */
    public MeanParser reset(MainAppType mainAppType) {
        this.mainAppType = mainAppType;

        srcText = "";
        titleTextTypeName = "";
        timestamp = "";

        jumpAppPck = "";
        jumpAppName = "";
        appAction = null;
        thirdAppPck = null;
        queryDBCon = null;

        title = "";
        category = "";

        meanType = null;
        mediaType = null;
        playCtrlType = null;
        categoryType = null;

        pageIndex = -1;
        itemIndex = seekMs = -1;
        dbLimit = 0;
        pageNum = 0;
        itemNum = 0;

        return this;

    }

    @Override
    public String toString() {
        // Also prints the static system-command tables, which are the same for every instance.
        return "MeanParser{" +
                "mainAppType=" + mainAppType +
                ", meanType=" + meanType +
                ", categoryType=" + categoryType +
                ", mediaType=" + mediaType +
                ", playCtrlType=" + playCtrlType +
                ", category='" + category + '\'' +
                ", title='" + title + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", jumpAppName='" + jumpAppName + '\'' +
                ", jumpAppPck='" + jumpAppPck + '\'' +
                ", appAction='" + appAction + '\'' +
                ", thirdAppPck='" + thirdAppPck + '\'' +
                ", queryDBCon='" + queryDBCon + '\'' +
                ", titleTextTypeName='" + titleTextTypeName + '\'' +
                ", srcText='" + srcText + '\'' +
                ", itemIndex=" + itemIndex +
                ", seekMs=" + seekMs +
                ", itemNum=" + itemNum +
                ", pageNum=" + pageNum +
                ", dbLimit=" + dbLimit +
                ", pageIndex=" + pageIndex +
                ", sysCtrlRegexs=" + Arrays.toString(sysCtrlRegexs) +
                ", sysCtrlActions=" + Arrays.toString(sysCtrlActions) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the read order in MeanParser(Parcel). Enums go out as
        // ordinals, with -1 for null.
        dest.writeInt(mainAppType == null ? -1 : mainAppType.ordinal());
        dest.writeInt(meanType == null ? -1 : meanType.ordinal());
        dest.writeInt(categoryType == null ? -1 : categoryType.ordinal());
        dest.writeInt(mediaType == null ? -1 : mediaType.ordinal());
        dest.writeInt(playCtrlType == null ? -1 : playCtrlType.ordinal());

        dest.writeString(category);
        dest.writeString(title);
        dest.writeString(timestamp);

        dest.writeString(jumpAppName);
        dest.writeString(jumpAppPck);
        dest.writeString(appAction);
        dest.writeString(thirdAppPck);
        dest.writeString(queryDBCon);

        dest.writeString(titleTextTypeName);
        dest.writeString(srcText);
        dest.writeLong(itemIndex);
        dest.writeLong(seekMs);

        dest.writeInt(itemNum);
        dest.writeInt(pageNum);
        dest.writeInt(dbLimit);
        dest.writeInt(pageIndex);

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Ordinals index each enum's
     * values(), so both ends need the same enum declaration order; -1 leaves the field null.
     */
    public MeanParser(Parcel in) {

        int ii = in.readInt();
        if (ii >= 0) mainAppType = MainAppType.values()[ii];

        ii = in.readInt();
        if (ii >= 0) meanType = MeanType.values()[ii];

        ii = in.readInt();
        if (ii >= 0) categoryType = CategoryType.values()[ii];

        ii = in.readInt();
        if (ii >= 0) mediaType = MediaType.values()[ii];

        ii = in.readInt();
        if (ii >= 0) playCtrlType = PlayCtrlType.values()[ii];


        category = in.readString();
        title = in.readString();
        timestamp = in.readString();

        jumpAppName = in.readString();
        jumpAppPck = in.readString();
        appAction = in.readString();
        thirdAppPck = in.readString();
        queryDBCon = in.readString();

        titleTextTypeName = in.readString();
        srcText = in.readString();
        itemIndex = in.readLong();
        seekMs = in.readLong();

        itemNum = in.readInt();
        pageNum = in.readInt();
        dbLimit = in.readInt();
        pageIndex = in.readInt();


    }

    /**
     * Required by Parcelable so the framework can rebuild instances from a Parcel.
     */
    public static final Creator<MeanParser> CREATOR = new Creator<MeanParser>() {
        @Override
        public MeanParser createFromParcel(Parcel in) {
            return new MeanParser(in);
        }

        @Override
        public MeanParser[] newArray(int size) {
            return new MeanParser[size];
        }
    };

    public String getAppAction() {
        return appAction;
    }

    public String getCategory() {
        return category;
    }

    public CategoryType getCategoryType() {
        return categoryType;
    }

    public int getDbLimit() {
        return dbLimit;
    }

    /**
     * -1 means no item number was recognised.
     */
    public long getItemIndex() {
        return itemIndex;
    }

    public int getItemNum() {
        return itemNum;
    }

    public String getJumpAppName() {
        return jumpAppName;
    }

    public String getJumpAppPck() {
        return jumpAppPck;
    }

    public MainAppType getMainAppType() {
        return mainAppType;
    }

    public MeanType getMeanType() {
        return meanType;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageNum() {
        return pageNum;
    }

    public PlayCtrlType getPlayCtrlType() {
        return playCtrlType;
    }

    public String getQueryDBCon() {
        return queryDBCon;
    }

    /**
     * Milliseconds; -1 means no seek amount was given.
     */
    public long getSeekMs() {
        return seekMs;
    }

    public String getSrcText() {
        return srcText;
    }

    public String getThirdAppPck() {
        return thirdAppPck;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleTextTypeName() {
        return titleTextTypeName;
    }

    /**
     * The setters assign without checking and let callers adjust results after parsing; a later
     * parseMeanBK may overwrite what they set.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryType(CategoryType categoryType) {
        this.categoryType = categoryType;
    }

    public void setDbLimit(int dbLimit) {
        this.dbLimit = dbLimit;
    }

    public void setItemIndex(long itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public void setJumpAppName(String jumpAppName) {
        this.jumpAppName = jumpAppName;
    }

    public void setJumpAppPck(String jumpAppPck) {
        this.jumpAppPck = jumpAppPck;
    }

    public void setMainAppType(MainAppType mainAppType) {
        this.mainAppType = mainAppType;
    }

    public void setMeanType(MeanType meanType) {
        this.meanType = meanType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPlayCtrlType(PlayCtrlType playCtrlType) {
        this.playCtrlType = playCtrlType;
    }

    public void setQueryDBCon(String queryDBCon) {
        this.queryDBCon = queryDBCon;
    }

    public void setSeekMs(long seekMs) {
        this.seekMs = seekMs;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleTextTypeName(String titleTextTypeName) {
        this.titleTextTypeName = titleTextTypeName;
    }
}

/*
 * Static helpers for the app locale, the translation target, view focus and time text.
 * getAppLocale is the one source of the app's language: getTranslationTarget maps it to a
 * translation language code, and wrapWithAppLocale applies it to a Context. The other helpers
 * stand alone: shuffledIndices picks distinct random positions, setViewFocus toggles focusability,
 * and formatDuration renders seconds as HH:MM:SS through padTwoDigits.
 */
package app.focus;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.View;

import com.android.eth.ultra.tv.R;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;
import com.utils.AppMain;

import java.util.Locale;
import java.util.Random;

public final class LocaleViewUtils {
    /**
     * Lowest index shuffledIndices can return; every drawn value is shifted up by it.
     */
    public static final int BASE_INDEX = 0;

    /**
     * 生成互不重复的随机下标
     * @param size : 选项数量
     * @return : 序号到随机下标的映射
     */
    public static SparseIntArray shuffledIndices(int size) {
        // range is the span of indices that can be drawn, so a size of 1 or less gives zero or
        // less and an empty map.
        final int range = size - 1 - BASE_INDEX;
        if(range <= 0) return new SparseIntArray(0);

        // 最多生成10个随机数，不超过可选下标的数量
        final int count = Math.min(10, range + 1);
        SparseIntArray sparse = new SparseIntArray(10);
        Random xorwow = new Random();
        // i advances only when the draw is a value not already in the map, so repeated draws are
        // retried. Because count never exceeds range + 1, enough unused values always remain to
        // finish. Example: size 5 gives range 4 and count 5, so the map holds 0..4 in random
        // order; size 20 gives count 10, drawn from 0..19.
        for (int i = 0; i < count; ) {
            xorwow.setSeed(System.nanoTime());
            // 取值范围 [BASE_INDEX, BASE_INDEX + range]
            int r = xorwow.nextInt(range + 1) + BASE_INDEX;

            if(sparse.indexOfValue(r) < 0) {
                sparse.put(i, r);
                ++i;
            }
        }
        return sparse;
    }

    public static Locale getAppLocale() {
        // The resource string is passed to AppAdapter.Ins().getStr; a null or empty result means
        // no custom language, so the default locale is used.
        String appLan = AppMain.res().getString(R.string.app_language);
        String lanTags = AppAdapter.Ins().getStr(appLan);
        Locale locale;
        if(TextUtils.isEmpty(lanTags))
            locale = Locale.getDefault();// 系统语言
        else
            locale = Locale.forLanguageTag(lanTags);// 自定义语言代码
        return locale;
    }

    /**
     * 获取翻译的目标语言
     * @return 目标语言
     */
    public static String getTranslationTarget(Context ctx) {
        Locale locale = getAppLocale();
        String dstLang;
        String country = locale.getCountry();// 国家地区代码
        String language = locale.getLanguage();// 语言代码
        country = country.trim();
        language = language.trim();
        MLog.d("a", "getDstLang " + country + " " + language);
        // Chinese needs the script or region to choose simplified or traditional; other languages
        // return the bare language code, such as "en".
        if(language.equals("zh")) { //中文情况再细分区域
            Resources res = ctx.getResources();
            String zh_CN = res.getString(R.string.google_translation_def_simplified_chinese_lang);
            String zh_HK = res.getString(R.string.google_translation_def_traditional_chinese_lang);
            dstLang = zh_CN;
            String localeAll = locale.toString().trim();// 语言代码和国家代码（比如zh_CN， en_US）
            // Locale.toString puts the script after "_#", so "zh_TW_#Hant" gives 5 + 2 = 7 and
            // country becomes "Hant". Without "_#", indexOf gives -1 and index1 is 1, so the check
            // below keeps the region.
            int index1 = localeAll.indexOf("_#") + 2;// "_#"之后是文字代码（比如Hant）
            if(index1 > 1 && index1 < localeAll.length())
                country = localeAll.substring(index1);
            // zh_HK, zh_TW and any Hant script pick the traditional resource. zh_CN stays
            // simplified, and so does "zh_TW_#Hans", because the script replaces the region.
            if(!TextUtils.isEmpty(country))
                if(country.equalsIgnoreCase("HK") || country.equalsIgnoreCase("TW") ||
                        country.equalsIgnoreCase("HANT"))
                    dstLang = zh_HK;
        } else {
            dstLang = language;
        }
        return dstLang;
    }

    /**
     * 设置控件是否可获得焦点，可获得焦点时按需请求焦点
     */
    public static void setViewFocus(View v, boolean focusable, boolean force) {
        if(v == null) return;
        if(focusable) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            // Focus is requested only when force is set, and only after the view has been made
            // focusable.
            if(force) v.requestFocus();
        } else {
            v.setFocusable(false);
            v.setFocusableInTouchMode(false);
        }
    }

    /**
     * 秒转时间格式，按照小时、分钟、秒;
     * 如：1秒 -> "00:00:01"
     *
     * @param second                   秒
     */
    public static String formatDuration(int second) {
        // Zero and negative durations both show as zero.
        if(second <= 0) return "00:00:00";

        int minute = second / 60;       //转换分钟
        // Under an hour, for example, 125 s gives minute 2, second 5 and "00:02:05".
        if(minute < 60) {
            second = second % 60;       //剩余秒数
            return "00:" + padTwoDigits(minute) + ":" + padTwoDigits(second);
        } else {
            int hour = minute / 60;     //转换小时
            // 100 hours or more (second >= 360000) clamp to the maximum text, while 99 hours still
            // format normally. Example: 3725 s gives hour 1, minute 2, second 5, so "01:02:05".
            if(hour > 99) return "99:59:59";
            minute = minute % 60;       //剩余分钟
            second = second % 60;       //剩余秒数
            return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
        }
    }

    /**
     * @param data，要格式化的数字。格式化2位类似 01、02、03...12、34
     * @return 2位数表示的数字
     */
    public static String padTwoDigits(int data) {
        String format = "%d";

        // Only 0..9 get a leading zero; negatives and values of 10 or more print as they are, so
        // 123 gives "123".
        if (data >= 0 && data < 10)
            format = "0" + format;
        return String.format(format, data);
    }

    /**
     * 更换context，设定语言
     * 也可以覆写 {@code AppCompatActivity#attachBaseContext(Context)}
     */
    public static Context wrapWithAppLocale(Context context) {
        Locale locale = getAppLocale();
        final Context wrapCtx;

        // From Android N the locale goes into a new Context from createConfigurationContext, which
        // the caller must use in place of the one passed in.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration configuration = context.getResources().getConfiguration();
            configuration.setLocales(new LocaleList(locale));
            wrapCtx = context.createConfigurationContext(configuration);
        } else {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocales(new LocaleList(locale));
            } else {
                // Before N the locale is written into the existing Resources, so the same context
                // is returned with its resources updated.
                configuration.locale = locale;
                resources.updateConfiguration(configuration, metrics);
            }
            wrapCtx = context;
        }
        return wrapCtx;
    }
}

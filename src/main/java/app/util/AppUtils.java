/*
 * Static helpers shared across the app for view focus, the app's chosen language, duration text
 * and a custom toast. The language helpers read or take a language tag and fall back to the device
 * default when it is empty, and formatDuration builds its fields through twoDigits.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.eth.ultra.tv.R;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;
import com.utils.AppMain;

import java.util.Locale;

public final class AppUtils {

    /**
     * 设置View焦点
     * @param view 目标view
     * @param focusable 是否焦点
     * @param requestFocus 是否请求焦点
     */
    public static void setFocusable(View view, boolean focusable,
                                    boolean requestFocus) {
        // A null view is ignored; focus is requested only when the view is also being made
        // focusable, so setFocusable(v, false, true) just clears focusability.
        if (view == null) {
            return;
        }
        view.setFocusable(focusable);
        view.setFocusableInTouchMode(focusable);
        if (requestFocus && focusable) {
            view.requestFocus();
        }
    }

    /**
     * 获取应用语言
     */
    public static Locale getAppLocale() {
        // The stored value is read under the key named by the app_language string resource and
        // parsed as a BCP 47 language tag.
        String languageCode = AppAdapter.Ins().getStr(AppMain.res().getString(R.string.app_language));
        return TextUtils.isEmpty(languageCode) ? Locale.getDefault() : Locale.forLanguageTag(languageCode);
    }

    /**
     * 判断是否是中文语言环境
     */
    public static boolean isChineseLanguage(Context context) {
        Locale locale = getAppLocale();
        MLog.d("isCN", locale.toString());
        // Matches on the language part only, so zh-CN and zh-TW both count as Chinese.
        return locale.getLanguage().contains("zh");
    }

    /**
     * 格式化秒数为标准化时间字符串
     * @param second 时间：秒
     */
    public static String formatDuration(int second) {
        // Zero and negative input both give 00:00:00.
        if (second <= 0) {
            return "00:00:00";
        }
        String time;
        int minute = second / 60;
        // Under an hour, 59 seconds gives 00:00:59; otherwise hours are split out, so 3725 seconds
        // gives 62 minutes, then 01:02:05.
        if (minute < 60) {
            second = second % 60;
            time = "00:" + twoDigits(minute) + ":" + twoDigits(second);
        } else {
            int hour = minute / 60;
            // Anything of 100 hours or more, such as 360000 seconds, is capped at 99:59:59.
            if (hour > 99)
                return "99:59:59";
            minute = minute % 60;
            second = second % 60;
            time = twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second);
        }
        return time;
    }

    /**
     * 数字格式化为至少两位，0-9前面补零
     * @param time 数字
     */
    public static String twoDigits(int time) {
        // Only 0 to 9 get a leading zero: 7 becomes 07, while 42 stays 42 and -5 stays -5.
        return String.format((time >= 0 && time < 10) ? "0%d" : "%d", time);
    }

    /**
     * 设置应用语言
     */
    public static Context applyLanguage(Context context, String code) {
        Locale locale;
        if (TextUtils.isEmpty(code)) {
            locale = Locale.getDefault();
        } else {
            locale = Locale.forLanguageTag(code);
        }
        MLog.d("selectLanguage", locale.toString());
        // On Android N and later a new context is created from the updated configuration and
        // returned, so callers must use the result; earlier versions update the given context's
        // resources and return that same context.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Configuration configuration = context.getResources().getConfiguration();
            configuration.setLocales(new LocaleList(locale));
            context = context.createConfigurationContext(configuration);
        } else {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                config.setLocales(new LocaleList(locale));
            } else {
                config.locale = locale;
                resources.updateConfiguration(config, dm);
            }
        }
        return context;
    }

    /**
     * 显示toast
     */
    public static void showToast(Context context, String msg, int gravity, int xOffset, int yOffset, int textSize) {
        // Inflates toast_layout with no parent and shows it for Toast.LENGTH_SHORT at the given
        // gravity and offsets; textSize goes to setTextSize, so it is in scaled pixels.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView tx = view.findViewById(R.id.toast_text);
        tx.setTextSize(textSize);
        tx.setText(msg);
        // 使用自定义toast布局
        Toast toast = new Toast(context);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}

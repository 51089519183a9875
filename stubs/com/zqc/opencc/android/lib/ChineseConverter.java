/*
 * Stand-in for android-opencc's ChineseConverter (com.zqc.opencc.android.lib, on JitPack only, with native code):
 * converts Traditional Chinese text to Simplified. Hands on to opencc4j (Maven Central), a pure-Java OpenCC port.
 */
package com.zqc.opencc.android.lib;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public final class ChineseConverter {
    private ChineseConverter() {
    }

    /**
     * The text in Simplified Chinese; null stays null.
     */
    public static String a(String text, Context context) {
        return text == null ? null : ZhConverterUtil.toSimple(text);
    }
}

/*
 * Two checks for sorting texts into translation batches; each is true when any one character of
 * the text matches its pattern, and null gives false.
 */
package com.googletranslationer.db.utils;

import java.util.regex.Pattern;

/**
 * Tells which translation batch a text goes to.
 */
public final class TransUtils {
    /**
     * Ideographs from U+4E00 to U+9FA5; since find() is used, one such character anywhere is
     * enough.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern LOWER_CASE = Pattern.compile("[a-z]");

    public static boolean isContainChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    public static boolean isContainLowerCase(String text) {
        return text != null && LOWER_CASE.matcher(text).find();
    }
}

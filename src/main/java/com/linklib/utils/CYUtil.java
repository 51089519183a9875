package com.linklib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.linklib.data.UsrInfo;

/**
 * The account QR code: the text this device shows (its content tag, account and password) and
 * taking in such a text scanned from another device, which moves that account here.
 */
public final class CYUtil {
    private static final String SEP = "|";

    public static String inQRText(Context context) {
        UsrInfo info = UsrInfo.Ins();
        return info.getContentTAG() + SEP + info.getInfo("REG_ID") + SEP + info.getInfo("REG_PS");
    }

    /**
     * Keeps the account of a scanned text of this app's tag; other texts are ignored.
     */
    public static boolean outQRText(Context context, String text) {
        UsrInfo info = UsrInfo.Ins();
        String[] parts = text == null ? new String[0] : text.split("\\" + SEP, -1);
        if (parts.length != 3 || !parts[0].equals(info.getContentTAG())
                || TextUtils.isEmpty(parts[1]) || TextUtils.isEmpty(parts[2])) {
            MLog.d("CYUtil", "not an account code: " + text);
            return false;
        }
        info.putInfo("REG_ID", parts[1]);
        info.putInfo("REG_PS", parts[2]);
        return true;
    }
}

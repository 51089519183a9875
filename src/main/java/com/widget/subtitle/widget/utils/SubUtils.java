/*
 * Returns the 32-character lowercase hex MD5 of a UTF-8 string, or "" for empty input or failure.
 */
package com.widget.subtitle.widget.utils;

import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SubUtils {
    public static String MD5(String data) {
        String result = "";
        if (TextUtils.isEmpty(data)) {
            return result;
        }
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(data.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive, and %032x restores the leading zeros that
            // BigInteger drops.
            result = String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception ex) {

        }
        return result;
    }
}

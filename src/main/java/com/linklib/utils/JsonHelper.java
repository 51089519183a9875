package com.linklib.utils;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Null-safe reading of JSON text and members.
 */
public final class JsonHelper {

    /**
     * The text as a JSON array; null when it is empty, not JSON or not an array.
     */
    public static JsonArray getAsArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text as a JSON object; null when it is empty, not JSON or not an object.
     */
    public static JsonObject getAsObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A member's value as text (numbers and booleans too); "" when it is missing, null or not a
     * plain value.
     */
    public static String getAsString(JsonObject obj, String key) {
        JsonElement e = obj == null ? null : obj.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /**
     * A member that is a JSON object; null when it is missing or not an object.
     */
    public static JsonObject getAsObject(JsonObject obj, String key) {
        JsonElement e = obj == null ? null : obj.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /**
     * A member that is a JSON array; null when it is missing or not an array.
     */
    public static JsonArray getAsArray(JsonObject obj, String key) {
        JsonElement e = obj == null ? null : obj.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    /**
     * A member's value as a whole number; 0 when it is missing or not a number.
     */
    public static int getAsInt(JsonObject obj, String key) {
        try {
            return Integer.parseInt(getAsString(obj, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

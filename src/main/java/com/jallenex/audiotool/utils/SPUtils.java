/*
 * Thin wrapper over the private SharedPreferences file "share_data". put picks the typed setter
 * from the runtime class of the value, and get picks the typed getter from the class of the
 * default. A value must be read back with a default of the type it was stored with, or the typed
 * getter throws ClassCastException.
 */
package com.jallenex.audiotool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences 存取: String、int、boolean、long、float 原样保存, 其他对象保存为 JSON
 */
public final class SPUtils {

    private static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other value, including null, is stored as its Gson JSON string (null becomes
            // "null") and can only be read back as a String.
            editor.putString(key, new Gson().toJson(object));
        }
        // apply writes to disk in the background but updates the in-memory map at once, so a get
        // right after a put already sees the new value.
        editor.apply();
    }

    /**
     * The default value's type says how the value is read.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // String and all other defaults end here; a non-String default is passed as its toString,
        // and a null default gives null for a missing key.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}

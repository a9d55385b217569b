/*
 * Each call opens the same private preferences file through sp(). put picks the typed editor
 * method from the value's runtime class and writes with commit(), so the value is stored when put
 * returns; each getter reads back with a fixed or given default.
 */
package com.example.insai.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one SharedPreferences file. A missing String reads as null, a missing
 * number as 0; putting null removes the key.
 */
public class SPUtil {
    private static final String FILE_NAME = "insai_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double, is stored as its toString() text and can only be
            // read back with getString.
            editor.putString(key, value.toString());
        }
        // commit() writes synchronously on the calling thread and returns whether it succeeded;
        // that result is dropped.
        editor.commit();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    /**
     * A key stored as another type, e.g. a String, makes SharedPreferences throw
     * ClassCastException here.
     */
    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }
}

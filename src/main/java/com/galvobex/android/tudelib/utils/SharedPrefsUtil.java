/*
 * Static helpers that read, write, remove and log values in one private SharedPreferences file.
 * Every call looks the file up again through the given Context, so this class holds no state. Each
 * writer stages one change on an editor and calls commit, which writes synchronously and blocks
 * the caller until it finishes. Readers return the supplied default when the key is absent.
 */
package com.galvobex.android.tudelib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.Set;

public class SharedPrefsUtil {

    /**
     * All helpers share this file name, so every key lives in one namespace, and clear wipes all
     * of them.
     */
    public static final String SP_NAME = "tude";

    public static void putLongValue(Context context, String key, long value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putLong(key, value);
        sp.commit();
    }

    public static void putIntValue(Context context, String key, int value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putInt(key, value);
        sp.commit();
    }

    public static void putStringValue(Context context, String key, String value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putString(key, value);
        sp.commit();
    }

    public static void putBooleanValue(Context context, String key, boolean value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putBoolean(key, value);
        sp.commit();
    }

    /**
     * As with the other getters, reading a key that was stored under a different type throws
     * ClassCastException instead of returning the default.
     */
    public static long getLongValue(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    public static int getIntValue(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * 清除数据
     */
    public static void clear(Context context) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.clear();
        sp.commit();
    }

    /**
     * 移除某个Key 以及对应的值
     */
    public static void remove(Context context, String key) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.remove(key);
        sp.commit();
    }

    /**
     * 打印 所有sp 的值
     */
    public static void printAllKeyAndValue(Context context) {
        // Logs each key returned by getAll at info level, with its value rendered as text by
        // getValue.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        Map<String, ?> all = sp.getAll();
        Set<String> keys = all.keySet();
        for (String key : keys) {
            String value = getValue(sp, key);
            Log.i("SharePreference:", "key:" + key + "\nvalue:" + value);

        }
    }

    /**
     * Finds the stored type by trial, because SharedPreferences getters throw ClassCastException
     * when the stored type differs. It tries string, float, int, boolean and long in that order
     * and keeps the first read that succeeds. For a stored long 7, the first four reads throw and
     * getLong yields "7". A type none of these match, such as a string set, ends as "".
     */
    private static String getValue(SharedPreferences sp, String key) {
        String string;
        try {
            string = sp.getString(key, "");
        } catch (ClassCastException e1) {
            try {
                float aFloat = sp.getFloat(key, -1);
                string = String.valueOf(aFloat);
            } catch (ClassCastException e2) {
                try {
                    int anInt = sp.getInt(key, -1);
                    string = String.valueOf(anInt);
                } catch (ClassCastException e3) {
                    try {
                        boolean aBoolean = sp.getBoolean(key, false);
                        string = String.valueOf(aBoolean);
                    } catch (ClassCastException e4) {
                        try {
                            long aLong = sp.getLong(key, -1);
                            string = String.valueOf(aLong);
                        } catch (ClassCastException e5) {
                            string = "";
                        }
                    }
                }
            }

        }
        return string;
    }
}

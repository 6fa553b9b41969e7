/*
 * Static get and save wrappers over one private SharedPreferences file named by FILE_NAME. Every
 * method goes through getSP, which opens the file on first use and caches it in a static field, so
 * the Context passed on later calls is ignored. Writes use commit, which writes synchronously, and
 * its boolean result is dropped. Reads return the given default when the key is absent.
 */
package com.prinolix.qrcode.anhui.tongling.bigtools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description:sharedPreference工具
 */

public class MYSPUtils {

    private static final String FILE_NAME = "yinsifile";

    /**
     * volatile is needed for the double-checked locking in getSP, so that other threads see a
     * fully published reference.
     */
    private static volatile SharedPreferences sp;

    public static boolean getBoolean(Context act, String key, boolean defaultValue) {
        return getSP(act).getBoolean(key, defaultValue);
    }

    public static void saveBoolean(Context act, String key, boolean value) {
        getSP(act).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context act, String key, String defaultValue) {
        return getSP(act).getString(key, defaultValue);
    }

    public static void saveString(Context act, String key, String value) {
        getSP(act).edit().putString(key, value).commit();
    }

    public static int getInt(Context act, String key, int defaultValue) {
        return getSP(act).getInt(key, defaultValue);
    }

    public static void saveInt(Context act, String key, int value) {
        getSP(act).edit().putInt(key, value).commit();
    }

    public static long getLong(Context act, String key, long defaultValue) {
        return getSP(act).getLong(key, defaultValue);
    }

    public static void saveLong(Context act, String key, long value) {
        getSP(act).edit().putLong(key, value).commit();
    }

    /**
     * 清除已保存的全部数据。请小心慎用！！
     *
     * @param act Context
     */
    public static void clearAll(Context act) {
        // Removes every key in this file, not only keys written by one caller.
        getSP(act).edit().clear().commit();
    }

    /**
     * 单独清除某个键值对。
     *
     * @param act Context
     * @param key key
     */
    public static void clearByKey(Context act, String key) {
        getSP(act).edit().remove(key).commit();
    }

    private static SharedPreferences getSP(Context act) {
        // The unlocked check skips synchronizing once the field is set, and the second check
        // inside the lock stops two threads from opening the file twice.
        if (sp == null) {
            synchronized (MYSPUtils.class) {
                if (sp == null) {
                    sp = act.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                }
            }
        }
        return sp;
    }
}

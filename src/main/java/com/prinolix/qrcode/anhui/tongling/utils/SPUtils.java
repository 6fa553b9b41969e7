/*
 * Saves one object as JSON under a key in the "sputils" file, which is separate from SPHelper's.
 * Gson rebuilds the object as the class passed in.
 */
package com.prinolix.qrcode.anhui.tongling.utils;

import android.content.Context;

import com.google.gson.Gson;

/**
 * 以 JSON 保存单个对象
 */
public class SPUtils {
    private static final String FILE_NAME = "sputils";

    public static void saveJavaModel(Context context, String key, Object model) {
        // Saving the same key again overwrites the earlier JSON; commit finishes the write before
        // returning.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(model)).commit();
    }

    /** 没有保存过时为 null */
    public static <T> T getJavaModel(Context context, String key, Class<T> cls) {
        String json = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, cls);
    }
}

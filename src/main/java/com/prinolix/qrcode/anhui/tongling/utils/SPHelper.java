/*
 * Saves a list as JSON under a key in the "sphelper" preference file. It reads the list back
 * through a TypeToken parameterized with the element class, so elements come back as that class.
 */
package com.prinolix.qrcode.anhui.tongling.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 以 JSON 保存对象列表
 */
public class SPHelper {
    private static final String FILE_NAME = "sphelper";

    public static void saveJavaModelList(Context context, String key, List<?> list) {
        // commit writes synchronously before returning, so a read right after sees the new value.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(list)).commit();
    }

    /** 没有保存过时为 null */
    public static List<?> getJavaModelList(Context context, String key, Class<?> cls) {
        String json = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
        return json == null ? null : (List<?>) new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}

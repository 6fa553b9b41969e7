package com.prinolix.qrcode.anhui.tongling.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.TreeMap;

/**
 * String helpers: the key-sorted JSON that the signed face requests sign, the params object sent,
 * the request {data, sign, signType}, images as Base64, and random hex strings.
 */
public class StringCls {
    private static final Random RANDOM = new Random();

    /** The compact JSON text of the params in key order: the text the sign covers. */
    public static String toSortJson(TreeMap<String, Object> treeMap) {
        // The TreeMap orders the keys, so equal params always give the same text. Sign this text
        // from the same map that is passed to toSortJsonObj.
        return JSON.toJSONString(treeMap);
    }

    /** The params as a JSON object that keeps the key order. */
    public static JSONObject toSortJsonObj(TreeMap<String, Object> treeMap) {
        // Passing true makes the object ordered, so putAll keeps the TreeMap's key order.
        JSONObject json = new JSONObject(true);
        json.putAll(treeMap);
        return json;
    }

    public static JSONObject toRequestJson(JSONObject parmJson, String sign) {
        // The keys come out in the order data, sign, signType.
        JSONObject json = new JSONObject(true);
        json.put("data", parmJson);
        json.put("sign", sign);
        json.put("signType", "RSA");
        return json;
    }

    /** The file's bytes as Base64 without line breaks, or null when it can't be read. */
    public static String imageToBase64(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * len 位随机十六进制字符串，如 nextHexString(6) 得 "3fa09c"
     */
    public static String nextHexString(int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // Adds one lowercase hex digit per step. A len of 0 or less gives "".
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }
}

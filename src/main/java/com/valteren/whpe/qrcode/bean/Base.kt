/*
 * Abstract base for HTTP beans, giving subclasses a shared Gson and a private helper that flattens
 * a JsonObject into one sorted key&value string.
 */
package com.valteren.whpe.qrcode.bean

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * http基类
 */
public abstract class Base {
    @Transient
    protected val mGson = Gson()

    /**
     * 深度遍历jsonObject，按key排序后以 key&value 的方式全部连接起来
     */
    private fun jsonObject2KeyValue(jsonObject: JsonObject): String {
        // Keys are sorted at each level and nested objects are inlined with no separator:
        // {"b":"2","a":{"d":"4","c":"3"}} becomes a&c&3d&4b&2.
        var keys = jsonObject.keySet().toList().sorted()
        val sb = StringBuilder()
        for (key in keys) {
            try {
                sb.append(key)
                sb.append("&")
                if (jsonObject.get(key).isJsonObject) {
                    val asJsonObject1 = jsonObject.get(key).asJsonObject
                    sb.append(jsonObject2KeyValue(asJsonObject1))
                } else {
                    sb.append(jsonObject.get(key).asString)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return sb.toString()
    }

}

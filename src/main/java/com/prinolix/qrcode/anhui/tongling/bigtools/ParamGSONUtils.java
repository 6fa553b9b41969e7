/*
 * Serializes any object to JSON with Gson, leaving characters such as <, > and & unescaped.
 */
package com.prinolix.qrcode.anhui.tongling.bigtools;

import com.google.gson.GsonBuilder;

public class ParamGSONUtils {
    /**
     * 转换请求参数为json
     */
    public static String beanToString(Object object){
        return  new GsonBuilder().disableHtmlEscaping().create().toJson(object);
    }


}

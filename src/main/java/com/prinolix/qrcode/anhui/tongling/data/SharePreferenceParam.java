/*
 * Stores, under one key of the file "SHAREPARAM", the raw data JSON of the parameter reply.
 * ActivityLogin writes it, and ActivityMypurse and ActivityQrcode read and parse it.
 */
package com.prinolix.qrcode.anhui.tongling.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: 城市二维码参数（loadQrParam 应答的 JSON）
 */
public class SharePreferenceParam {
    public static final String SHAREPARAM = "SHAREPARAM";
    private static final String KEY_PARAM_INFOS = "KEY_PARAM_INFOS";
    private SharedPreferences share;

    public SharePreferenceParam(Context context) {
        share = context.getSharedPreferences(SHAREPARAM, Context.MODE_PRIVATE);
    }

    public String getParamInfos() {
        // Returns "" until setParamInfos has run; logging out does not erase it.
        return share.getString(KEY_PARAM_INFOS, "");
    }

    public void setParamInfos(String paramInfos) {
        share.edit().putString(KEY_PARAM_INFOS, paramInfos).commit();
    }
}

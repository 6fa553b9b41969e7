/*
 * Keeps login state in the private preferences file "SHARELOGIN". Each setter commits
 * synchronously, so a read right after returns the new value. The getters default to false or "".
 * clear, called on logout by FrgMyself, removes every key in the file.
 */
package com.prinolix.qrcode.anhui.tongling.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: 登录信息（登录状态、手机号、uid、token）
 */
public class SharePreferenceLogin {
    public static final String SHARELOGIN = "SHARELOGIN";
    private static final String KEY_LOGIN_STATUS = "KEY_LOGIN_STATUS";
    private static final String KEY_LOGIN_PHONE = "KEY_LOGIN_PHONE";
    private static final String KEY_UID = "KEY_UID";
    private static final String KEY_TOKEN = "KEY_TOKEN";
    private SharedPreferences share;

    public SharePreferenceLogin(Context context) {
        share = context.getSharedPreferences(SHARELOGIN, Context.MODE_PRIVATE);
    }

    public boolean getLoginStatus() {
        // The default of false means the user counts as logged out until ActivityLogin sets it.
        return share.getBoolean(KEY_LOGIN_STATUS, false);
    }

    public void setLoginStatus(boolean status) {
        // commit writes on the calling thread; ActivityLogin calls four setters in a row, so that
        // is four separate writes.
        share.edit().putBoolean(KEY_LOGIN_STATUS, status).commit();
    }

    public String getLoginPhone() {
        return share.getString(KEY_LOGIN_PHONE, "");
    }

    public void setLoginPhone(String phone) {
        share.edit().putString(KEY_LOGIN_PHONE, phone).commit();
    }

    public String getUid() {
        return share.getString(KEY_UID, "");
    }

    public void setUid(String uid) {
        share.edit().putString(KEY_UID, uid).commit();
    }

    public String getToken() {
        return share.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        share.edit().putString(KEY_TOKEN, token).commit();
    }

    /** 退出登录 */
    public void clear() {
        // Clears the whole SHARELOGIN file; the city parameters in SharePreferenceParam are kept.
        share.edit().clear().commit();
    }
}

package com.prinolix.qrcode.anhui.tongling;

import android.app.Application;

import com.prinolix.qrcode.anhui.tongling.data.SharePreferenceLogin;
import com.prinolix.qrcode.anhui.tongling.nfc.base.SharePreferenceData;

/**
 * Application: holds the one NFC data store and the one login store that services reach through
 * getApplicationContext().
 */
public class GYDZApplication extends Application {
    /**
     * Created once in onCreate, before any activity or service runs, and shared by every caller of
     * the getters.
     */
    private SharePreferenceData sharedata;
    private SharePreferenceLogin mShareLogin;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both stores are built from the application context, so they do not hold on to any
        // activity.
        sharedata = new SharePreferenceData(this);
        mShareLogin = new SharePreferenceLogin(this);
    }

    public SharePreferenceData getSharedata() {
        return sharedata;
    }

    public SharePreferenceLogin getmShareLogin() {
        return mShareLogin;
    }
}

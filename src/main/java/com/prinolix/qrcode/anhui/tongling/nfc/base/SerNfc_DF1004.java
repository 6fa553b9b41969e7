/*
 * Card service for the 1004 year-card app. Each select callback starts the year-card update by way
 * of yearCircleAfterPay and DoAnnualRecircle, and no wallet top-up happens here.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.base;

import android.os.Messenger;

import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

/**
 * 1004 年卡应用的卡服务：年卡初始化（读公共信息）、年卡更新。
 * 暂停（PAUSE）时把 toSer 交给界面，界面确认（what 10）后执行年卡更新。
 */
public class SerNfc_DF1004 extends SerNFCBase implements SerNFCBase.Handler2Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Messages sent to toSer, as frgcircleorder sends them, go to a ServiceHandler built on
        // this service.
        toSer = new Messenger(new ServiceHandler(this));
    }

    @Override
    public void DoSelect(String sMsg) {
        // sMsg is not read, so every select leads to the same update.
        yearCircleAfterPay();
    }

    @Override
    public void DoNothing(String sMsg) {
        LogUtils.e(getClass().getName(), "---> select nothing " + sMsg);
    }

    @Override
    protected void yearCircleAfterPay() {
        DoAnnualRecircle();
    }

    @Override
    protected void moneyCircleAfterPay() {
        // 1004 应用没有钱包
    }
}

/*
 * The card service for the 1002/0105 purse. onCreate replaces toSer with a Messenger around a
 * ServiceHandler that calls back DoSelect or DoNothing. When the screen chooses an order, DoSelect
 * stores its JSON, and moneyCircleAfterPay saves the order fields to share before starting
 * DoCircleThread.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.base;

import android.os.Messenger;

import com.google.gson.Gson;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.circleorderBean;
import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

/**
 * 1002/0105 钱包应用的卡服务：读卡、第三方支付订单补登。
 * 暂停（PAUSE）时把 toSer 交给界面，界面选中的订单（circleorderBean JSON）回到 DoSelect 后写卡。
 */
public class SerNfc_DF1002 extends SerNFCBase implements SerNFCBase.Handler2Service {
    /**
     * JSON of the chosen order; it is set in DoSelect just before moneyCircleAfterPay reads it.
     */
    private String sCircle = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come after super.onCreate so this Messenger, not one set by the base class, is the
        // one handed to the screen.
        toSer = new Messenger(new ServiceHandler(this));
    }

    @Override
    public void DoSelect(String sMsg) {
        // Stored first because moneyCircleAfterPay takes no argument and reads the field.
        sCircle = sMsg;
        moneyCircleAfterPay();
    }

    @Override
    public void DoNothing(String sMsg) {
        LogUtils.e(getClass().getName(), "---> select nothing " + sMsg);
    }

    @Override
    protected void yearCircleAfterPay() {
        // 1002 应用没有年卡
    }

    /**
     * 选中订单写卡：保存订单号、业务订单号、金额与状态后开始圈存
     */
    @Override
    protected void moneyCircleAfterPay() {
        // The text must be a circleorderBean JSON object; malformed text makes Gson throw
        // JsonSyntaxException.
        circleorderBean order = new Gson().fromJson(sCircle, circleorderBean.class);
        share.SaveOrderNO(order.getsOrderNo());
        share.SaveBusOrderNO(order.getsBusOrderNo());
        share.SaveChargeMoney(order.getsAmount());
        share.SaveOrderStatus(order.getsStatus());
        // The four values are saved to share first, and the write thread receives both the raw
        // JSON and share.
        DoCircleThread(sCircle, share);
    }
}

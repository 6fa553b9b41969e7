/*
 * Hands unified-order results to the payment clients. unionPay passes the tn to
 * PayClients.startUnionPay. aliPay runs PayClients.alipay on a background thread and delivers its
 * return value as msg.obj to the given handler. weichatPay builds a WeChat PayReq from the fields
 * of WeichatBean.PayParamBean and sends it.
 */
package com.prinolix.qrcode.anhui.tongling.bigtools;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.prinolix.qrcode.anhui.tongling.net.getbean.payunity.WeichatBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import standin.PayClients;

/**
 * 把统一下单得到的支付参数交给支付客户端：银联（结果回到 onActivityResult）、支付宝（结果发给 handler）、微信
 */
public class PayUtils {

    public static void unionPay(Activity activity, String tn) {
        PayClients.startUnionPay(activity, tn);
    }

    public static void aliPay(Activity activity, final String orderStr, final Handler handler) {
        // PayClients.alipay runs off the calling thread; its result reaches the caller only as a
        // message, handled on the handler's looper thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // obtainMessage binds the message to this handler, so sendMessage delivers it
                // there; msg.what is left at 0.
                Message msg = handler.obtainMessage();
                msg.obj = PayClients.alipay(orderStr);
                handler.sendMessage(msg);
            }
        }).start();
    }

    public static void weichatPay(Activity activity, WeichatBean weichatBean) {
        WeichatBean.PayParamBean param = weichatBean.getPayParam();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, param.getAppid());
        // The app is registered with the same appid that the request carries before sendReq is
        // called.
        api.registerApp(param.getAppid());
        PayReq req = new PayReq();
        req.appId = param.getAppid();
        req.partnerId = param.getPartnerid();
        req.prepayId = param.getPrepayid();
        req.packageValue = param.getPackageValue();
        req.nonceStr = param.getNoncestr();
        req.timeStamp = param.getTimestamp();
        req.sign = param.getSign();
        // sendReq is not attempted when the app is not installed; the same toast also appears when
        // sendReq returns false.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            ToastUtils.showToast(activity, "未安装微信客户端");
        }
    }
}

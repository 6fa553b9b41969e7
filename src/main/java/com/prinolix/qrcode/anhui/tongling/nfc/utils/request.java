/*
 * Posts transaction requests asynchronously on Protocol's shared client and routes each reply to a
 * requestCallback by its respCode. The callbacks run on an OkHttp worker thread, not the main
 * thread, so any UI work inside them has to be posted back.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.payConfirmBean;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.reqBean;
import com.prinolix.qrcode.anhui.tongling.nfc.net.Protocol;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 交易请求：reqBean 以JSON异步提交，应答 respCode 为 "0000" 时回调 onSuccess(respContent)，否则 onError(respMsg)
 */
public class request {
    private static request mInstance = null;

    /**
     * Lazy singleton; synchronized so two threads cannot build two instances.
     */
    public static synchronized request getInstance() {
        if (mInstance == null) {
            mInstance = new request();
        }
        return mInstance;
    }

    /**
     * 支付结果确认
     */
    public void payConfirm(reqBean<payConfirmBean> reqBody, final requestCallback<String> callback) {
        Protocol.mClient.newCall(Protocol.newRequest("payConfirm", reqBody)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors reach onError with the exception message, which may be null.
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Expects a JSON object holding respCode and, as the case needs, respContent or
                // respMsg; a missing field throws inside this callback.
                JsonObject ack = JsonParser.parseString(response.body().string()).getAsJsonObject();
                if ("0000".equals(ack.get("respCode").getAsString())) {
                    callback.onSuccess(ack.get("respContent").getAsString(), true);
                } else {
                    callback.onError(ack.get("respMsg").getAsString());
                }
            }
        });
    }
}

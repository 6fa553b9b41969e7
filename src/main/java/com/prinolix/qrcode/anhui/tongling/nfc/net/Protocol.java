/*
 * Builds JSON POST requests to the NFC backend and runs them synchronously on one shared OkHttp
 * client. The private post helper returns the body text or null, and only an IOException also
 * sends message 2 to the handler; the public calls turn null into a default bean or false. Every
 * call blocks the caller's thread, so Android requires it to run off the main thread.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.prinolix.qrcode.anhui.tongling.nfc.net.protocolbeans.annualVerificationCmdAckBean;
import com.prinolix.qrcode.anhui.tongling.nfc.net.protocolbeans.annualVerificationOrderAckBean;
import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * NFC卡业务的后台接口：参数以JSON提交到 URL_HEAD + "nfc/" + 接口名，同步返回应答。
 * 网络失败时向 ProtocolHandler 发送 2（网络异常）。
 */
public class Protocol {
    private static final String TAG = "Protocol";

    /**
     * 后台地址；设置了 qrcode.server 时用其值
     */
    private static final String URL_HEAD = "https://qrcode.example/AppServer/";

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared by every call here and by AbordRequestUtils and request, so their connections reuse
     * one pool; each connect or read waits at most 30 seconds.
     */
    public static final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static String getUrl(String name) {
        // For example, the name "RequestPay" gives the base address followed by "nfc/RequestPay".
        return System.getProperty("qrcode.server", URL_HEAD) + "nfc/" + name;
    }

    public static Request newRequest(String name, Object params) {
        // Gson turns params into the JSON body; a HashMap becomes a flat JSON object of its keys.
        return new Request.Builder().url(getUrl(name))
                .post(RequestBody.create(JSON, new Gson().toJson(params))).build();
    }

    /**
     * @return 应答内容，网络失败时为 null
     */
    private static String post(String name, HashMap<String, String> params, ProtocolHandler handler) {
        // try-with-resources closes the response after the body is read.
        try (Response response = mClient.newCall(newRequest(name, params)).execute()) {
            String body = response.body().string();
            LogUtils.e(TAG, name + " ack = " + body);
            // A non-2xx answer is logged and returns null without messaging the handler.
            return response.isSuccessful() ? body : null;
        } catch (IOException e) {
            LogUtils.e(TAG, name + " error: " + e.getMessage());
            handler.sendEmptyMessage(2);
            return null;
        }
    }

    /**
     * 圈存失败订单检测
     *
     * @return "1210" 无失败订单；"1211" + 订单号(30) + 金额(8) + 支付方式(2) 有失败订单；网络失败为 null
     */
    public static String RequestPay(Context context, HashMap<String, String> params, ProtocolHandler handler) {
        return post("RequestPay", params, handler);
    }

    /**
     * 年卡更新订单
     */
    public static annualVerificationOrderAckBean annualVerificationOrderRequest(Context context, HashMap<String, String> params, ProtocolHandler handler) {
        String ack = post("annualVerificationOrder", params, handler);
        // On null the default bean has success false, so callers see a plain failure; a non-JSON
        // body makes Gson throw instead.
        return ack == null ? new annualVerificationOrderAckBean() : new Gson().fromJson(ack, annualVerificationOrderAckBean.class);
    }

    /**
     * 年卡更新指令
     */
    public static annualVerificationCmdAckBean annualVerificationCmdRequest(Context context, HashMap<String, String> params, ProtocolHandler handler) {
        String ack = post("annualVerificationCmd", params, handler);
        return ack == null ? new annualVerificationCmdAckBean() : new Gson().fromJson(ack, annualVerificationCmdAckBean.class);
    }

    /**
     * 年卡更新完成上报
     *
     * @return 后台是否收下
     */
    public static boolean SendCircleCompleteReport(Context context, HashMap<String, String> params, ProtocolHandler handler) {
        String ack = post("SendCircleCompleteReport", params, handler);
        // True only when the body parses as a JSON object whose success field is true.
        return ack != null && JsonParser.parseString(ack).getAsJsonObject().get("success").getAsBoolean();
    }
}

/*
 * Wraps each abord backend call: a method packs its arguments into a string map, and post sends it
 * as JSON to nfc/<name> through Protocol's shared client, blocking until an answer comes. The
 * caller gets a Response either way and must check isSuccessful and close it. A network
 * IOException turns into a locally built 503 Response instead of an exception.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.utils;

import android.content.Context;

import com.prinolix.qrcode.anhui.tongling.nfc.net.Protocol;
import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 补登（第三方支付后写卡）的后台接口：同步请求，返回后台的 Response；
 * 网络失败时返回不成功（isSuccessful() 为 false）的 Response。
 */
public class AbordRequestUtils {
    private static final String TAG = "AbordRequestUtils";

    private static Response post(String name, HashMap<String, String> params) {
        Request request = Protocol.newRequest(name, params);
        try {
            // The returned Response holds an open body, which the caller has to close.
            return Protocol.mClient.newCall(request).execute();
        } catch (IOException e) {
            LogUtils.e(TAG, name + " error: " + e.getMessage());
            // Built locally without a body; code 503 makes isSuccessful false. "" + turns a null
            // exception message into "null", since the builder needs a non-null message.
            return new Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1)
                    .code(503).message("" + e.getMessage()).build();
        }
    }

    /**
     * 查询卡的待补登订单
     */
    public static Response requestUnabordOrder(Context context, String cardBoardType, String cardNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cardBoardType", cardBoardType);
        params.put("cardNo", cardNo);
        // Sent as the JSON object {cardBoardType, cardNo} to nfc/requestUnabordOrder.
        return post("requestUnabordOrder", params);
    }

    /**
     * 申请补登写卡指令
     */
    public static Response requeAbordPrepare(Context context, String busOrderId, String publicCardNo, String physicCardNo,
                                             String cardType, String ddfType, String ddfFileDir, String mabcode,
                                             String baseInfo, String pulibcInfo, String terminalId, String amount,
                                             String nonceTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("busOrderId", busOrderId);
        params.put("subAmount", publicCardNo);
        params.put("tradeLog", physicCardNo);
        params.put("cardType", cardType);
        params.put("ddfType", ddfType);
        params.put("ddfFileDir", ddfFileDir);
        params.put("mabcode", mabcode);
        params.put("baseInfo", baseInfo);
        params.put("pulibcInfo", pulibcInfo);
        params.put("terminalId", terminalId);
        params.put("amount", amount);
        params.put("nonceTime", nonceTime);
        // All twelve entries go up in one flat JSON object, keyed as put above.
        return post("requeAbordPrepare", params);
    }

    /**
     * 上报写卡状态
     */
    public static Response updateWriteStatues(Context context, String cardBoardId, String boardStatus, String tac) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cardBoardId", cardBoardId);
        params.put("boardStatus", boardStatus);
        params.put("tac", tac);
        // Reports one write attempt by cardBoardId, with its boardStatus and tac as given.
        return post("updateWriteStatues", params);
    }

    /**
     * 已上车订单的补登异常检测
     */
    public static Response abordExceptionCheck(Context context, String busOrderId, String cardNo, String baseInfo,
                                               String pulibcInfo, String circleInit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("busOrderId", busOrderId);
        params.put("cardNo", cardNo);
        params.put("baseInfo", baseInfo);
        params.put("pulibcInfo", pulibcInfo);
        params.put("circleInit", circleInit);
        // Sends the five values unchanged; the request is built and run the same way as in the
        // other calls.
        return post("abordExceptionCheck", params);
    }
}

package com.prinolix.qrcode.anhui.tongling.nfc.utils;

/**
 * 请求结果回调
 */
public interface requestCallback<T> {
    /**
     * @param respContent 应答内容
     * @param isFromNet   是否来自网络
     */
    void onSuccess(T respContent, boolean isFromNet);

    /**
     * May be called on a background thread, and errorMsg can be null when the exception has no
     * message.
     */
    void onError(String errorMsg);
}

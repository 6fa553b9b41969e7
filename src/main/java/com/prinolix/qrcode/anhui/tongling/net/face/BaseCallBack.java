/*
 * Result hook: requestSuccess receives the payload, requestFaild receives a message.
 */
package com.prinolix.qrcode.anhui.tongling.net.face;

public interface BaseCallBack<T> {
    void requestSuccess(T data);
    void requestFaild(String msg);
}

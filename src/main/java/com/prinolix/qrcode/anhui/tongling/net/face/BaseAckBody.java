/*
 * Response envelope: payload in data, plus sign and signType strings.
 */
package com.prinolix.qrcode.anhui.tongling.net.face;

public class BaseAckBody<T> {
    T data;
    String sign;
    String signType;
}

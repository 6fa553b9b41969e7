/*
 * Common request part with setters only; it is read when Gson serializes the enclosing reqBean,
 * with txCode, txChan and token as keys.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

/**
 * @Description: 请求公共部分（交易码、渠道、登录token）
 */
public class commonBean {
    private String txCode;
    private String txChan;
    private String token;

    public void setTxCode(String txCode) {
        this.txCode = txCode;
    }

    public void setTxChan(String txChan) {
        this.txChan = txChan;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

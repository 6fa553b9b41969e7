package com.prinolix.qrcode.anhui.tongling.net.getbean;

/**
 * 退款记录应答：data 为 RefundRecordBean 的 JSON 字符串
 */
public class RefundRecordResultBean {
    /**
     * This is JSON text that must be parsed a second time into RefundRecordBean.
     */
    private String data;

    public String getData() {
        return data;
    }
}

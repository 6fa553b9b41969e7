/*
 * Plain getter/setter holder for a payment method. The payment-type adapters show its name and
 * return its code for the selected row, and subclasses reuse both fields unchanged.
 */
package com.prinolix.qrcode.anhui.tongling.toolbean;

/**
 * 支付方式：编码（20 微信，21 银联，22 支付宝）和名称
 */
public class PaytypePrepayBean {
    private String payWayCode;
    private String payWayName;

    public String getPayWayCode() {
        return payWayCode;
    }

    public void setPayWayCode(String payWayCode) {
        this.payWayCode = payWayCode;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }
}

/*
 * Content of a payConfirm request, serialized by Gson under the field names orderNo and payType.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

/**
 * @Description: 支付结果确认内容（订单号、支付方式）
 */
public class payConfirmBean {
    private String orderNo;
    private String payType;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}

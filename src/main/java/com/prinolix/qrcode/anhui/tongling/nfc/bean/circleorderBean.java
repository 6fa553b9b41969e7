/*
 * Chosen pending order sent to the card service; frgcircleorder fills it from a shared order map
 * and serializes it with Gson, so the field names become the JSON keys.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

/**
 * @Description: 选中的待补登订单（支付订单号、业务订单号、写卡金额（分）、订单状态）
 */
public class circleorderBean {
    private String sOrderNo;
    private String sBusOrderNo;
    /**
     * Fen as a decimal string, copied unparsed from the order map's writeAmount.
     */
    private String sAmount;
    private String sStatus;

    public String getsOrderNo() {
        return sOrderNo;
    }

    public void setsOrderNo(String sOrderNo) {
        this.sOrderNo = sOrderNo;
    }

    public String getsBusOrderNo() {
        return sBusOrderNo;
    }

    public void setsBusOrderNo(String sBusOrderNo) {
        this.sBusOrderNo = sBusOrderNo;
    }

    public String getsAmount() {
        return sAmount;
    }

    public void setsAmount(String sAmount) {
        this.sAmount = sAmount;
    }

    public String getsStatus() {
        return sStatus;
    }

    public void setsStatus(String sStatus) {
        this.sStatus = sStatus;
    }
}

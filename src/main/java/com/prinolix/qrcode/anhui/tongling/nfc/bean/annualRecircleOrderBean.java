/*
 * Mutable holder pairing a year-card update order number with its valid date, both kept as the
 * strings given, with no format check.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

/**
 * @Description: 年卡更新订单（订单号、有效期）
 */
public class annualRecircleOrderBean {
    private String sOrderNo;
    private String sValidDate;

    public String getsOrderNo() {
        return sOrderNo;
    }

    public void setsOrderNo(String sOrderNo) {
        this.sOrderNo = sOrderNo;
    }

    public String getsValidDate() {
        return sValidDate;
    }

    public void setsValidDate(String sValidDate) {
        this.sValidDate = sValidDate;
    }
}

/*
 * Answer to the year-card update order request; success and noOrder default to false, which is
 * what the empty bean from a failed request reports.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.net.protocolbeans;

/**
 * 年卡更新订单应答：成功时为订单号与新的有效期；无订单时 noOrder 为 true。
 */
public class annualVerificationOrderAckBean {
    private boolean success = false;
    private boolean noOrder = false;
    private String sOrderNO;
    private String sValidate;

    public boolean isSuccess() {
        return success;
    }

    public boolean isNoOrder() {
        return noOrder;
    }

    public String getsOrderNO() {
        return sOrderNO;
    }

    public String getsValidate() {
        return sValidate;
    }
}

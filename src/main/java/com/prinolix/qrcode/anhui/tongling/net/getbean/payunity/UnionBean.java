/*
 * The data of an appUnifiedOrder reply for UnionPay. The tn in payParam starts the payment, and
 * merchantOrderNo is kept for the order lookup afterwards.
 */
package com.prinolix.qrcode.anhui.tongling.net.getbean.payunity;

/**
 * 统一下单应答（appUnifiedOrder 应答的 data）银联支付：payParam.tn
 */
public class UnionBean {
    private PayParamBean payParam;
    private String merchantOrderNo;

    public PayParamBean getPayParam() {
        return payParam;
    }

    /**
     * Returns merchantOrderNo, the key used for the order lookup.
     */
    public String getMerchantOderNo() {
        return merchantOrderNo;
    }

    public static class PayParamBean {
        private String tn;

        public String getTn() {
            return tn;
        }
    }
}

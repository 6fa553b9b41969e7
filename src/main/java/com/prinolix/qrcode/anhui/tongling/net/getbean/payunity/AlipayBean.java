/*
 * The data of an appUnifiedOrder reply when paying by Alipay. The order string in payParam is
 * handed to the payment call, and merchantOrderNo lets the order be queried afterwards.
 */
package com.prinolix.qrcode.anhui.tongling.net.getbean.payunity;

/**
 * 统一下单应答（appUnifiedOrder 应答的 data）支付宝支付：payParam.orderStr
 */
public class AlipayBean {
    private PayParamBean payParam;
    private String merchantOrderNo;

    public PayParamBean getPayParam() {
        return payParam;
    }

    /**
     * Returns the merchantOrderNo field, the value used later to look up the order.
     */
    public String getMerchantOderNo() {
        return merchantOrderNo;
    }

    public static class PayParamBean {
        private String orderStr;

        public String getOrderStr() {
            return orderStr;
        }
    }
}

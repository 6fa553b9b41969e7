/*
 * The data of an appUnifiedOrder reply when paying by WeChat. payParam carries the seven values
 * needed to start a WeChat payment, and merchantOrderNo is kept for checking the order afterwards.
 */
package com.prinolix.qrcode.anhui.tongling.net.getbean.payunity;

import com.google.gson.annotations.SerializedName;

/**
 * 统一下单应答（appUnifiedOrder 应答的 data）微信支付：payParam 为调起微信支付的参数
 */
public class WeichatBean {
    private PayParamBean payParam;
    private String merchantOrderNo;

    public PayParamBean getPayParam() {
        return payParam;
    }

    public String getMerchantOderNo() {
        return merchantOrderNo;
    }

    /**
     * Every value is a string exactly as the server sent it, including timestamp, so it can be
     * handed on without conversion.
     */
    public static class PayParamBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * "package" is a Java keyword and cannot be a field name, so this annotation maps the JSON
         * key "package" onto packageValue for Gson.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        /**
         * The signature is made by the server over the other values; changing any of them before
         * use would break it.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}

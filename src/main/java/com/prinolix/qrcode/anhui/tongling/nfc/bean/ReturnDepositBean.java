/*
 * Mutable holder pairing a DataBean payload with a sign String; the two are set independently, so
 * nothing here ties the sign to the data beside it. DataBean keeps four Strings and, like the
 * outer class, neither validates nor copies what it stores.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

public class ReturnDepositBean {

    private DataBean data;
    private String sign;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Static nested, so it can be built and passed around apart from any ReturnDepositBean
     * instance.
     */
    public static class DataBean {

        private String certNo;
        private String platformUserId;
        private String sendTime;
        private String token;

        public String getPlatformUserId() {
            return platformUserId;
        }

        public void setPlatformUserId(String platformUserId) {
            this.platformUserId = platformUserId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getCertNo() {
            return certNo;
        }

        public void setCertNo(String certNo) {
            this.certNo = certNo;
        }
    }
}

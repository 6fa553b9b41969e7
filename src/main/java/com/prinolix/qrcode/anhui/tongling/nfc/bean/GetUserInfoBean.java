/*
 * Mutable holder for a user-info result: an outer object with a numeric code, a boolean status,
 * interface identifiers and an untyped msg, wrapping one nested InfoBean with the account details.
 * Both levels only store and return what their setters receive; nothing is checked, copied or
 * converted. Primitive fields start at 0 or false, while object fields start at null, so an unset
 * info, msg or identifier reads back as null.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

public class GetUserInfoBean {

    /**
     * As an int, code defaults to 0 when never set, so a caller cannot tell an unset code from an
     * explicit 0.
     */
    private int code;
    /**
     * Stays null until setInfo is called; every account detail is reached through it, so callers
     * must check it before reading.
     */
    private InfoBean info;
    private String interfaceId;
    private String interfaceversion;
    /**
     * Typed as Object, so msg can hold any value, including null or a nested structure, and
     * callers must check its runtime type before casting.
     */
    private Object msg;
    /**
     * Exposed through isStatus rather than getStatus, following the JavaBeans naming for boolean
     * properties; defaults to false.
     */
    private boolean status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(String interfaceId) {
        this.interfaceId = interfaceId;
    }

    public String getInterfaceversion() {
        return interfaceversion;
    }

    public void setInterfaceversion(String interfaceversion) {
        this.interfaceversion = interfaceversion;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Static nested class, so it can be created without an outer instance and holds no reference
     * back to the outer object.
     */
    public static class InfoBean {

        private int accountId;
        private String accountNo;
        private String accountStatus;
        private String appId;
        /**
         * balance and deposit are ints with no unit or scale applied here; they default to 0 and,
         * as 32-bit values, cannot exceed 2147483647.
         */
        private int balance;
        /**
         * The Object-typed fields (batchNo, cardCategory, depositOrderId, extParam, vipAmt,
         * vipFlag) carry no type constraint, so getters return whatever was set and a wrong cast
         * by the caller fails with ClassCastException.
         */
        private Object batchNo;
        private Object cardCategory;
        private int deposit;
        private Object depositOrderId;
        /**
         * Flags such as depositStatus, needDeposit and accountStatus are Strings, not booleans, so
         * their meaning depends on the exact text set by the caller; this class compares nothing.
         */
        private String depositStatus;
        private String deviceType;
        private Object extParam;
        private String mobileNo;
        private String needDeposit;
        private String openType;
        private String platformUserId;
        /**
         * Key material is held as plain Strings with no encoding or format checks; the getter
         * returns the same reference that was passed to the setter.
         */
        private String privateKey;
        private String publicKey;
        private String qrCardType;
        /**
         * Defaults to 0 when unset, which cannot be told apart from an explicit limit of 0.
         */
        private int qrSingleConsumeLimit;
        private String qrUseMode;
        private String qrVersion;
        private String userId;
        private Object vipAmt;
        private Object vipFlag;

        public int getAccountId() {
            return accountId;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public String getAccountStatus() {
            return accountStatus;
        }

        public void setAccountStatus(String accountStatus) {
            this.accountStatus = accountStatus;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public Object getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(Object batchNo) {
            this.batchNo = batchNo;
        }

        public Object getCardCategory() {
            return cardCategory;
        }

        public void setCardCategory(Object cardCategory) {
            this.cardCategory = cardCategory;
        }

        public int getDeposit() {
            return deposit;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public Object getDepositOrderId() {
            return depositOrderId;
        }

        public void setDepositOrderId(Object depositOrderId) {
            this.depositOrderId = depositOrderId;
        }

        public String getDepositStatus() {
            return depositStatus;
        }

        public void setDepositStatus(String depositStatus) {
            this.depositStatus = depositStatus;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public Object getExtParam() {
            return extParam;
        }

        public void setExtParam(Object extParam) {
            this.extParam = extParam;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getNeedDeposit() {
            return needDeposit;
        }

        public void setNeedDeposit(String needDeposit) {
            this.needDeposit = needDeposit;
        }

        public String getOpenType() {
            return openType;
        }

        public void setOpenType(String openType) {
            this.openType = openType;
        }

        public String getPlatformUserId() {
            return platformUserId;
        }

        public void setPlatformUserId(String platformUserId) {
            this.platformUserId = platformUserId;
        }

        public String getPrivateKey() {
            return privateKey;
        }

        public void setPrivateKey(String privateKey) {
            this.privateKey = privateKey;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public String getQrCardType() {
            return qrCardType;
        }

        public void setQrCardType(String qrCardType) {
            this.qrCardType = qrCardType;
        }

        public int getQrSingleConsumeLimit() {
            return qrSingleConsumeLimit;
        }

        public void setQrSingleConsumeLimit(int qrSingleConsumeLimit) {
            this.qrSingleConsumeLimit = qrSingleConsumeLimit;
        }

        public String getQrUseMode() {
            return qrUseMode;
        }

        public void setQrUseMode(String qrUseMode) {
            this.qrUseMode = qrUseMode;
        }

        public String getQrVersion() {
            return qrVersion;
        }

        public void setQrVersion(String qrVersion) {
            this.qrVersion = qrVersion;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Object getVipAmt() {
            return vipAmt;
        }

        public void setVipAmt(Object vipAmt) {
            this.vipAmt = vipAmt;
        }

        public Object getVipFlag() {
            return vipFlag;
        }

        public void setVipFlag(Object vipFlag) {
            this.vipFlag = vipFlag;
        }
    }
}

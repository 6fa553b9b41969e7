/*
 * City QR settings in the data of a loadQrParam reply. They tell the screens the pay mode, the pay
 * ways offered, the recharge choices and the money limits, all amounts in fen.
 */
package com.prinolix.qrcode.anhui.tongling.net.getbean;

import java.util.List;

/**
 * 城市二维码参数（loadQrParam 应答的 data）
 */
public class LoadQrcodeParamBean {
    private CityQrParamConfigBean cityQrParamConfig;

    public CityQrParamConfigBean getCityQrParamConfig() {
        return cityQrParamConfig;
    }

    public static class CityQrParamConfigBean {
        private String qrPayType;//prepay-预付，postpaid-后付
        private List<PayWayBean> payWay;
        /**
         * A single string that callers split on "&". For example "1000&2000&5000" gives the
         * choices 10, 20 and 50 yuan.
         */
        private String rechargeAmount;//可选充值金额（分），以 & 分隔
        /**
         * Deposit to pay, in fen; for example 2000 is 20 yuan.
         */
        private int needDeposit;//需缴押金（分）
        /**
         * A balance below this many fen is not allowed to ride; for example 100 means at least 1
         * yuan must remain.
         */
        private int allowLowestAmt;//允许乘车的最低余额（分）

        public String getQrPayType() {
            return qrPayType;
        }

        public List<PayWayBean> getPayWay() {
            return payWay;
        }

        public String getRechargeAmount() {
            return rechargeAmount;
        }

        public int getNeedDeposit() {
            return needDeposit;
        }

        public int getAllowLowestAmt() {
            return allowLowestAmt;
        }

        /**
         * One pay way the city offers; its code and name are strings read by the caller.
         */
        public static class PayWayBean {
            private String payWayType;
            private String payWayCode;
            private String payWayName;

            public String getPayWayType() {
                return payWayType;
            }

            public String getPayWayCode() {
                return payWayCode;
            }

            public String getPayWayName() {
                return payWayName;
            }
        }
    }
}

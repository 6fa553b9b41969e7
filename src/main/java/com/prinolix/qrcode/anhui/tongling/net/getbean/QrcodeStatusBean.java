/*
 * State of the user's QR account in the data of a cardInfoCheck reply: identifiers, status, money
 * in fen and the bound pay ways.
 */
package com.prinolix.qrcode.anhui.tongling.net.getbean;

import java.util.List;

/**
 * 二维码账户状态（cardInfoCheck 应答的 data）
 */
public class QrcodeStatusBean {
    /**
     * Passed, together with qrCardNo, to InitQrcodeAction.sendAction for the pull.
     */
    private String platformUserId;
    private String qrCardNo;
    private String qrCardStatus;//01 正常
    /**
     * In fen; for example 350 is 3.50 yuan.
     */
    private int balance;//分
    private int deposit;//分
    private List<BindWayBean> bindWay;

    public String getPlatformUserId() {
        return platformUserId;
    }

    public String getQrCardNo() {
        return qrCardNo;
    }

    public String getQrCardStatus() {
        return qrCardStatus;
    }

    public int getBalance() {
        return balance;
    }

    public int getDeposit() {
        return deposit;
    }

    public List<BindWayBean> getBindWay() {
        return bindWay;
    }

    /**
     * Gson fills these fields by reflection, but this class offers no getters for them.
     */
    public static class BindWayBean {
        private String payWayCode;
        private String payWayName;
    }
}

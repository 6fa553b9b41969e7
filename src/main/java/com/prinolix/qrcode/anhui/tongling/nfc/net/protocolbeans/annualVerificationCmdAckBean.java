/*
 * Answer to the year-card update command request; both flags default to false, so the empty bean
 * Protocol returns on a failed request reads as a plain failure.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.net.protocolbeans;

/**
 * 年卡更新指令应答：成功时为写卡指令；订单已被他人更新时 updatedByOthers 为 true；失败原因在 sError。
 */
public class annualVerificationCmdAckBean {
    private boolean success = false;
    private boolean updatedByOthers = false;
    private String sCmd;
    private String sError;

    public boolean isSuccess() {
        return success;
    }

    public boolean isUpdatedByOthers() {
        return updatedByOthers;
    }

    public String getsCmd() {
        return sCmd;
    }

    public String getsError() {
        return sError;
    }
}

/*
 * Result holder for one card command.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

/**
 * @Description: APDU指令应答（是否成功、去掉9000的应答）
 */
public class apduAckBean {
    /**
     * Starts false, so a bean never passed to setSucces(true) reports failure.
     */
    private boolean isSucces = false;
    private String sAck;

    public boolean isSucces() {
        return isSucces;
    }

    public void setSucces(boolean succes) {
        isSucces = succes;
    }

    public String getsAck() {
        return sAck;
    }

    public void setsAck(String sAck) {
        this.sAck = sAck;
    }
}

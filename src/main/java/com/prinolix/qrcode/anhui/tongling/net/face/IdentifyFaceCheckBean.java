/*
 * Holds a single recogId string behind a plain getter and setter.
 */
package com.prinolix.qrcode.anhui.tongling.net.face;

public class IdentifyFaceCheckBean {
    private String recogId;

    public String getRecogId() {
        return recogId;
    }

    public void setRecogId(String recogId) {
        this.recogId = recogId;
    }
}

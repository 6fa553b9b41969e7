/*
 * Payload of the photo check; FaceHomeAction treats respCode "0000" as success, otherwise shows
 * respMsg.
 */
package com.prinolix.qrcode.anhui.tongling.net.face;

public class CheckUserPhotoBean extends BaseAckBody{
    public String recogId;
    public String respCode;
    public String respMsg;
    public double picScore;

    public String getRespCode() {
        return respCode;
    }
}

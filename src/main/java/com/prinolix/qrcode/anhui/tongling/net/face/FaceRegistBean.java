package com.prinolix.qrcode.anhui.tongling.net.face;

/**
 * Reply of register: only the answer code and message.
 */
public class FaceRegistBean {
    /**
     * Only these two fields are kept, so a caller can act on nothing else.
     */
    public String respCode;
    public String respMsg;
}

package com.prinolix.qrcode.anhui.tongling.net.face;

/**
 * Reply of bindCard and bindCode: only the answer code and message.
 */
public class BindCardBean {
    /**
     * Only these two fields are kept from the reply.
     */
    public String respCode;
    public String respMsg;
}

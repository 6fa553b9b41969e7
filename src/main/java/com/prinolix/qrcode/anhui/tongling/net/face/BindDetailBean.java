package com.prinolix.qrcode.anhui.tongling.net.face;

import java.io.Serializable;

/**
 * Reply of cardCodeDetail: the user's name and ID number, the bound card and QR code ("01" is
 * bound) and the face registration status (SUCCESS, FAILED, CHECKING, UNAPPL) with its review note.
 */
public class BindDetailBean implements Serializable {
    /**
     * Serializable, so any field added here must itself be serializable; all fields are Strings
     * now.
     */
    public String respCode;
    public String respMsg;
    /**
     * There are no setters. The fields are set only when the reply is read, and afterwards they
     * are read only through the getters.
     */
    private String name;
    private String idNo;
    private String cardNo;
    private String cardType;
    private String cardTypeName;
    private String cardStatus;
    private String codeStatus;
    private String status;
    private String checkMsg;

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getCodeStatus() {
        return codeStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getCheckMsg() {
        return checkMsg;
    }
}

/*
 * Mutable holder for a card type's name, description and fill number, all Strings that start as
 * null and are stored and returned unchanged by their setters and getters.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

public class RechargeCardTypeBean {

    /**
     * The fill number is text, so a caller needing a number must parse it.
     */
    private String cardTypeCpuFillNum;
    private String cardTypeDesc;
    private String cardTypeName;

    public String getCardTypeCpuFillNum() {
        return cardTypeCpuFillNum;
    }

    public void setCardTypeCpuFillNum(String cardTypeCpuFillNum) {
        this.cardTypeCpuFillNum = cardTypeCpuFillNum;
    }

    public String getCardTypeDesc() {
        return cardTypeDesc;
    }

    public void setCardTypeDesc(String cardTypeDesc) {
        this.cardTypeDesc = cardTypeDesc;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }
}

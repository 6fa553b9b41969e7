/*
 * Holds a card type's name and code, which are fixed at construction, plus a checked flag kept as
 * a string rather than a boolean. setCardChecked is the only setter, so a selection list changes
 * just that flag.
 */
package com.prinolix.qrcode.anhui.tongling.toolbean;

/**
 * 公交卡类型：名称、编码、是否选中（"1" 选中，"0" 未选中）
 */
public class CardTypeBean {
    private String cardTypeName;
    private String cardTypeCode;
    private String cardChecked;

    public CardTypeBean(String cardTypeName, String cardTypeCode, String cardChecked) {
        this.cardTypeName = cardTypeName;
        this.cardTypeCode = cardTypeCode;
        this.cardChecked = cardChecked;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public String getCardTypeCode() {
        return cardTypeCode;
    }

    public String getCardChecked() {
        return cardChecked;
    }

    public void setCardChecked(String cardChecked) {
        this.cardChecked = cardChecked;
    }
}

/*
 * Mutable data holder for one card order record: ten String fields, each read and written only
 * through its own getter and setter, with no validation, conversion or default beyond null.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

public class CardAbordBean {

    /**
     * Unset fields stay null, so a caller reading any getter must handle null before parsing or
     * comparing the value.
     */
    private String busOrderId;
    private String cardArea;
    private String cardBoardType;
    private String cardName;
    private String icCardNo;
    /**
     * Counts are held as text, not numbers, so any arithmetic needs a parse by the caller, and a
     * non-numeric value is accepted here unchanged.
     */
    private String nums;
    /**
     * Amounts, like writeCardAmount, are kept as Strings exactly as set, with no unit or scale
     * applied, so "100" and "1.00" stay different values.
     */
    private String payAmount;
    private String payOrderId;
    private String status;
    private String writeCardAmount;

    public String getBusOrderId() {
        return busOrderId;
    }

    public void setBusOrderId(String busOrderId) {
        this.busOrderId = busOrderId;
    }

    public String getCardArea() {
        return cardArea;
    }

    public void setCardArea(String cardArea) {
        this.cardArea = cardArea;
    }

    public String getCardBoardType() {
        return cardBoardType;
    }

    public void setCardBoardType(String cardBoardType) {
        this.cardBoardType = cardBoardType;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getIcCardNo() {
        return icCardNo;
    }

    public void setIcCardNo(String icCardNo) {
        this.icCardNo = icCardNo;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWriteCardAmount() {
        return writeCardAmount;
    }

    public void setWriteCardAmount(String writeCardAmount) {
        this.writeCardAmount = writeCardAmount;
    }
}

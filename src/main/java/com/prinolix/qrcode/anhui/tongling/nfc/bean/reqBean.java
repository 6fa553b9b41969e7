/*
 * Request envelope; request.payConfirm sends it as reqBean<payConfirmBean>, giving the JSON keys
 * common and reqContent.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

/**
 * @Description: 请求体：公共部分 common 与业务内容 reqContent
 */
public class reqBean<T> {
    private commonBean common;
    private T reqContent;

    public void setCommon(commonBean common) {
        this.common = common;
    }

    public void setReqContent(T reqContent) {
        this.reqContent = reqContent;
    }
}

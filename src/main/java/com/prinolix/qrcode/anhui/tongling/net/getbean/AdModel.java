/*
 * Holds one item of the home carousel. The setters fill it, and only the image address is read
 * back out, through getXBannerUrl.
 */
package com.prinolix.qrcode.anhui.tongling.net.getbean;

/**
 * 首页轮播图一项
 */
public class AdModel {
    private String contentId;
    private String contentImage;
    private String contentName;
    private String contentTime;
    private String contentType;

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentTime(String contentTime) {
        this.contentTime = contentTime;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** 轮播显示的图片地址 */
    public String getXBannerUrl() {
        return contentImage;
    }
}

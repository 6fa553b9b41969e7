/*
 * Holds one news item as strings with setters only. TrueNewsRlAdapter binds title, info and img to
 * a row and builds its item id from contentid's hash, so contentid must be non-null there.
 */
package com.prinolix.qrcode.anhui.tongling.toolbean;

/**
 * 首页资讯一项：内容编号、标题、简介、图片
 */
public class TrueNewsBean {
    private String contentid;
    private String title;
    private String info;
    private String img;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

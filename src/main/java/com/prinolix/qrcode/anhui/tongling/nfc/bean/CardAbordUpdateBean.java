/*
 * Read-only holder for the write status report answer, with a success flag and a nested respCode;
 * having no setters, it is filled only reflectively, as by a JSON parser.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

/**
 * 写卡状态上报应答：data 中 respCode 为 "0000" 时上报成功。
 */
public class CardAbordUpdateBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String respCode;

        public String getRespCode() {
            return respCode;
        }
    }
}

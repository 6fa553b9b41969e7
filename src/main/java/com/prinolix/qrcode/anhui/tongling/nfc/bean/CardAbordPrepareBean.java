/*
 * Read-only holder for the abord prepare answer, reached through getData; the fields have no
 * setters, so they are filled reflectively, as by a JSON parser.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

/**
 * 补登写卡申请应答：data 中为写卡指令（apdu）与补登记录号（cardBoardId）。
 */
public class CardAbordPrepareBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String apdu;
        private String cardBoardId;

        public String getApdu() {
            return apdu;
        }

        public String getCardBoardId() {
            return cardBoardId;
        }
    }
}

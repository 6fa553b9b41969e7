/*
 * Read-only holder for the answer to the abord exception check; with no setters, its fields can
 * only be filled reflectively, as a JSON parser does.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

/**
 * 补登异常检测应答：data 中为订单的补登状态（boardStatus）。
 */
public class CardAbordExceptionBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String boardStatus;

        public String getBoardStatus() {
            return boardStatus;
        }
    }
}

package com.prinolix.qrcode.anhui.tongling.net.face;

import java.util.List;

/**
 * Reply of getCardType: the card types, each a code (dimCode) and the name shown (dimValue).
 */
public class CardTypeResponseBean {
    public String respCode;
    public String respMsg;
    /**
     * cardList is null when the reply lacks the key, so check it before looping.
     */
    private List<CardListBean> cardList;

    public List<CardListBean> getCardList() {
        return cardList;
    }

    /**
     * This class is static, so it can be created on its own when the reply is read.
     */
    public static class CardListBean {
        private String dimCode;
        private String dimValue;

        public String getDimCode() {
            return dimCode;
        }

        public String getDimValue() {
            return dimValue;
        }
    }
}

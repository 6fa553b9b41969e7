package com.prinolix.qrcode.anhui.tongling.net.face;

import java.util.List;

/**
 * Reply of queryUserInfoByIdNo: the transit cards held under an ID number.
 */
public class SearchUserCard {
    public String respCode;
    public String respMsg;
    /**
     * cards is null when the reply has no cards key, so check it before looping.
     */
    private List<CardBean> cards;

    public List<CardBean> getCards() {
        return cards;
    }

    /**
     * This class is static, so it can be created on its own when the reply is read.
     */
    public static class CardBean {
        private String cardType;
        private String cardNo;

        public String getCardType() {
            return cardType;
        }

        public String getCardNo() {
            return cardNo;
        }
    }
}

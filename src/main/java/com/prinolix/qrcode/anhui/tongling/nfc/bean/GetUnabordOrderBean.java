/*
 * Two nested data levels wrap cardData, which is itself JSON text, so the order list needs a
 * second parse after this bean is read.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

/**
 * 待补登订单应答：data.data.cardData 为订单列表（CardAbordBean 数组）的JSON字符串。
 */
public class GetUnabordOrderBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private DataBean data;

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private String cardData;

        public String getCardData() {
            return cardData;
        }
    }
}

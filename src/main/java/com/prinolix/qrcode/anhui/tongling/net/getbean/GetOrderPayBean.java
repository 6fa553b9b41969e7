/*
 * Order list in the data of a queryOrder reply; each entry has a status and an amount.
 */
package com.prinolix.qrcode.anhui.tongling.net.getbean;

import java.util.List;

/**
 * 订单查询应答（queryOrder 应答的 data）
 */
public class GetOrderPayBean {
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean {
        private String orderStatus;//success 支付成功
        /**
         * In fen, for example 1500 is 15.00 yuan.
         */
        private int orderAmt;//分

        public String getOrderStatus() {
            return orderStatus;
        }

        public int getOrderAmt() {
            return orderAmt;
        }
    }
}

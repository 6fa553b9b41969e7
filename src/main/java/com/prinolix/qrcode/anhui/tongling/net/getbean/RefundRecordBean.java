/*
 * Parsed in a second step from the JSON string in RefundRecordResultBean.data. Each entry is one
 * refund request with its review state, reason, amount in fen and creation time in milliseconds.
 */
package com.prinolix.qrcode.anhui.tongling.net.getbean;

import java.util.List;

/**
 * 退款记录列表
 */
public class RefundRecordBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String auditStatus;//0-待审核;1-已通过;2-驳回;3-退款完成
        private String refundReason;
        /**
         * In fen; for example 1200 is 12.00 yuan.
         */
        private int refundAmount;//分
        /**
         * Milliseconds since the epoch, so it can be passed straight to new Date(long).
         */
        private long createTime;//毫秒

        public String getAuditStatus() {
            return auditStatus;
        }

        public String getRefundReason() {
            return refundReason;
        }

        public int getRefundAmount() {
            return refundAmount;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}

/*
 * Fills one list row per refund record. The amount is divided by 100.0 through CalculateUtil, so a
 * stored 1250 becomes 12.5 before that helper formats it. The creation time in milliseconds is
 * formatted as yyyy-MM-dd HH:mm. The status label and its color are chosen from auditStatus. Each
 * row also registers its full-row layout as a clickable child, which the activity listens for.
 */
package com.prinolix.qrcode.anhui.tongling.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.net.getbean.RefundRecordBean;
import com.prinolix.qrcode.anhui.tongling.utils.CalculateUtil;

import java.util.List;

/**
 * 退款记录页面列表适配器
 */

public class RefundRecordsListAdapter extends BaseQuickAdapter<RefundRecordBean.ListBean, BaseViewHolder> {
    public RefundRecordsListAdapter(int layoutResId, @Nullable List<RefundRecordBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RefundRecordBean.ListBean item) {
        // The empty-string prefix turns the helper's return value into text for setText.
        helper.setText(R.id.tv_refund_amount, "" + CalculateUtil.divideTwoDecimalPlaces(item.getRefundAmount(), 100.0));
        helper.setText(R.id.tv_apply_time, TimeUtils.millis2String(item.getCreateTime(), "yyyy-MM-dd HH:mm"));

        // Status "0" (pending) and "3" (refund complete) share the same blue. Comparison ignores
        // case, but these values are digits.
        if("0".equalsIgnoreCase(item.getAuditStatus())){//0-待审核;1-已通过;2-驳回;3-退款完成
            helper.setText(R.id.tv_status, "待审核");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#0000ff"));
        }else if("1".equalsIgnoreCase(item.getAuditStatus())){//0-待审核;1-已通过;2-驳回;3-退款完成
            helper.setText(R.id.tv_status, "审核通过");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#00ff00"));
        }else if("2".equalsIgnoreCase(item.getAuditStatus())){//0-待审核;1-已通过;2-驳回;3-退款完成
            helper.setText(R.id.tv_status, "审核驳回");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#ff0000"));
        }else if("3".equalsIgnoreCase(item.getAuditStatus())){//0-待审核;1-已通过;2-驳回;3-退款完成
            helper.setText(R.id.tv_status, "退款完成");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#0000ff"));
        }else{
            // An unknown or null status clears the label text.
            helper.setText(R.id.tv_status, "");
        }

        // Without this call the activity's child-click listener would never fire for the row.
        helper.addOnClickListener(R.id.cl_full);
    }
}

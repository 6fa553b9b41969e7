/*
 * Narrows the parent to PaytypeRechargeCardBean lists. Selection and code lookup work as in the
 * parent, because that bean adds no fields.
 */
package com.prinolix.qrcode.anhui.tongling.view.adapter;

import android.content.Context;

import com.prinolix.qrcode.anhui.tongling.toolbean.PaytypeRechargeCardBean;

import java.util.List;

/**
 * 云充值卡的支付方式列表
 */
public class RechargeCardPaytypeLvAdapter extends PaypursePaytypeLvAdapter {

    public RechargeCardPaytypeLvAdapter(Context context, List<PaytypeRechargeCardBean> paytypes) {
        super(context, paytypes);
    }
}

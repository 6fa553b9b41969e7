/*
 * Only the default-amount constructor is used, so this grid always shows the resource array's
 * amounts.
 */
package com.prinolix.qrcode.anhui.tongling.view.adapter;

import android.content.Context;

/**
 * 云充值卡的充值金额表格：默认金额（元）
 */
public class MoneyGridRechargeCardAdapter extends MoneyGridAdapter {

    public MoneyGridRechargeCardAdapter(Context context) {
        super(context);
    }
}

/*
 * Takes amounts from one of two sources: fen strings from the server, converted to yuan text, or a
 * string-array resource already in yuan. getItem and getView both read the same yuan array.
 */
package com.prinolix.qrcode.anhui.tongling.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;

import java.math.BigDecimal;

/**
 * 充值金额表格：每格显示金额（元），getItem 返回该金额（元）
 */
public class MoneyGridAdapter extends BaseAdapter {
    private Context context;
    private String[] yuan;

    /** 服务器给的金额（分） */
    public MoneyGridAdapter(Context context, String[] fen) {
        this.context = context;
        yuan = new String[fen.length];
        for (int i = 0; i < fen.length; i++) {
            // Dividing by 100 always ends, and stripTrailingZeros drops spare zeros: "1000" gives
            // "10", "1050" gives "10.5" and "1" gives "0.01". A non-numeric string throws
            // NumberFormatException.
            yuan[i] = new BigDecimal(fen[i]).divide(new BigDecimal(100)).stripTrailingZeros().toPlainString();
        }
    }

    /** 默认金额（元） */
    public MoneyGridAdapter(Context context) {
        this.context = context;
        yuan = context.getResources().getStringArray(R.array.paypurse_money_select);
    }

    @Override
    public int getCount() {
        return yuan.length;
    }

    @Override
    public Object getItem(int position) {
        return yuan[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the item layout's root must be a TextView for the
        // cast to hold.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_money_grid, parent, false));
        view.setText(yuan[position] + "元");
        return view;
    }
}

/*
 * A single-choice list that keeps the selected index itself instead of in the ListView.
 * setPaytypePosition stores the index, getView ticks the row at that index, and getPaytypeCode
 * returns that entry's code.
 */
package com.prinolix.qrcode.anhui.tongling.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.prinolix.qrcode.anhui.tongling.toolbean.PaytypePrepayBean;

import java.util.List;

/**
 * 支付方式列表：单选，默认选中第一个
 */
public class PaypursePaytypeLvAdapter extends BaseAdapter {
    private Context context;
    private List<? extends PaytypePrepayBean> paytypes;
    /**
     * Starts at 0, so the first payment method is selected until the caller changes it.
     */
    private int paytypePosition = 0;

    public PaypursePaytypeLvAdapter(Context context, List<? extends PaytypePrepayBean> paytypes) {
        this.context = context;
        this.paytypes = paytypes;
    }

    /**
     * No redraw is triggered, so the caller must call notifyDataSetChanged to move the tick. There
     * is no range check: an index past the list makes getPaytypeCode throw
     * IndexOutOfBoundsException.
     */
    public void setPaytypePosition(int position) {
        paytypePosition = position;
    }

    /** 选中的支付方式编码，没有支付方式时为空 */
    public String getPaytypeCode() {
        // An empty list returns "" instead of failing on get(0).
        return paytypes.isEmpty() ? "" : paytypes.get(paytypePosition).getPayWayCode();
    }

    @Override
    public int getCount() {
        return paytypes.size();
    }

    @Override
    public Object getItem(int position) {
        return paytypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform single-choice row has a CheckedTextView as its root, which the cast relies
        // on.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        view.setText(paytypes.get(position).getPayWayName());
        // The check state is set on every bind, so a recycled row does not keep an old tick.
        view.setChecked(position == paytypePosition);
        return view;
    }
}

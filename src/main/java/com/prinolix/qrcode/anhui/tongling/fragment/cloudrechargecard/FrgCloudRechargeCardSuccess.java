/*
 * Shows the recharge-success screen inside ActivityCloudRechargeCard. When the view is created it
 * hides the activity's title and shows the paid amount, converting the activity's money value from
 * fen to yuan with two decimals. The button closes the activity. The host must be an
 * ActivityCloudRechargeCard, because onViewCreated casts getActivity() to that class.
 */
package com.prinolix.qrcode.anhui.tongling.fragment.cloudrechargecard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.activity.ActivityCloudRechargeCard;

import java.math.BigDecimal;

/**
 * 充值成功
 */


public class FrgCloudRechargeCardSuccess extends Fragment {

    private ActivityCloudRechargeCard activity;
    private View content;
    private Context context;
    private Button btn_submit_success;
    private TextView tv_amt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frg_cloudrechargecard_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = view;
        context = getContext();
        // A host of another class throws ClassCastException here. bindView must run before
        // initView, because initView uses the views it looks up.
        activity = (ActivityCloudRechargeCard) getActivity();
        bindView();
        initView();
    }

    private void bindView(){
        btn_submit_success = content.findViewById(R.id.btn_submit_success);
        tv_amt = content.findViewById(R.id.tv_amt);
    }

    private void initView(){
        btn_submit_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This finishes the whole hosting activity, not just this fragment, so the user
                // leaves the recharge flow.
                activity.finish();
            }
        });
        activity.hideTitle();
        // activity.money is read as fen. For example "5000" divided by 100 gives 50, and "%.2f"
        // turns that into "50.00". Dividing by 100 always ends, so BigDecimal.divide without a
        // scale does not throw for non-terminating results.
        BigDecimal amountFen = new BigDecimal(activity.money);
        BigDecimal hundred = new BigDecimal(100);
        String str_amt = amountFen.divide(hundred).toString();
        double d_amt = Double.parseDouble(str_amt);
        String total_amt = String.format("%.2f", d_amt);
        tv_amt.setText("支付金额： ¥" + total_amt + "元");
    }
}

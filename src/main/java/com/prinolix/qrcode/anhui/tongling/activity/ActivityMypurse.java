/*
 * Shows the wallet balance and opens recharge or refund. beforeLayout parses the stored city
 * parameters first, because the query needs the QR pay type. Each onStart queries the user info
 * with the login phone and that pay type. The reply fills qrcodeStatusBean, which also supplies
 * the balance handed to the refund screen.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.action.QueryQrUserInfoAction;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.QrcodeStatusBean;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;
import com.prinolix.qrcode.anhui.tongling.utils.CalculateUtil;

import java.util.ArrayList;

/**
 * 我的钱包：显示电子卡余额，进入账户充值和申请退款
 */
public class ActivityMypurse extends NormalTitleActivity implements View.OnClickListener, QueryQrUserInfoAction.Inter_queryqruserinfo {
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    private QrcodeStatusBean qrcodeStatusBean = new QrcodeStatusBean();
    private TextView tv_balance;

    @Override
    protected void beforeLayout() {
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_mypurse);
    }

    @Override
    protected void onCreatebindView() {
        tv_balance = findViewById(R.id.tv_balance);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        findViewById(R.id.btn_refund).setOnClickListener(this);
    }

    @Override
    protected void onCreateInitView() {
        setTitle("我的钱包");
    }

    @Override
    public void onStart() {
        super.onStart();
        showProgress();
        // The query is in onStart, so the balance refreshes each time the user comes back from the
        // recharge or refund screens.
        new QueryQrUserInfoAction(this, this).sendAction(sharePreferenceLogin.getLoginPhone(), loadQrcodeParamBean.getCityQrParamConfig().getQrPayType());
    }

    @Override
    public void onQueryqruserinfoSucces(ArrayList<String> data) {
        dissmissProgress();
        // On "01", slot 2 is parsed and the integer balance is divided by 100.0 through
        // CalculateUtil before it is shown.
        if (data.get(0).equals("01")) {
            qrcodeStatusBean = (QrcodeStatusBean) JsonComomUtils.parseAllInfo(data.get(2), qrcodeStatusBean);
            tv_balance.setText(CalculateUtil.divideTwoDecimalPlaces(qrcodeStatusBean.getBalance(), 100.0));
        } else {
            // Any other code goes to checkAllUpadate along with the whole reply list.
            checkAllUpadate(data.get(0), data);
        }
    }

    @Override
    public void onQueryqruserinfoFaild(String faildMessge) {
        showExceptionAlertDialog(faildMessge);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                transAty(ActivityPayPurse.class);
                break;
            case R.id.btn_refund:
                Bundle bundle = new Bundle();
                // The balance sent is the one from the last successful query; before any reply it
                // is whatever a new QrcodeStatusBean holds.
                bundle.putInt("balance", qrcodeStatusBean.getBalance());
                transAty(ApplyForRefundsActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}

/*
 * Runs a cloud recharge flow in one container, showing the to-pay fragment first and swapping in
 * the success fragment once a queried order reports success. A finished payment is noticed in
 * onStart, in onActivityResult or when aliHandler gets a message. Each of these checks that the
 * to-pay fragment is current and that ispay is set, then queries the order by merchantOderNo. The
 * query callbacks clear merchantOderNo, hide progress, and show success, a toast or an error
 * dialog.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.fragment.cloudrechargecard.FrgCloudRechargeCardSuccess;
import com.prinolix.qrcode.anhui.tongling.fragment.cloudrechargecard.FrgCloudRechargeCardTopay;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.action.QueryOrderPayAction;
import com.prinolix.qrcode.anhui.tongling.net.getbean.GetOrderPayBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;

import java.util.ArrayList;

public class ActivityCloudRechargeCard extends NormalTitleActivity implements QueryOrderPayAction.Inter_Queryorderpayinfo {
    private RelativeLayout rl_title;

    private FrgCloudRechargeCardTopay frgCloudRechargeCardTopay;
    private FrgCloudRechargeCardSuccess frgCloudRechargeCardSuccess;

    /**
     * Holds the marker string of the fragment now in fl_content; every payment check compares it
     * with the to-pay marker.
     */
    public String frg_mark = "";
    public LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    /**
     * Public, and read by requestOrderRecharge: ispay must be true and merchantOderNo filled
     * before any order query is sent.
     */
    public String merchantOderNo = "";
    public String money = "";
    public boolean ispay = false; //如果已经支付

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // Reloads the stored parameter info into the bean and resets ispay and money, so each
        // creation starts out unpaid.
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
        ispay = false;
        money = "";
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_cloudrechargecard);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.cloudrecharge_title));
        showTopay();
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        rl_title = findViewById(R.id.rl_title);
    }


    /**
     * Hides the title bar; on Lollipop and later it clears the translucent status flag and sets
     * the draw-backgrounds flag, since setStatusBarColor only takes effect with that combination.
     */
    public void hideTitle() {
        rl_title.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
    }

    public void showTopay() {
        frg_mark = getString(R.string.cloudrecharge_mark_frgCloudRechargeCardTopay);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new fragment is built on every call and replace drops the old one;
        // commitAllowingStateLoss lets this run even after the state has been saved.
        frgCloudRechargeCardTopay = new FrgCloudRechargeCardTopay();
        transaction.replace(R.id.fl_content, frgCloudRechargeCardTopay);
        transaction.commitAllowingStateLoss();
    }

    public void showSuccess() {
        // Lets the to-pay fragment save its card number before it is replaced.
        if (frgCloudRechargeCardTopay != null) {
            frgCloudRechargeCardTopay.saveCardNo();
        }
        frg_mark = getString(R.string.cloudrecharge_mark_frgCloudRechargeCardSuccess);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        frgCloudRechargeCardSuccess = new FrgCloudRechargeCardSuccess();
        transaction.replace(R.id.fl_content, frgCloudRechargeCardSuccess);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Ignores the message contents; any message runs the same to-pay-and-paid check as onStart.
     */
    public Handler aliHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (frg_mark.equals(getString(R.string.cloudrecharge_mark_frgCloudRechargeCardTopay)) && ispay) {
                requestOrderRecharge();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        if (frg_mark.equals(getString(R.string.cloudrecharge_mark_frgCloudRechargeCardTopay)) && ispay) {
            requestOrderRecharge();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does not call super; it only rechecks the payment state.
        if (frg_mark.equals(getString(R.string.cloudrecharge_mark_frgCloudRechargeCardTopay)) && ispay) {
            requestOrderRecharge();
        }
    }

    private void requestOrderRecharge() {
        // Clearing ispay first stops onStart, onActivityResult or aliHandler from sending a second
        // query for the same payment.
        ispay = false;
        // Both branches send the same query; the progress indicator is only shown if it is not
        // already visible.
        if (!progressIsShow()) {
            showProgress();
            QueryOrderPayAction queryOrderPayAction = new QueryOrderPayAction(this, this);
            queryOrderPayAction.sendAction("gateway", "merchantOrderNo", merchantOderNo);
        } else {
            QueryOrderPayAction queryOrderPayAction = new QueryOrderPayAction(this, this);
            queryOrderPayAction.sendAction("gateway", "merchantOrderNo", merchantOderNo);
        }
    }

    public void showCloudRechargeCardProgress() {
        showProgress();
    }

    public void dissmissCloudRechargeCardProgress() {
        dissmissProgress();
    }

    @Override
    public void onQueryorderpaySucces(ArrayList<String> params) {
        merchantOderNo = "";
        dissmissProgress();
        try {
            // params holds a status code at index 0 and order JSON at index 2. With status "01",
            // zero orders gives the failure toast, two or more give the exception dialog, and
            // exactly one order whose status is "success" shows the success fragment and stores
            // its amount in money. Any other status goes to checkAllUpadate.
            String status = params.get(0);
            if (status.equals("01")) {
                GetOrderPayBean statusOrderBean = new GetOrderPayBean();
                statusOrderBean = (GetOrderPayBean) JsonComomUtils.parseAllInfo(params.get(2), statusOrderBean);
                if (statusOrderBean.getOrderList().size() == 0) {
                    ToastUtils.showToast(this, getString(R.string.cloudrecharge_toast_cloud_failed));
                    return;
                }
                if (statusOrderBean.getOrderList().size() > 1) {
                    showExceptionAlertDialog();
                    return;
                }
                if (statusOrderBean.getOrderList().get(0).getOrderStatus().equals("success")) {
                    showSuccess();
                    money = statusOrderBean.getOrderList().get(0).getOrderAmt() + "";
                } else {
                    ToastUtils.showToast(this, getString(R.string.cloudrecharge_toast_cloud_failed));
                    return;
                }
            } else {
                checkAllUpadate(status, params);
            }
        } catch (Exception e) {
            // Any parse or index problem, such as a short params list or a null order list, ends
            // in the exception dialog.
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onQueryorderpayFaild(String errMsg) {
        // Clears the order number on failure as well, so a later trigger never queries the stale
        // order.
        merchantOderNo = "";
        dissmissProgress();
        showExceptionAlertDialog(errMsg);
    }
}

/*
 * Runs the wallet top-up screen: the user picks an amount from a grid and a prepay method from a
 * list, and submits a unified pay request. beforeLayout loads the stored parameter bean, takes the
 * amount list from it or from a resource array, and keeps only the prepay methods. Every onStart
 * queries the user's QR account, which fills the card number sent with the payment and the balance
 * shown. A successful pay reply launches the union, Ali or WeChat SDK according to the chosen
 * method code and sets ispay. The next onStart, activity result or Ali handler message then closes
 * the screen instead of querying again.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.PayUtils;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.action.PayUnifyAction;
import com.prinolix.qrcode.anhui.tongling.net.action.QueryQrUserInfoAction;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.QrcodeStatusBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.payunity.AlipayBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.payunity.UnionBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;
import com.prinolix.qrcode.anhui.tongling.toolbean.PaytypePrepayBean;
import com.prinolix.qrcode.anhui.tongling.view.adapter.MoneyGridAdapter;
import com.prinolix.qrcode.anhui.tongling.view.adapter.PaypursePaytypeLvAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ActivityPayPurse extends NormalTitleActivity implements PayUnifyAction.Inter_PayUnify, QueryQrUserInfoAction.Inter_queryqruserinfo {
    /**
     * rechargemoney holds the raw amount string that is sent to the server through
     * Integer.parseInt, while float_money holds the value shown on the button; float_money stays
     * null until a grid tile is tapped.
     */
    private String rechargemoney;//服务器传的金额
    private Float float_money;
    public LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    public String[] net_money_select;
    private Button btn_submit;
    private GridView gv_money;
    private ListView lv_paytype;
    private TextView tv_balance;
    private PaypursePaytypeLvAdapter paypursePaytypeLvAdapter;
    private ArrayList<PaytypePrepayBean> paytypePrepayBeans = new ArrayList<>();
    private MoneyGridAdapter moneyGridAdapter;
    private QrcodeStatusBean qrcodeStatusBean = new QrcodeStatusBean();
    private boolean btn_submit_flag = false;
    /**
     * ispay becomes true only when a payment SDK is launched, and the return paths use it to
     * choose between finishing and refreshing the balance.
     */
    private boolean ispay = false;


    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
        // The configured recharge amounts are an "&"-separated string, so "1000&2000&5000" gives
        // three grid tiles; an empty value falls back to the resource array.
        if (TextUtils.isEmpty(loadQrcodeParamBean.getCityQrParamConfig().getRechargeAmount()))
            net_money_select = getResources().getStringArray(R.array.paypurse_payunity_money);
        else
            net_money_select = loadQrcodeParamBean.getCityQrParamConfig().getRechargeAmount().split("&");
        // The flag is reset here because onStart reads it soon after creation.
        ispay = false;
        //有哪些预付费的支付方式
        initPrePaytype();
    }

    /**
     * The list is cleared and rebuilt from the config, keeping the server's order and only the
     * entries whose pay way type equals "prepay"; these become the rows of the pay type list.
     */
    private void initPrePaytype() {
        paytypePrepayBeans.clear();
        List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> payWay = loadQrcodeParamBean.getCityQrParamConfig().getPayWay();
        for (int t = 0; t < payWay.size(); t++) {
            if (payWay.get(t).getPayWayType().equals("prepay")) {
                PaytypePrepayBean paytypeBean = new PaytypePrepayBean();
                paytypeBean.setPayWayCode(payWay.get(t).getPayWayCode());
                paytypeBean.setPayWayName(payWay.get(t).getPayWayName());
                paytypePrepayBeans.add(paytypeBean);
            }
        }
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();

    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_paypurse);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.paypurse_title));
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null float_money means no amount has been tapped yet, so no request is sent.
                if (float_money == null) {
                    ToastUtils.showToast(ActivityPayPurse.this, getString(R.string.paypurse_noselect_money_toast));
                } else {
                    requestForPayUnity();
                }
            }
        });
        //初始化选择充值金额
        initGridMoney();
        //初始化选择充值方式
        initListViewPaytype();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning from a launched payment closes this screen; otherwise each start refreshes the
        // account, which also updates the card number used by the next submit.
        if (ispay) {
            // 已发起支付，关闭账户充值页面
            finish();
        } else {
            requestQrUserInfo();
        }
    }

    private void requestQrUserInfo() {
        showProgress();
        new QueryQrUserInfoAction(this, this).sendAction(sharePreferenceLogin.getLoginPhone(), loadQrcodeParamBean.getCityQrParamConfig().getQrPayType());
    }

    private void requestForPayUnity() {
        showProgress();
        // The amount goes out as an integer parsed from the selected string, together with the
        // card number from the last account query and the code of the pay type row chosen in the
        // adapter.
        new PayUnifyAction(this, this).sendAction(
                Integer.parseInt(rechargemoney),
                "00",
                qrcodeStatusBean.getQrCardNo(),
                paypursePaytypeLvAdapter.getPaytypeCode(),
                sharePreferenceLogin.getLoginPhone(),
                "", "", "", "", "");
    }

    private void initListViewPaytype() {
        paypursePaytypeLvAdapter = new PaypursePaytypeLvAdapter(this,paytypePrepayBeans);
        lv_paytype.setAdapter(paypursePaytypeLvAdapter);
        lv_paytype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter keeps the chosen row, and getPaytypeCode later reads it when the
                // request is sent and when the reply is handled.
                paypursePaytypeLvAdapter.setPaytypePosition(position);
                paypursePaytypeLvAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * 设置充值金额的gridview
     */
    private void initGridMoney() {
        // If building the adapter from the configured amounts throws, the catch block falls back
        // to the adapter's default amounts and the resource arrays.
        try {
            moneyGridAdapter = new MoneyGridAdapter(this, net_money_select);
            gv_money.setAdapter(moneyGridAdapter);
            gv_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    view.setSelected(true);
                    btn_submit.setEnabled(true);
                    btn_submit.setBackground(getResources().getDrawable(R.drawable.shape_aty_common_nextbutton));
                    moneyGridAdapter.notifyDataSetChanged();
                    // Both the displayed value and the sent value come from the same configured
                    // string at the tapped position.
                    initNetSelectMoney(net_money_select[position]);
                    initNetRechargeMoney(net_money_select[position]);
                }
            });
        } catch (Exception e) {
            //如果有异常，显示为默认的
            moneyGridAdapter = new MoneyGridAdapter(this);
            gv_money.setAdapter(moneyGridAdapter);
            gv_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    view.setSelected(true);
                    btn_submit.setEnabled(true);
                    btn_submit.setBackground(getResources().getDrawable(R.drawable.shape_aty_common_nextbutton));
                    moneyGridAdapter.notifyDataSetChanged();
                    // In the fallback case, the sent amount and the displayed amount come from two
                    // resource arrays read at the same index, so the two arrays must stay the same
                    // length and in the same order.
                    initRechargeMoney(position);
                    initSelectMoney(position);
                }
            });
        }
    }

    private void initNetRechargeMoney(String s) {
        rechargemoney = s;
    }

    private void initNetSelectMoney(String s) {
        // The configured amount is divided by 100 for display, so "5000" gives 50, shown as 50.00;
        // dividing by 100 always gives an exact result, so divide does not throw here.
        BigDecimal dividend = new BigDecimal(s);//被除数
        BigDecimal devisor = new BigDecimal("100");//除数
        float_money = Float.parseFloat((dividend.divide(devisor).toString()));

        btn_submit.setText(getString(R.string.paypurse_btntext_default) + String.format("%.2f", float_money));
    }

    private void initRechargeMoney(int position) {
        String[] strings = getResources().getStringArray(R.array.paypurse_payunity_money);
        rechargemoney = strings[position];
    }

    private void initSelectMoney(int position) {
        String[] strings = getResources().getStringArray(R.array.paypurse_money_select);
        float_money = Float.parseFloat(strings[position]);
        btn_submit.setText(String.format(getString(R.string.paypurse_btntext), float_money));
    }

    /**
     * The first element of the reply picks the path: "01" starts the payment, "31" shows the
     * message in the second element, and any other value goes to checkAllUpadate. An empty or
     * malformed list falls into the generic error dialog.
     */
    private void solveGWPayCallback(ArrayList<String> arrayList) {
        try {
            String s = arrayList.get(0);
            if (s.equals("01")) {
                startToPay(arrayList);
            } else if (s.equals("31")) {
                showExceptionAlertDialog(arrayList.get(1));
            } else checkAllUpadate(s, arrayList);
        } catch (Exception exception) {
            showExceptionAlertDialog();
        }
    }

    private void startToPay(ArrayList<String> arrayList) {
        // Method code "21" goes to the union SDK, "22" to Alipay and "20" to WeChat; all three
        // parse the payment parameters from the third element of the reply. Any other code gets
        // the not-open dialog and leaves ispay false.
        if (paypursePaytypeLvAdapter.getPaytypeCode().equals("21")) {
            ispay = true;
            UnionBean unionBean = new UnionBean();
            unionBean = (UnionBean) JsonComomUtils.parseAllInfo(arrayList.get(2), unionBean);
            PayUtils.unionPay(this, unionBean.getPayParam().getTn());
        } else if (paypursePaytypeLvAdapter.getPaytypeCode().equals("22")) {
            ispay = true;
            AlipayBean alipayBean = new AlipayBean();
            PayUtils.aliPay(this,
                    ((AlipayBean) JsonComomUtils.parseAllInfo(arrayList.get(2), alipayBean)).getPayParam().getOrderStr(),
                    aliHandler);
        } else if (paypursePaytypeLvAdapter.getPaytypeCode().equals("20")) {
            ispay = true;
            PayUtils.weichatPay(this, (WeichatBean) JsonComomUtils.parseAllInfo(arrayList.get(2), new WeichatBean()));
        } else {
            showExceptionAlertDialog(getString(R.string.app_function_notopen));
        }
    }


    /**
     * The Alipay call receives this handler, and any message it gets follows the same
     * finish-or-refresh rule as onStart.
     */
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ispay) {
                finish();
            } else {
                requestQrUserInfo();
            }
        }
    };

    /**
     * 从支付界面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are ignored, and only ispay decides what happens.
        if (ispay) {
            // 已发起支付，关闭账户充值页面
            finish();
        } else {
            requestQrUserInfo();
        }
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        gv_money = findViewById(R.id.gvmoney);
        btn_submit = findViewById(R.id.btn_submit);
        lv_paytype = findViewById(R.id.lv_paytype);
        tv_balance = findViewById(R.id.tv_balance);
        // Submit stays disabled until an amount tile's click handler enables it.
        btn_submit.setEnabled(false);
        // Submit stays disabled with the inactive background until an amount is tapped, in the
        // server-listed grid or in the fallback one.
        btn_submit.setBackground(getResources().getDrawable(R.drawable.shape_aty_common_nextbutton_enable));
    }

    @Override
    public void onPayUnifySucces(ArrayList<String> arrayList) {
        dissmissProgress();
        solveGWPayCallback(arrayList);
    }

    @Override
    public void onPayUnifyFaild(String s) {
        dissmissProgress();
        showExceptionAlertDialog(s);
    }

    @Override
    public void onQueryqruserinfoSucces(ArrayList<String> arrayList) {
        dissmissProgress();
        // On "01" the balance from the third element is shown in units divided by 100, so 1234
        // becomes 12.34. Any other first element goes to checkAllUpadate, and any parsing error
        // shows the generic dialog.
        try {
            String s = arrayList.get(0);
            if (s.equals("01")) {
                qrcodeStatusBean = (QrcodeStatusBean) JsonComomUtils.parseAllInfo(arrayList.get(2), qrcodeStatusBean);

                BigDecimal dividend = new BigDecimal(qrcodeStatusBean.getBalance());//被除数
                BigDecimal devisor = new BigDecimal("100");//除数
                String yuan = (dividend.divide(devisor).toString());
                tv_balance.setText(String.format("%.2f", Double.parseDouble(yuan)));
            } else checkAllUpadate(s, arrayList);
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onQueryqruserinfoFaild(String s) {
        dissmissProgress();
        showExceptionAlertDialog(s);
    }


}

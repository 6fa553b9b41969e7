/*
 * Shows the ride QR code. Each onStart queries the QR account. Code "02" runs openQrCard, which
 * applies for a card and then queries again. Code "01" with card status "01" goes through
 * judgePrePay for prepay cities, or straight to requestForQrcode otherwise. The base64 code data
 * from InitQrcodeAction is then drawn as a bitmap. qrcodeStatusBean, filled by the account query,
 * feeds the prepay checks, the code request and the card number shown.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.qrCreate;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.action.InitQrcodeAction;
import com.prinolix.qrcode.anhui.tongling.net.action.QueryQrUserInfoAction;
import com.prinolix.qrcode.anhui.tongling.net.getbean.InitQrcodeBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.QrcodeStatusBean;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;
import com.prinolix.qrcode.anhui.tongling.utils.Base64;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.ApplyQrcodeRequestBody;
import com.valteren.whpe.qrcode.utils.extension.StringExtKt;
import com.valteren.whpe.qrcode.utils.numberFormat;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

/**
 * 乘车码：查询二维码账户，未开通则开通；预付费时检查支付方式、押金和余额，然后拉取二维码数据并显示
 */
public class ActivityQrcode extends NormalTitleActivity implements QueryQrUserInfoAction.Inter_queryqruserinfo, InitQrcodeAction.Inter_initqrcode {
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    private QrcodeStatusBean qrcodeStatusBean = new QrcodeStatusBean();
    private ImageView iv_qrcode;
    private TextView tv_qrcard_no;

    @Override
    protected void beforeLayout() {
        // The parameters are parsed before layout because every request below reads
        // getCityQrParamConfig().getQrPayType().
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_qrcode);
    }

    @Override
    protected void onCreatebindView() {
        iv_qrcode = findViewById(R.id.iv_qrcode);
        tv_qrcard_no = findViewById(R.id.tv_qrcard_no);
    }

    @Override
    protected void onCreateInitView() {
        setTitle("乘车码");
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs each time the activity becomes visible, so a fresh code is fetched after the
        // user returns.
        requstForQrcodeUserInfo();
    }

    public void requstForQrcodeUserInfo() {
        showProgress();
        new QueryQrUserInfoAction(this, this).sendAction(sharePreferenceLogin.getLoginPhone(), loadQrcodeParamBean.getCityQrParamConfig().getQrPayType());
    }

    @Override
    public void onQueryqruserinfoSucces(ArrayList<String> data) {
        try {
            String statuscode = data.get(0);
            if (statuscode.equals("02")) {
                //未开通二维码功能，开通后重新查询
                openQrCard();
            } else if (statuscode.equals("01")) {
                qrcodeStatusBean = (QrcodeStatusBean) JsonComomUtils.parseAllInfo(data.get(2), qrcodeStatusBean);
                // A card status other than "01" stops the flow here with a dialog.
                if (!qrcodeStatusBean.getQrCardStatus().equals("01")) {
                    showExceptionAlertDialog(getString(R.string.activity_qrcode_qrcard_exception));
                } else if (loadQrcodeParamBean.getCityQrParamConfig().getQrPayType().equals("prepay")) {
                    judgePrePay();
                } else {
                    requestForQrcode();
                }
            } else {
                checkAllUpadate(statuscode, data);
            }
        } catch (Exception e) {
            // Any exception while reading the reply, such as a missing config or a list that is
            // too short, shows the generic dialog.
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onQueryqruserinfoFaild(String faildMessge) {
        showExceptionAlertDialog(faildMessge);
    }

    private void openQrCard() {
        final ApplyQrcodeRequestBody body = new ApplyQrcodeRequestBody();
        body.setPhoneNum(sharePreferenceLogin.getLoginPhone());
        body.setQrPayType(loadQrcodeParamBean.getCityQrParamConfig().getQrPayType());
        final QrcodeRequest request = QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The head comes from QueryQrUserInfoAction.loginHead. The call is subscribed on a
                // new thread and both outcomes are posted to the UI thread.
                request.applyQrCard(QueryQrUserInfoAction.loginHead(ActivityQrcode.this), body).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String info) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> list = JsonComomUtils.parseJson(info);
                                // "01" means the card was applied for, so the account query runs
                                // again; any other code goes to checkAllUpadate.
                                if ("01".equals(list.get(0))) {
                                    requstForQrcodeUserInfo();
                                } else {
                                    checkAllUpadate(list.get(0), list);
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showExceptionAlertDialog(e.getMessage());
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * 预付费：须有支付方式，押金不低于 needDeposit，余额不低于 allowLowestAmt
     */
    private void judgePrePay() {
        // Only the first failed check is reported. For example, deposit 0 against needDeposit 1000
        // shows "请先缴纳押金" even if the balance is also too low.
        if (qrcodeStatusBean.getBindWay() == null || qrcodeStatusBean.getBindWay().size() == 0) {
            showExceptionAlertDialog("请先绑定电子卡支付方式");
        } else if (qrcodeStatusBean.getDeposit() < loadQrcodeParamBean.getCityQrParamConfig().getNeedDeposit()) {
            showExceptionAlertDialog("请先缴纳押金");
        } else if (qrcodeStatusBean.getBalance() < loadQrcodeParamBean.getCityQrParamConfig().getAllowLowestAmt()) {
            showExceptionAlertDialog("电子卡金额不足");
        } else {
            requestForQrcode();
        }
    }

    private void requestForQrcode() {
        // The card number and platform user id come from the last successful account query.
        new InitQrcodeAction(this, this).sendAction(sharePreferenceLogin.getLoginPhone(), qrcodeStatusBean.getPlatformUserId(), qrcodeStatusBean.getQrCardNo(), loadQrcodeParamBean.getCityQrParamConfig().getQrPayType());
    }

    @Override
    public void onInitqrcodeSucces(ArrayList<String> data) {
        dissmissProgress();
        try {
            if (data.get(0).equals("01")) {
                InitQrcodeBean initQrcodeBean = (InitQrcodeBean) JsonComomUtils.parseAllInfo(data.get(2), new InitQrcodeBean());
                tv_qrcard_no.setText(qrcodeStatusBean.getQrCardNo());
                // qrData is Base64-decoded and the bytes are turned into a String with the
                // platform default charset before being drawn.
                initIvQrcode(new String(Base64.decode(initQrcodeBean.getQrData())));
            } else {
                checkAllUpadate(data.get(0), data);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onInitqrcodeFaild(String faildMessge) {
        showExceptionAlertDialog(faildMessge);
    }

    /**
     * 与 ActivityFaceQrcodeBind 相同：「PE」的十六进制加二维码数据，每两位加 \0x 前缀
     */
    private void initIvQrcode(String qrcodedata) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The screen width is used for both sides, so the bitmap is square and as wide as the
        // display.
        int orcSize = wm.getDefaultDisplay().getWidth();
        String qrStr = "PE";
        String qrHex = numberFormat.ByteArrToHex(qrStr.getBytes(), 0, qrStr.getBytes().length);
        StringBuffer qrcodestr = new StringBuffer();
        // The hex of "PE" plus the data is cut into 2-character pieces, each prefixed with a
        // backslash, "0" and "x". For example, "ABCD" becomes \0xAB\0xCD.
        for (String str : StringExtKt.splitByLen(qrHex + qrcodedata, 2)) {
            qrcodestr.append("\\0x" + str);
        }
        Bitmap bitmap = qrCreate.createQR(qrcodestr.toString(), orcSize, orcSize);
        iv_qrcode.setImageBitmap(bitmap);
    }
}

/*
 * Binds a stored-value card number to the user's name and ID number, and shows the user's
 * electronic card QR code on the same screen. Each start queries the card status through
 * QueryQrUserInfoAction, and its callback fills qrcodeStatusBean. In prepay mode, judgePrePay then
 * checks binding methods, deposit and balance before requestForQrcode asks InitQrcodeAction for QR
 * data; that callback fills initQrcodeBean and draws the image. The submit button validates the
 * form and calls FaceHomeAction.bindQrcode, finishing the screen on success.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.RegexUtils;
import com.valteren.whpe.qrcode.utils.extension.StringExtKt;
import com.valteren.whpe.qrcode.utils.numberFormat;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.bigtools.qrCreate;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.action.InitQrcodeAction;
import com.prinolix.qrcode.anhui.tongling.net.action.QueryQrUserInfoAction;
import com.prinolix.qrcode.anhui.tongling.net.face.BaseCallBack;
import com.prinolix.qrcode.anhui.tongling.net.face.BindCardBean;
import com.prinolix.qrcode.anhui.tongling.net.face.FaceHomeAction;
import com.prinolix.qrcode.anhui.tongling.net.getbean.InitQrcodeBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.QrcodeStatusBean;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;
import com.prinolix.qrcode.anhui.tongling.utils.Base64;

import java.util.ArrayList;

public class ActivityFaceQrcodeBind extends NormalTitleActivity implements View.OnClickListener, QueryQrUserInfoAction.Inter_queryqruserinfo, InitQrcodeAction.Inter_initqrcode {
    public LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    private EditText et_idcardno, et_qrcode_no, et_name;
    private ImageView iv_user, iv_qrcode;//头像信息，二维码信息
    private Button btn_submit;
    /**
     * Taken from the intent; it prefills the ID field, and when isBindCard is true the entered ID
     * must match it.
     */
    private String idCardNo;
    private InitQrcodeBean initQrcodeBean;//二维码数据信息
    public QrcodeStatusBean qrcodeStatusBean = new QrcodeStatusBean();
    private FaceHomeAction faceHomeAction;
    /**
     * Read from the intent with default false, in which case any valid ID number may be submitted.
     */
    private boolean isBindCard;

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // Parameter JSON kept in preferences is merged into the bean here; its city config
        // supplies the pay type, required deposit and lowest allowed balance read by the later
        // queries.
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
        idCardNo = getIntent().getStringExtra("idCardNo");
        isBindCard = getIntent().getBooleanExtra("isBindCard", false);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_face_qrcode_bind);
        faceHomeAction = FaceHomeAction.getInstance();
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle("乘车码绑定");
        // btn_submit is assigned in onCreatebindView, so this hook relies on that one having run
        // first.
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        et_idcardno = findViewById(R.id.et_idcardno);
        et_qrcode_no = findViewById(R.id.et_qrcode_no);
        et_name = findViewById(R.id.et_name);
        iv_qrcode = findViewById(R.id.iv_qrcode);
        btn_submit = findViewById(R.id.btn_submit);

        et_idcardno.setText(idCardNo);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Querying here rather than once at creation refreshes the card status each time the
        // screen becomes visible again.
        requstForQrcodeUserInfo();
    }

    public void requstForQrcodeUserInfo() {
        showProgress();
        // The activity serves as both context and listener, so the result returns to
        // onQueryqruserinfoSucces or onQueryqruserinfoFaild; the progress shown here stays up
        // until one of those paths dismisses it.
        new QueryQrUserInfoAction(ActivityFaceQrcodeBind.this, ActivityFaceQrcodeBind.this).sendAction(sharePreferenceLogin.getLoginPhone(), loadQrcodeParamBean.getCityQrParamConfig().getQrPayType());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                String name = et_name.getText().toString().trim();
                String idcardno = et_idcardno.getText().toString().trim();
                String qrcode_no = et_qrcode_no.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(this, "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(idcardno)) {
                    ToastUtils.showToast(this, "请输入身份证号");
                    return;
                } else {
                    if ((!RegexUtils.isIDCard18(idcardno)) && !RegexUtils.isIDCard15(idcardno)) {
                        ToastUtils.showToast(this, "请输入正确的身份证号");
                        return;
                    }
                }

                if (isBindCard) {
                    // Case is ignored, so an ID ending in x matches one stored with X.
                    if (!idcardno.equalsIgnoreCase(idCardNo)) {
                        ToastUtils.showToast(this, "卡码绑定身份证号不一致");
                        return;
                    }
                }


                if (TextUtils.isEmpty(qrcode_no)) {
                    ToastUtils.showToast(this, "请输入储值卡号");
                    return;
                }

                showProgress();
                // Checks run in the order name, ID format, ID match and card number, and the first
                // failure toasts and returns; only when all pass is the bind sent with the
                // logged-in uid.
                faceHomeAction.bindQrcode(sharePreferenceLogin.getUid(), idcardno, name, qrcode_no, new BaseCallBack<BindCardBean>() {
                    @Override
                    public void requestSuccess(BindCardBean response) {
                        ToastUtils.showToast(ActivityFaceQrcodeBind.this, "绑定成功");
                        finish();
                    }

                    @Override
                    public void requestFaild(String msg) {
                        dissmissProgress();
                        ToastUtils.showToast(ActivityFaceQrcodeBind.this, msg);
                    }
                });
                break;
        }
    }

    @Override
    public void onQueryqruserinfoSucces(ArrayList<String> data) {
        try {
            // The list is read by position: element 0 is the status code and element 2 the JSON
            // payload; a shorter list throws into the catch below.
            String statuscode = data.get(0);
            if (statuscode.equals("02")) {
//                未开通二维码功能
                dissmissProgress();
                showAlertDialog("请先开通电子卡", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        transAty(ActivityQrcode.class);
                        finish();
                    }
                });
            } else if (statuscode.equals("01")) {
//                已开通
                qrcodeStatusBean = (QrcodeStatusBean) JsonComomUtils.parseAllInfo(data.get(2), qrcodeStatusBean);
                // Only card status 01 continues; in prepay mode the checks and QR request follow
                // with the progress still shown, while other pay types just dismiss it.
                if (qrcodeStatusBean.getQrCardStatus().equals("01")) {
//                    正常状态则继续
//                    交易模式为前置
                    if (loadQrcodeParamBean.getCityQrParamConfig().getQrPayType().equals("prepay")) {
                        judgePrePay();//判断并申请二维码，且刷新界面
                    } else {
//                        后置甭判断
                        dissmissProgress();
                    }
                } else {
//                    不可用
                    dissmissProgress();
                    showExceptionAlertDialog(getString(R.string.activity_qrcode_qrcard_exception));
                }
            } else {
                // Codes other than 01 and 02 go with the whole list to the inherited
                // checkAllUpadate.
                checkAllUpadate(statuscode, data);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onQueryqruserinfoFaild(String faildMessge) {
        dissmissProgress();
        showExceptionAlertDialog(faildMessge);
    }

    /**
     * The first failing check stops: no binding method, then deposit below needDeposit, then
     * balance below allowLowestAmt. Both comparisons are strict, so deposit 20 with needDeposit 20
     * passes, while balance 5 with allowLowestAmt 10 shows the low-balance dialog. Only when all
     * pass is requestForQrcode called.
     */
    private void judgePrePay() {
        if (qrcodeStatusBean.getBindWay().size() == 0) {
//            未绑定电子卡绑定方式==》回二维码界面，当未绑定
            dissmissProgress();
            showAlertDialog("请先绑定电子卡支付方式", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transAty(ActivityQrcode.class);
                    finish();
                }
            });
        } else {
//            需要押金和最低余额均需要验证
            if (qrcodeStatusBean.getDeposit() < loadQrcodeParamBean.getCityQrParamConfig().getNeedDeposit()) {//无足额押金
                dissmissProgress();
                showExceptionAlertDialog();
            } else if (qrcodeStatusBean.getBalance() < loadQrcodeParamBean.getCityQrParamConfig().getAllowLowestAmt()) {//只检查电子卡余额
                dissmissProgress();
                showAlertDialog("电子卡金额不足", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        transAty(ActivityQrcode.class);
                        finish();
                    }
                });
            } else {
//                具备了前置电子卡所有条件==》申请二维码
                requestForQrcode();
            }
        }
    }

    public void requestForQrcode() {
        // Coming from judgePrePay, the progress from the status query is still up, so it is shown
        // only if not already visible.
        if (!progressIsShow()) {
            showProgress();
        }
        // Uses the platform user id and card number from the status query, so qrcodeStatusBean
        // must already be filled.
        new InitQrcodeAction(ActivityFaceQrcodeBind.this, ActivityFaceQrcodeBind.this).sendAction(sharePreferenceLogin.getLoginPhone(), qrcodeStatusBean.getPlatformUserId(), qrcodeStatusBean.getQrCardNo(), "prepay");
    }

    @Override
    public void onInitqrcodeSucces(ArrayList<String> data) {
        dissmissProgress();
        try {
            String status = data.get(0);
            initQrcodeBean = new InitQrcodeBean();
            // The payload at index 2 is parsed before the status is checked, so a list without it
            // throws even for non-01 statuses and shows the generic dialog instead of reaching
            // checkAllUpadate.
            initQrcodeBean = (InitQrcodeBean) JsonComomUtils.parseAllInfo(data.get(2), initQrcodeBean);
            if (status.equals("01")) {
                if (!TextUtils.isEmpty(qrcodeStatusBean.getQrCardNo())) {
                    et_qrcode_no.setText(qrcodeStatusBean.getQrCardNo());
                    // When the status query supplied a card number, the field is filled with it
                    // and can no longer be edited.
                    et_qrcode_no.setFocusable(false);
                    et_qrcode_no.setEnabled(false);
                }
                initIvQrcode();
            } else {
                checkAllUpadate(status, data);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onInitqrcodeFaild(String faildMessge) {
        dissmissProgress();
        showExceptionAlertDialog(faildMessge);
    }

    /**
     * @Description: initiate qrcode picture
     */
    private void initIvQrcode() {
        iv_qrcode.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so this call must come after it to keep
        // taps on the image inert.
        iv_qrcode.setClickable(false);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The bitmap is square, with each side equal to the display width in pixels.
        int orcSize = wm.getDefaultDisplay().getWidth();
        String qrStr = "PE";
        String qrHex = numberFormat.ByteArrToHex(qrStr.getBytes(), 0, qrStr.getBytes().length);
        String qrcodes = qrHex + getQrcodedata();

        // The hex of the two bytes of "PE" plus the decoded data is cut into two-character pieces,
        // each written after a literal backslash, 0 and x, so pieces 1F and 2A become \0x1F\0x2A
        // in the encoded text.
        ArrayList<String> results = StringExtKt.splitByLen(qrcodes, 2);
        StringBuffer qrcodestr = new StringBuffer();
        for (String str : results) {
            qrcodestr.append("\\0x" + str);
        }

        Bitmap bitmap = qrCreate.createQR(qrcodestr.toString(), orcSize, orcSize);
        iv_qrcode.setImageBitmap(bitmap);
    }

    public String getQrcodedata() {
        String qrData = initQrcodeBean.getQrData();
        // The bytes are turned into a String with the platform default charset; initQrcodeBean
        // must be set first, which onInitqrcodeSucces does before calling initIvQrcode.
        return new String(Base64.decode(qrData));
    }
}

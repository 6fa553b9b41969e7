/*
 * Shows the state of a face identity registration, taken from the BindDetailBean handed in by the
 * intent, and routes the user to the next step. The record's status decides whether the status row
 * or the failure reason is visible. Pressing submit either reports that registration already
 * succeeded or queries the registration state by ID number. Depending on the answer it opens
 * ActivityIdentifyRegister or FaceRegistrationImportActivity.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.face.BaseCallBack;
import com.prinolix.qrcode.anhui.tongling.net.face.BindDetailBean;
import com.prinolix.qrcode.anhui.tongling.net.face.FaceHomeAction;
import com.prinolix.qrcode.anhui.tongling.net.face.QueryRegisterResultBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;

public class ActivityIdentifyAgreement extends NormalTitleActivity implements View.OnClickListener {
    public LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    private Button btn_submit;
    private BindDetailBean bindDetailBean;
    private TextView tv_agreement,tv_faild_reason, tv_agree_status;
    private LinearLayout ll_agree_status;

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
        // The caller must supply this extra, since onCreateInitView and onClick call methods on it
        // without a null check.
        bindDetailBean = (BindDetailBean) getIntent().getSerializableExtra("bindDetailBean");
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_identify_agreement);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.aty_identify_register_title));

        // Putting the constant first tolerates a null status, which hides both views; only SUCCESS
        // shows the status row and only FAILED shows the reason.
        ll_agree_status.setVisibility("SUCCESS".equals(bindDetailBean.getStatus()) ? View.VISIBLE : View.GONE);
        tv_faild_reason.setVisibility("FAILED".equals(bindDetailBean.getStatus()) ? View.VISIBLE : View.GONE);
        tv_faild_reason.setText(bindDetailBean.getCheckMsg());
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        tv_agreement = findViewById(R.id.tv_agreement);
        tv_agree_status = findViewById(R.id.tv_agree_status);
        tv_faild_reason = findViewById(R.id.tv_faild_reason);
        ll_agree_status = findViewById(R.id.ll_agree_status);

    }

    private void queryRegister() {
        showProgress();
        // Queries by the ID number of the passed record; the callback picks the next screen.
        new FaceHomeAction().queryRegister(bindDetailBean.getIdNo(), new BaseCallBack<QueryRegisterResultBean>() {
            @Override
            public void requestSuccess(QueryRegisterResultBean response) {
                dissmissProgress();
                // 00 opens ActivityIdentifyRegister with the record, and 01 opens
                // FaceRegistrationImportActivity with the record and the parcelable response; any
                // other value opens nothing, yet the screen still finishes below.
                if ("00".equalsIgnoreCase(response.regStatus)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bindDetailBean", bindDetailBean);
                    transAty(ActivityIdentifyRegister.class, bundle);

                } else if ("01".equalsIgnoreCase(response.regStatus)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bindDetailBean", bindDetailBean);
                    bundle.putParcelable("queryRegisterResultBean", response);
                    transAty(FaceRegistrationImportActivity.class, bundle);
                }

                finish();

            }

            @Override
            public void requestFaild(String msg) {
                // The screen stays open with the message in a dialog, so submit can be pressed
                // again.
                showAlertDialog(msg, null);
                dissmissProgress();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // A record already marked SUCCESS is not queried again; only a toast is shown.
                if ("SUCCESS".equals(bindDetailBean.getStatus())) {
                    ToastUtils.showShort("您已注册成功");
                } else {
                    queryRegister();
                }
                break;
        }
    }
}

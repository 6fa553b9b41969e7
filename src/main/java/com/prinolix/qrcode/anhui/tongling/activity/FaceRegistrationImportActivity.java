/*
 * Shows the ID-card front image and the person photo from a registration result passed in the
 * launching Intent. The user can then either import that registration or start a new identity
 * registration. init reads both extras before drawing the images, so the Intent must carry a
 * serializable bindDetailBean and a parcelable queryRegisterResultBean. Importing asks for
 * confirmation first, then sends a FaceHomeAction request with the ID number and the stored login
 * uid while a loading dialog is shown. Success opens a dialog whose button closes the page;
 * failure shows the returned message.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tu.loadingdialog.LoadingDailog;
import com.squareup.picasso.Picasso;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.data.SharePreferenceLogin;
import com.prinolix.qrcode.anhui.tongling.net.face.BaseCallBack;
import com.prinolix.qrcode.anhui.tongling.net.face.BindDetailBean;
import com.prinolix.qrcode.anhui.tongling.net.face.FaceHomeAction;
import com.prinolix.qrcode.anhui.tongling.net.face.QueryRegisterResultBean;
import com.prinolix.qrcode.anhui.tongling.parent.BaseActivity;
import com.prinolix.qrcode.anhui.tongling.utils.MyStatusBarUtils;
import com.prinolix.qrcode.anhui.tongling.view.AlertDialog;

/**
 * 人脸注册导入页
 */
public class FaceRegistrationImportActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_card_front)
    ImageView ivCardFront;
    @BindView(R.id.iv_person)
    ImageView ivPerson;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Its ID number is sent with the import request, and it is forwarded unchanged when the user
     * registers again.
     */
    private BindDetailBean bindDetailBean;
    /**
     * Supplies the two image URLs drawn by showRegistrationImages.
     */
    private QueryRegisterResultBean registerResultBean;
    /**
     * Built on the first showProgress call and reused after that, so repeated imports share one
     * dialog.
     */
    private LoadingDailog loadingDailog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_face_registration_import;
    }

    @Override
    public void init() {
        // Both extras must be read before showRegistrationImages runs, because that method
        // dereferences registerResultBean straight away.
        bindDetailBean = (BindDetailBean) getIntent().getSerializableExtra("bindDetailBean");
        registerResultBean = getIntent().getParcelableExtra("queryRegisterResultBean");
        initStatusBar();
        showRegistrationImages();
    }

    private void initStatusBar() {
        MyStatusBarUtils.changeStatusBar(this, R.color.app_theme, llContent);
        tvTitle.setText("");
    }

    private void showRegistrationImages() {
        // Picasso loads each URL asynchronously, so the views fill in after init returns.
        Picasso.with(this).load(registerResultBean.idFrontImage).into(ivCardFront);
        Picasso.with(this).load(registerResultBean.personImage).into(ivPerson);
    }

    @OnClick({R.id.iv_return, R.id.bt_registration_import, R.id.bt_register_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.bt_registration_import:
                clickRegistrationImport();
                break;
            case R.id.bt_register_again:
                // Only bindDetailBean is handed on. This page is not finished here, so it stays
                // under the new registration screen.
                Bundle bundle = new Bundle();
                bundle.putSerializable("bindDetailBean", bindDetailBean);
                Intent intent = new Intent(this, ActivityIdentifyRegister.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    private void clickRegistrationImport() {
        // The request starts only from the positive button; the negative button is given no
        // listener of its own.
        new AlertDialog(this).builder().setTitle("温馨提示").setMsg("您确定要注册导入人脸信息吗？").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestImportRegister();
            }
        }).setNegativeButton("取消", null).show();
    }

    private void requestImportRegister() {
        showProgress();
        // The uid is read from SharePreferenceLogin at request time. The returned bean is not
        // used; only the arrival of a success matters.
        new FaceHomeAction().importRegister(bindDetailBean.getIdNo(), new SharePreferenceLogin(this).getUid(), new BaseCallBack<QueryRegisterResultBean>() {
            @Override
            public void requestSuccess(QueryRegisterResultBean result) {
                // Both callbacks hide the progress first, because the loading dialog is built
                // non-cancelable and only hideProgress closes it.
                hideProgress();
                // Finishing happens only when the user confirms the success dialog, not as soon as
                // the request succeeds.
                new AlertDialog(FaceRegistrationImportActivity.this).builder().setTitle("温馨提示").setMsg("导入注册成功").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
            }

            @Override
            public void requestFaild(String msg) {
                hideProgress();
                showDialogMessage(msg);
            }
        });
    }

    private void showDialogMessage(String errMsg) {
        new AlertDialog(this).builder().setTitle("温馨提示").setMsg(errMsg).setPositiveButton("确定", null).show();
    }

    private void showProgress() {
        // Creating the dialog once here means a second import shows the same instance again.
        if (loadingDailog == null) {
            loadingDailog = new LoadingDailog.Builder(this)
                    .setMessage("加载中...")
                    .setCancelable(false)
                    .create();
        }
        loadingDailog.show();
    }

    private void hideProgress() {
        // The null check lets hideProgress run safely even if showProgress was never called.
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }
}

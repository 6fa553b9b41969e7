/*
 * Hosts face identity registration as three fragment steps that take turns in the fl_content
 * container. The record from the intent supplies the starting status, and the main fragment
 * appears when the view is initialised. showIdcardFrg and showSuccess swap in the other two steps.
 * Each show method builds a fresh fragment, so values that must survive a swap live in the
 * activity's public fields.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.fragment.faceidentify.FrgIndentifyIdcard;
import com.prinolix.qrcode.anhui.tongling.fragment.faceidentify.FrgIndentifyMain;
import com.prinolix.qrcode.anhui.tongling.fragment.faceidentify.FrgIndentifySuccess;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.face.BindDetailBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;

public class ActivityIdentifyRegister extends NormalTitleActivity {
    public LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    /**
     * Of these, only status is set in this class, copied from the record in beforeLayout.
     */
    public String name, idcard, status, recogId;
    public BindDetailBean bindDetailBean;
    private static final String MAIN_FRAGMENT = "main_fragment";
    private static final String IDCARD_FRAGMENT = "idcard_fragment";
    private static final String SUCCESS_FRAGMENT = "success_fragment";
    private String curFrg = "";
    private FrgIndentifyMain frgIndentifyMain;
    private FrgIndentifyIdcard frgIndentifyIdcard;
    /**
     * These strings start empty and isIdcardCheck starts false; nothing in this class writes them
     * again.
     */
    public String idcardAfile = "";
    public String idcardBfile = "";
    public String idcardAUrl = "";
    public String idcardBUrl = "";
    public boolean isIdcardCheck = false;

    private FrgIndentifySuccess frgIndentifySuccess;
    public String userfile = "";
    public String photoUrl = "";

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
        bindDetailBean = (BindDetailBean) getIntent().getSerializableExtra("bindDetailBean");
        // The intent must carry bindDetailBean, since getStatus is called on it directly.
        status = bindDetailBean.getStatus();
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_identify_register);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        showMainFrg();
    }

    public void showMainFrg() {
        curFrg = MAIN_FRAGMENT;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //创建
        frgIndentifyMain = new FrgIndentifyMain();
        // replace removes whatever fragment sits in fl_content, so one step shows at a time and
        // state kept in the old fragment is lost.
        transaction.replace(R.id.fl_content, frgIndentifyMain);
        // This commits without throwing even after the state was saved, but the swap can then be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public void showIdcardFrg() {
        curFrg = IDCARD_FRAGMENT;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        frgIndentifyIdcard = new FrgIndentifyIdcard();
        transaction.replace(R.id.fl_content, frgIndentifyIdcard);
        transaction.commitAllowingStateLoss();
    }

    public void showSuccess() {
        curFrg = SUCCESS_FRAGMENT;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        frgIndentifySuccess = new FrgIndentifySuccess();
        transaction.replace(R.id.fl_content, frgIndentifySuccess);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super lets FragmentActivity pass results on to fragments that started activities
        // for result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
    }
}

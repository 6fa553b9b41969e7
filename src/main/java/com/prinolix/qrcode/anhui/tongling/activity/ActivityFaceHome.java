/*
 * Shows the logged-in user's face, QR code and card binding status and opens the matching bind
 * screens. Each onStart requests the bind detail by uid and stores it in bindDetailBean, which the
 * click handler needs, so taps before it arrives are ignored. allBind is true when the card status
 * is "01" and the face status is SUCCESS; it blocks card and face rebinding and shows the unbind
 * button. Unbinding calls unbindRegister with the stored ID number and reloads the status on
 * success.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.face.BaseCallBack;
import com.prinolix.qrcode.anhui.tongling.net.face.BindDetailBean;
import com.prinolix.qrcode.anhui.tongling.net.face.FaceHomeAction;
import com.prinolix.qrcode.anhui.tongling.net.face.QueryRegisterResultBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;
import com.prinolix.qrcode.anhui.tongling.view.AlertDialog;

public class ActivityFaceHome extends NormalTitleActivity implements View.OnClickListener {

    private FaceHomeAction faceHomeAction;
    private LinearLayout ll_face_bind,ll_qrcode_bind,ll_card_bind;
    private TextView tv_username,tv_user_idcard,tv_face_bind,tv_qrcode_bind,tv_card_bind;
    private Button btUnbind;
    public LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    /**
     * Null until the first successful status request; card, QR code and face taps return early
     * while it is null.
     */
    private BindDetailBean bindDetailBean;
    /**
     * Recomputed on every successful status load.
     */
    private boolean allBind = false;
    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
        isGrantExternalRW(this);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_face_home);
        faceHomeAction = FaceHomeAction.getInstance();
    }

    @Override
    protected void onCreatebindView(){
        super.onCreatebindView();
        ll_face_bind = findViewById(R.id.ll_face_bind);
        ll_qrcode_bind = findViewById(R.id.ll_qrcode_bind);
        ll_card_bind = findViewById(R.id.ll_card_bind);
        tv_username = findViewById(R.id.tv_username);
        tv_user_idcard = findViewById(R.id.tv_user_idcard);
        tv_face_bind = findViewById(R.id.tv_face_bind);
        tv_qrcode_bind = findViewById(R.id.tv_qrcode_bind);
        tv_card_bind = findViewById(R.id.tv_card_bind);
        btUnbind = findViewById(R.id.bt_unbind);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle("人脸服务");
        ll_face_bind.setOnClickListener(this);
        ll_qrcode_bind.setOnClickListener(this);
        ll_card_bind.setOnClickListener(this);
        btUnbind.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every onStart, so returning from a bind screen refreshes the labels; both
        // callbacks dismiss this progress.
        showProgress("加载中...");
        initStatus();

    }

    private void initStatus(){
        faceHomeAction.requestBindDetail(sharePreferenceLogin.getUid(), new BaseCallBack<BindDetailBean>() {
            @Override
            public void requestSuccess(final BindDetailBean result) {
                dissmissProgress();
                bindDetailBean = result;
                // Empty values leave the label's previous text in place.
                if(!TextUtils.isEmpty(result.getIdNo())){
                    tv_user_idcard.setText(result.getIdNo());
                }
                if(!TextUtils.isEmpty(result.getName())){
                    tv_username.setText(result.getName());
                }
                // Only the exact string "01" is shown as bound; null or any other value shows
                // unbound.
                tv_card_bind.setText("01".equals(result.getCardStatus())?"已绑定":"未绑定");
                tv_qrcode_bind.setText("01".equals(result.getCodeStatus())?"已绑定":"未绑定");
                // Face status is compared ignoring case, so "checking" shows under review; UNAPPL,
                // null and unknown values all show unregistered.
                if("SUCCESS".equalsIgnoreCase(result.getStatus())){
                    tv_face_bind.setText("已注册");
                }else if("FAILED".equalsIgnoreCase(result.getStatus())){
                    tv_face_bind.setText("注册失败");
                }else if("CHECKING".equalsIgnoreCase(result.getStatus())){
                    tv_face_bind.setText("审核中");
                }else if("UNAPPL".equalsIgnoreCase(result.getStatus())){
                    tv_face_bind.setText("未注册");
                }
                else{
                    tv_face_bind.setText("未注册");
                }
                //如果注册成功并且卡也已经绑定，出现可以解绑的按钮
                if("01".equals(result.getCardStatus()) && "SUCCESS".equalsIgnoreCase(result.getStatus())){
                   btUnbind.setVisibility(View.VISIBLE);
                   allBind = true;
                }else{
                    btUnbind.setVisibility(View.GONE);
                    allBind = false;
                }
            }

            @Override
            public void requestFaild(String msg) {
                dissmissProgress();
                ToastUtils.showToast(ActivityFaceHome.this,msg);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_card_bind:
                if(bindDetailBean==null)return;
                // Once both card and face are bound, changing the card is refused until the face
                // binding is removed.
                if(allBind){
                   showDialogMessage("您已经完成了人脸绑定，换卡需要先解除绑定");
                   return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("idCardNo",bindDetailBean.getIdNo());
                bundle.putString("name",bindDetailBean.getName());
                bundle.putString("cardNO",bindDetailBean.getCardNo());
                bundle.putString("cardType",bindDetailBean.getCardType());
                bundle.putString("cardTypeName",bindDetailBean.getCardTypeName());
                // A bound QR code status makes the card screen require the typed ID number to
                // match the one passed here.
                bundle.putBoolean("isBindCode","01".equals(bindDetailBean.getCodeStatus()));
                transAty(ActivityFaceCardBind.class,bundle);
                break;
            case R.id.ll_qrcode_bind:
                if(bindDetailBean==null)return;
                Bundle qrcodeBundle = new Bundle();
                qrcodeBundle.putString("idCardNo",bindDetailBean.getIdNo());
                // The QR code screen receives whether a card is already bound.
                qrcodeBundle.putBoolean("isBindCard","01".equals(bindDetailBean.getCardStatus()));
                transAty(ActivityFaceQrcodeBind.class,qrcodeBundle);
                break;
            case R.id.ll_face_bind:
                //判断卡是否绑定
                if(bindDetailBean==null)return;
                if(allBind){
                    showDialogMessage("您已经完成了人脸绑定，换卡需要先解除绑定");
                    return;
                }
                // Face registration needs a bound card; while the face status is CHECKING it shows
                // a toast instead of opening the agreement screen.
                if("01".equals(bindDetailBean.getCardStatus())){
                    if("CHECKING".equalsIgnoreCase(bindDetailBean.getStatus())){
                        ToastUtils.showToast(this,"人脸注册审核中");
                    }else{
                        Bundle faceBundle = new Bundle();
                        // Passes the whole status object, which must be Serializable for
                        // putSerializable.
                        faceBundle.putSerializable("bindDetailBean",bindDetailBean);
                        transAty(ActivityIdentifyAgreement.class,faceBundle);
                    }

                }else{
                    showDialogMessage("您未绑定乘车卡，请先绑定");
                }
                break;
            case R.id.bt_unbind: //解绑
                  // Unbinding runs only after the user confirms in the two-button dialog.
                  showTwoButtonAlertDialog("您将解除已绑定的人脸信息", new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          //请求网络解绑
                          faceHomeAction.unbindRegister(bindDetailBean.getIdNo(), new BaseCallBack<QueryRegisterResultBean>() {
                              @Override
                              public void requestSuccess(QueryRegisterResultBean result) {
                                  // Reloading the status recomputes allBind and the unbind
                                  // button's visibility.
                                  initStatus();
                              }

                              @Override
                              public void requestFaild(String msg) {
                                  ToastUtils.showToast(ActivityFaceHome.this,msg);
                              }
                          });
                      }
                  });
                break;
        }
    }

    /**
     * Non-cancelable message dialog whose single OK button has no action beyond closing.
     */
    private void showDialogMessage(String message){
        new AlertDialog(this).builder().setCancelable(false).setTitle(getString(R.string.app_alertdialog_title)).setMsg(message)
                .setPositiveButton("确定", null).show();
    }
}

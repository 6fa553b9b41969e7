/*
 * Acts as the hub of face registration: it shows the stored front ID photo and face photo and
 * sends everything to the server. Tapping the first image switches to the ID card fragment, and
 * tapping the second starts FaceDetectorActivity, which needs the front photo path. The face path
 * and recogId come back through onActivityResult. All state (photo paths, name, number, recogId,
 * status) lives on the ActivityIdentifyRegister host and is filled by these other steps before
 * submit. Submit checks the three paths, shows progress, calls FaceHomeAction.faceRegist and then
 * either shows the success screen or the error message.
 */
package com.prinolix.qrcode.anhui.tongling.fragment.faceidentify;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.activity.ActivityIdentifyRegister;
import com.prinolix.qrcode.anhui.tongling.activity.FaceDetectorActivity;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.net.face.BaseCallBack;
import com.prinolix.qrcode.anhui.tongling.net.face.FaceHomeAction;
import com.prinolix.qrcode.anhui.tongling.net.face.FaceRegistBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;

import java.io.File;

public class FrgIndentifyMain extends Fragment implements View.OnClickListener {

    /**
     * Bound to the front-side image view; tapping it opens the ID card fragment.
     */
    private ImageView idcard;
    /**
     * Bound to the second image view, which here shows the captured face photo.
     */
    private ImageView userphoto;
    private ImageView iv_return;
    private View content;
    private TextView tv_title;
    private LinearLayout ll_status;
    private Button btn_submit;
    private ActivityIdentifyRegister activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.frg_indentify_main, container, false);
    }

    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = view;
        activity = (ActivityIdentifyRegister) getActivity();
        loadQrcodeParamBean = activity.loadQrcodeParamBean;

        bindView();

        initView();
    }

    private void bindView() {
        btn_submit = content.findViewById(R.id.btn_submit);
        idcard = content.findViewById(R.id.iv_idcard_a);
        userphoto = content.findViewById(R.id.iv_idcard_b);

        iv_return = content.findViewById(R.id.iv_return);
        tv_title = content.findViewById(R.id.tv_title);
        ll_status = content.findViewById(R.id.ll_status);
    }

    private void initView() {
        tv_title.setText("人脸注册");
        initSubmit();

        idcard.setOnClickListener(this);
        userphoto.setOnClickListener(this);
        iv_return.setOnClickListener(this);
    }

    private void initSubmit() {
        // Re-enabled each time the view is built, whatever its state in the layout.
        btn_submit.setEnabled(true);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in the order front, back, face, so the toast names the first missing
                // item.
                if (TextUtils.isEmpty(activity.idcardAfile)) {
                    ToastUtils.showToast(activity, "请先识别上传身份证人像面照片");
                    return;
                }

                if (TextUtils.isEmpty(activity.idcardBfile)) {
                    ToastUtils.showToast(activity, "请先识别上传身份证国徽面照片");
                    return;
                }

                if (TextUtils.isEmpty(activity.userfile)) {
                    ToastUtils.showToast(activity, "请先识别上传人脸照片");
                    return;
                }

                //提交注册数据
                activity.showProgress("人脸注册信息提交中");
                // The second and fourth arguments fill faceRegist's cardImageSide and deviceId,
                // which it neither sends nor signs; recogId comes from the face capture result.
                FaceHomeAction.getInstance().faceRegist(activity.name, "男", activity.idcard, "2000-03-20", new File(activity.idcardAfile), new File(activity.idcardBfile), new File(activity.userfile), "BASE64",
                        activity.sharePreferenceLogin.getLoginPhone(), activity.recogId, activity.sharePreferenceLogin.getUid(),
                        new BaseCallBack<FaceRegistBean>() {
                            @Override
                            public void requestSuccess(FaceRegistBean t) {
                                // The progress indicator is dismissed on both outcomes before
                                // anything else is shown; success hands over to the activity's
                                // success screen.
                                activity.dissmissProgress();
                                activity.showSuccess();
                            }

                            @Override
                            public void requestFaild(String msg) {
                                activity.dissmissProgress();
                                // The failure message from the callback is shown unchanged in an
                                // alert.
                                activity.showAlertDialog(msg, null);
                            }
                        });

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_idcard_a:
                //点击身份证图片，进入身份证拍照页
                if (activity.status.equals("SUCCESS")) {
                    return;
                }
                activity.showIdcardFrg();
                break;
            case R.id.iv_idcard_b:
                //点击用户头像
                if (TextUtils.isEmpty(activity.idcardAfile)) {
                    ToastUtils.showToast(activity, "请先上传身份证信息");
                    return;
                }
                Intent it = new Intent(activity, FaceDetectorActivity.class);
                it.putExtra("idcardAfile", activity.idcardAfile);
                // Started from the fragment, so the result arrives in this fragment's
                // onActivityResult with code 1080.
                startActivityForResult(it, USER_PHOTO_REQUEST_CODE);
                break;
            case R.id.iv_return:
                // Closes the whole registration activity, unlike the ID card fragment's back icon,
                // which returns here.
                activity.finish();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws from stored paths on every start, so photos taken in the ID card fragment or the
        // detector appear when this fragment comes back.
        if (!TextUtils.isEmpty(activity.idcardAfile)) {
            Bitmap bmp = BitmapFactory.decodeFile(activity.idcardAfile);
            idcard.setImageBitmap(bmp);
        }
        if (!TextUtils.isEmpty(activity.userfile)) {
            Bitmap bmp = BitmapFactory.decodeFile(activity.userfile);
            userphoto.setImageBitmap(bmp);
        }
    }

    /**
     * Request code for face capture; onActivityResult requires it together with result code 3.
     */
    public static final int USER_PHOTO_REQUEST_CODE = 1080;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 3 under this request code is handled; any other result leaves the
        // stored face path and recogId unchanged.
        if (requestCode == USER_PHOTO_REQUEST_CODE && resultCode == 3) {
            // The detector returns the face image path under result and an id under recogId; both
            // are kept on the activity because the submit call sends them.
            String userfile = data.getStringExtra("result");
            String recogId = data.getStringExtra("recogId");
            activity.userfile = userfile;
            activity.recogId = recogId;
            Bitmap bmp = BitmapFactory.decodeFile(userfile);
            userphoto.setImageBitmap(bmp);
        }
    }
}

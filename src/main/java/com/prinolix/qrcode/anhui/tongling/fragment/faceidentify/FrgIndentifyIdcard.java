/*
 * Collects the user's name and ID card number and captures front and back ID card photos, inside
 * the ActivityIdentifyRegister host that owns all shared state. Both text fields are prefilled
 * from the host's bound record. On submit the input must be non-empty, a valid 15- or 18-character
 * ID format and equal to the bound number, and the user must confirm it in a dialog before name
 * and number are copied to the host. Photo paths are written to the host as soon as the camera
 * returns, independent of submit. FrgIndentifyMain later reads those paths and values to show the
 * photos and to register the face.
 */
package com.prinolix.qrcode.anhui.tongling.fragment.faceidentify;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.activity.ActivityIdentifyRegister;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.wildma.idcardcamera.camera.IDCardCamera;

public class FrgIndentifyIdcard extends Fragment implements View.OnClickListener {

    private ImageView iv_idcard_a;
    private ImageView iv_idcard_b;
    private ImageView iv_return;
    private View content;
    private TextView tv_title;
    private EditText et_name;
    private EditText et_idcard;
    private Button btn_submit;
    private ActivityIdentifyRegister activity;
    /**
     * Trimmed inputs captured on each submit tap and read later by the confirmation callback,
     * which copies them into the activity.
     */
    private String idcard;
    private String name;
    /**
     * Starts as a fresh bean but is replaced in onViewCreated by the activity's own instance, so
     * both refer to the same object.
     */
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.frg_indentify_idcard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = view;
        // The cast throws if the host is not ActivityIdentifyRegister, and every shared field used
        // below (loadQrcodeParamBean, bindDetailBean, photo paths) lives on that host.
        activity = (ActivityIdentifyRegister) getActivity();

        loadQrcodeParamBean = activity.loadQrcodeParamBean;

        // Views must be bound before initView, which sets text and listeners on them.
        bindView();

        initView();
    }

    private void bindView() {
        btn_submit = content.findViewById(R.id.btn_submit);
        iv_idcard_a = content.findViewById(R.id.iv_register_idcard_a);
        iv_idcard_b = content.findViewById(R.id.iv_register_idcard_b);

        iv_return = content.findViewById(R.id.iv_return);
        tv_title = content.findViewById(R.id.tv_title);

        et_name = content.findViewById(R.id.et_name);
        et_idcard = content.findViewById(R.id.et_idcard);
    }

    private void initView() {
        tv_title.setText("身份证图像");
        initSubmit();

        // Prefills both fields from the bound record, so submitting the number unchanged passes
        // the later equality check as long as it also has a valid format.
        et_name.setText(activity.bindDetailBean.getName());
        et_idcard.setText(activity.bindDetailBean.getIdNo());

        iv_idcard_a.setOnClickListener(this);
        iv_idcard_b.setOnClickListener(this);

        // Going back returns to the main fragment without saving name or number; photo paths were
        // already stored when each photo was taken.
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showMainFrg();
            }
        });
    }

    private void initSubmit() {

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交
                name = et_name.getText().toString().trim();
                idcard = et_idcard.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(idcard)) {
                    ToastUtils.showShort("请输入身份证号码");
                    return;
                }

                // Either the 15- or the 18-character format as judged by RegexUtils is accepted;
                // anything else stops here with a toast.
                if (!RegexUtils.isIDCard15(idcard) && !RegexUtils.isIDCard18(idcard)) {
                    ToastUtils.showShort("请输入正确的身份证号码");
                    return;
                }

                //比较身份证号码与绑定的是否一致
                if (!idcard.equalsIgnoreCase(activity.bindDetailBean.getIdNo())) {
                    ToastUtils.showShort("输入的身份证号码与卡码绑定的不一致");
                    return;
                }
                // Nothing is written to the activity until the user confirms in this dialog; the
                // callback then hands over name and number and shows the main fragment.
                activity.showTitleAlertDialog("请核对您的证件信息", "姓名：" + name + "\n身份证号码：" + idcard, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.name = name;
                        activity.idcard = idcard;
                        activity.showMainFrg();
                    }
                });

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_register_idcard_a:
                // The side constant also serves as the request code, which onActivityResult uses
                // to tell front from back.
                IDCardCamera.create(this).openCamera(IDCardCamera.TYPE_IDCARD_FRONT);
                break;
            case R.id.iv_register_idcard_b:
                IDCardCamera.create(this).openCamera(IDCardCamera.TYPE_IDCARD_BACK);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //身份证拍照回调
        if (resultCode == IDCardCamera.RESULT_CODE) {
            String imagePath = IDCardCamera.getImagePath(data);
            // An empty path is ignored, so a previously stored photo is kept.
            if (!TextUtils.isEmpty(imagePath)) {
                if (requestCode == IDCardCamera.TYPE_IDCARD_FRONT) {
                    // Stored on the activity so FrgIndentifyMain can draw it in onStart and
                    // require it before submitting.
                    activity.idcardAfile = imagePath;
                    iv_idcard_a.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                } else if (requestCode == IDCardCamera.TYPE_IDCARD_BACK) {
                    activity.idcardBfile = imagePath;
                    iv_idcard_b.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                }
            }
        }
    }
}

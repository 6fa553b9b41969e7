/*
 * Watches the phone-number field and restyles three login controls on every text change: the
 * verify-code button turns active at exactly 11 characters, the submit button turns active only
 * when the phone has 11 and et_verify has 6, and the clear icon shows whenever the field is
 * non-empty. Only onTextChanged does work, reading state fresh from the views, so nothing is kept
 * between calls.
 */
package com.prinolix.qrcode.anhui.tongling.view.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.MyDrawableUtils;

public class LoginPhoneEditextChangeListner implements TextWatcher {

    Context context;
    Button btn_submit;
    ImageView iv_delete_phone;
    TextView btn_getverify;
    EditText et_verify;

    public LoginPhoneEditextChangeListner(Context context, Button btn_submit, ImageView iv_delete_phone, TextView btn_getverify, EditText et_verify) {
        this.btn_submit = btn_submit;
        this.context = context;
        this.iv_delete_phone = iv_delete_phone;
        this.btn_getverify = btn_getverify;
        this.et_verify = et_verify;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


        // The background changes only while the button shows one of these two label texts; with
        // any other text its look is left alone.
        if (btn_getverify.getText().toString().equals("获取验证码") || btn_getverify.getText().toString().equals("重新获取")) {
            if (charSequence.toString().length() == 11) {
                btn_getverify.setBackgroundResource(R.drawable.shape_aty_login_vertify_appthme_button);
            } else {
                btn_getverify.setBackgroundResource(R.drawable.shape_aty_login_vertify_cantclick_button);
            }
        }
        // Both fields decide readiness, so the code field's watcher repeats this check; 11 phone
        // characters with a 5-character code gives the inactive style.
        if (charSequence.toString().length() == 11 && et_verify.getText().toString().length() == 6) {
            //如果输入的长度符合要求了，就让提交按钮显示为可用样式
            btn_submit.setBackground(MyDrawableUtils.getDrawble(context, R.drawable.shape_common_appthmebutton));
        } else {
            //如果输入的长度不符合要求了，就让提交按钮显示为不可用样式
            btn_submit.setBackground(MyDrawableUtils.getDrawble(context, R.drawable.shape_aty_login_notinputphonebutton));
        }
        // GONE hides the icon for an empty field without keeping its layout space.
        if (charSequence.toString().length() == 0) {
            iv_delete_phone.setVisibility(View.GONE);
        } else {
            iv_delete_phone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

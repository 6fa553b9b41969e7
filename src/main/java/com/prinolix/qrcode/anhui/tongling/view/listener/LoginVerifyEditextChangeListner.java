/*
 * Watches the verification-code field and switches the submit button between active and inactive
 * backgrounds: active only when this field holds exactly 6 characters and et_phone holds exactly
 * 11. It mirrors the phone watcher's submit check, so whichever field changed last decides the
 * style.
 */
package com.prinolix.qrcode.anhui.tongling.view.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.MyDrawableUtils;

public class LoginVerifyEditextChangeListner implements TextWatcher {

    Context context;
    Button btn_submit;
    EditText et_phone;

    public LoginVerifyEditextChangeListner(Context context, Button btn_submit, EditText et_phone) {
        this.btn_submit = btn_submit;
        this.context = context;
        this.et_phone = et_phone;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only lengths are checked, not content; e.g. a 6-character code with a 10-character phone
        // keeps the inactive style.
        if (charSequence.toString().length() == 6 && et_phone.getText().toString().length() == 11) {
            //如果输入的长度符合要求了，就让提交按钮显示为可用样式
            btn_submit.setBackground(MyDrawableUtils.getDrawble(context, R.drawable.shape_common_appthmebutton));
        } else {
            btn_submit.setBackground(MyDrawableUtils.getDrawble(context, R.drawable.shape_aty_login_notinputphonebutton));
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

package com.prinolix.qrcode.anhui.tongling.view;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;

/**
 * Countdown for the resend-code button. The button stays unclickable while it ticks and shows the
 * remaining whole seconds.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private EditText et_phone;

    /**
     * @param textView          The TextView
     * @param editText          The phone number input
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtils(TextView textView,EditText editText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        et_phone = editText;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division rounds down, so 59 999 ms left shows as 59 seconds.
        mTextView.setText("重新获取("+millisUntilFinished / 1000+"秒)");
        mTextView.setBackgroundResource(R.drawable.shape_aty_login_vertify_cantclick_button);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        // The active style comes back only when the phone field holds 11 characters. Otherwise the
        // button is clickable but looks disabled.
        if (et_phone.getText().toString().length()==11){
            mTextView.setBackgroundResource(R.drawable.shape_aty_login_vertify_appthme_button);
        }else {
            mTextView.setBackgroundResource(R.drawable.shape_aty_login_vertify_cantclick_button);
        }
    }

}

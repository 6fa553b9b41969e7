/*
 * Logs a user in with a phone number and an SMS code, then loads the city QR parameters.
 * requestSms asks for a code. requestLogin sends phone and code; on success it stores uid, token,
 * phone and login status in sharePreferenceLogin. It then calls requestParam with the fresh uid
 * and token, which saves the reply data in sharePreferenceParam and finishes the activity. Every
 * request goes through send, which subscribes on a new thread and hands the parsed reply back on
 * the UI thread through Reply.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;
import com.prinolix.qrcode.anhui.tongling.view.CountDownTimerUtils;
import com.prinolix.qrcode.anhui.tongling.view.listener.LoginPhoneEditextChangeListner;
import com.prinolix.qrcode.anhui.tongling.view.listener.LoginVerifyEditextChangeListner;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.LoginAckBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.LoadQrParamConfigRequestBody;
import com.valteren.whpe.qrcode.bean.request.LoginRequestBody;
import com.valteren.whpe.qrcode.bean.request.QuerySmsRequestBody;

import java.util.ArrayList;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 登录：手机号 + 短信验证码；登录成功后保存 uid、token，再加载城市二维码参数
 */
public class ActivityLogin extends NormalTitleActivity implements View.OnClickListener {
    private EditText et_phone, et_verify;
    private ImageView iv_delete_phone;
    private TextView tv_getverify;
    private CheckBox cb_agree;
    private Button btn_submit;

    /** 一次请求的应答：[respCode, respMsg, data]，失败时为 null 和异常信息 */
    private interface Reply {
        void onReply(ArrayList<String> list, String error);
    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onCreatebindView() {
        et_phone = findViewById(R.id.et_phone);
        et_verify = findViewById(R.id.et_verify);
        iv_delete_phone = findViewById(R.id.iv_delete_phone);
        tv_getverify = findViewById(R.id.tv_getverify);
        cb_agree = findViewById(R.id.cb_agree);
        btn_submit = findViewById(R.id.btn_submit);
    }

    @Override
    protected void onCreateInitView() {
        setTitle("登录");
        et_phone.addTextChangedListener(new LoginPhoneEditextChangeListner(this, btn_submit, iv_delete_phone, tv_getverify, et_verify));
        et_verify.addTextChangedListener(new LoginVerifyEditextChangeListner(this, btn_submit, et_phone));
        iv_delete_phone.setOnClickListener(this);
        tv_getverify.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_phone:
                et_phone.setText("");
                break;
            case R.id.tv_getverify:
                // The SMS request goes out only when checkPhone passes; checkPhone shows its own
                // toast when it fails.
                if (checkPhone()) {
                    requestSms();
                }
                break;
            case R.id.btn_submit:
                // The checks run in order: phone, then code, then agreement. The first one that
                // fails shows a toast and stops, so requestLogin always sees an 11-character
                // phone, a non-empty code and a ticked box.
                if (!checkPhone()) {
                    return;
                }
                if (TextUtils.isEmpty(et_verify.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入验证码");
                    return;
                }
                if (!cb_agree.isChecked()) {
                    ToastUtils.showToast(this, getString(R.string.login_select_checkbox));
                    return;
                }
                requestLogin();
                break;
            default:
                break;
        }
    }

    private boolean checkPhone() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号");
            return false;
        }
        // Only the trimmed length is checked, not the characters: "12345678901" passes, while the
        // 10-character "1381234567" fails.
        if (phone.length() != 11) {
            ToastUtils.showToast(this, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * A new head is built for each request with app id, version and city code; uid and token are
     * added only by requestParam.
     */
    private Head newHead() {
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(getLocalVersionName());
        head.setCityCode("01227229");
        return head;
    }

    private void requestSms() {
        QuerySmsRequestBody body = new QuerySmsRequestBody();
        body.setPhoneNum(et_phone.getText().toString().trim());
        showProgress();
        send(request().querySms(newHead(), body), new Reply() {
            @Override
            public void onReply(ArrayList<String> list, String error) {
                dissmissProgress();
                // "01" in slot 0 is treated as success and starts a 60000 ms countdown on the SMS
                // button, ticking every 1000 ms. Otherwise the server message in slot 1 is shown,
                // or the exception message when list is null.
                if (list != null && "01".equals(list.get(0))) {
                    new CountDownTimerUtils(tv_getverify, et_phone, 60000, 1000).start();
                    ToastUtils.showToast(ActivityLogin.this, "验证码已发送");
                } else {
                    ToastUtils.showToast(ActivityLogin.this, list != null ? list.get(1) : error);
                }
            }
        });
    }

    private void requestLogin() {
        // The phone is captured here, so the value saved after login is the one that was sent,
        // even if the field is edited while waiting.
        final String phone = et_phone.getText().toString().trim();
        LoginRequestBody body = new LoginRequestBody();
        body.setPhoneNum(phone);
        body.setCheckCode(et_verify.getText().toString().trim());
        showProgress();
        send(request().login(newHead(), body), new Reply() {
            @Override
            public void onReply(ArrayList<String> list, String error) {
                // On success the progress stays up because requestParam continues the chain. It is
                // dismissed here only on failure, or later in requestParam's reply.
                if (list == null || !"01".equals(list.get(0))) {
                    dissmissProgress();
                    ToastUtils.showToast(ActivityLogin.this, list != null ? list.get(1) : error);
                    return;
                }
                // Slot 2 holds the login data JSON, parsed into LoginAckBody to get uid and token.
                LoginAckBody loginAckBody = new Gson().fromJson(list.get(2), LoginAckBody.class);
                sharePreferenceLogin.setUid(loginAckBody.getUid());
                sharePreferenceLogin.setToken(loginAckBody.getToken());
                sharePreferenceLogin.setLoginPhone(phone);
                // The login is stored before the parameter request, so if the parameter load fails
                // the user stays logged in and the activity stays open with an error dialog.
                sharePreferenceLogin.setLoginStatus(true);
                requestParam(loginAckBody);
            }
        });
    }

    /** 登录后加载城市二维码参数，保存到 sharePreferenceParam */
    private void requestParam(LoginAckBody loginAckBody) {
        Head head = newHead();
        // uid and token are taken straight from the ack rather than read back from
        // sharePreferenceLogin.
        head.setUid(loginAckBody.getUid());
        head.setToken(loginAckBody.getToken());
        LoadQrParamConfigRequestBody body = new LoadQrParamConfigRequestBody();
        // A new random UUID is used as the request number on every call.
        body.setRequestNo(UUID.randomUUID().toString());
        send(request().loadQrParam(head, body), new Reply() {
            @Override
            public void onReply(ArrayList<String> list, String error) {
                dissmissProgress();
                if (list != null && "01".equals(list.get(0))) {
                    // The raw data string is stored; ActivityMypurse and ActivityQrcode parse it
                    // in their beforeLayout.
                    sharePreferenceParam.setParamInfos(list.get(2));
                    // The activity finishes only after the parameters are saved, so the screens
                    // that read sharePreferenceParam find them.
                    finish();
                } else {
                    showExceptionAlertDialog(list != null ? list.get(1) : error);
                }
            }
        });
    }

    private QrcodeRequest request() {
        // The same base address is passed to QrcodeRequest in ActivityQrcode and ActivityTitleWeb.
        return QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/");
    }

    /** 在新线程发出请求，应答回到界面线程 */
    private void send(final Observable<String> observable, final Reply reply) {
        // subscribe is called on a plain new thread. Both onNext and onError post back with
        // runOnUiThread, so Reply always runs on the main thread and can touch views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                observable.subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final String info) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A reply that arrives is passed on as the parseJson list with
                                // error set to null.
                                reply.onReply(JsonComomUtils.parseJson(info), null);
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On a network or other error, list is null and error is the
                                // throwable's message, which Throwable.getMessage can return as
                                // null.
                                reply.onReply(null, e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        }).start();
    }
}

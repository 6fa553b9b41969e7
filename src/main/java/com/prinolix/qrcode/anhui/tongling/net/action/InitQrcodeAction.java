/*
 * Keeps the calling screen and its listener from the constructor. Each sendAction builds a fresh
 * head through QueryQrUserInfoAction.loginHead and a pull body, then subscribes from a new thread
 * so the caller never waits. A reply string goes through JsonComomUtils.parseJson and an error
 * gives only its message; both are posted to the main thread before the listener sees them.
 */
package com.prinolix.qrcode.anhui.tongling.net.action;

import android.app.Activity;

import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.parent.ParentActivity;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.PullQrcodeRequestBody;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Fetches the ride QR data (pullQrCode) and passes [respCode, respMsg, data] back to the listener
 * on the UI thread.
 */
public class InitQrcodeAction {
    /**
     * Listener for one pull; either method runs on the main thread, never on the worker thread.
     */
    public interface Inter_initqrcode {
        void onInitqrcodeSucces(ArrayList<String> data);

        void onInitqrcodeFaild(String faildMessge);
    }

    public Inter_initqrcode inter;
    public Activity activity;

    public InitQrcodeAction(Activity activity, Inter_initqrcode inter) {
        this.inter = inter;
        this.activity = activity;
    }

    public void sendAction(String phone, String platformUserId, String qrCardNo, String payType) {
        // The activity must be a ParentActivity, because loginHead reads its version name and
        // stored login; any other Activity makes this cast throw ClassCastException before any
        // thread starts.
        final Head head = QueryQrUserInfoAction.loginHead((ParentActivity) activity);
        final PullQrcodeRequestBody body = new PullQrcodeRequestBody();
        body.setPhoneNum(phone);
        body.setPlatformUserId(platformUserId);
        body.setQrCardNo(qrCardNo);
        body.setPayWay(payType);
        // The head and body are built on the caller's thread first and captured as finals, so the
        // worker only subscribes and sendAction returns right away.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/").pullQrcode(head, body).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final String info) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Every emitted reply lands here, including ones whose respCode
                                // reports a failure, so the listener must check the first entry of
                                // the list itself.
                                inter.onInitqrcodeSucces(JsonComomUtils.parseJson(info));
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // getMessage() is null for exceptions thrown without a message, so
                                // the listener can receive null here.
                                inter.onInitqrcodeFaild(e.getMessage());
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

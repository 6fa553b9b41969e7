/*
 * Sends cardInfoCheck for a phone number and QR pay type, using the same thread-then-main-thread
 * pattern as the other request actions. It also holds loginHead, the head builder that
 * InitQrcodeAction, PayUnifyAction and QueryOrderPayAction call too. The data entry of a good
 * reply has the shape of QrcodeStatusBean, whose platformUserId and qrCardNo are the values
 * InitQrcodeAction.sendAction takes for the pull.
 */
package com.prinolix.qrcode.anhui.tongling.net.action;

import android.app.Activity;

import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.parent.ParentActivity;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QrcodeStatusQueryRequestBody;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Queries the logged-in user's QR account (cardInfoCheck) and passes [respCode, respMsg, data]
 * back to the listener on the UI thread.
 */
public class QueryQrUserInfoAction {
    public interface Inter_queryqruserinfo {
        void onQueryqruserinfoSucces(ArrayList<String> data);

        void onQueryqruserinfoFaild(String faildMessge);
    }

    public Inter_queryqruserinfo inter;
    public Activity activity;

    public QueryQrUserInfoAction(Activity activity, Inter_queryqruserinfo inter) {
        this.inter = inter;
        this.activity = activity;
    }

    /**
     * Both strings are copied into the body unchanged.
     */
    public void sendAction(String phone, String qrPayType) {
        // Requires a ParentActivity; other activities make the cast throw ClassCastException.
        final Head head = QueryQrUserInfoAction.loginHead((ParentActivity) activity);
        final QrcodeStatusQueryRequestBody body = new QrcodeStatusQueryRequestBody();
        body.setPhoneNum(phone);
        body.setQrPayType(qrPayType);
        // Subscribing from a new thread lets sendAction return at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/").queryCardInfo(head, body).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final String info) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Called on the main thread even when respCode reports a failure,
                                // so the listener checks the first entry before reading data.
                                inter.onQueryqruserinfoSucces(JsonComomUtils.parseJson(info));
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The message is null if the exception was created without one.
                                inter.onQueryqruserinfoFaild(e.getMessage());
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

    /**
     * The head of a request made for the logged-in user: the city's fixed values with the stored
     * uid and token.
     */
    public static Head loginHead(ParentActivity activity) {
        // A new Head is built on each call, so a request carries the uid and token stored at the
        // moment sendAction ran.
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        // Read from the activity each time, so it follows the installed app version.
        head.setAppVersion(activity.getLocalVersionName());
        // A fixed value, the same on every request and not read from the activity.
        head.setCityCode("01227229");
        // Taken from the activity's stored login; if the user has logged out, whatever the store
        // returns is sent as is.
        head.setUid(activity.sharePreferenceLogin.getUid());
        head.setToken(activity.sharePreferenceLogin.getToken());
        return head;
    }
}

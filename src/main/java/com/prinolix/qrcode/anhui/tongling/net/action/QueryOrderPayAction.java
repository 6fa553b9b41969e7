/*
 * Puts the three lookup values into an OrderQueryRequestBody, adds the logged-in head from
 * QueryQrUserInfoAction.loginHead, and subscribes to queryOder from a new thread. The reply is
 * parsed by JsonComomUtils and delivered on the main thread; an error delivers only its message.
 * The data entry of a good reply has the shape of GetOrderPayBean.
 */
package com.prinolix.qrcode.anhui.tongling.net.action;

import android.app.Activity;

import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.parent.ParentActivity;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.OrderQueryRequestBody;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Queries payment orders (queryOrder), for example by merchant order number. Passes [respCode, respMsg, data] back to the listener on the UI thread.
 */
public class QueryOrderPayAction {
    /**
     * Callbacks for one lookup; both run on the main thread.
     */
    public interface Inter_Queryorderpayinfo {
        void onQueryorderpaySucces(ArrayList<String> data);

        void onQueryorderpayFaild(String faildMessge);
    }

    public Inter_Queryorderpayinfo inter;
    public Activity activity;

    public QueryOrderPayAction(Activity activity, Inter_Queryorderpayinfo inter) {
        this.inter = inter;
        this.activity = activity;
    }

    /**
     * The three strings are copied into the body as given. A lookup by merchant order number can
     * pass the merchantOrderNo returned in the data of a PayUnifyAction reply.
     */
    public void sendAction(String selectType, String selectPramType, String selectPram) {
        // The cast fails with ClassCastException unless the activity is a ParentActivity.
        final Head head = QueryQrUserInfoAction.loginHead((ParentActivity) activity);
        final OrderQueryRequestBody body = new OrderQueryRequestBody();
        body.setSelectType(selectType);
        body.setSelectPramType(selectPramType);
        body.setSelectPram(selectPram);
        // The subscription is made on a new thread so the caller does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/").queryOder(head, body).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final String info) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An answer whose respCode signals failure still reaches the
                                // success callback. A good one carries the order list
                                // (GetOrderPayBean) in its data entry, where an orderStatus of
                                // "success" marks a paid order.
                                inter.onQueryorderpaySucces(JsonComomUtils.parseJson(info));
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // May pass null when the exception has no message.
                                inter.onQueryorderpayFaild(e.getMessage());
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

/*
 * Carries the ten order fields from the caller into one UnifiedOrderRequestBody, with the head
 * from QueryQrUserInfoAction.loginHead, and subscribes to unifiedOrder from a new thread. The
 * parsed reply goes to the listener on the main thread, and its data entry matches AlipayBean,
 * UnionBean or WeichatBean according to the pay way chosen. An error passes only its message. The
 * merchantOrderNo in that data is what QueryOrderPayAction can look up afterwards.
 */
package com.prinolix.qrcode.anhui.tongling.net.action;

import android.app.Activity;

import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.parent.ParentActivity;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.UnifiedOrderRequestBody;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Places a payment order (appUnifiedOrder): amount in fen, purpose (00 purse, 02 bus card), card, pay way. Passes [respCode, respMsg, data] back to the listener on the UI thread.
 */
public class PayUnifyAction {
    public interface Inter_PayUnify {
        void onPayUnifySucces(ArrayList<String> data);

        void onPayUnifyFaild(String faildMessge);
    }

    public Inter_PayUnify inter;
    public Activity activity;

    public PayUnifyAction(Activity activity, Inter_PayUnify inter) {
        this.inter = inter;
        this.activity = activity;
    }

    /**
     * rechargeAmount is in fen, so 25.50 yuan is passed as 2550. payPurpose is "00" for the purse
     * or "02" for a bus card, and every other argument is copied into the body unchanged.
     */
    public void sendAction(int rechargeAmount, String payPurpose, String cardNo, String payWay, String phoneNum, String tradeType, String cardArea, String readWay, String balance, String type) {
        // The cast requires a ParentActivity; anything else throws ClassCastException before the
        // request is sent.
        final Head head = QueryQrUserInfoAction.loginHead((ParentActivity) activity);
        final UnifiedOrderRequestBody body = new UnifiedOrderRequestBody();
        body.setRechargeAmount(rechargeAmount);
        body.setPayPurpose(payPurpose);
        body.setCardNo(cardNo);
        body.setPayWay(payWay);
        body.setPhoneNum(phoneNum);
        body.setTradeType(tradeType);
        body.setCardArea(cardArea);
        body.setReadWay(readWay);
        body.setBalance(balance);
        body.setType(type);
        // The subscription runs on its own thread, so this method returns before any reply
        // arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/").unifiedOrder(head, body).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final String info) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread. A reply with a failing respCode still
                                // arrives here, so the listener checks respCode before reading the
                                // pay parameters in data.
                                inter.onPayUnifySucces(JsonComomUtils.parseJson(info));
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The message can be null when the exception carries none.
                                inter.onPayUnifyFaild(e.getMessage());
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

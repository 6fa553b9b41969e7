/*
 * Fetches the refund records for one card number from the QR-code app server and reports the
 * outcome through the Inter_QueryRefundRecord callbacks. The constructor reads stored parameter
 * info through the hosting ParentActivity. sendAction builds a request head and body, subscribes
 * from a new thread and posts each reply back to the UI thread. There, the reply's status code
 * picks the success, failure or update-check path.
 */
package com.prinolix.qrcode.anhui.tongling.net.action;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.GetRefundRecordBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.RefundRecordBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.RefundRecordResultBean;
import com.prinolix.qrcode.anhui.tongling.parent.ParentActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class QueryRefundRecordAction {
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    /**
     * Every callback runs on the UI thread through runOnUiThread. For a reply,
     * onQueryRefundRecordFinish comes first, followed by at most one of success or failure. An
     * onError delivers only onQueryRefundRecordFailed, without finish.
     */
    public interface Inter_QueryRefundRecord {
        void onQueryRefundRecordSuccess(List<RefundRecordBean.ListBean> refundList);

        void onQueryRefundRecordFailed(String faileinfo);

        void onQueryRefundRecordFinish();
    }
    public Inter_QueryRefundRecord inter;
    public Activity activity;
    public QueryRefundRecordAction(Activity activity, Inter_QueryRefundRecord inter) {
       this.inter = inter;
       this.activity = activity;
        // The activity is cast to ParentActivity here and in sendAction, so passing any other
        // Activity throws ClassCastException. The parsed bean replaces the empty default from the
        // field initializer.
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }
    public void sendAction(String cardNo){
        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        GetRefundRecordBody refundRequestBody = new GetRefundRecordBody(cardNo);

        // Each call subscribes from its own new thread. Neither the thread nor the Disposable is
        // kept, so repeated calls run independently of each other.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/").getRefundRecord(head, refundRequestBody).subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(final Ack info) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // parseJson turns the reply into strings: index 0 is the status
                                // code, index 1 the message used on failure, and index 2 the JSON
                                // payload.
                                ArrayList<String> list = JsonComomUtils.parseJson(info);
                                // Finish is reported before the outcome, so a caller can end its
                                // waiting state whether or not the code is "01".
                                inter.onQueryRefundRecordFinish();
                               // Only code "01" takes the record path. Any other code is passed,
                               // with the whole list, to the activity's checkAllUpadate, and no
                               // success or failure callback fires.
                               if (TextUtils.equals(list.get(0), "01")) {
                                    // A reply with no data reads as the text "null" or as no
                                    // inner data, and counts as a failure.
                                    RefundRecordResultBean resultBean =  GsonUtils.fromJson(String.valueOf(list.get(2)), RefundRecordResultBean.class);
                                    if(resultBean != null && resultBean.getData() != null){
                                        // The payload's data field is itself a JSON string, so it
                                        // is parsed a second time into the bean holding the list.
                                        RefundRecordBean bean = GsonUtils.fromJson(resultBean.getData(), RefundRecordBean.class);
                                        inter.onQueryRefundRecordSuccess(bean.getList());
                                    }else {
                                        //成功，返回数据是null
                                        inter.onQueryRefundRecordFailed(list.get(1));
                                    }
                                }else {
                                    ((ParentActivity)  activity).checkAllUpadate(list.get(0),list);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The throwable's message can be null, so the failure text handed
                                // on may be null.
                                inter.onQueryRefundRecordFailed(e.getMessage());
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

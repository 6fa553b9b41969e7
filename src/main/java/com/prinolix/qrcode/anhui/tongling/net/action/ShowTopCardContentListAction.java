/*
 * Requests a page of news content for a card area from the QR-code app server and hands the reply
 * to the Inter_ShowCardContentList listener. The constructor loads stored parameter info through
 * the hosting ParentActivity. sendAction fills a head and body from its arguments and subscribes
 * from a new thread. Each reply is logged on that thread, then the callback is posted to the UI
 * thread.
 */
package com.prinolix.qrcode.anhui.tongling.net.action;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QueryNewsListRequestBody;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.anhui.tongling.parent.ParentActivity;
import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ShowTopCardContentListAction {
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    public interface Inter_ShowCardContentList{
        public void onShowCardContentListSucces(QueryNewsListAckBody ackBody,String chootype, String spaceId);
        public void onShowCardContentListFaild(String faileinfo);
    }
    public Inter_ShowCardContentList inter;
    public Activity activity;
    public ShowTopCardContentListAction(Activity activity, final Inter_ShowCardContentList inter){
        this.inter = inter;
        this.activity = activity;
        // The activity must be a ParentActivity, since it is cast here and again in sendAction for
        // the version name.
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }
    /**
     * pageChoose and spaceId are final because the anonymous classes capture them. They return
     * unchanged in the success callback, so a caller can tell which request a reply answers when
     * several are in flight.
     */
    public void sendAction(final String pageChoose, final String phoneNum, final String spaceId){
        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        // The head carries a fixed city code and an empty uid, token and parameter version, so
        // this request sends no user identity.
        head.setCityCode("01227229");
        head.setUid("");
        head.setToken("");
        head.setCityQrParamVersion("");
        final QueryNewsListRequestBody queryNewsListRequestBody = new QueryNewsListRequestBody();
        queryNewsListRequestBody.setPageChoose(pageChoose);
        queryNewsListRequestBody.setPhoneNum(phoneNum);
        queryNewsListRequestBody.setSpaceId(spaceId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/").queryNewsList(head, queryNewsListRequestBody).subscribe(new Observer<QueryNewsListAckBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(final QueryNewsListAckBody info) {
                        // These logs run on the subscribing thread, before the switch to the UI
                        // thread.
                        LogUtils.e("spaceId = "+info.getSpaceId()+", pageChoose = "+info.getPageChoose());
                        LogUtils.e("新闻列表获取 = "+info.getContentList());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inter.onShowCardContentListSucces(info,pageChoose,spaceId);
                            }
                        });
                    }
                    @Override
                    public void onError(final Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An error produces only the failure callback, carrying the
                                // throwable's message, which may be null.
                                inter.onShowCardContentListFaild(e.getMessage());
                            }
                        });
                    }
                    // Completion triggers nothing, so a stream that ends without any reply leaves
                    // the listener with no callback.
                    @Override
                    public void onComplete() {

                    }
                });
            }
        }).start();
    }
}

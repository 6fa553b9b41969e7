/*
 * Sends a refund request and reports the outcome to an Inter_ApplyRefund callback. The constructor
 * restores LoadQrcodeParamBean from JSON kept in the ParentActivity's preferences, so the activity
 * must be a ParentActivity. sendAction builds the head and body, runs the request on a new thread,
 * and posts each result to the UI thread, where onApplyRefundFinish is called before the success
 * or failure callback.
 */
package com.prinolix.qrcode.anhui.tongling.net.action;

import android.app.Activity;
import android.text.TextUtils;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.ApplyRefundBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.anhui.tongling.parent.ParentActivity;
import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

//申请退款
public class ApplyRefundAction {

	private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
	
	public Activity activity;
	public Inter_ApplyRefund inter;

	public interface Inter_ApplyRefund {
		void onApplyRefundFinish();

		void onApplyRefundFailed(String msg);
		
		void onApplyRefundSuccess();
	}

	public ApplyRefundAction(Activity activity, Inter_ApplyRefund inter) {
		this.inter = inter;
		this.activity = activity;
		// If the stored JSON fails to parse, parseAllInfo returns null and the field becomes null.
		loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(
				((ParentActivity) this.activity).sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
	}

	public void sendAction(String mobile, String amount, String reason) {
		final Head head = new Head();
		head.setAppId("YOUR_APP_ID");
		head.setAppVersion(((ParentActivity) this.activity).getLocalVersionName());

		final ApplyRefundBody refundRequestBody = new ApplyRefundBody(amount, mobile, reason);
		
		new Thread(new Runnable() {
			public void run() {
				QrcodeRequest.Companion.getInstance("https://api.example/AppServer/")
						.applyRefund(head, refundRequestBody).subscribe(
								new Observer<Ack>() {
									public void onSubscribe(Disposable d) {

									}

									public void onNext(final Ack info) {

										activity.runOnUiThread(new Runnable() {
											public void run() {
												// Items 0, 1 and 2 hold the response code, message
												// and String.valueOf of the data, in that order.
												ArrayList<String> list = JsonComomUtils.parseJson(info);
												LogUtils.e("申请退款信息="+list.get(2));
												
												inter.onApplyRefundFinish();
			
												// Code "01" leads to success, "24" leads to failure
												// with the server message, and any other code is
												// passed to checkAllUpadate together with the whole
												// list.
												if (TextUtils.equals(list.get(0), "01")) {// 成功
													if (list.get(2) != null) {// 成功
														inter.onApplyRefundSuccess();
													} else {
														inter.onApplyRefundFailed(list.get(1));
													}
												} else if (TextUtils.equals(list.get(0), "24")) {
													inter.onApplyRefundFailed(list.get(1));
												} else {
													((ParentActivity) activity).checkAllUpadate(list.get(0), list);
												}
											}
										});
									}

									// Request or transport errors report the throwable's message,
									// which may be null.
									public void onError(final Throwable e) {

										activity.runOnUiThread(new Runnable() {
											public void run() {
												inter.onApplyRefundFinish();
												inter.onApplyRefundFailed(e.getMessage());
											}
										});
									}

									public void onComplete() {

									}
								});

			}
		}).start();
	}

}

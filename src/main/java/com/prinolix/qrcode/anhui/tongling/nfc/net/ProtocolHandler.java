/*
 * Turns message codes into toasts: code 2 logs and reports a network error, code 3 reports a
 * balance out of range, and code 111 is dropped silently. Any other code goes to Handler's default
 * handling.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

public class ProtocolHandler extends Handler {

	private Context mContext = null;

	/**
	 * The no-argument Handler constructor binds to the creating thread's Looper, so that thread
	 * needs one. context must be non-null for codes 2 and 3.
	 */
	public ProtocolHandler(Context context) {
		mContext = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// network connection failed
		case 2:

			LogUtils.e(this.getClass().getName(), "-----> networkconnect error!");
			ToastUtils.showToast(mContext, mContext.getString(R.string.network_error));
			break;
		// balance out of range
		case 3:
			ToastUtils.showToast(mContext, mContext.getString(R.string.balance_outofrange));
			break;
		// consumed without any action
		case 111:
			break;
			
		default:
			super.handleMessage(msg);
			break;
		}
	}

}

/*
 * Starts one of two NFC service classes for a named action and hands it a Messenger for replies.
 * newServiceIntent maps ACITON_NFC_ANNUAL_THIRDPAY_CIRCLE and ACTION_NFC_ANNUAL_INIT to
 * SerNfc_DF1004. It maps every other action, including ACTION_NFC_YEAR_TRAVEL and unknown strings,
 * to SerNfc_DF1002. startServer then gives that service intent the caller's extras.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.base;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

public class NfcServiceFactory
{
	public static final String ACTION_NFC_INIT = "ACTION_NFC_INIT";
	public static final String ACTION_NFC_CIRCLE = "ACTION_NFC_CIRCLE";
	public static final String ACTION_NFC_THIRDPAY_CIRCLE = "ACTION_NFC_THIRDPAY_CIRCLE";//第三方支付密码圈存
	public static final String ACTION_NFC_ANNUAL_INIT = "ACTION_NFC_ANNUAL_INIT";//年票首次充值
	public static final String ACTION_NFC_YEAR_TRAVEL = "ACTION_NFC_YEAR_TRAVEL";
	public static final String ACITON_NFC_ANNUAL_THIRDPAY_CIRCLE = "ANNUAL_THIRDPAY_CIRCLE";//第三方年票的圈存

	public static final String KEY_ACTION = "key_action";
	public static final String KEY_REPLY = "KEY_REPLY";



	/**
	 * The caller's intent is changed in place: KEY_REPLY and KEY_ACTION are written into it, then
	 * replaceExtras copies all its extras onto the service intent. A null inbox throws only after
	 * those extras have been written.
	 */
	public static void startServer(Context ct, Intent intent, String action, Messenger inbox)
	{
		if (null == action || action.isEmpty())
		{
			throw new NullPointerException("action can not be null or empty!");
		}
		Intent serviceIntent = newServiceIntent(ct, action);
		intent.putExtra(KEY_REPLY, inbox);
		intent.putExtra(KEY_ACTION, action);

		if (null == inbox)
		{
			throw new NullPointerException("params inbox can not be null!");
		}

		ct.startService(serviceIntent.replaceExtras(intent));
	}

	public static Intent newServiceIntent(Context ct, String action)
	{
		if (null == action || action.isEmpty())
		{
			throw new NullPointerException("action can not be null");
		}
		Class cls = null;
		if (ACTION_NFC_INIT.equals(action))
		{
			cls = SerNfc_DF1002.class;
		} else if (ACTION_NFC_CIRCLE.equals(action))
		{
			cls = SerNfc_DF1002.class;
		} else if(ACTION_NFC_THIRDPAY_CIRCLE.equals(action)) {
			cls = SerNfc_DF1002.class;
		} else if(ACITON_NFC_ANNUAL_THIRDPAY_CIRCLE.equals(action)) {
			cls = SerNfc_DF1004.class;
		} else if(ACTION_NFC_ANNUAL_INIT.equals(action)) {
			cls = SerNfc_DF1004.class;
		} else {
			cls = SerNfc_DF1002.class;
		}


		return new Intent(action, null, ct, cls);
	}
}

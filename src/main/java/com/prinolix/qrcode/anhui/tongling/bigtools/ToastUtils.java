/*
 * Shows short toasts through one cached Toast: the first call creates it with that Context, and
 * later calls only replace its text and show it again.
 */
package com.prinolix.qrcode.anhui.tongling.bigtools;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
	private static Toast mToast;
	
	private static TextView tv_toast;

	public static void showToast(Context context, CharSequence text) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}
}

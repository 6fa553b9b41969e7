package com.prinolix.qrcode.anhui.tongling.nfc.db.store;

import android.net.Uri;

/**
 * Constants for the logged-in user table.
 */
public class ConstUser {
	public static final String TABLE_USER = "user";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.prinolix.qrcode.anhui.tongling.nfc.db.store.ContentProviderDB" + "/"
					+ TABLE_USER);

	// Columns in the user database table
	public static final String KEY_ID = "_id"; // DataType:Long
	public static final String KEY_UID = "uid"; // DataType:String
	public static final String KEY_USERID = "userid";//userid
	/**
	 * 0 logged out, 1 logged in.
	 */
	public static final String KEY_ISLOGIN = "is_login";//是否登录  0 否 1 是
	public static final String KEY_LOGIN_TIME = "login_time";//保存登录时间
	public static final String KEY_TOKEN = "token";//存储token
	// DB Default sort order
	public static final String DEFAULT_ORDER = KEY_LOGIN_TIME + " DESC";
}

/*
 * Constants for the bus-rent payment table: its name, its content URI under ContentProviderDB, and
 * its column keys. Callers use them to query it without repeating string literals, and rows sort
 * newest first by _id.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.db.store;

import android.net.Uri;

public class ConstBusRentPay {
	public static final String TABLE_ABUSRENT_PAY = "table_busrentpay";
	/**
	 * The URI's last path segment is TABLE_ABUSRENT_PAY, so changing the table name also changes
	 * the URI that callers pass.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.prinolix.qrcode.anhui.tongling.nfc.db.store.ContentProviderDB" + "/"
					+ TABLE_ABUSRENT_PAY);

	// Columns in the values database table
	public static final String KEY_ID = "_id"; // DataType:Long
	public static final String KEY_ORDERNO = "orderno"; // 订单号 DataType:String
	public static final String KEY_PRODUCTOFFERID = "productOfferId";
	public static final String KEY_MONEY = "money";
	public static final String KEY_ISPAYED = "ispayed"; // 是否支付成功 0没支付，1支付
	// 后不成功，2支付成功 DataType:int
	public static final String KEY_ISREPORT = "isreport"; // 是否支付成功后上报 0没有，1有
	public static final String KEY_LINKPHONE = "linkphone";
	public static final String KEY_LINKNAME = "linkname";
	public static final String KEY_PAYTYPE = "paytype";

	// DB Default sort order
	public static final String DEFAULT_ORDER = KEY_ID + " DESC";
}

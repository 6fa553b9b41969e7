package com.prinolix.qrcode.anhui.tongling.nfc.db.store;

import android.net.Uri;

/**
 * Column names and content URI for the annual card payment table; the URI path must match the
 * table name the provider routes on.
 */
public class ConstAnnualCardPay {
	public static final String TABLE_ANNUALCARD_PAY = "table_annualcard_pay";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.prinolix.qrcode.anhui.tongling.nfc.db.store.ContentProviderDB" + "/"
					+ TABLE_ANNUALCARD_PAY);

	// Columns in the values database table
	public static final String KEY_ID = "_id"; // DataType:Long
	public static final String KEY_ORDERNO = "orderno"; // 订单号 DataType:String
	public static final String KEY_PUBLISHCARDNO = "publishcardno"; // 年卡publishcard
																	// DataType:String
	public static final String KEY_PHYSICCARDNO = "physiccardno"; // 年卡physicCard
																	// DataType:String
	public static final String KEY_MONEY = "money"; // 充值money
													// (分)DataType:Long
	public static final String KEY_PUBLICINFO = "public_info"; // 公共应用信息数据域
																// DataType:String
	public static final String KEY_ISPAYED = "ispayed"; // 是否支付成功 0没支付，1支付
														// 后不成功，2支付成功 DataType:int
	public static final String KEY_ISREPORT = "isreport"; // 是否支付成功后上报 0没有，1有
															// DataType:int

	// DB Default sort order
	public static final String DEFAULT_ORDER = KEY_ID + " DESC";
}

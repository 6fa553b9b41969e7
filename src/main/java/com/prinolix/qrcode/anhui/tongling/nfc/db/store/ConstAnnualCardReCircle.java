package com.prinolix.qrcode.anhui.tongling.nfc.db.store;

import android.net.Uri;

/**
 * Constants for the annual card recharge table, resolved through the same provider authority as
 * the other tables.
 */
public class ConstAnnualCardReCircle {
	public static final String TABLE_ANNUALCARD_RECIRCLE = "table_annualcard_recircle";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.prinolix.qrcode.anhui.tongling.nfc.db.store.ContentProviderDB" + "/"
					+ TABLE_ANNUALCARD_RECIRCLE);

	// Columns in the values database table
	public static final String KEY_ID = "_id"; // DataType:Long
	public static final String KEY_ORDERNO = "orderno"; // 充值订单号
														// DataType:String
	public static final String KEY_PUBLISHCARDNO = "publishcardno"; // 年卡publishcard
																	// DataType:String
	public static final String KEY_PHYSICCARDNO = "physiccardno"; // 年卡physicCard
	/**
	 * Expiry date kept as yymmdd text, for example 251231.
	 */
	public static final String KEY_VALIDDATE = "validdate"; // 年卡到期时间 yymmdd
	/**
	 * Recharge serial number, used to tell separate recharges of the same card apart.
	 */
	public static final String KEY_RANDOM = "random"; // 充值流水号 用于区分充值
	public static final String KEY_PUBLICINFO = "public_info"; // 公共应用信息数据域
																// DataType:String
	public static final String KEY_PUBLICINFO_NEW = "public_info_new";
	/**
	 * 0 pending, 1 recharge failed, 2 recharged but follow-up failed, 3 recharged successfully.
	 */
	public static final String KEY_ISREPORTED = "is_reported"; // 是否已经调用chongzhi  0 待 1 充值 失败 2充值成功后不成功3充值成功
	/**
	 * 0 pending, 1 failed, 2 succeeded.
	 */
	public static final String KEY_ISUPATED = "is_update"; // 是否已经调用updateback     0 待 1 失败 2成功

	// DB Default sort order
	public static final String DEFAULT_ORDER = KEY_ID + " DESC";
}

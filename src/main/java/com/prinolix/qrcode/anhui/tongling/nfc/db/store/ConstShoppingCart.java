/*
 * Constants for the shopping-cart table: its name, its content URIs, the MIME types returned for
 * one row or many, and its column keys.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.db.store;

import android.net.Uri;

public class ConstShoppingCart {
	public static final String TABLE_SHOPPINGCART = "shoppingcard";
	/**
	 * In Android UriMatcher patterns, '#' matches one numeric segment, so shoppingcard/5 would
	 * address row 5 while PATH_MULTI addresses the whole table.
	 */
	public static final String PATH_SINGLE = "shoppingcard/#";
	public static final String PATH_MULTI = "shoppingcard";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.prinolix.qrcode.anhui.tongling.nfc.db.store.ContentProviderDB" + "/"
					+ TABLE_SHOPPINGCART);

	public static final String MIME_ITEM_PREFIX = "vnd.android.cursor.item";
	public static final String MIME_DIR_PREFIX = "vnd.android.cursor.dir";
	public static final String MIME_ITEM = "vnd.tychina.shoppingcard";
	/**
	 * Joins the standard cursor item prefix to MIME_ITEM with a slash to give the single-row type.
	 * MIME_TYPE_MULTI does the same with the dir prefix for result sets.
	 */
	public static final String MIME_TYPE_SINGLE = MIME_ITEM_PREFIX + "/"
			+ MIME_ITEM;
	public static final String MIME_TYPE_MULTI = MIME_DIR_PREFIX + "/"
			+ MIME_ITEM;

	// Columns in the shopping card database table
	public static final String KEY_ID = "_id"; // DataType:Long
	public static final String KEY_UID = "uid"; // DataType:String
	public static final String KEY_COMMODITYID = "commodity_id";//存储商品id
	public static final String KEY_COMMODITYNAME = "commodityname";//存储商品名称
	public static final String KEY_COMMODITY_QUANTITY = "commodity_quantity";//购物车商品数量
	public static final String KEY_UNITPRICE = "unit_price";//存储商品单价
	public static final String KEY_PICURL = "pic_url";//存储商品图片url
	/**
	 * This column is also the default sort key, so the most recently added items come first.
	 */
	public static final String KEY_GENERATE_TIME = "generate_time";//保存加入购物车时间
	public static final String KEY_ISSELECTED = "is_selected";//购买时是否选中  0 没选中 1选中
	public static final String KEY_ISPAYED = "is_payed";//是否支付成功   0 待 1 失败 2成功 3已生成订单	
	public static final String KEY_ORDERNO = "orderno";//订单号	
	


	// DB Default sort order
	public static final String DEFAULT_ORDER = KEY_GENERATE_TIME + " DESC";
}

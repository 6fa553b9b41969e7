/*
 * Defines the SQLite schema of the app's local store as five tables: shoppingcard, user,
 * table_annualcard_pay, table_annualcard_recircle and table_busrentpay. SQLiteOpenHelper calls
 * onCreate when the database file is first opened, and calls onUpgrade when the stored version is
 * below the one given to the constructor. Each table has one create method and one drop method,
 * and onUpgrade runs every drop and then onCreate. A static block fills one column-name map per
 * table, once, when the class loads.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.db.store;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper{

	/**
	 * The one-argument constructor uses this file name; the file is made in the app's databases
	 * directory the first time the database is opened.
	 */
	private static final String DB = "com.prinolix.qrcode.anhui.tongling.nfc.db.store.db";

	/**
	 * Raising this number runs onUpgrade, which drops every table here and makes them again
	 * empty; onCreate alone runs for a database file that does not exist yet.
	 */
	private static final int Version = 1;
	
	/**
	 * In each map every column name is paired with itself; being static, they are shared by all
	 * DBHelper instances and filled only once.
	 */
	private static final HashMap<String, String> mapShoppingCart = new HashMap<String, String>();
	private static final HashMap<String, String> mapUser = new HashMap<String, String>();
	private static final HashMap<String, String> mapAnnualPay= new HashMap<String, String>();
	private static final HashMap<String, String> mapAnnualRecircle= new HashMap<String, String>();
	private static final HashMap<String, String> mapBusRentPay= new HashMap<String, String>();

	static{
		// Runs once at class load, before any constructor, so the maps are already full when any
		// instance exists.
		initShoppingCard();
		initUser();
		initAnnualPay();
		initAnnualRecircle();
		initBusRentPay();
	}
	
	/**
	 * Uses the fixed file, the default cursor factory and Version; no table is made until the
	 * database is first opened.
	 */
	public DBHelper(Context context) {
		super(context, DB, null, Version);
	}
	
	/**
	 * Lets the caller choose the file, factory and version; the same create and drop steps then
	 * apply to that file.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * As above, plus a handler that SQLiteOpenHelper calls when it finds the file corrupt.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// CREATE TABLE IF NOT EXISTS leaves an existing table untouched even if its columns differ
		// from these; no table references another, so the order here does not matter.
		createShoppingCart(db);
		createUser(db);
		createAnnualPay(db);
		createAnnualRecircle(db);
		createBusRentPay(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All five drops run whatever oldVersion and newVersion are, so any upgrade, for example
		// from 1 to 2, loses every stored row in every table.
		upgradeShoppingCart(db);
		updateUser(db);
		updateAnnualPay(db);
		updateAnnualRecircle(db);
		updateBusRentPay(db);
		// Dropping alone leaves no tables, so onCreate makes them again, empty.
		onCreate(db);
	}

	private static void initShoppingCard(){
		mapShoppingCart.put("_id", "_id");
		mapShoppingCart.put("uid", "uid");
		mapShoppingCart.put("commodity_id", "commodity_id");
		mapShoppingCart.put("commodityname", "commodityname");
		mapShoppingCart.put("generate_time", "generate_time");
		mapShoppingCart.put("orderno", "orderno");
		mapShoppingCart.put("pic_url", "pic_url");
		mapShoppingCart.put("unit_price", "unit_price");
		mapShoppingCart.put("commodity_quantity", "commodity_quantity");
		mapShoppingCart.put("is_selected", "is_selected");
		mapShoppingCart.put("is_payed", "is_payed");
	}
	
	private void createShoppingCart(SQLiteDatabase db){
		StringBuilder builder =new StringBuilder();
		// A value other than 0 or 1 in is_selected or is_payed fails its CHECK and SQLite rejects
		// the row; left out, both default to 0. orderno is the only text column here without NOT
		// NULL. SQLite does not enforce VARCHAR lengths, so the sizes limit nothing.
		builder.append("CREATE TABLE IF NOT EXISTS ").append("shoppingcard").append("(")
		.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append("uid").append(" VARCHAR(64) NOT NULL,")
		.append("commodity_id").append(" VARCHAR(64) NOT NULL,")
		.append("commodityname").append(" TEXT NOT NULL,")
		.append("generate_time").append(" TIMESTAMP NOT NULL,")
		.append("orderno").append(" VARCHAR(50) ,")
		.append("pic_url").append(" TEXT NOT NULL,")
		.append("unit_price").append(" INTEGER NOT NULL,")
		.append("commodity_quantity").append(" INTEGER DEFAULT 0,")
		.append("is_selected").append(" INTEGER CHECK(is_selected == 0 OR is_selected == 1) DEFAULT 0,")
		.append("is_payed").append(" INTEGER CHECK(is_payed == 0 OR is_payed == 1) DEFAULT 0")
		.append(");");
		db.execSQL(builder.toString());
	}
	private void upgradeShoppingCart(SQLiteDatabase db){
		StringBuilder builder =new StringBuilder();
		// IF EXISTS makes the drop a no-op when the table is missing, so an upgrade still runs on
		// a file where it was never made.
		builder.append("DROP TABLE IF EXISTS ").append("shoppingcard");
		db.execSQL(builder.toString());
	}
	
	private static void initUser(){
		mapUser.put("_id", "_id");
		mapUser.put("userid", "userid");
		mapUser.put("login_time", "login_time");
		mapUser.put("token", "token");
		mapUser.put("uid", "uid");
		mapUser.put("is_login", "is_login");
	}
	
	private void createUser(SQLiteDatabase db){
		StringBuilder builder =new StringBuilder();
		// Only userid and login_time are required; token and uid may be null, and is_login is held
		// to 0 or 1 by its CHECK.
		builder.append("CREATE TABLE IF NOT EXISTS ").append("user").append("(")
		.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append("userid").append(" VARCHAR(30) NOT NULL,")
		.append("login_time").append(" TIMESTAMP NOT NULL,")
		.append("token").append(" VARCHAR(64),")
		.append("uid").append(" VARCHAR(64),")
		.append("is_login").append(" INTEGER CHECK(is_login == 0 OR is_login == 1) DEFAULT 0")
		.append(");");
		db.execSQL(builder.toString());
	}
	private void updateUser(SQLiteDatabase db){
		StringBuilder builder =new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append("user");
		db.execSQL(builder.toString());
	}
	
	
	/**注意：以下是NFC卡相关*/
	private static void initAnnualPay(){
		mapAnnualPay.put("_id", "_id");
		mapAnnualPay.put("physiccardno", "physiccardno");
		mapAnnualPay.put("publishcardno", "publishcardno");
		mapAnnualPay.put("public_info", "public_info");
		mapAnnualPay.put("orderno", "orderno");
		mapAnnualPay.put("money", "money");
		mapAnnualPay.put("ispayed", "ispayed");
		mapAnnualPay.put("isreport", "isreport");
	}
	private void createAnnualPay(SQLiteDatabase db){
		StringBuilder builder =new StringBuilder();
		// money is kept as text, not as a number. physiccardno and public_info may be null here,
		// while table_annualcard_recircle requires both.
		builder.append("CREATE TABLE IF NOT EXISTS ").append("table_annualcard_pay").append("(")
		.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append("physiccardno").append(" VARCHAR(16),")
		.append("publishcardno").append(" VARCHAR(32) NOT NULL,")
		.append("public_info").append(" TEXT,")
		.append("orderno").append(" VARCHAR(60) NOT NULL,")
		.append("money").append(" VARCHAR(16) NOT NULL,")
		.append("ispayed").append(" INTEGER CHECK(ispayed == 0 OR ispayed == 1) DEFAULT 0,")
		.append("isreport").append(" INTEGER CHECK(isreport == 0 OR isreport == 1) DEFAULT 0")
		.append(");");
		db.execSQL(builder.toString());
	}
	private void updateAnnualPay(SQLiteDatabase db){
		StringBuilder builder =new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append("table_annualcard_pay");
		db.execSQL(builder.toString());
	}
	
	private static void initAnnualRecircle(){
		mapAnnualRecircle.put("_id", "_id");
		mapAnnualRecircle.put("physiccardno", "physiccardno");
		mapAnnualRecircle.put("publishcardno", "publishcardno");
		mapAnnualRecircle.put("public_info", "public_info");
		mapAnnualRecircle.put("orderno", "orderno");
		mapAnnualRecircle.put("random", "random");
		mapAnnualRecircle.put("validdate", "validdate");
		mapAnnualRecircle.put("public_info_new", "public_info_new");
		mapAnnualRecircle.put("is_update", "is_update");
		mapAnnualRecircle.put("is_reported", "is_reported");
	}
	private void createAnnualRecircle(SQLiteDatabase db){
		StringBuilder builder =new StringBuilder();
		// Every card field except validdate and public_info_new is NOT NULL; is_update and
		// is_reported each accept only 0 or 1 and start at 0.
		builder.append("CREATE TABLE IF NOT EXISTS ").append("table_annualcard_recircle").append("(")
		.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append("physiccardno").append(" VARCHAR(16) NOT NULL,")
		.append("publishcardno").append(" VARCHAR(32) NOT NULL,")
		.append("public_info").append(" TEXT NOT NULL,")
		.append("orderno").append(" VARCHAR(60) NOT NULL,")
		.append("random").append(" VARCHAR(16) NOT NULL,")
		.append("validdate").append(" VARCHAR(16),")
		.append("public_info_new").append(" TEXT,")
		.append("is_update").append(" INTEGER CHECK(is_update == 0 OR is_update == 1) DEFAULT 0,")
		.append("is_reported").append(" INTEGER CHECK(is_reported == 0 OR is_reported == 1) DEFAULT 0")
		.append(");");
		db.execSQL(builder.toString());
	}
	private void updateAnnualRecircle(SQLiteDatabase db){
		StringBuilder builder =new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append("table_annualcard_recircle");
		db.execSQL(builder.toString());
	}
	
	private static void initBusRentPay(){
		mapBusRentPay.put("_id", "_id");
		mapBusRentPay.put("productOfferId", "productOfferId");
		mapBusRentPay.put("orderno", "orderno");
		mapBusRentPay.put("money", "money");
		mapBusRentPay.put("linkname", "linkname");
		mapBusRentPay.put("linkphone", "linkphone");
		mapBusRentPay.put("paytype", "paytype");
		
		mapBusRentPay.put("ispayed", "ispayed");
		mapBusRentPay.put("isreport", "isreport");
	}
	private void createBusRentPay(SQLiteDatabase db){
		StringBuilder builder =new StringBuilder();
		// productOfferId, orderno and money are required; linkname, linkphone and paytype may be
		// null; ispayed and isreport follow the same 0 or 1 rule as table_annualcard_pay.
		builder.append("CREATE TABLE IF NOT EXISTS ").append("table_busrentpay").append("(")
		.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append("productOfferId").append(" VARCHAR(64) NOT NULL,")
		.append("orderno").append(" VARCHAR(64) NOT NULL,")
		.append("money").append(" VARCHAR(16) NOT NULL,")
		.append("linkname").append(" TEXT,")
		.append("linkphone").append(" VARCHAR(22),")
		.append("paytype").append(" VARCHAR(4),")
		.append("ispayed").append(" INTEGER CHECK(ispayed == 0 OR ispayed == 1) DEFAULT 0,")
		.append("isreport").append(" INTEGER CHECK(isreport == 0 OR isreport == 1) DEFAULT 0")
		.append(");");
		db.execSQL(builder.toString());
	}
	private void updateBusRentPay(SQLiteDatabase db){
		StringBuilder builder =new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append("table_busrentpay");
		db.execSQL(builder.toString());
	}
}

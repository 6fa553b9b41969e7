/*
 * Opens the database once, in the constructor, and hands that same SQLiteDatabase object out on
 * every getmDB call.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.db.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens DBHelper's database for ContentProviderDB.
 */
public class DB {
	private SQLiteDatabase mDB = null;

	public DB(Context context) {
		mDB = new DBHelper(context).getWritableDatabase();
	}

	public SQLiteDatabase getmDB() {
		return mDB;
	}
}

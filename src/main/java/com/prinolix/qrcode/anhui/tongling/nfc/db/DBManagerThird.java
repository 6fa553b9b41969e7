/*
 * Records orders in ThirdPayTable, with lower-case column names, a bank card id, and circle and
 * complete flags but no pay flag. One writable handle is opened per instance and shared by all
 * methods until CloseDB. InsertItem adds an order once per order number, UpdateStatusByOrderNO
 * sets the flags and sequence number, and QueryByReportFail lists circled orders not yet marked
 * complete; returned cursors belong to the caller.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

public class DBManagerThird
{

	private static final String TAG = "DbManager_Third";

	private SQLiteDatabase db;
	private DB_SqliteCharge DbHelper;
	public DBManagerThird(Context context)
	{

		DbHelper = new DB_SqliteCharge(context);
		db = DbHelper.getWritableDatabase();
	}

	public void CloseDB()
	{
		db.close();
	}

	public void InsertItem(DBThirdItemHolder Item) throws SQLException
	{
		// An existing row with the same orderNO is kept: its order_time is logged and the new item
		// is dropped.
		Cursor FindItem = QueryByOrderNO(Item.getOrder_NO());

		if (FindItem.getCount() != 0)
		{
			FindItem.moveToNext();
			Log.d("insert db"," time " + FindItem.getString(FindItem.getColumnIndex("order_time")));
			Log.d("insert db","order time " + FindItem.getString(FindItem.getColumnIndex("order_time")));
			FindItem.close();
			return;
		}
		
		FindItem.close();

		ContentValues cv = new ContentValues();

		cv.put("order_time", Item.getOrder_Time());
		cv.put("orderNO", Item.getOrder_NO());
		cv.put("orderseq", Item.getOrder_Seq());
		cv.put("orderamount", Item.getOrder_Amount());
		cv.put("publishcardNO", Item.getPublish_CardNO());
		cv.put("bankcardid", Item.getBankCardID());
		cv.put("OrderCircleStatus", Item.getStatus_Circle());
		cv.put("OrderCompleteStatus", Item.getStatus_Circle_Report());
		cv.put("tac", Item.getTac());

		try {
			// The SQLException declared on this method is not raised by the insert, which is
			// caught and printed here, so a failed write still returns normally.
			db.insertOrThrow("ThirdPayTable", null, cv);
		}catch (SQLException e)
		{
			e.printStackTrace();
		}
		// Reads back the whole table without an ORDER BY, so log order is whatever SQLite returns,
		// and each logged row repeats the total row count.
		Cursor cursor = db.query("ThirdPayTable", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			LogUtils.e(getClass().getName(),"----> OrderTime =  "+cursor.getString(cursor.getColumnIndex("order_time"))+"\n" +
					"----> OrderNO =  "+cursor.getString(cursor.getColumnIndex("orderNO"))+"\n" +
					"----> OrderSeq =  "+cursor.getString(cursor.getColumnIndex("orderseq"))+"\n" +
					"----> OrderAmount = "+cursor.getString(cursor.getColumnIndex("orderamount"))+"\n" +
					"----> PublishCardNO = "+cursor.getString(cursor.getColumnIndex("publishcardNO"))+"\n" +
					"----> CircleStatus = "+cursor.getString(cursor.getColumnIndex("OrderCircleStatus"))+"\n" +
					"----> ReportStatus = "+cursor.getString(cursor.getColumnIndex("OrderCompleteStatus"))+"\n" +
					"----> TAC = "+cursor.getString(cursor.getColumnIndex("tac"))+"\n" +
					"same nuber: "+cursor.getCount());
		}
		cursor.close();
		return ;
	}

	public Cursor QueryByOrderNO(String OrderNO)
	{
		// A null order number becomes the string "null" through the concatenation and is searched
		// for as that text rather than throwing.
		String[] Args = { "" + OrderNO };

		return db.query("ThirdPayTable", null,
				"orderNO" + "=?",
				Args, null, null, "_id ASC");
	}

	public Cursor QueryByReportFail()
	{
		// Circle 1 and complete 0, that is circled but not yet marked complete; this table has no
		// pay flag to filter on.
		String[] Args = { String.valueOf(1),String.valueOf(0)};
		return db.query("ThirdPayTable", null,
				"OrderCircleStatus" + "=? AND "+
						"OrderCompleteStatus" + "=?",
				Args, null, null, "_id ASC");
	}


	public void UpdateStatusByOrderNO(String OrderNO,String OrderSeq,int circle,int complete,String tac) throws DBTypeException,IllegalArgumentException
	{
		// Flags are validated before any lookup, so a value such as complete = 5 throws
		// DBTypeException without touching the table.
		if(circle != 0 && 1 != circle ) {
			throw new DBTypeException("sqlite do not have boolean type, user int define int , so must input 0 or 1!");
		}
		if(complete != 0 && 1 != complete ) {
			throw new DBTypeException("sqlite do not have boolean type, user int define int , so must input 0 or 1!");
		}

		Cursor FindItem = QueryByOrderNO(OrderNO);

		if (FindItem.getCount() == 0)
		{
			LogUtils.e(TAG,"find null" + OrderNO);
			FindItem.close();
			return;
		}
		FindItem.close();

		ContentValues cv = new ContentValues();

		cv.put("OrderCircleStatus", circle);
		cv.put("OrderCompleteStatus", complete);
		// orderseq is overwritten on every update, and a null OrderSeq sets the stored value to
		// NULL.
		cv.put("orderseq", OrderSeq);
		// With circle 1 the tac must be non-empty and is checked before the update runs, so a
		// rejected call writes nothing; with circle 0 the stored tac is kept.
		if(1 == circle) {
			if(null == tac || "".equals(tac)) {
				throw new IllegalArgumentException("tac can not be null or empty when circle is complete!");
			}
			cv.put("tac", tac);
		}

		String[] Args = { OrderNO };
		int iResult = db.update("ThirdPayTable", cv,
				"orderNO" + "=?",
				Args);
		LogUtils.e(TAG,"update row = " + iResult);
	}
}

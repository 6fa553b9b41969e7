/*
 * Keeps a local record of card top-up orders in PayCircleTable, tracking per order three 0/1 flags
 * for pay, circle and complete, plus tac, bank reference and a FROMBACK marker. The constructor
 * opens one writable handle that every method shares, so after CloseDB no other method on the
 * instance can be used. InsertItem adds an order once per order number, UpdateStatusByOrderNO sets
 * the flags, and the query methods pick rows by flag combination. UpdateOrderStatus_FromBack tags
 * a paid but not yet circled order, which QueryCircleFailByPublishCardID_FromBack then returns.
 * Every Cursor returned is owned and must be closed by the caller.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

public class DBManager
{

	private static final String TAG = "DbManager";

	private SQLiteDatabase db;
	private DB_SqliteCharge DbHelper;
	public DBManager(Context context)
	{

		DbHelper = new DB_SqliteCharge(context);
		db = DbHelper.getWritableDatabase();
	}

	public void CloseDB()
	{
		db.close();
	}

	public void InsertItem(DBPayItemHolder Item)
	{
		// Order number acts as the uniqueness key: if any row already has it, the existing row is
		// kept, its OrderTime is logged and nothing is inserted, so a repeated InsertItem changes
		// nothing.
		Cursor FindItem = QueryByOrderNO(Item.getsOrderNO());

		if (FindItem.getCount() != 0)
		{
			FindItem.moveToNext();
			LogUtils.e(getClass().getName(),"--> insert db  time = " + FindItem.getString(FindItem.getColumnIndex("OrderTime")) +
					" orderno = " + Item.getsOrderNO());
			FindItem.close();
			return;
		}

		FindItem.close();

		ContentValues cv = new ContentValues();

		cv.put("OrderTime", Item.getsOrderTime());
		cv.put("OrderNO", Item.getsOrderNO());
		cv.put("OrderSeq", Item.getsOrderSeq());
		cv.put("OrderAmount", Item.getsOrderAmount());
		cv.put("PayMethod", Item.getsPayMethod());
		cv.put("publish_card_id", Item.getsPublishCardId());
		cv.put("OrderPayStatus", Item.isOrderPayStatus());
		cv.put("OrderCircleStatus", Item.isOrderCircleStatus());
		cv.put("OrderCompleteStatus", Item.isOrderCompleteStatus());
		cv.put("tac", Item.getsTac());
		cv.put("bankTN", Item.getsBankTN());

		try {
			// A failed insert is only printed; the method goes on and returns normally, so the
			// caller gets no sign that the row was not written.
			db.insertOrThrow("PayCircleTable", null, cv);
		}catch (SQLException e)
		{
			e.printStackTrace();
		}

		Cursor cursor=QueryAll();
		while (cursor.moveToNext()) {
			LogUtils.e(getClass().getName(),"----> OrderTime = "+cursor.getString(cursor.getColumnIndex("OrderTime"))+
			"\n----> OrderNO = "+cursor.getString(cursor.getColumnIndex("OrderNO"))+
			"\n----> OrderSeq = "+cursor.getString(cursor.getColumnIndex("OrderSeq"))+
			"\n----> OrderAmount = "+cursor.getString(cursor.getColumnIndex("OrderAmount"))+
			"\n----> PayMethod = "+cursor.getString(cursor.getColumnIndex("PayMethod"))+
			"\n----> PublishCardId = "+cursor.getString(cursor.getColumnIndex("publish_card_id"))+
			"\n----> OrderPayStatus = "+cursor.getInt(cursor.getColumnIndex("OrderPayStatus"))+
			"\n----> OrderCircleStatus = "+cursor.getInt(cursor.getColumnIndex("OrderCircleStatus"))+
			"\n----> OrderCompleteStatus = "+cursor.getInt(cursor.getColumnIndex("OrderCompleteStatus")));
		}
		cursor.close();
		return ;
	}

	public Cursor QueryByOrderNO(String OrderNO)
	{
		// Concatenating with "" turns a null order number into the text "null", so a null argument
		// queries for that string instead of failing.
		String[] Args = { "" + OrderNO };

		return db.query("PayCircleTable", null, 
				"OrderNO" + "=?", 
				Args, null, null, "_id ASC");
	}


	public Cursor QueryAll()
	{
		return db.query("PayCircleTable", null,
				null,
				null, null, null, "_id ASC");
	}

	public Cursor QueryByReportFail()
	{
		// Selects rows with pay 1, circle 1 and complete 0: paid and circled but not yet marked
		// complete.
		String[] Args = { String.valueOf(1),String.valueOf(1),String.valueOf(0) };
		return db.query("PayCircleTable", null,
				"OrderPayStatus" + "=? AND "+
						"OrderCircleStatus" + "=? AND "+
						"OrderCompleteStatus" + "=?",
				Args, null, null, "_id ASC");
	}


	//成功扣款，交易失败
	public Cursor QueryCircleFailByPublishCardID(String publishCardId)
	{
		// Narrows the card match to pay 1, circle 0 and complete 0.
		String[] Args = { publishCardId,String.valueOf(1),String.valueOf(0),String.valueOf(0) };
		return db.query("PayCircleTable", null,
				"publish_card_id" + "=? AND "+
						"OrderPayStatus" + "=? AND "+
						"OrderCircleStatus" + "=? AND "+
						"OrderCompleteStatus" + "=?",
				Args, null, null, "_id ASC");
	}

	//按订单号更新状态，圈存完成时须带 tac
	public void UpdateStatusByOrderNO(String OrderNO,int pay,int circle,int complete,String tac) throws DBTypeException,IllegalArgumentException
	{
		// All three flags are checked before the database is touched, so an out-of-range value
		// such as pay = 2 throws DBTypeException and leaves the row as it was.
		if(pay != 0 && 1 != pay ) {
			throw new DBTypeException("sqlite do not have boolean type, user int define int , so must input 0 or 1!");
		}
		if(circle != 0 && 1 != circle ) {
			throw new DBTypeException("sqlite do not have boolean type, user int define int , so must input 0 or 1!");
		}
		if(complete != 0 && 1 != complete ) {
			throw new DBTypeException("sqlite do not have boolean type, user int define int , so must input 0 or 1!");
		}

		// A missing order is only logged and the method returns; no exception reaches the caller.
		Cursor FindItem = QueryByOrderNO(OrderNO);

		if (FindItem.getCount() == 0)
		{
			LogUtils.e(TAG,"find null" + OrderNO);
			FindItem.close();
			return;
		}
		FindItem.close();

		ContentValues cv = new ContentValues();
		cv.put("OrderPayStatus", pay);
		cv.put("OrderCircleStatus", circle);
		cv.put("OrderCompleteStatus", complete);

		// The tac rule runs after the lookup but before the update, so for an existing order,
		// circle 1 with an empty tac throws and writes nothing, while a missing order returns
		// quietly. With circle 0 the stored tac is left as it was.
		if(1 == circle) {
			if(null == tac || "".equals(tac)) {
				throw new IllegalArgumentException("tac can not be null or empty when circle is complete!");
			}
			cv.put("tac", tac);
		}

		String[] Args = { OrderNO };
		int iResult = db.update("PayCircleTable", cv, 
				"OrderNO" + "=?", 
				Args);
		LogUtils.e(TAG,"update row = " + iResult);
	}


	//后台返回后，标记 FROMBACK
	public void UpdateOrderStatus_FromBack(String OrderNO,String PayMethod,String OrderAmount ,String PublishCardId){
		// Proceeds only if this card's order is still paid, not circled and not complete;
		// otherwise it logs and returns.
		Cursor FindItem = QueryCircleFailByPublishCardIDAndOrderNO(PublishCardId, OrderNO);
		if (FindItem.getCount() == 0) {
			LogUtils.e(TAG, "find null" + OrderNO);
			FindItem.close();
			return;
		}
		while (FindItem.moveToNext()) {
			System.out.println( "----> OrderTime = "+FindItem.getString(FindItem.getColumnIndex("OrderTime"))+
					"\n----> OrderNO = "+FindItem.getString(FindItem.getColumnIndex("OrderNO"))+
					"\n----> OrderSeq = "+FindItem.getString(FindItem.getColumnIndex("OrderSeq"))+
					"\n----> OrderAmount = "+FindItem.getString(FindItem.getColumnIndex("OrderAmount"))+
					"\n----> PayMethod = "+FindItem.getString(FindItem.getColumnIndex("PayMethod"))+
					"\n----> PublishCardId = "+FindItem.getString(FindItem.getColumnIndex("publish_card_id"))+
					"\n----> OrderPayStatus = "+FindItem.getInt(FindItem.getColumnIndex("OrderPayStatus"))+
					"\n----> OrderCircleStatus = "+FindItem.getInt(FindItem.getColumnIndex("OrderCircleStatus"))+
					"\n----> OrderCompleteStatus = "+FindItem.getInt(FindItem.getColumnIndex("OrderCompleteStatus"))+
					"\n----> BankTN = "+FindItem.getString(FindItem.getColumnIndex("bankTN"))+
					"\n----> FromBack = "+FindItem.getString(FindItem.getColumnIndex("FROMBACK")));
		}
		System.out.println("====>"+OrderNO+"_"+PayMethod+"_"+OrderAmount+"_"+PublishCardId);

		FindItem.close();


		ContentValues cv = new ContentValues();
		cv.put("FROMBACK", "FROMBACK");

		// The update matches order, pay method, amount and card as bound strings, not the flags,
		// so each argument must equal the stored text; an amount given in another format than
		// stored updates 0 rows, which only shows in the log.
		String[] Args = { OrderNO,PayMethod,OrderAmount ,PublishCardId};
		int iResult = db.update("PayCircleTable", cv,
				"OrderNO" + "=? AND "+
						"PayMethod" + "=? AND "+
						"OrderAmount" + "=? AND "+
						"publish_card_id" + "=?",
				Args);
		LogUtils.e(TAG,"update row from back = " + iResult);
	}
	public Cursor QueryCircleFailByPublishCardIDAndOrderNO(String publishCardId,String OrderNO)
	{
		String[] Args = { publishCardId,OrderNO,String.valueOf(1),String.valueOf(0),String.valueOf(0) };
		// Same selection as QueryCircleFailByPublishCardID, narrowed to one order number.
		return db.query("PayCircleTable", null,
				"publish_card_id" + "=? AND "+
						"OrderNO" + "=? AND "+
						"OrderPayStatus" + "=? AND "+
						"OrderCircleStatus" + "=? AND "+
						"OrderCompleteStatus" + "=?",
				Args, null, null, "_id ASC");
	}
	public Cursor QueryCircleFailByPublishCardID_FromBack(String publishCardId)
	{
		// Adds the FROMBACK marker to the paid-but-not-circled filter, so only rows tagged by
		// UpdateOrderStatus_FromBack are returned.
		String[] Args = { publishCardId,String.valueOf(1),String.valueOf(0),String.valueOf(0),"FROMBACK" };
		return db.query("PayCircleTable", null,
				"publish_card_id" + "=? AND "+
						"OrderPayStatus" + "=? AND "+
						"OrderCircleStatus" + "=? AND "+
						"OrderCompleteStatus" + "=? AND "+
						"FROMBACK" + "=?",
				Args, null, null, "_id ASC");
	}
}

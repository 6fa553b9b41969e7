/*
 * Opens the SQLite database file named by DB and creates the PayCircleTable charge table. It also
 * runs DB_SqliteThird's SQL, so ThirdPayTable lives in the same file. The column name constants
 * here are shared with DBPayItemHolder through FROMBACK. On upgrade, both tables are dropped and
 * rebuilt, so every stored row is lost.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

public class DB_SqliteCharge extends SQLiteOpenHelper {
    private static final String TAG="DB_SqliteCharge";

    public static final int Version = 1;
    public static final String DB = "nfcmodel.ty.com.nfcapp_yichang.Model.DB.db";
    public static final String TABLE = "PayCircleTable";
    public static final String ID = "_id";

    public static final String ORDERTIME = "OrderTime";
    public static final String ORDERNO = "OrderNO";
    public static final String ORDERSEQ = "OrderSeq";
    public static final String PUBLISHCARDID    = "publish_card_id";
    public static final String ORDERAMOUNT = "OrderAmount";

    public static final String TAC = "tac";

    public static final String PAYMETHOD= "PayMethod";

    public static final String ORDERPAYSTATUS = "OrderPayStatus";
    public static final String ORDERCIRCLESTATUS = "OrderCircleStatus";
    public static final String ORDERCOMPLETESTATUS = "OrderCompleteStatus";



    public static final String BANKTN = "bankTN";
    public static final String FROMBACK = "FROMBACK";

    public DB_SqliteCharge(Context context) {
        this(context, DB, null, Version);
    }

    /**
     * Ignores name, factory and version. It always opens DB with no cursor factory at Version.
     */
    public DB_SqliteCharge(Context context, String name, SQLiteDatabase.CursorFactory factory,
                   int version) {
        super(context, DB, null, Version);
    }

    /**
     * Also drops the error handler, passing null instead.
     */
    public DB_SqliteCharge(Context context, String name, SQLiteDatabase.CursorFactory factory,
                   int version, DatabaseErrorHandler errorHandler) {
        super(context, DB, null, Version, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // OrderNO and OrderSeq are UNIQUE, so a second row with the same order number or sequence
        // is rejected. OrderAmount and publish_card_id are NOT NULL. The three status columns
        // default to 0, and FROMBACK defaults to NULL.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                ORDERTIME + " VARCHAR(50)," + ORDERNO + " VARCHAR(50) UNIQUE," + ORDERSEQ + " TEXT UNIQUE," +
                ORDERAMOUNT + " STRING NOT NULL," + PUBLISHCARDID + " STRING NOT NULL," +
                PAYMETHOD + " VARCHAR(4)," + ORDERPAYSTATUS + " INTEGER DEFAULT 0," + ORDERCIRCLESTATUS +
                " INTEGER DEFAULT 0," + ORDERCOMPLETESTATUS + " INTEGER DEFAULT 0,"+
                BANKTN + " VARCHAR(50) ," +
                TAC + " VARCHAR(10)," + FROMBACK + " VARCHAR(10) DEFAULT NULL)" + ";";

        db.execSQL(sql);
        LogUtils.e(TAG,"create table :"+TABLE);
        // The charge table is created first, then the third-party table, so a fresh database holds
        // both.
        db.execSQL(DB_SqliteThird.Create());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String dropsql = "DROP TABLE IF EXISTS " + TABLE + ";";
        db.execSQL(dropsql);

        db.execSQL(DB_SqliteThird.Upgrage());

        onCreate(db);
    }

}

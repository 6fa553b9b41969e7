/*
 * Supplies the table name, the column constants and the SQL for ThirdPayTable. It opens no
 * database itself: DB_SqliteCharge runs Create() in onCreate and Upgrage() in onUpgrade, so this
 * table shares that helper's database file and version.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.db;

import android.util.Log;


public class DB_SqliteThird {
    private static final String TAG="DbOpenHelper_Third_Huma";

    private static final String DB = "nfcmodel.ty.com.nfcapp_yichang.Model.DB.db";
    public static final int Version = 1;


    public static final String TABLE = "ThirdPayTable";
    public static final String ID = "_id";

    public static final String ORDERTIME = "order_time";
    public static final String ORDERNO = "orderNO";
    public static final String ORDERSEQ = "orderseq";
    public static final String ORDERAMOUNT = "orderamount";
    public static final String PUBLISHCARDNO = "publishcardNO";
    public static final String BANKCARDID = "bankcardid";
    public static final String ORDERCIRCLESTATUS = "OrderCircleStatus";
    public static final String ORDERCOMPLETESTATUS = "OrderCompleteStatus";
    public static final String TAC = "tac";

    /**
     * Returns the CREATE statement without executing it, and logs the table name on every call. IF
     * NOT EXISTS makes running it again on an existing table do nothing.
     */
    public static final String Create()
        {
        // The order number and sequence columns are UNIQUE. Time, amount and card number are NOT
        // NULL, and both status columns default to 0.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE + "(" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                ORDERTIME + " VARCHAR(50) NOT NULL," +
                ORDERNO + " VARCHAR(40) UNIQUE," +
                ORDERSEQ + " VARCHAR(40) UNIQUE," +
                ORDERAMOUNT + " VARCHAR(10) NOT NULL," +
                PUBLISHCARDNO + " VARCHAR(20) NOT NULL," +
                BANKCARDID + " VARCHAR(20)," +
                ORDERCIRCLESTATUS + " INTEGER DEFAULT 0," +
                ORDERCOMPLETESTATUS + " INTEGER DEFAULT 0," +
                TAC + " VARCHAR(10)" +
                ")" + ";";

          Log.d(TAG,"create table:"+DB_SqliteThird.TABLE);
          return sql;
        }

    /**
     * Returns only the DROP statement. The caller must run Create() afterwards, as
     * DB_SqliteCharge.onUpgrade does through onCreate.
     */
    public static final String Upgrage()
    {
        String dropsql = "DROP TABLE IF EXISTS " + TABLE + ";";
        return dropsql;
    }


}

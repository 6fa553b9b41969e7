/*
 * Checks DBManager and DBHelper against a Robolectric database. An order number inserted twice is
 * stored once. A status update with flags 1, 1, 0 and a tac moves the row from the circle-fail
 * query to the report-fail query, carrying that tac. Refused updates leave the row unchanged, and
 * DBHelper at version 2, opened over a version 1 file, still has all five store tables.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prinolix.qrcode.anhui.tongling.nfc.db.store.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    private DBManager manager;

    @Before
    public void setUp() {
        manager = new DBManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a paid order for card 3100000012345678 with an empty tac and flags TRUE_HERE,
     * FALSE_HERE, FALSE_HERE, which QueryCircleFailByPublishCardID lists.
     */
    private DBPayItemHolder paidOrder(String orderNo) throws DBTypeException {
        DBPayItemHolder item = new DBPayItemHolder();
        item.InsertItem("20261213120000", orderNo, "seq" + orderNo, "3100000012345678", "1000", "22", "",
                DBPayItemHolder.TRUE_HERE, DBPayItemHolder.FALSE_HERE, DBPayItemHolder.FALSE_HERE, "");
        return item;
    }

    private int count(Cursor cursor) {
        // Returns the row count and closes the cursor, so callers can pass a query straight in.
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void paidOrderMovesFromCircleFailToReportFailOnceLoaded() throws Exception {
        manager.InsertItem(paidOrder("A1"));
        // Inserting the same order number twice must leave a single row.
        manager.InsertItem(paidOrder("A1"));
        assertEquals(1, count(manager.QueryAll()));
        assertEquals(1, count(manager.QueryCircleFailByPublishCardID("3100000012345678")));

        manager.UpdateStatusByOrderNO("A1", 1, 1, 0, "1A2B3C4D");
        assertEquals(0, count(manager.QueryCircleFailByPublishCardID("3100000012345678")));
        Cursor cursor = manager.QueryByReportFail();
        cursor.moveToFirst();
        assertEquals("1A2B3C4D", cursor.getString(cursor.getColumnIndex("tac")));
        cursor.close();
    }

    @Test
    public void statusUpdateRefusesNonFlagValuesAndLoadWithoutTac() throws Exception {
        manager.InsertItem(paidOrder("B1"));
        try {
            // A flag of 2 throws DBTypeException, and flags 1, 1, 0 with an empty tac throw
            // IllegalArgumentException. Afterwards the row still counts as circle-fail, so neither
            // call changed it.
            manager.UpdateStatusByOrderNO("B1", 2, 0, 0, null);
            fail("a flag of 2 must be refused");
        } catch (DBTypeException expected) {
        }
        try {
            manager.UpdateStatusByOrderNO("B1", 1, 1, 0, "");
            fail("a load without tac must be refused");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(1, count(manager.QueryCircleFailByPublishCardID("3100000012345678")));
    }

    @Test
    public void storeTablesAreThereAgainAfterAnUpgrade() {
        // Creating the file at version 1 and reopening it at version 2 runs DBHelper's upgrade;
        // each table, spelled as the helper names it, must then be queryable and empty.
        new DBHelper(RuntimeEnvironment.getApplication(), "store.db", null, 1).getWritableDatabase().close();
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication(), "store.db", null, 2).getWritableDatabase();
        for (String table : new String[]{"shoppingcard", "user", "table_annualcard_pay", "table_annualcard_recircle", "table_busrentpay"}) {
            assertEquals(table, 0, count(db.query(table, null, null, null, null, null, null)));
        }
        db.close();
    }
}

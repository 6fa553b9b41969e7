/*
 * Runs under Robolectric against the app's content provider, its two pay databases and the
 * SerCompleteReport service. The first two tests drive the five store tables through
 * ContentResolver. They check that each 0/1 flag column refuses other values, and that inserts
 * reach both URI observers and open cursors. The report tests seed pay rows, third-party rows,
 * annual-card rows and a bus-rent row, register matching orders on the server held in
 * NfcRoutes.current, start the service once and poll with waitFor until rows are marked. They then
 * read back what the server recorded (loaded, tac, reported, confirmed) and which rows stayed
 * unmarked.
 */
package com.prinolix.qrcode.anhui.tongling.nfc;

import static com.prinolix.qrcode.anhui.tongling.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Looper;

import com.prinolix.qrcode.anhui.tongling.GYDZApplication;
import com.prinolix.qrcode.anhui.tongling.nfc.base.SerCompleteReport;
import com.prinolix.qrcode.anhui.tongling.nfc.db.DBManager;
import com.prinolix.qrcode.anhui.tongling.nfc.db.DBManagerThird;
import com.prinolix.qrcode.anhui.tongling.nfc.db.DBPayItemHolder;
import com.prinolix.qrcode.anhui.tongling.nfc.db.DBThirdItemHolder;
import com.prinolix.qrcode.anhui.tongling.nfc.db.store.ConstAnnualCardPay;
import com.prinolix.qrcode.anhui.tongling.nfc.db.store.ConstAnnualCardReCircle;
import com.prinolix.qrcode.anhui.tongling.nfc.db.store.ConstBusRentPay;
import com.prinolix.qrcode.anhui.tongling.nfc.db.store.ConstShoppingCart;
import com.prinolix.qrcode.anhui.tongling.nfc.db.store.ConstUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import standin.NfcRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NfcDataTest {
    private Application app;
    private ContentResolver resolver;
    /**
     * Test orders are registered on this object, and it records the reports it receives; the tests
     * read these back through the Order and AnnualOrder fields and through confirmed.
     */
    private NfcRoutes server;

    @Before
    public void setUp() throws Exception {
        // StandInServer.shared() is called first and NfcRoutes.current is read only afterwards, so
        // each test uses whatever routes object is current once that call returns.
        StandInServer.shared();
        server = NfcRoutes.current;
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    /**
     * Builds a row from alternating column names and values, storing each value as String.valueOf,
     * so 500 goes in as "500" and the column's type decides how SQLite keeps it. An odd number of
     * arguments throws ArrayIndexOutOfBoundsException at the last key, and a non-String key throws
     * ClassCastException.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    /**
     * Reads one int column from the first row that matches a where clause with a single bound
     * argument, e.g. intOf(uri, "isreport", "orderno=?", "R31"). It assumes a match exists; with
     * none the cursor stays before the first row and getInt fails.
     */
    private int intOf(Uri uri, String column, String where, String arg) {
        Cursor cursor = resolver.query(uri, null, where, new String[]{arg}, null);
        cursor.moveToFirst();
        int value = cursor.getInt(cursor.getColumnIndex(column));
        cursor.close();
        return value;
    }

    @Test
    public void providerWritesReadsUpdatesAndDeletesTheRowsOfEachTableWithItsChecks() {
        // Each entry holds the table's URI, the name of its 0/1 flag column, and a row that leaves
        // that flag out, so the loop can check the flag's default.
        Object[][] tables = {
                {ConstShoppingCart.CONTENT_URI, "is_selected", values("uid", "U1", "commodity_id", "C1", "commodityname", "卡套",
                        "generate_time", "20261213", "pic_url", "card.png", "unit_price", 500)},
                {ConstUser.CONTENT_URI, "is_login", values("userid", "13800000001", "login_time", "20261213")},
                {ConstAnnualCardPay.CONTENT_URI, "ispayed", values("publishcardno", "3100000000000021", "orderno", "Y21", "money", 3000)},
                {ConstAnnualCardReCircle.CONTENT_URI, "is_update", values("physiccardno", "1A2B3C4D", "publishcardno", "3100000000000021",
                        "public_info", "00", "orderno", "Y21", "random", "12345678")},
                {ConstBusRentPay.CONTENT_URI, "ispayed", values("productOfferId", "R1", "orderno", "R21", "money", 3000)},
        };
        for (Object[] table : tables) {
            Uri uri = (Uri) table[0];
            String flag = (String) table[1];
            // parseId reads the new row id from the last path segment of the URI that insert
            // returns; it is kept as a String so it can be bound into _id=?.
            String id = String.valueOf(ContentUris.parseId(resolver.insert(uri, (ContentValues) table[2])));
            // The URI serves as the assertion message, so a failure names the table; a freshly
            // inserted row's flag must read 0.
            assertEquals(uri.toString(), 0, intOf(uri, flag, "_id=?", id));
            assertEquals(1, resolver.update(uri, values(flag, 1), "_id=?", new String[]{id}));
            assertEquals(1, intOf(uri, flag, "_id=?", id));
            try {
                // Any value other than 0 and 1 must make the update throw
                // SQLiteConstraintException, e.g. is_login set to 2 on the user table.
                resolver.update(uri, values(flag, 2), "_id=?", new String[]{id});
                fail(uri + ": a flag of 2 must be refused");
            } catch (SQLiteConstraintException expected) {
            }
            assertEquals(1, resolver.delete(uri, "_id=?", new String[]{id}));
            // After the delete the table must be empty, so this test relies on each of the five
            // tables holding only the row the loop inserted.
            Cursor cursor = resolver.query(uri, null, null, null, null);
            assertEquals(0, cursor.getCount());
            cursor.close();
        }
        // The same check must also hold on insert: a rental row whose isreport is given but is
        // neither 0 nor 1 is refused.
        ContentValues refused = values("productOfferId", "R1", "orderno", "R22", "money", 3000, "isreport", "");
        try {
            resolver.insert(ConstBusRentPay.CONTENT_URI, refused);
            fail("an isreport that is not 0 or 1 must be refused");
        } catch (SQLiteConstraintException expected) {
        }
    }

    /**
     * Counts onChange calls. With a null Handler the observer is called on the thread that
     * dispatches the change, and the main looper is idled before each check so that pending
     * notifications are counted.
     */
    private static ContentObserver counting(final AtomicInteger changes) {
        return new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes.incrementAndGet();
            }
        };
    }

    @Test
    public void aCartReadNotifiesNoObserverAndItsCursorHearsTheNextInsert() {
        AtomicInteger uriChanges = new AtomicInteger();
        AtomicInteger cursorChanges = new AtomicInteger();
        resolver.registerContentObserver(ConstShoppingCart.CONTENT_URI, true, counting(uriChanges));
        Cursor cursor = resolver.query(ConstShoppingCart.CONTENT_URI, null, null, null, null);
        cursor.registerContentObserver(counting(cursorChanges));
        // Flushes anything the query may have posted, so the 0 below shows the read itself sent no
        // change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, uriChanges.get());

        // One insert must reach both listeners exactly once: the URI observer registered with
        // notifyForDescendants true, and the observer on the earlier cursor, which hears it only
        // if the provider tied that cursor to the cart URI.
        resolver.insert(ConstShoppingCart.CONTENT_URI, values("uid", "U2", "commodity_id", "C2", "commodityname", "卡套",
                "generate_time", "20261213", "pic_url", "card.png", "unit_price", 500));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, uriChanges.get());
        assertEquals(1, cursorChanges.get());
        cursor.close();
    }

    /** Whether a report run's worker thread is still alive. */
    private static boolean reportThreadAlive() {
        // Scans every live thread's stack for a run frame whose class name starts with
        // SerCompleteReport's name, so nested or anonymous classes such as SerCompleteReport$1
        // also count.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(SerCompleteReport.class.getName()) && frame.getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A top-up written to the card (pay table, or third-party table when thirdParty), not reported yet. */
    private void writtenTopUp(boolean thirdParty, String orderNo, String cardBoardId, String tac) throws Exception {
        // The two holders take the same values in a different order: the third-party one puts the
        // amount 500 before card number 3100000000000031, and the pay one puts it after.
        if (thirdParty) {
            DBThirdItemHolder item = new DBThirdItemHolder();
            item.InsertItem("20261213120000", orderNo, cardBoardId, "500", "3100000000000031", null, true, false, tac);
            DBManagerThird manager = new DBManagerThird(app);
            manager.InsertItem(item);
            manager.CloseDB();
        } else {
            DBPayItemHolder item = new DBPayItemHolder();
            item.InsertItem("20261213120000", orderNo, cardBoardId, "3100000000000031", "500", "02", tac,
                    true, true, false, "");
            DBManager manager = new DBManager(app);
            manager.InsertItem(item);
            manager.CloseDB();
        }
    }

    private void annualUpdate(String orderNo) {
        // The annual row goes in already flagged is_update 1 and without is_reported, which the
        // tests expect to read 0 until a report run sets it.
        resolver.insert(ConstAnnualCardReCircle.CONTENT_URI, values("physiccardno", "1A2B3C4D", "publishcardno", "3100000000000031",
                "public_info", "00", "orderno", orderNo, "random", "12345678", "is_update", 1));
    }

    private int reported(boolean thirdParty, String orderNo) {
        // Reads OrderCompleteStatus from the first row with that order number, in the third-party
        // table or the pay table; the tests expect 1 after a successful report and 0 when the
        // server did not take it.
        Cursor cursor = thirdParty ? new DBManagerThird(app).QueryByOrderNO(orderNo) : new DBManager(app).QueryByOrderNO(orderNo);
        cursor.moveToFirst();
        return cursor.getInt(cursor.getColumnIndex("OrderCompleteStatus"));
    }

    @Test
    public void finishedTopUpsAnnualUpdatesAndRentalPaymentsAreReportedAndMarked() throws Exception {
        NfcRoutes.Order paid = server.addOrder("3100000000000031", "P31", "B31", 500, "PAYSUCCESS");
        NfcRoutes.Order third = server.addOrder("3100000000000031", "P32", "B32", 500, "PAYSUCCESS");
        NfcRoutes.AnnualOrder annual = server.addAnnualOrder("3100000000000031", "Y31", "20271231");
        // The written rows carry the cardBoardId held by the matching server orders; both top-ups
        // use the same card number with different order numbers.
        writtenTopUp(false, "P31", paid.cardBoardId, "11111111");
        writtenTopUp(true, "P32", third.cardBoardId, "22222222");
        annualUpdate("Y31");
        resolver.insert(ConstBusRentPay.CONTENT_URI, values("productOfferId", "R1", "orderno", "R31", "money", 3000,
                "paytype", "02", "ispayed", 1));
        ((GYDZApplication) app).getmShareLogin().setToken("T31");

        // Starts the service once with start id 1; the login token was set to T31 just before, so
        // it is in place for the whole run.
        Robolectric.buildService(SerCompleteReport.class).create().startCommand(0, 1);
        // Polls until the rental row's isreport and the annual row's is_reported both read 1. The
        // top-up checks that follow have no wait of their own, so they rely on those reports being
        // finished by then.
        waitFor(() -> intOf(ConstBusRentPay.CONTENT_URI, "isreport", "orderno=?", "R31") == 1
                && intOf(ConstAnnualCardReCircle.CONTENT_URI, "is_reported", "orderno=?", "Y31") == 1);
        assertTrue(paid.loaded && third.loaded && annual.reported);
        assertEquals("11111111", paid.tac);
        assertEquals("22222222", third.tac);
        // The server must have received paytype 02 as the confirmation for rental order R31.
        assertEquals("02", server.confirmed.get("R31"));
        assertEquals(1, reported(false, "P31"));
        assertEquals(1, reported(true, "P32"));
        // Waits for the worker thread to end, so no report run is still working on the tables
        // after this test.
        waitFor(() -> !reportThreadAlive());
    }

    @Test
    public void reportsTheServerDoesNotTakeStayUnmarkedForTheNextStart() throws Exception {
        // Only Y41 is registered here. CB-UNKNOWN and Y-UNKNOWN have no matching order on the
        // server, and this test sets no token.
        server.addAnnualOrder("3100000000000031", "Y41", "20271231");
        writtenTopUp(false, "P41", "CB-UNKNOWN", "11111111");
        annualUpdate("Y-UNKNOWN");
        annualUpdate("Y41");

        Robolectric.buildService(SerCompleteReport.class).create().startCommand(0, 1);
        waitFor(() -> intOf(ConstAnnualCardReCircle.CONTENT_URI, "is_reported", "orderno=?", "Y41") == 1);
        // Once Y41 is marked, the unmatched annual row and the top-up must still read 0, so a
        // later start would try them again.
        assertEquals(0, intOf(ConstAnnualCardReCircle.CONTENT_URI, "is_reported", "orderno=?", "Y-UNKNOWN"));
        assertEquals(0, reported(false, "P41"));
    }
}

/*
 * Runs the NFC card screen and card services under Robolectric against the card held in
 * CardStandIn and the top-up routes in NfcRoutes. It checks what each tap shows, writes to the
 * card and records in the local databases. A tap is an ACTION_TECH_DISCOVERED intent carrying the
 * card's tag; handing it over only queues a service start, which runStartedService then creates
 * and runs. Replies come back through a Messenger around NFCHandler, either to the screen or to a
 * Host that keeps the service's messenger so a test can confirm a paused step. Setting server.down
 * to a request name makes that request fail.
 */
package com.prinolix.qrcode.anhui.tongling.nfc;

import static com.prinolix.qrcode.anhui.tongling.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.GYDZApplication;
import com.prinolix.qrcode.anhui.tongling.TestHosts;
import com.prinolix.qrcode.anhui.tongling.activity.ActivityMain;
import com.prinolix.qrcode.anhui.tongling.bigtools.MYSPUtils;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.nfc.base.AtyNfcinit;
import com.prinolix.qrcode.anhui.tongling.nfc.base.NFCHandler;
import com.prinolix.qrcode.anhui.tongling.nfc.base.NFCManager;
import com.prinolix.qrcode.anhui.tongling.nfc.base.NfcServiceFactory;
import com.prinolix.qrcode.anhui.tongling.nfc.base.SerNFCBase;
import com.prinolix.qrcode.anhui.tongling.nfc.base.SharePreferenceData;
import com.prinolix.qrcode.anhui.tongling.nfc.db.DBManager;
import com.prinolix.qrcode.anhui.tongling.nfc.db.DBManagerThird;
import com.prinolix.qrcode.anhui.tongling.nfc.db.store.ConstAnnualCardReCircle;
import com.prinolix.qrcode.anhui.tongling.nfc.fragment.frgCardInfo;
import com.prinolix.qrcode.anhui.tongling.nfc.fragment.frgcirclecomplete;
import com.prinolix.qrcode.anhui.tongling.nfc.fragment.frgcircleorder;
import com.prinolix.qrcode.anhui.tongling.nfc.fragment.frgmoneyselect;
import com.prinolix.qrcode.anhui.tongling.nfc.fragment.frgnfcinit;
import com.prinolix.qrcode.anhui.tongling.nfc.net.Protocol;
import com.prinolix.qrcode.anhui.tongling.nfc.net.ProtocolHandler;
import com.prinolix.qrcode.anhui.tongling.nfc.utils.NFC_Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.CardStandIn;
import standin.CardStandIn.Card;
import standin.NfcRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NfcCardTest {
    private Application app;
    private NfcRoutes server;

    /**
     * NFC hardware, the NFC system feature and an enabled adapter are all set so the app's NFC
     * checks pass. server.down is cleared so a failure set by an earlier test does not carry into
     * this one.
     */
    @Before
    public void setUp() throws Exception {
        StandInServer.shared();
        server = NfcRoutes.current;
        app = RuntimeEnvironment.getApplication();
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        server.down = null;
    }

    /** Holds a card with that number and 10.00 on its purse to the phone. */
    private static Card hold(String cardNo) {
        // Assigning the static CardStandIn.card replaces any earlier card object, so a reference a
        // test kept from before no longer sees taps. The card has UID 1A2B3C4D, a balance of 1000
        // shown as 10.00元, and the annual date 20261231.
        return CardStandIn.card = new Card("1A2B3C4D", cardNo, 1000, "20261231");
    }

    /**
     * The tag is built for the given technology: ISO_DEP gives a readable card, while NFC_A gives
     * one the app reports as unsupported.
     */
    private static Intent tapped(Card card, int tech) {
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card.tag(tech));
    }

    /** Runs the card service that the last startService asked for, as the system would. */
    private void runStartedService() throws Exception {
        // Takes the oldest started-service intent not yet consumed, so each tap is followed by one
        // call here. If no start is queued the intent is null and this throws.
        Intent intent = shadowOf(app).getNextStartedService();
        // The service class is loaded by the component name the app chose, then created and run
        // with startId 1 and no flags.
        Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent)
                .create().startCommand(0, 1);
    }

    /**
     * The card screen swaps fragments inside frame_cardinfo, so the fragment found there is the
     * one on screen.
     */
    private static Fragment shown(AtyNfcinit aty) {
        return aty.getSupportFragmentManager().findFragmentById(R.id.frame_cardinfo);
    }

    /**
     * A fragment counts as shown only once it is the one in frame_cardinfo and has created its
     * view, so a transaction that is still pending does not pass.
     */
    private static boolean showing(AtyNfcinit aty, Class<?> frg) {
        return frg.isInstance(shown(aty)) && shown(aty).getView() != null;
    }

    private static String text(AtyNfcinit aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTileOpensTheCardScreenAndEachHeldCardShowsItsNumberAndBalance() throws Exception {
        MYSPUtils.saveBoolean(app, "isHaveAgreedPrivacy", true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // With the adapter disabled, the tile must only show the dialog and start no activity.
        // Enabling the adapter then makes the same click open AtyNfcinit.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        main.findViewById(R.id.iv_tab_supplement).performClick();
        assertEquals("请在系统设置中先启用NFC功能", TestHosts.dialogText());
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        main.findViewById(R.id.iv_tab_supplement).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AtyNfcinit.class.getName(), opened.getComponent().getClassName());

        // The screen is built from the intent the tile started, and taps are delivered as new
        // intents to the running screen.
        ActivityController<AtyNfcinit> controller = Robolectric.buildActivity(AtyNfcinit.class, opened).setup();
        AtyNfcinit aty = controller.get();
        Card card = hold("3100000000000001");
        controller.newIntent(tapped(card, TagTechnology.ISO_DEP));
        runStartedService();
        waitFor(() -> showing(aty, frgCardInfo.class));
        assertEquals("卡号：3100000000000001", text(aty, R.id.nfc_cardinfo_cardno));
        assertEquals("余额：10.00元", text(aty, R.id.nfc_cardinfo_balance));
        // The fragment change after the next button is committed on the main looper, so the looper
        // is idled before checking.
        aty.findViewById(R.id.nfc_cardinfo_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(aty, frgmoneyselect.class));
        assertEquals("卡号：3100000000000001", text(aty, R.id.nfc_moneyselect_cardno));

        // a refused card, then another card: the screen shows the other card
        card.hasPurse = false;
        controller.newIntent(tapped(card, TagTechnology.ISO_DEP));
        runStartedService();
        waitFor(() -> showing(aty, frgnfcinit.class));
        Card other = hold("3100000000000009");
        other.balance = 2350;
        controller.newIntent(tapped(other, TagTechnology.ISO_DEP));
        runStartedService();
        waitFor(() -> showing(aty, frgCardInfo.class));
        assertEquals("卡号：3100000000000009", text(aty, R.id.nfc_cardinfo_cardno));
        assertEquals("余额：23.50元", text(aty, R.id.nfc_cardinfo_balance));
    }

    @Test
    public void unreadableUnsupportedAndOrderlessCardsGiveTheirMessages() throws Exception {
        Card card = hold("3100000000000002");
        ActivityController<AtyNfcinit> controller = Robolectric.buildActivity(AtyNfcinit.class).setup();
        AtyNfcinit aty = controller.get();
        card.hasPurse = false;
        controller.newIntent(tapped(card, TagTechnology.ISO_DEP));
        runStartedService();
        // A purse-less ISO-DEP card gives the read-failure toast, and the screen stays on
        // frgnfcinit.
        waitFor(() -> "读卡失败，请重新贴卡".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(showing(aty, frgnfcinit.class));

        // The same card offered only as NFC-A must be turned away with the unsupported-card toast.
        controller.newIntent(tapped(card, TagTechnology.NFC_A));
        runStartedService();
        waitFor(() -> "暂不支持此类卡片".equals(ShadowToast.getTextOfLatestToast()));

        // a paid top-up check on a card with no orders waiting: the card is read and shown
        card.hasPurse = true;
        // The top-up check service is started directly, with the screen's NFCHandler as reply
        // target. When no paid order is waiting for this card, the flow falls back to showing the
        // card's info.
        NfcServiceFactory.startServer(aty, tapped(card, TagTechnology.ISO_DEP),
                NfcServiceFactory.ACTION_NFC_THIRDPAY_CIRCLE, new Messenger(new NFCHandler(aty)));
        runStartedService();
        waitFor(() -> showing(aty, frgCardInfo.class));
        assertEquals("请保持卡片贴近手机，不要移动", ShadowToast.getTextOfLatestToast());
        assertEquals("余额：10.00元", text(aty, R.id.nfc_cardinfo_balance));
    }

    /** Starts a top-up check of the held card from the screen and waits for the list of paid orders. */
    private LinearLayout paidOrders(AtyNfcinit aty) throws Exception {
        // Waits until frgcircleorder has created its view, then returns its list; each child is
        // one paid order.
        NfcServiceFactory.startServer(aty, tapped(CardStandIn.card, TagTechnology.ISO_DEP),
                NfcServiceFactory.ACTION_NFC_THIRDPAY_CIRCLE, new Messenger(new NFCHandler(aty)));
        runStartedService();
        waitFor(() -> showing(aty, frgcircleorder.class));
        return aty.findViewById(R.id.nfc_circleorder_list);
    }

    private static Cursor thirdPayRow(String orderNo) {
        // Opens the third-party payment row for the order and moves to it, so callers can read
        // columns directly. The order must already have a row.
        Cursor row = new DBManagerThird(RuntimeEnvironment.getApplication()).QueryByOrderNO(orderNo);
        row.moveToFirst();
        return row;
    }

    @Test
    public void paidOrderChosenFromTheListIsWrittenToTheCard() throws Exception {
        Card card = hold("3100000000000003");
        // An order of 500 with status PAYSUCCESS is listed as 5.00元, and writing it takes the
        // balance from 1000 to 1500.
        NfcRoutes.Order order = server.addOrder("3100000000000003", "202612130001000000000000000003", "B3", 500, "PAYSUCCESS");
        AtyNfcinit aty = Robolectric.buildActivity(AtyNfcinit.class).setup().get();
        LinearLayout list = paidOrders(aty);
        assertEquals(1, list.getChildCount());
        assertEquals("订单202612130001000000000000000003　5.00元", ((TextView) list.getChildAt(0)).getText().toString());

        list.getChildAt(0).performClick();
        waitFor(() -> showing(aty, frgcirclecomplete.class));
        assertEquals("充值成功", text(aty, R.id.nfc_circlecomplete_result));
        assertEquals("充值后余额：15.00元", text(aty, R.id.nfc_circlecomplete_after));
        assertEquals(1500, card.balance);
        // The newest record on the card must begin with this prefix, and the server must mark the
        // order loaded.
        assertTrue(card.records.get(0).startsWith("0001000000000001F402100000000001"));
        assertTrue(order.loaded);
        Cursor row = thirdPayRow("202612130001000000000000000003");
        // The local row must reach status 1 and keep the order sequence and the TAC the server
        // recorded for the order.
        assertEquals(1, row.getInt(row.getColumnIndex("OrderCircleStatus")));
        assertEquals("CBB3", row.getString(row.getColumnIndex("orderseq")));
        assertEquals(order.tac, row.getString(row.getColumnIndex("tac")));

        // a second paid order chosen from the list ends on its result too
        server.addOrder("3100000000000003", "202612130001000000000000000013", "B13", 300, "PAYSUCCESS");
        paidOrders(aty).getChildAt(0).performClick();
        waitFor(() -> showing(aty, frgcirclecomplete.class));
        assertEquals("充值后余额：18.00元", text(aty, R.id.nfc_circlecomplete_after));
        assertEquals(1800, card.balance);
    }

    @Test
    public void orderWrittenByAnotherPhoneMeanwhileIsMarkedWithoutTouchingTheCard() throws Exception {
        Card card = hold("3100000000000004");
        NfcRoutes.Order order = server.addOrder("3100000000000004", "202612130001000000000000000004", "B4", 500, "PAYSUCCESS");
        AtyNfcinit aty = Robolectric.buildActivity(AtyNfcinit.class).setup().get();
        LinearLayout list = paidOrders(aty);
        // The order is marked loaded on the server after the list is shown but before the click.
        // The app must then skip the card write, keeping 1000, and still set the row to status 1
        // with TAC ffffffff.
        order.loaded = true;
        list.getChildAt(0).performClick();
        waitFor(() -> showing(aty, frgcirclecomplete.class));
        assertEquals("该订单已在其他设备写卡", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, card.balance);
        Cursor row = thirdPayRow("202612130001000000000000000004");
        assertEquals(1, row.getInt(row.getColumnIndex("OrderCircleStatus")));
        assertEquals("ffffffff", row.getString(row.getColumnIndex("tac")));
    }

    @Test
    public void topUpThatTheServerCannotPrepareOrConfirmOrThatWasLeftOnBoardEndsOnTheNotice() throws Exception {
        Card card = hold("3100000000000010");
        server.addOrder("3100000000000010", "202612130001000000000000000010", "B10", 500, "PAYSUCCESS");
        AtyNfcinit aty = Robolectric.buildActivity(AtyNfcinit.class).setup().get();
        // Failing the prepare request stops the top-up before the card is touched, so the balance
        // stays 1000 and the screen returns to frgnfcinit.
        server.down = "requeAbordPrepare";
        paidOrders(aty).getChildAt(0).performClick();
        waitFor(() -> showing(aty, frgnfcinit.class));
        assertEquals(1000, card.balance);

        // written, but the server does not take the notice: the row keeps the write for the report
        server.down = "updateWriteStatues";
        // The same order is listed again. This time the card write goes through (1000 to 1500) but
        // the status notice fails, and the row still reaches status 1.
        paidOrders(aty).getChildAt(0).performClick();
        waitFor(() -> showing(aty, frgnfcinit.class));
        assertEquals(1500, card.balance);
        Cursor row = thirdPayRow("202612130001000000000000000010");
        assertEquals(1, row.getInt(row.getColumnIndex("OrderCircleStatus")));

        // an order left on board, which the server checks for the next tap
        server.down = null;
        card = hold("3100000000000011");
        // An order in state ONBOARD on a fresh card must not be written: the balance stays 1000
        // and the screen returns to frgnfcinit.
        server.addOrder("3100000000000011", "202612130001000000000000000011", "B11", 500, "ONBOARD");
        paidOrders(aty).getChildAt(0).performClick();
        waitFor(() -> showing(aty, frgnfcinit.class));
        assertEquals(1000, card.balance);
    }

    /** A host other than the screen: keeps the services' replies and the messenger a pause hands on. */
    private static class Host implements NFCHandler.DoNFC_callback {
        /**
         * Codes are appended in the order the service replies, so tests wait on the list size and
         * read by index. The value -2 records a not-supported reply.
         */
        final List<Integer> replies = new ArrayList<>();
        Messenger toSer;

        public void DoSuccess() {
            replies.add(NFCHandler.NFC_DO_COMPLETE);
        }

        public void DoFail() {
            replies.add(NFCHandler.NFC_DO_ERROR);
        }

        /**
         * Keeps the messenger so a test can send the paused service its confirmation through
         * toSer.
         */
        public void DoPause(Messenger messenger) {
            toSer = messenger;
            replies.add(NFCHandler.NFC_DO_PAUSE);
        }

        public void DoNotSupport() {
            replies.add(-2);
        }
    }

    /**
     * Taps the currently held card from the application context rather than from a screen, so only
     * the Host sees the replies.
     */
    private void tap(String action, Host host) throws Exception {
        NfcServiceFactory.startServer(app, tapped(CardStandIn.card, TagTechnology.ISO_DEP), action, new Messenger(new NFCHandler(host)));
        runStartedService();
    }

    @Test
    public void failedTopUpReportedByTheServerIsRecordedUntilItIsWritten() throws Exception {
        hold("3100000000000005");
        NfcRoutes.Order order = server.addOrder("3100000000000005", "202612130001000000000000000005", "B5", 2000, "PAYSUCCESS");
        Host host = new Host();
        // The init tap is answered before the travel tap is started.
        tap(NfcServiceFactory.ACTION_NFC_INIT, host);
        waitFor(() -> host.replies.size() == 1);
        // A paid order the server still lists as unwritten makes the travel check pause, show a
        // toast, set the back-end recircle flag and store the order in the circle-fail table.
        tap(NfcServiceFactory.ACTION_NFC_YEAR_TRAVEL, host);
        waitFor(() -> host.replies.size() == 2);
        assertEquals(NfcServiceFactory.ACTION_NFC_YEAR_TRAVEL, NFCHandler.NFC_DO_PAUSE, (int) host.replies.get(1));
        assertEquals("您有未完成写卡的充值订单", ShadowToast.getTextOfLatestToast());
        SharePreferenceData share = ((GYDZApplication) app).getSharedata();
        assertTrue(share.GetRecircle_FromBackFlag());
        Cursor row = new DBManager(app).QueryCircleFailByPublishCardID_FromBack("3100000000000005");
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("202612130001000000000000000005", row.getString(row.getColumnIndex("OrderNO")));
        // The stored amount is the order's 2000 written as eight upper-case hex digits, 000007D0.
        assertEquals("000007D0", row.getString(row.getColumnIndex("OrderAmount")));
        assertEquals("02", row.getString(row.getColumnIndex("PayMethod")));

        // Once the server marks the order loaded, the same check must complete and clear the flag.
        order.loaded = true;
        tap(NfcServiceFactory.ACTION_NFC_YEAR_TRAVEL, host);
        waitFor(() -> host.replies.size() == 3);
        assertEquals(NFCHandler.NFC_DO_COMPLETE, (int) host.replies.get(2));
        assertFalse(share.GetRecircle_FromBackFlag());
    }

    private Cursor annualRows(String orderNo) {
        // Returns every row for the order with the cursor before the first row, so callers move or
        // iterate it themselves.
        return app.getContentResolver().query(ConstAnnualCardReCircle.CONTENT_URI, null, "orderno=?", new String[]{orderNo}, null);
    }

    /** Holds the card to a host that confirms the annual update the server has for it, once paused. */
    private Host pausedOnAnnualOrder() throws Exception {
        Host host = new Host();
        // The annual top-up action must pause first, before any card write, and wait for the
        // confirmation sent through host.toSer.
        tap(NfcServiceFactory.ACITON_NFC_ANNUAL_THIRDPAY_CIRCLE, host);
        waitFor(() -> host.replies.size() == 1);
        assertEquals(NFCHandler.NFC_DO_PAUSE, (int) host.replies.get(0));
        return host;
    }

    @Test
    public void annualUpdateWritesTheNewValidDateToTheCardAndMarksItsRow() throws Exception {
        Card card = hold("3100000000000006");
        server.addAnnualOrder("3100000000000006", "Y6", "20271231");
        Host init = new Host();
        // The annual init reads the public file. Its reply is stored with the 9000 status word
        // kept, next to the card number.
        tap(NfcServiceFactory.ACTION_NFC_ANNUAL_INIT, init);
        waitFor(() -> init.replies.size() == 1);
        SharePreferenceData share = ((GYDZApplication) app).getSharedata();
        assertEquals(card.publicFile + "9000", share.GetPublicInfo());
        assertEquals("3100000000000006", share.GetPublicCardNO());

        Host host = pausedOnAnnualOrder();
        Cursor row = annualRows("Y6");
        row.moveToFirst();
        // While the service is paused, the row already holds the new valid date but is not yet
        // marked updated.
        assertEquals(0, row.getInt(row.getColumnIndex("is_update")));
        assertEquals("20271231", row.getString(row.getColumnIndex("validdate")));
        // Sending NFC_CALLBACK_SELECT through the kept messenger confirms the pause. The service
        // must then write the date, reply complete, mark the row updated and store the card's
        // public file reply in public_info_new.
        host.toSer.send(Message.obtain(null, SerNFCBase.NFC_CALLBACK_SELECT));
        waitFor(() -> host.replies.size() == 2);
        assertEquals(NFCHandler.NFC_DO_COMPLETE, (int) host.replies.get(1));
        assertEquals("20271231", card.annualDate());
        row = annualRows("Y6");
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(1, row.getInt(row.getColumnIndex("is_update")));
        assertEquals(card.publicFile + "9000", row.getString(row.getColumnIndex("public_info_new")));
    }

    @Test
    public void annualOrderUpdatedByAnotherPhoneMeanwhileIsMarkedWithoutTouchingTheCard() throws Exception {
        Card card = hold("3100000000000007");
        NfcRoutes.AnnualOrder order = server.addAnnualOrder("3100000000000007", "Y7", "20271231");
        Host host = pausedOnAnnualOrder();
        // Marking the order reported on the server between the pause and the confirmation makes
        // the service skip the write. It still replies complete and shows a toast, the date stays
        // at 20261231, and both rows for Y7 end marked updated.
        order.reported = true;
        host.toSer.send(Message.obtain(null, SerNFCBase.NFC_CALLBACK_SELECT));
        waitFor(() -> host.replies.size() == 2);
        assertEquals(NFCHandler.NFC_DO_COMPLETE, (int) host.replies.get(1));
        assertEquals("该订单已由其他设备更新", ShadowToast.getTextOfLatestToast());
        assertEquals("20261231", card.annualDate());
        Cursor rows = annualRows("Y7");
        assertEquals(2, rows.getCount());
        while (rows.moveToNext()) {
            assertEquals(1, rows.getInt(rows.getColumnIndex("is_update")));
        }
    }

    @Test
    public void annualUpdateTheCardRefusesEndsInAnErrorAndLeavesTheRowOpen() throws Exception {
        hold("3100000000000012");
        server.addAnnualOrder("3100000000000012", "Y12", "20271231");
        Host host = pausedOnAnnualOrder();
        // the card was taken away and held again before the confirmation: its challenge is gone
        Card again = hold("3100000000000012");
        host.toSer.send(Message.obtain(null, SerNFCBase.NFC_CALLBACK_SELECT));
        waitFor(() -> host.replies.size() == 2);
        // The refused write must come back as NFC_DO_ERROR, with neither the card date nor the row
        // changed.
        assertEquals(NFCHandler.NFC_DO_ERROR, (int) host.replies.get(1));
        assertEquals("20261231", again.annualDate());
        Cursor row = annualRows("Y12");
        row.moveToFirst();
        assertEquals(0, row.getInt(row.getColumnIndex("is_update")));
    }

    @Test
    public void publicFileUpdateGivesItsLengthInBytes() throws Exception {
        Card card = hold("3100000000000013");
        server.addAnnualOrder("3100000000000013", "Y13", "20271231");
        // Calls the card-level helpers directly, without any service: a challenge is taken from
        // the card, then the server's command is built for that challenge.
        IsoDep isoDep = IsoDep.get(card.tag(TagTechnology.ISO_DEP));
        HashMap<String, String> req = new HashMap<>();
        req.put("orderNO", "Y13");
        req.put("cardNO", "3100000000000013");
        // The challenge is taken from the same IsoDep that the update is later sent on.
        req.put("random", NFCManager.getRandom(isoDep, false));
        // the server's update command: header 04D6952108, then the new date and its MAC
        String cmd = Protocol.annualVerificationCmdRequest(app, req, new ProtocolHandler(app)).getsCmd();
        // Dropping the first ten hex characters removes the five-byte header, leaving the date and
        // MAC for updateFile15Date. The result must be non-null, and the card's date must change.
        assertNotNull(NFCManager.updateFile15Date(isoDep, cmd.substring(10), null));
        assertEquals("20271231", card.annualDate());
    }

    @Test
    public void cardRepliesCountOnlyWhenTheyEndIn9000AndAmountsArePaddedToEightHexDigits() {
        // A reply counts only when it ends with the two-byte 9000 status: true strips it and false
        // keeps it. Any other ending, a lone other status word, or null gives null.
        byte[] ok = {0x12, 0x34, (byte) 0x90, 0x00};
        assertEquals("1234", NFCManager.AckCheckRemoveTail(ok, true));
        assertEquals("12349000", NFCManager.AckCheckRemoveTail(ok, false));
        assertNull(NFCManager.AckCheckRemoveTail(new byte[]{0x12, 0x34, (byte) 0x90, 0x01}, true));
        assertNull(NFCManager.AckCheckRemoveTail(new byte[]{0x6A, (byte) 0x82}, false));
        assertNull(NFCManager.AckCheckRemoveTail(null, true));
        // 500 is 1f4 in hex and is left-padded with zeros to 000001f4. A string already longer
        // than eight characters is returned as it is.
        assertEquals("000001f4", NFC_Util.to8String(Integer.toHexString(500)));
        assertEquals("123456789", NFC_Util.to8String("123456789"));
    }
}

/*
 * Drives the app's network actions against the shared StandInServer and checks what reaches their
 * listeners: a news list for a space, a refused request, request signing, refund apply and record
 * queries, and the seniors' card refund API. Each action is started from a Robolectric
 * HostActivity. Replies arrive asynchronously, so each test polls with TestHosts.waitFor until a
 * listener field changes. Server state such as audits and seniors' cards is set directly on the
 * server object before the client asks for it. Each test uses its own card number so their records
 * cannot mix.
 */
package com.prinolix.qrcode.anhui.tongling.net.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.prinolix.qrcode.anhui.tongling.TestHosts;
import com.prinolix.qrcode.anhui.tongling.TestHosts.HostActivity;
import com.prinolix.qrcode.anhui.tongling.net.getbean.RefundRecordBean;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.Request;
import com.valteren.whpe.seniorscardrefund.bean.QueryBean;
import com.valteren.whpe.seniorscardrefund.bean.StatusAck;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QrcodeActionsTest {
    private StandInServer server;
    private HostActivity activity;

    /**
     * A fresh HostActivity is built and set up before each test, so every action has a live
     * activity to report to.
     */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /**
     * Keeps whatever the news action hands back; the tests wait until either body or failure is
     * set.
     */
    private static class NewsListener implements ShowTopCardContentListAction.Inter_ShowCardContentList {
        QueryNewsListAckBody body;
        String spaceId;
        String failure;

        @Override
        public void onShowCardContentListSucces(QueryNewsListAckBody ackBody, String chootype, String spaceId) {
            this.body = ackBody;
            this.spaceId = spaceId;
        }

        @Override
        public void onShowCardContentListFaild(String faileinfo) {
            failure = faileinfo;
        }
    }

    @Test
    public void newsListOfASpaceComesBackToTheListener() throws Exception {
        final NewsListener listener = new NewsListener();
        new ShowTopCardContentListAction(activity, listener).sendAction("homePage", "13800000001", "2");
        // Polls until either callback has fired, so a failure shows up in the assertions below
        // instead of hanging the test.
        TestHosts.waitFor(() -> listener.body != null || listener.failure != null);
        // The listener must get back the spaceId "2" passed as the last argument, and the server's
        // two news items, whose image URLs point at the local server.
        assertEquals("2", listener.spaceId);
        assertEquals(2, listener.body.getContentList().size());
        assertEquals("N1", listener.body.getContentList().get(0).getContentId());
        assertTrue(listener.body.getContentList().get(0).getContentImage().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void aReplyCodeOtherThanSuccessReachesTheFailurePath() throws Exception {
        final NewsListener listener = new NewsListener();
        // An empty spaceId makes the server answer with a non-success code, and its message text
        // must reach onShowCardContentListFaild exactly as the server sent it.
        new ShowTopCardContentListAction(activity, listener).sendAction("homePage", "13800000001", "");
        TestHosts.waitFor(() -> listener.body != null || listener.failure != null);
        assertEquals("缺少栏目编号", listener.failure);
    }

    @Test
    public void requestSignCoversDataAndHeadAndOnlyItsKeyVerifies() {
        // Signs a request holding one data property with the server's private key. The server
        // verifies against the Gson JSON of data and head, so the request must serialise the same
        // way on both sides.
        Request request = new Request();
        Head head = new Head();
        head.setCmdType("showNewsContentList");
        request.setHead(head);
        request.getData().addProperty("spaceId", "1");
        String sign = request.generateSign(server.privateKey());
        Gson gson = new Gson();
        assertTrue(server.verify(gson.toJson(request.getData()), gson.toJson(head), sign));
        // addProperty replaces the existing spaceId, which changes the data JSON, so the signature
        // made earlier must no longer verify.
        request.getData().addProperty("spaceId", "2");
        assertFalse(server.verify(gson.toJson(request.getData()), gson.toJson(head), sign));
        // Signing with Request.PRIVATE_KEY is expected to give an empty string rather than a
        // signature.
        assertEquals("", request.generateSign(Request.PRIVATE_KEY));
    }

    /**
     * One listener type serves both the apply and the query actions. The apply test waits on
     * success or failure, while the refused-refund test waits on finished, which is set even when
     * the apply fails.
     */
    private static class RefundListener implements ApplyRefundAction.Inter_ApplyRefund, QueryRefundRecordAction.Inter_QueryRefundRecord {
        boolean finished;
        boolean success;
        String failure;
        List<RefundRecordBean.ListBean> records;

        @Override
        public void onApplyRefundFinish() {
            finished = true;
        }

        @Override
        public void onApplyRefundFailed(String msg) {
            failure = msg;
        }

        @Override
        public void onApplyRefundSuccess() {
            success = true;
        }

        @Override
        public void onQueryRefundRecordSuccess(List<RefundRecordBean.ListBean> refundList) {
            records = refundList;
        }

        @Override
        public void onQueryRefundRecordFailed(String faileinfo) {
            failure = faileinfo;
        }

        @Override
        public void onQueryRefundRecordFinish() {
        }
    }

    @Test
    public void appliedRefundIsListedWithItsAmountAndAuditReason() throws Exception {
        final RefundListener apply = new RefundListener();
        // Applies for a refund of 1250 on this test's own card number. The amount goes over as a
        // string and must come back from the query as the number 1250.
        new ApplyRefundAction(activity, apply).sendAction("13800000002", "1250", "余额不用了");
        TestHosts.waitFor(() -> apply.success || apply.failure != null);
        // onApplyRefundFinish is expected to have run by the time success or failure is reported.
        assertTrue(apply.finished);

        // The server audits the card's refund directly, setting status "2" and a new reason. The
        // query must therefore return the audited values, not the reason given at apply time.
        server.audit("13800000002", 0, "2", "余额已用于乘车");
        final RefundListener query = new RefundListener();
        new QueryRefundRecordAction(activity, query).sendAction("13800000002");
        TestHosts.waitFor(() -> query.records != null || query.failure != null);
        assertEquals(1, query.records.size());
        RefundRecordBean.ListBean record = query.records.get(0);
        assertEquals(1250, record.getRefundAmount());
        assertEquals("2", record.getAuditStatus());
        assertEquals("余额已用于乘车", record.getRefundReason());
        // createTime is set by the server, so only a positive value is checked.
        assertTrue(record.getCreateTime() > 0);
    }

    @Test
    public void refundRecordsReplyWithoutDataReachesTheFailurePath() throws Exception {
        // The one-element array lets the lambda call the Route that server.route returns, which
        // handles every card except 13800000004. That card gets a success reply carrying null
        // data.
        StandInServer.Route[] records = new StandInServer.Route[1];
        records[0] = server.route("com/prinolix/refund/queryRefundOrder", (head, data) ->
                "13800000004".equals(data.get("cardNo").getAsString()) ? StandInServer.ok(null) : records[0].handle(head, data));
        final RefundListener query = new RefundListener();
        new QueryRefundRecordAction(activity, query).sendAction("13800000004");
        TestHosts.waitFor(() -> query.records != null || query.failure != null);
        // A success reply without data must not reach onQueryRefundRecordSuccess, so records stays
        // null.
        assertNull(query.records);
    }

    @Test
    public void refundOfNoAmountIsRefusedWithTheServersMessage() throws Exception {
        final RefundListener apply = new RefundListener();
        // The server refuses an amount of "0". The action then shows the server's message in a
        // dialog and still calls onApplyRefundFinish, which is why the wait is on finished.
        new ApplyRefundAction(activity, apply).sendAction("13800000003", "0", "余额不用了");
        TestHosts.waitFor(() -> apply.finished);
        assertFalse(apply.success);
        assertEquals("退款金额须大于0", TestHosts.dialogText());
    }

    @Test
    public void seniorsCardRefundQueryChecksTheHolderAndGivesTheAmountsInFen() {
        // Two cards are added, each with a holder ID, a name, a refunded flag and three amounts.
        // The second card is already refunded and all its amounts are zero.
        server.seniorsCards.addCard("5070000000000001", "110101195001010011", "张三", false, 0.29, 1.15, 0.15);
        server.seniorsCards.addCard("5070000000000002", "110101195001010022", "李四", true, 0, 0, 0);
        // The seniors' card client uses a different path root on the same local server, so the
        // base URL's AppServer segment is swapped for GJCard/cardManage.
        com.valteren.whpe.seniorscardrefund.Request request = com.valteren.whpe.seniorscardrefund.Request.Companion
                .getInstance(server.baseUrl().replace("/AppServer/", "/GJCard/cardManage/"));
        final List<String> logged = new ArrayList<>();
        // Collects every message logged under OkHttpClient's logger name while the first query
        // runs. The handler is removed in finally, so later requests in this JVM are not captured.
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(handler);
        QueryBean bean;
        try {
            bean = request.queryRefundByCard("5070000000000001", "110101195001010011").blockingFirst();
        } finally {
            Logger.getLogger(OkHttpClient.class.getName()).removeHandler(handler);
        }
        // Some request logging must appear, yet none of it may contain the holder's ID number.
        assertFalse(logged.isEmpty());
        assertFalse(String.join("\n", logged).contains("110101195001010011"));
        assertTrue(bean.isSuccess());
        assertFalse(bean.isRefunded());
        assertEquals("张三", bean.getName());
        // The amount given as 0.29 must come back as 29 fen, and the deduction must come back as
        // 100.
        assertEquals(29, bean.getRefundMoney());
        assertEquals(100, bean.getDeductionLargessMoney());

        bean = request.queryRefundByCard("5070000000000002", "110101195001010022").blockingFirst();
        assertTrue(bean.isSuccess());
        assertTrue(bean.isRefunded());

        // A card number paired with another holder's ID must be answered with success false and
        // the server's message in desc.
        bean = request.queryRefundByCard("5070000000000001", "110101195001010022").blockingFirst();
        assertFalse(bean.isSuccess());
        assertEquals("身份证号与卡号不符", bean.getDesc());
    }

    @Test
    public void seniorsCardRefundMarksTheCardRefundedAndIsNotRepeated() {
        server.seniorsCards.addCard("5070000000000003", "110101195001010033", "王五", false, 0.50, 1.00, 1.00);
        com.valteren.whpe.seniorscardrefund.Request request = com.valteren.whpe.seniorscardrefund.Request.Companion
                .getInstance(server.baseUrl().replace("/AppServer/", "/GJCard/cardManage/"));
        // The first refund succeeds, and a later query must see the card as refunded.
        assertTrue(request.refund("5070000000000003", "6222021234567890123").blockingFirst().getSuccess());
        QueryBean bean = request.queryRefundByCard("5070000000000003", "110101195001010033").blockingFirst();
        assertTrue(bean.isRefunded());
        // Refunding the same card again is refused with the server's message, and an unknown card
        // number is refused too.
        StatusAck again = request.refund("5070000000000003", "6222021234567890123").blockingFirst();
        assertFalse(again.getSuccess());
        assertEquals("当前卡号已经退过余额,不允许重复退款", again.getMessage());
        assertFalse(request.refund("5070000000009999", "6222021234567890123").blockingFirst().getSuccess());
    }
}

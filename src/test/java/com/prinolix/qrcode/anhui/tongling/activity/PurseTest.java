/*
 * Exercises the purse, top-up, pay client, refund and bus card recharge screens against the shared
 * StandInServer. Tests set balances through its accounts object and, through its payments object,
 * read the last order number and mark orders paid. Balances are in cents, so 1234 shows as
 * "12.34". A top-up leaves the account balance unchanged until server.payments.markPaid is called
 * for its order, which lets the tests tell apart returning from the pay client and the payment
 * counting. Leaving for another screen is checked through the intents recorded on the activity's
 * shadow, and pay client results are fed back with receiveResult.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.TestHosts;
import com.prinolix.qrcode.anhui.tongling.data.SharePreferenceParam;
import com.prinolix.qrcode.anhui.tongling.utils.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

import standin.Accounts;
import standin.PayClients;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PurseTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
    }

    /**
     * Returns the current text of the TextView with the given id as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pick(Activity activity, int listId, int position) {
        pick((AbsListView) activity.findViewById(listId), position);
    }

    /**
     * Simulates tapping a list or grid item. It builds the item's view from the adapter at that
     * position and passes it to performItemClick, using the position as the item id as well, so
     * the screen's item click listener runs as if the item had been tapped.
     */
    private static void pick(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Pops the next started intent from the shadow's queue; each call consumes one, so two calls
     * return two starts in the order they happened.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void purseShowsTheBalanceAndOpensTopUpAndRefund() throws Exception {
        TestHosts.loginAs(server, "13700000001");
        server.accounts.open("13700000001").balance = 1234;
        ActivityMypurse purse = Robolectric.buildActivity(ActivityMypurse.class).setup().get();
        // The balance loads asynchronously; 1234 cents must appear as "12.34".
        TestHosts.waitFor(() -> "12.34".equals(text(purse, R.id.tv_balance)));
        purse.findViewById(R.id.btn_refund).performClick();
        Intent refund = next(purse);
        assertEquals(ApplyForRefundsActivity.class.getName(), refund.getComponent().getClassName());
        // The refund screen receives the raw 1234 cents under "balance", not the formatted text.
        assertEquals(1234, refund.getIntExtra("balance", -1));
        purse.findViewById(R.id.btn_recharge).performClick();
        assertEquals(ActivityPayPurse.class.getName(), next(purse).getComponent().getClassName());
    }

    @Test
    public void topUpGoesToThePayClientComesBackUnpaidAndCountsOnceMarkedPaid() throws Exception {
        TestHosts.loginAs(server, "13700000002");
        Accounts.Account account = server.accounts.open("13700000002");
        ActivityPayPurse pay = Robolectric.buildActivity(ActivityPayPurse.class).setup().get();
        // "0.00" appearing shows that the balance of the freshly opened account has loaded.
        TestHosts.waitFor(() -> "0.00".equals(text(pay, R.id.tv_balance)));
        pay.findViewById(R.id.btn_submit).performClick();
        // Submitting with no amount picked is refused with a toast before any order exists.
        assertEquals(pay.getString(R.string.paypurse_noselect_money_toast), ShadowToast.getTextOfLatestToast());

        // Item 0 is picked and submitted; the activity finishes while the account balance is still
        // 0, because the order is not yet paid.
        pick(pay, R.id.gvmoney, 0);
        pay.findViewById(R.id.btn_submit).performClick();
        TestHosts.waitFor(pay::isFinishing);
        String orderNo = server.payments.lastOrderNo();
        assertEquals(0, account.balance);

        // Marking the last order paid is what credits the account; a new purse screen then shows
        // 10.00.
        server.payments.markPaid(orderNo);
        ActivityMypurse purse = Robolectric.buildActivity(ActivityMypurse.class).setup().get();
        TestHosts.waitFor(() -> "10.00".equals(text(purse, R.id.tv_balance)));
    }

    @Test
    public void bundledAmountsStandInForAnUnreadableServerListAndCanBePaid() throws Exception {
        TestHosts.loginAs(server, "13700000006");
        Accounts.Account account = server.accounts.open("13700000006");
        SharePreferenceParam params = new SharePreferenceParam(RuntimeEnvironment.getApplication());
        // The stored parameter JSON has its rechargeAmount value replaced by "10元" before the pay
        // screen reads it. The regex matches the quoted value up to the next quote.
        params.setParamInfos(params.getParamInfos().replaceAll("\"rechargeAmount\":\"[^\"]*\"", "\"rechargeAmount\":\"10元\""));
        ActivityPayPurse pay = Robolectric.buildActivity(ActivityPayPurse.class).setup().get();
        TestHosts.waitFor(() -> "0.00".equals(text(pay, R.id.tv_balance)));
        // Even after the replacement, picking item 1 enables submit, and once its order is paid
        // the account balance is 2000 cents.
        pick(pay, R.id.gvmoney, 1);
        assertTrue(pay.findViewById(R.id.btn_submit).isEnabled());
        pay.findViewById(R.id.btn_submit).performClick();
        TestHosts.waitFor(pay::isFinishing);
        server.payments.markPaid(server.payments.lastOrderNo());
        assertEquals(2000, account.balance);
    }

    @Test
    public void payCodeChoosesThePayClient() throws Exception {
        TestHosts.loginAs(server, "13700000003");
        server.accounts.open("13700000003");
        ActivityPayPurse pay = Robolectric.buildActivity(ActivityPayPurse.class).setup().get();
        TestHosts.waitFor(() -> "0.00".equals(text(pay, R.id.tv_balance)));
        pick(pay, R.id.gvmoney, 1);
        // Amount item 1 with pay type item 2 hands the order to a pay client that is started for a
        // result.
        pick(pay, R.id.lv_paytype, 2);
        pay.findViewById(R.id.btn_submit).performClick();
        ShadowActivity shadow = shadowOf(pay);
        // The order is created before the launch, so the test waits; peek leaves the intent in
        // place for the next line to take.
        TestHosts.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult union = shadow.getNextStartedActivityForResult();
        assertEquals(PayClients.UNIONPAY_REQUEST, union.requestCode);
        // The pay client receives the order number from payments.lastOrderNo as "tn".
        assertEquals(server.payments.lastOrderNo(), union.intent.getStringExtra("tn"));
        // Runs the pay client with the same intent. It sets a result whose "pay_result" is
        // "cancel", and delivering that result back makes the pay screen finish.
        Activity client = Robolectric.buildActivity(PayClients.PayActivity.class, union.intent).setup().get();
        Intent answer = shadowOf(client).getResultIntent();
        assertEquals("cancel", answer.getStringExtra("pay_result"));
        shadow.receiveResult(union.intent, shadowOf(client).getResultCode(), answer);
        assertTrue(pay.isFinishing());

        ActivityPayPurse wechat = Robolectric.buildActivity(ActivityPayPurse.class).setup().get();
        TestHosts.waitFor(() -> "0.00".equals(text(wechat, R.id.tv_balance)));
        pick(wechat, R.id.gvmoney, 0);
        // Amount item 0 with pay type item 1 ends in a toast that the WeChat client is not
        // installed, instead of a started pay client.
        pick(wechat, R.id.lv_paytype, 1);
        wechat.findViewById(R.id.btn_submit).performClick();
        TestHosts.waitFor(() -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refundFormChecksTheAmountThenTheAppliedRefundIsListedWithItsRejectReason() throws Exception {
        TestHosts.loginAs(server, "13700000004");
        // The form gets the balance in cents through the intent; 2000 shows as a cap of ¥20.00.
        ApplyForRefundsActivity form = Robolectric.buildActivity(ApplyForRefundsActivity.class,
                new Intent().putExtra("balance", 2000)).setup().get();
        assertEquals("(最高可退款¥20.00)", text(form, R.id.tv_balance));
        // Each row holds an amount, a reason and the dialog text expected when clickSubmit refuses
        // them. The rows cover an empty amount, ".5" with no leading digit, "1.234" with three
        // decimal places, a valid amount with an empty reason, and zero.
        String[][] refused = {{"", "x", "请填写退款金额"}, {".5", "x", "请填写正确的金额"},
                {"1.234", "x", "请填写最多两位小数的金额"}, {"12.34", "", "请填退款原因"}, {"0", "x", "请填写大于0的金额"}};
        for (String[] input : refused) {
            form.clickSubmit(input[0], input[1]);
            assertEquals(input[2], TestHosts.dialogText());
        }
        ((EditText) form.findViewById(R.id.et_refunds_amount)).setText("12.34");
        ((EditText) form.findViewById(R.id.et_reason)).setText("不再使用");
        // A valid amount and reason go through the real button. The positive button of the success
        // dialog then leads to RefundRecordsActivity.
        form.findViewById(R.id.btn_submit).performClick();
        TestHosts.waitFor(() -> "发起申请退款成功".equals(TestHosts.dialogText()));
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestHosts.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(RefundRecordsActivity.class.getName(), next(form).getComponent().getClassName());

        // server.audit puts status "2" and the given reason on this phone's refund; the records
        // list shows that status as rejected.
        server.audit("13700000004", 0, "2", "余额不足以退款");
        RefundRecordsActivity records = Robolectric.buildActivity(RefundRecordsActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_content);
        // The wait needs both the adapter count and a laid-out row, because the RecyclerView
        // creates row views only after layout.
        TestHosts.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.tv_status) != null);
        View row = list.getChildAt(0);
        assertEquals("12.34", ((TextView) row.findViewById(R.id.tv_refund_amount)).getText().toString());
        assertEquals("审核驳回", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // Tapping the row shows the reject reason in a dialog.
        row.findViewById(R.id.cl_full).performClick();
        assertEquals("余额不足以退款", TestHosts.dialogText());
    }

    /**
     * Returns the most recently added window view from the shadow window manager, which is where
     * popups and dropdowns attach. It throws IndexOutOfBoundsException if there is none.
     */
    private static View popup(Activity activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    @Test
    public void busCardRechargeSucceedsOnlyOnceTheOrderIsPaid() throws Exception {
        TestHosts.loginAs(server, "13700000005");
        // Two card numbers are saved to history before the screen opens. Both start with
        // "310499090212" and differ only in their last seven digits.
        SPHelper.saveJavaModelList(RuntimeEnvironment.getApplication(), "CLOUD_RECHARGE_CARD_NO_HISTORY",
                Arrays.asList("3104990902121111111", "3104990902121234567"));
        ActivityCloudRechargeCard card = Robolectric.buildActivity(ActivityCloudRechargeCard.class).setup().get();
        TestHosts.waitFor(() -> card.findViewById(R.id.btn_submit) != null);
        card.findViewById(R.id.btn_submit).performClick();
        // Submitting before a card type is chosen is refused with a toast.
        assertEquals(card.getString(R.string.cloudrecharge_card_type_tips), ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.yv_cardtype).performClick();
        // The card type list loads three entries asynchronously. Choosing the third and confirming
        // fills tv_cardno with the 12-digit prefix.
        TestHosts.waitFor(() -> ((ViewGroup) popup(card).findViewById(R.id.rv_card_type_list)).getChildCount() == 3);
        RecyclerView types = popup(card).findViewById(R.id.rv_card_type_list);
        types.getChildAt(2).performClick();
        popup(card).findViewById(R.id.tv_confirm).performClick();
        assertEquals("310499090212", text(card, R.id.tv_cardno));
        // a number picked from the history list as filtered by the digits typed
        AutoCompleteTextView cardNo = card.findViewById(R.id.et_cardno_left);
        cardNo.requestFocus();
        // Typing "12" filters the history to one suggestion: "1234567" starts with "12", while
        // "1111111" does not.
        cardNo.setText("12");
        TestHosts.waitFor(() -> cardNo.getAdapter().getCount() == 1);
        View list = popup(card);
        // The dropdown's window view wraps its ListView, so the loop walks down first children
        // until it reaches it.
        while (!(list instanceof ListView)) {
            list = ((ViewGroup) list).getChildAt(0);
        }
        pick((ListView) list, 0);
        // The field takes only the seven digits that follow the prefix.
        assertEquals("1234567", cardNo.getText().toString());
        pick(card, R.id.gvmoney, 2);
        pick(card, R.id.lv_paytype, 2);
        card.findViewById(R.id.btn_submit).performClick();
        ShadowActivity shadow = shadowOf(card);
        TestHosts.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent union = shadow.getNextStartedActivityForResult().intent;

        // A "cancel" pay_result gives the cloud recharge failed toast, even though the result code
        // is RESULT_OK.
        shadow.receiveResult(union, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        TestHosts.waitFor(() -> card.getString(R.string.cloudrecharge_toast_cloud_failed).equals(ShadowToast.getTextOfLatestToast()));

        card.findViewById(R.id.btn_submit).performClick();
        TestHosts.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        union = shadow.getNextStartedActivityForResult().intent;
        // The second order is marked paid before the "success" result arrives. The screen then
        // shows the ¥50.00 paid for amount item 2 and hides its title bar.
        server.payments.markPaid(server.payments.lastOrderNo());
        shadow.receiveResult(union, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        TestHosts.waitFor(() -> card.findViewById(R.id.tv_amt) != null);
        assertEquals("支付金额： ¥50.00元", text(card, R.id.tv_amt));
        assertFalse(card.findViewById(R.id.rl_title).isShown());
    }
}

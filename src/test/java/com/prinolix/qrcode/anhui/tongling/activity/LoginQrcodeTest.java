/*
 * Drives the login screen, the ride QR code screen and the "my" tab through Robolectric against
 * the shared StandInServer. Its accounts object both supplies what the app fetches and lets a test
 * read back what the app caused, such as an issued SMS code. Each test works on its own phone
 * number, logged in either through the login UI or with TestHosts.loginAs. Network results arrive
 * asynchronously, so each test waits with TestHosts.waitFor on a visible effect first: a toast, a
 * dialog text, a drawable or the activity finishing. Only then does it check stored preferences or
 * views.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.TestHosts;
import com.prinolix.qrcode.anhui.tongling.data.SharePreferenceLogin;
import com.prinolix.qrcode.anhui.tongling.data.SharePreferenceParam;
import com.prinolix.qrcode.anhui.tongling.fragment.FrgMyself;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.Accounts;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginQrcodeTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
    }

    /**
     * Sets the text of the EditText with the given id; the cast throws ClassCastException if the
     * id names another kind of view.
     */
    private static void type(ActivityLogin activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginWithTheSentCodeStoresTheLoginAndTheCityParameters() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers exist before the test types into them.
        final ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(activity, R.id.et_phone, "13900000001");
        activity.findViewById(R.id.tv_getverify).performClick();
        // Requesting a code is asynchronous, so the test waits for the sent-code toast before
        // asking the server for the code it issued to this phone.
        TestHosts.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.et_verify, server.accounts.smsCode("13900000001"));
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        // Submitting needs the phone, the code and the checked agreement box; the activity
        // finishing is the sign that login completed.
        activity.findViewById(R.id.btn_submit).performClick();
        TestHosts.waitFor(activity::isFinishing);

        SharePreferenceLogin login = new SharePreferenceLogin(activity);
        assertTrue(login.getLoginStatus());
        assertEquals("13900000001", login.getLoginPhone());
        // The token is checked only by its length of 36 characters.
        assertEquals(36, login.getToken().length());
        // The stored parameter JSON is parsed into a LoadQrcodeParamBean to show that login also
        // saved the city QR settings: prepay type, a lowest allowed amount of 100 and "22" as the
        // first pay way code.
        LoadQrcodeParamBean params = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(
                new SharePreferenceParam(activity).getParamInfos(), new LoadQrcodeParamBean());
        assertEquals("prepay", params.getCityQrParamConfig().getQrPayType());
        assertEquals(100, params.getCityQrParamConfig().getAllowLowestAmt());
        assertEquals("22", params.getCityQrParamConfig().getPayWay().get(0).getPayWayCode());
    }

    @Test
    public void loginInputIsCheckedBeforeAnyRequestAndAWrongCodeIsRefused() throws Exception {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        Button submit = activity.findViewById(R.id.btn_submit);
        // The checks run in a fixed order, and each stops at its own toast: an empty phone, then a
        // seven-digit phone when a code is requested, then a missing code, then an unchecked
        // agreement box.
        submit.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_phone, "1390000");
        activity.findViewById(R.id.tv_getverify).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_phone, "13900000002");
        submit.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_verify, "123456");
        submit.performClick();
        assertEquals(activity.getString(R.string.login_select_checkbox), ShadowToast.getTextOfLatestToast());
        // The server holds no code for this phone, so none of the refused attempts asked it to
        // send an SMS.
        assertNull(server.accounts.smsCode("13900000002"));

        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        // With the box checked, "123456" passes the local checks and is sent to the server, which
        // refuses it; the stored login status stays false.
        submit.performClick();
        TestHosts.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new SharePreferenceLogin(activity).getLoginStatus());
    }

    /**
     * Reads the ImageView's bitmap as ARGB ints with a row stride equal to its width and decodes
     * it with ZXing's QRCodeReader. The PURE_BARCODE hint tells the reader that the image holds
     * only the code, with nothing around it. The call throws if no code can be read.
     */
    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void rideQrCodeIsMadeFromThePreparedAccount() throws Exception {
        // The account is opened, bound to pay way "22" and given a balance of 500 before the
        // activity starts, so the screen's first load sees all three.
        TestHosts.loginAs(server, "13900000003");
        Accounts.Account account = server.accounts.open("13900000003");
        account.bind("22", "支付宝");
        account.balance = 500;
        final ActivityQrcode activity = Robolectric.buildActivity(ActivityQrcode.class).setup().get();
        final ImageView qrcode = activity.findViewById(R.id.iv_qrcode);
        // The code image is set only after an asynchronous load, so the test waits for the
        // drawable.
        TestHosts.waitFor(() -> qrcode.getDrawable() != null);

        // The expected prefix is two fixed bytes, then the card number, then the balance as eight
        // hex digits, with every pair of characters written as "\0x" plus the pair. A balance of
        // 500 is 0x1F4, so the tail "000001F4" becomes "\0x00\0x00\0x01\0xF4".
        StringBuilder expected = new StringBuilder("\\0x50\\0x45");
        String payload = account.qrCardNo + "000001F4";
        for (int i = 0; i < payload.length(); i += 2) {
            expected.append("\\0x").append(payload, i, i + 2);
        }
        // Only this prefix is compared; whatever the code carries after the balance is left
        // unchecked.
        assertTrue(decode(qrcode).startsWith(expected.toString()));
        assertEquals(account.qrCardNo, ((TextView) activity.findViewById(R.id.tv_qrcard_no)).getText().toString());
    }

    @Test
    public void anUnopenedAccountIsOpenedThenEachPrepayCheckStopsWithItsDialog() throws Exception {
        TestHosts.loginAs(server, "13900000004");
        Robolectric.buildActivity(ActivityQrcode.class).setup();
        // With no bound pay way, the prepay check stops at the bind dialog.
        TestHosts.waitFor(() -> "请先绑定电子卡支付方式".equals(TestHosts.dialogText()));

        // Binding pay way "20" gets past the first check. A balance of 99, one less than the
        // lowest amount of 100 asserted in the first test, then stops at the insufficient-balance
        // dialog.
        server.accounts.open("13900000004").bind("20", "微信支付");
        server.accounts.open("13900000004").balance = 99;
        Robolectric.buildActivity(ActivityQrcode.class).setup();
        TestHosts.waitFor(() -> "电子卡金额不足".equals(TestHosts.dialogText()));
    }

    @Test
    public void myTabShowsThePhoneAndLogsOut() throws Exception {
        TestHosts.loginAs(server, "13900000005");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrgMyself frgMyself = new FrgMyself();
        // The fragment is added under android.R.id.content of a plain FragmentActivity. commitNow
        // makes its view exist before the next line reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frgMyself).commitNow();
        TextView phone = frgMyself.getView().findViewById(R.id.tv_phone);
        assertEquals("13900000005", phone.getText().toString());

        // Logging out changes the same phone TextView to the not-logged-in text and clears the
        // stored login status.
        frgMyself.getView().findViewById(R.id.btn_logout).performClick();
        assertEquals("未登录", phone.getText().toString());
        assertFalse(new SharePreferenceLogin(RuntimeEnvironment.getApplication()).getLoginStatus());
        // The login button starts ActivityLogin; the intent is read from the host activity's
        // shadow.
        frgMyself.getView().findViewById(R.id.btn_login).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
    }
}

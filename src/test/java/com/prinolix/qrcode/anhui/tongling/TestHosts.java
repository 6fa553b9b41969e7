package com.prinolix.qrcode.anhui.tongling;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.data.SharePreferenceLogin;
import com.prinolix.qrcode.anhui.tongling.data.SharePreferenceParam;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Helpers shared by the tests. */
public class TestHosts {

    /** A plain screen of the app's own kind, to host actions that need a ParentActivity. */
    public static class HostActivity extends NormalTitleActivity {
    }

    /** Starts the app logged in as this phone, with the city's parameters stored as after a login. */
    public static void loginAs(StandInServer server, String phone) {
        // login gives the uid at index 0 and the token at index 1.
        String[] uidToken = server.accounts.login(phone);
        SharePreferenceLogin login = new SharePreferenceLogin(RuntimeEnvironment.getApplication());
        login.setLoginPhone(phone);
        login.setUid(uidToken[0]);
        login.setToken(uidToken[1]);
        login.setLoginStatus(true);
        // Stored as a login would leave them, so screens that read city parameters find them.
        new SharePreferenceParam(RuntimeEnvironment.getApplication()).setParamInfos(server.accounts.cityParams());
    }

    /** The text of the dialog shown last. */
    public static String dialogText() {
        if (ShadowDialog.getLatestDialog() == null) {
            return null;
        }
        // Reads android.R.id.message, so this suits platform-style dialogs; a layout without that
        // id gives a null TextView and throws here.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Runs the main looper until the condition holds (network replies come back on it). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 15 seconds overall; each pass sleeps 20 ms so background replies can post to the looper,
        // then drains it.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop stops here on timeout.
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

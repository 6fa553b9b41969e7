package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the UnionPay and Alipay payment clients, which are billing services and are not
 * rebuilt here. Every payment answers unpaid ("cancel") through the channel the app listens on:
 * UnionPay through the activity result of the payment screen it starts (extra "pay_result"),
 * Alipay through the result map it returns to the caller's thread ("resultStatus"). Only a test's
 * own call to answerForTest makes it answer otherwise.
 */
public class PayClients {
    public static final int UNIONPAY_REQUEST = 10;
    private static String answer = "cancel";

    public static void answerForTest(String result) {
        answer = result;
    }

    public static void startUnionPay(Activity activity, String tn) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn), UNIONPAY_REQUEST);
    }

    public static Map<String, String> alipay(String orderStr) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("result", orderStr);
        return result;
    }

    /** The payment screen: answers at once and closes. */
    public static class PayActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent().putExtra("pay_result", answer));
            finish();
        }
    }
}

package com.prinolix.qrcode.anhui.tongling;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;

import java.util.function.BooleanSupplier;

/** Helpers shared by the tests. */
public class TestHosts {

    /** A plain screen of the app's own kind, to host actions that need a ParentActivity. */
    public static class HostActivity extends NormalTitleActivity {
    }

    /** Runs the main looper until the condition holds (network replies come back on it). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

/*
 * Launches the app in Robolectric against the shared test server, follows the splash screen to the
 * screen it starts, and dumps that screen's visible texts and a PNG of it. start builds the two
 * screens in turn and passes the splash's started Intent on, so the second screen gets its extras.
 * printTexts walks each window's view tree. The news wait relies on TestHosts.waitFor pumping the
 * main looper, since replies are delivered there.
 */
package com.prinolix.qrcode.anhui.tongling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.activity.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.StandInServer;

/**
 * Starts the app the way its host does; not a test of anything. Run it with
 * {@code mvn -B test -Dtest=StartApp}: it starts the stand-in server and points the app at it,
 * launches ActivitySplash, lets it route to its next screen, prints the texts on screen and writes
 * the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Called first, so the server exists before any screen sends a request.
        StandInServer.shared();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();
        // Null if the splash started nothing, in which case the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("ActivitySplash routed to " + next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // visible() attaches the window, so the decor view has a size by the time it is drawn
        // below.
        Activity activity = Robolectric.buildActivity(screen, next).setup().visible().get();
        final RecyclerView news = activity.findViewById(R.id.rl_news);
        if (news != null) {
            // Only a screen that has the news list waits, for at most 15 s, until it shows at
            // least one item.
            TestHosts.waitFor(() -> news.getAdapter().getItemCount() > 0);
        }
        // Every view added through the window manager, so dialogs shown over the screen are
        // printed as well.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (View window : windows) {
            printTexts(window);
        }
        View decor = activity.getWindow().getDecorView();
        // The size comes from the decor view; createBitmap throws if its width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree, so texts inside hidden groups are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Covers start-up and navigation against the shared StandInServer: the splash and splash ad
 * screens, the guide, the privacy popup, the home screen tiles, the ad download and the web
 * screens. setUp stores the privacy agreement as given; only the privacy test clears it. The
 * splash ad is a QueryNewsListItem saved under "SPLASH_AD_DATA" plus an image file in the external
 * download folder, named from its URL by DownloadUtils. Where the splash goes depends on both of
 * these and on the read permission. The ad countdown is advanced with idleFor on the main looper,
 * and navigation is read from the intents on the activity's shadow.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.TestHosts;
import com.prinolix.qrcode.anhui.tongling.bigtools.MYSPUtils;
import com.prinolix.qrcode.anhui.tongling.download.DownloadUtils;
import com.prinolix.qrcode.anhui.tongling.utils.CommonUtils;
import com.prinolix.qrcode.anhui.tongling.utils.SPUtils;
import com.stx.xhb.xbanner.XBanner;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        MYSPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "isHaveAgreedPrivacy", true);
    }

    /**
     * Consumes the next started intent and returns its target class name; it throws
     * NullPointerException if nothing was started.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Builds the path where an ad image is expected: the download folder on external storage plus
     * the file name DownloadUtils derives from the URL.
     */
    private static File adFile(String url) {
        return new File(Environment.getExternalStorageDirectory() + File.separator + "download", DownloadUtils.get().getNameFromUrl(url));
    }

    /**
     * Saves an image ad with a two-second countdown and a page link under the key the splash
     * screens read, and returns it.
     */
    private static QueryNewsListItem cachedAd(String url) throws Exception {
        QueryNewsListItem ad = new QueryNewsListItem();
        ad.setContentType("IMAGE");
        ad.setContentImage(url);
        ad.setCountDown(2);
        ad.setContent("http://127.0.0.1/pages/AD16.html");
        ad.setContentName("广告");
        SPUtils.saveJavaModel(RuntimeEnvironment.getApplication(), "SPLASH_AD_DATA", ad);
        return ad;
    }

    @Test
    public void splashRoutesToTheAdOnlyWhenAReadableAdFileIsCached() throws Exception {
        // With no ad saved, the splash goes straight to main.
        assertEquals(ActivityMain.class.getName(), nextScreen(Robolectric.buildActivity(ActivitySplash.class).setup().get()));
        cachedAd("http://127.0.0.1/files/splash-a.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // An ad record plus the read permission, with no file on disk yet, still leads to main.
        assertEquals(ActivityMain.class.getName(), nextScreen(Robolectric.buildActivity(ActivitySplash.class).setup().get()));
        File file = adFile("http://127.0.0.1/files/splash-a.png");
        file.getParentFile().mkdirs();
        // An empty file at the expected path is enough for the splash to start the ad screen and
        // finish itself.
        assertTrue(file.createNewFile());
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(ActivitySplashAd.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
        // With the read permission denied, the splash goes back to main even though the file
        // exists.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(ActivityMain.class.getName(), nextScreen(Robolectric.buildActivity(ActivitySplash.class).setup().get()));
    }

    @Test
    public void splashAdCountsDownToMainOrIsSkippedOrOpensItsPage() throws Exception {
        cachedAd("http://127.0.0.1/files/splash-b.png");
        ActivitySplashAd ad = Robolectric.buildActivity(ActivitySplashAd.class).setup().get();
        TextView skip = ad.findViewById(R.id.tv_skip);
        // A countdown of 2 shows as "点击跳过 2". One second on the main looper drops it to 1, and two
        // more seconds start main and finish the ad screen.
        assertEquals("点击跳过 2", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("点击跳过 1", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ActivityMain.class.getName(), nextScreen(ad));
        assertTrue(ad.isFinishing());

        ActivitySplashAd skipped = Robolectric.buildActivity(ActivitySplashAd.class).setup().get();
        // Tapping skip goes to main at once.
        skipped.findViewById(R.id.tv_skip).performClick();
        assertEquals(ActivityMain.class.getName(), nextScreen(skipped));

        ActivitySplashAd tapped = Robolectric.buildActivity(ActivitySplashAd.class).setup().get();
        // Tapping the image first starts a page with the ad's content URL as "weburl", then starts
        // main, so two intents are queued in that order.
        tapped.findViewById(R.id.iv_ad).performClick();
        Intent page = shadowOf(tapped).getNextStartedActivity();
        assertEquals("http://127.0.0.1/pages/AD16.html", page.getStringExtra("weburl"));
        assertEquals(ActivityMain.class.getName(), nextScreen(tapped));
    }

    @Test
    public void guideLastPageOpensMain() {
        ActivityGuide guide = Robolectric.buildActivity(ActivityGuide.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // The pager has three pages; instantiateItem at index 2 builds the last one, whose tv_into
        // button starts main.
        assertEquals(3, pager.getAdapter().getCount());
        View last = (View) pager.getAdapter().instantiateItem(pager, 2);
        last.findViewById(R.id.tv_into).performClick();
        assertEquals(ActivityMain.class.getName(), nextScreen(guide));
    }

    /**
     * Searches every window view for one containing cb_privacy and returns null while the popup is
     * not shown, so waitFor can poll on it.
     */
    private static View privacyPopup(Activity activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (View view : views) {
            if (view.findViewById(R.id.cb_privacy) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void privacyMustBeAgreedWithTheCheckboxAndIsRemembered() throws Exception {
        MYSPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "isHaveAgreedPrivacy", false);
        ActivityMain refused = Robolectric.buildActivity(ActivityMain.class).setup().get();
        TestHosts.waitFor(() -> privacyPopup(refused) != null);
        // The negative button finishes the home activity.
        privacyPopup(refused).findViewById(R.id.btn_neg).performClick();
        assertTrue(refused.isFinishing());

        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        TestHosts.waitFor(() -> privacyPopup(main) != null);
        View popup = privacyPopup(main);
        // With the box unchecked, the positive button only shows the agreement toast and stores
        // nothing. Once the box is checked, it stores true and the activity stays open.
        popup.findViewById(R.id.btn_pos).performClick();
        assertEquals(main.getString(R.string.login_select_checkbox), ShadowToast.getTextOfLatestToast());
        assertFalse(MYSPUtils.getBoolean(main, "isHaveAgreedPrivacy", false));
        ((CheckBox) popup.findViewById(R.id.cb_privacy)).setChecked(true);
        popup.findViewById(R.id.btn_pos).performClick();
        assertTrue(MYSPUtils.getBoolean(main, "isHaveAgreedPrivacy", false));
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeShowsBannersAndNewsAndEachTileOpensItsScreen() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        RecyclerView news = main.findViewById(R.id.rl_news);
        XBanner banner = main.findViewById(R.id.vp_top);
        // News and banners load asynchronously; the wait needs two news items and a banner
        // adapter.
        TestHosts.waitFor(() -> news.getAdapter().getItemCount() == 2 && banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        // Measuring and laying out the RecyclerView at 480 by 800 makes it create child views;
        // without this, getChildAt(0) would be null.
        news.measure(0, 0);
        news.layout(0, 0, 480, 800);
        news.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityNewsWeb.class.getName(), page.getComponent().getClassName());
        // The news page URL is the server base plus the newsDetail path with the item's contentId.
        assertEquals(server.baseUrl() + "com/prinolix/newsDetail?contentId=N1", page.getStringExtra("weburl"));

        // While logged out, each of these four tiles starts ActivityLogin instead of its own
        // screen.
        int[] gated = {R.id.iv_tabrecharge, R.id.iv_tabcloudrechargecard, R.id.iv_face_recognition, R.id.iv_qrcode};
        for (int id : gated) {
            main.findViewById(id).performClick();
            assertEquals(ActivityLogin.class.getName(), nextScreen(main));
        }
        main.findViewById(R.id.iv_tabusehelp).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityTitleWeb.class.getName(), help.getComponent().getClassName());
        // The help tile passes the key "REQUEST_HELP" rather than a URL; the last test shows
        // ActivityTitleWeb turning it into a server page.
        assertEquals("REQUEST_HELP", help.getStringExtra("weburl"));
        main.findViewById(R.id.iv_tabcallsus).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // The call tile opens the dialer with the number from resources and does not place the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.calls_phone), dial.getDataString());

        TestHosts.loginAs(server, "13600000001");
        Class<?>[] opened = {ActivityMypurse.class, ActivityCloudRechargeCard.class, ActivityFaceHome.class, ActivityQrcode.class};
        // After loginAs, the same tiles in the same order open the screens in opened, matched by
        // index.
        for (int i = 0; i < gated.length; i++) {
            main.findViewById(gated[i]).performClick();
            assertEquals(opened[i].getName(), nextScreen(main));
        }
    }

    @Test
    public void homeSavesTheSplashAdAndDownloadsItsFile() throws Exception {
        // The write permission lets the home screen store the downloaded ad file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(ActivityMain.class).setup();
        // The ad record and its file arrive asynchronously and are awaited one after the other;
        // the record's contentId is "AD16" and the file is named "ad16.png".
        TestHosts.waitFor(() -> SPUtils.getJavaModel(RuntimeEnvironment.getApplication(), "SPLASH_AD_DATA", QueryNewsListItem.class) != null);
        QueryNewsListItem ad = SPUtils.getJavaModel(RuntimeEnvironment.getApplication(), "SPLASH_AD_DATA", QueryNewsListItem.class);
        assertEquals("AD16", ad.getContentId());
        TestHosts.waitFor(() -> adFile(ad.getContentImage()).length() > 0);
        assertEquals("ad16.png", adFile(ad.getContentImage()).getName());

        // a picture the server does not have is a failed download and leaves no file
        String gone = server.baseUrl() + "gone.png";
        // A one-element array lets the anonymous listener set a flag that the waitFor lambda can
        // read, since captured locals must be effectively final.
        boolean[] failed = {false};
        DownloadUtils.get().downloadSplashAdData(gone, new DownloadUtils.OnDownloadListener() {
            public void onDownloadSuccess(File file) {
            }

            public void onDownloading(int progress) {
            }

            public void onDownloadFailed() {
                failed[0] = true;
            }
        });
        TestHosts.waitFor(() -> failed[0]);
        assertFalse(adFile(gone).exists());
        // isSplashAdType accepts "VIDEO" and rejects "TEXT".
        assertTrue(CommonUtils.isSplashAdType("VIDEO"));
        assertFalse(CommonUtils.isSplashAdType("TEXT"));
    }

    @Test
    public void webScreensLoadTheirPages() {
        // ActivityNewsWeb loads the given URL as it is and shows the given title.
        ActivityNewsWeb news = Robolectric.buildActivity(ActivityNewsWeb.class, new Intent()
                .putExtra("webtitle", "实时公交").putExtra("weburl", "http://127.0.0.1/pages/N1.html")).setup().get();
        assertEquals("http://127.0.0.1/pages/N1.html", shadowOf((android.webkit.WebView) news.findViewById(R.id.wv_content)).getLastLoadedUrl());
        assertEquals("实时公交", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
        // ActivityTitleWeb turns the "REQUEST_HELP" key into the server base URL plus the help
        // path.
        ActivityTitleWeb help = Robolectric.buildActivity(ActivityTitleWeb.class, new Intent()
                .putExtra("webtitle", "使用帮助").putExtra("weburl", "REQUEST_HELP")).setup().get();
        assertEquals(server.baseUrl() + "com/prinolix/help", shadowOf((android.webkit.WebView) help.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}

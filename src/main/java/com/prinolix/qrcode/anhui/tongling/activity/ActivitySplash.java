/*
 * Decides where the app goes at launch, using a splash ad record cached in shared preferences
 * under "SPLASH_AD_DATA". beforeLayout opens the ad screen only if four things hold: the record
 * exists, its content type passes the ad-type check, external storage read permission is granted,
 * and the file named from the record's image URL is in the download folder. In every other case it
 * opens the main screen. The layout is a single ImageView with the normal splash drawable.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.Manifest;
import android.os.Environment;
import android.widget.ImageView;

import com.valteren.whpe.qrcode.bean.ack.QueryNewsListItem;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.MyDrawableUtils;
import com.prinolix.qrcode.anhui.tongling.download.DownloadUtils;
import com.prinolix.qrcode.anhui.tongling.parent.SpecialActivity;
import com.prinolix.qrcode.anhui.tongling.utils.CommonUtils;
import com.prinolix.qrcode.anhui.tongling.utils.PermissionUtils;
import com.prinolix.qrcode.anhui.tongling.utils.SPUtils;

import java.io.File;

public class ActivitySplash extends SpecialActivity {

    @Override
    protected void beforeLayout() {
        QueryNewsListItem mSplashAdData = SPUtils.getJavaModel(this, "SPLASH_AD_DATA",QueryNewsListItem.class);
        if(mSplashAdData != null && CommonUtils.isSplashAdType(mSplashAdData.getContentType())){
            if(PermissionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
                // ActivitySplashAd builds the same download-folder path, so the file checked here
                // is the one it will play or show.
                File parentFile = new File(Environment.getExternalStorageDirectory()+ File.separator+"download");
                File file = new File(parentFile, DownloadUtils.get().getNameFromUrl(mSplashAdData.getContentImage()));
                if(file.exists() ){
                    transAty(ActivitySplashAd.class);
                }else{
                    transAty(ActivityMain.class);
                }
            }else{
                transAty(ActivityMain.class);
            }

        }else{
            transAty(ActivityMain.class);
        }
        // Runs after every branch, so this launcher screen always closes once the next screen is
        // started.
        finish();
    }

    @Override
    protected void setActivityLayout() {
        ImageView icib_splash = new ImageView(this);
        icib_splash.setBackground(MyDrawableUtils.getDrawble(this,R.drawable.aty_splash_normal));
        setContentView(icib_splash);
    }

    @Override
    protected void onCreateInitView() {

    }

    @Override
    protected void onCreatebindView() {

    }
    @Override
    protected void afterLayout() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}

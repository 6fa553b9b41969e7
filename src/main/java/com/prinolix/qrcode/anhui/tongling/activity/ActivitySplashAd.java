/*
 * Shows the cached splash ad, either a video or an image, from the download-folder file that
 * ActivitySplash checked. A countdown label also acts as a skip button. The countdown runs on
 * handler message 1. For video it starts only once the player is prepared, and for an image it
 * starts at once. The screen is left through jumpMainAty, when the countdown ends or skip is
 * tapped, or through jumpAdDetail, when the ad is tapped and has content. onCreateInitView uses
 * the views that onCreatebindView looks up, so it relies on that lookup running first.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListItem;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.download.DownloadUtils;
import com.prinolix.qrcode.anhui.tongling.parent.SpecialActivity;
import com.prinolix.qrcode.anhui.tongling.utils.IntentUtils;
import com.prinolix.qrcode.anhui.tongling.utils.SPUtils;
import com.prinolix.qrcode.anhui.tongling.view.FullScreenVideoView;

import java.io.File;

public class ActivitySplashAd extends SpecialActivity{
    private ImageView iv_ad;
    private FullScreenVideoView vv_ad;

    private TextView tv_skip;

    /**
     * Holds -1 until the ad record supplies its value. The tick handler decrements it on each
     * message.
     */
    private int countDown = -1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each tick shows the current value, then decrements. A countdown of 3 shows 3, 2, 1,
            // 0 and leaves on the 0 tick itself. A value below 0 leaves on the first tick.
            tv_skip.setText("点击跳过 "+countDown);
            countDown--;
            if(countDown>=0){
                handler.sendEmptyMessageDelayed(1,1000);
            }else {
                //倒计时结束,进入主页面
                jumpMainAty();
            }
        }
    };


    @Override
    protected void beforeLayout() {

    }

    /**
     * Left empty so that back does nothing. The screen can only be left by the countdown, the skip
     * label or a tap on the ad.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_splash_ad);
    }

    @Override
    protected void onCreateInitView() {

        final QueryNewsListItem  adData = SPUtils.getJavaModel(this, "SPLASH_AD_DATA",QueryNewsListItem.class);
        // Reads the record with no null check. This screen is only opened after ActivitySplash has
        // found a record and its file.
        countDown = adData.getCountDown();
        File parentFile = new File(Environment.getExternalStorageDirectory()+ File.separator+"download") ;
        final File file = new File(parentFile, DownloadUtils.get().getNameFromUrl(adData.getContentImage()));

        // Only the exact type "VIDEO" plays as video. Any other type is loaded as an image with
        // Glide.
        if(TextUtils.equals(adData.getContentType(),"VIDEO")){
            vv_ad.setVisibility(View.VISIBLE);
            iv_ad.setVisibility(View.GONE);

            String path = file.getAbsolutePath();
            vv_ad.setVideoPath(path);
            vv_ad.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The countdown starts together with playback, so the seconds shown line up
                    // with the video instead of with the load time.
                    handler.sendEmptyMessage(1);
                    vv_ad.start();
                }
            });


        }else{
            handler.sendEmptyMessage(1);
            vv_ad.setVisibility(View.GONE);
            iv_ad.setVisibility(View.VISIBLE);
            Glide.with(this).load(file).into(iv_ad);
        }
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//直接跳过
                // Drops the pending tick so it cannot call jumpMainAty a second time after this
                // skip.
                handler.removeMessages(1);
                jumpMainAty();
            }
        });

        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpAdDetail(adData.getContent(),adData.getContentName());


            }
        });
        vv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpAdDetail(adData.getContent(),adData.getContentName());
            }
        });

    }

    private void jumpMainAty(){//进入主页面
        tv_skip.setVisibility(View.GONE);
        transAty(ActivityMain.class);
        finish();
    }
    /**
     * An empty URL makes the tap do nothing, and the countdown keeps running.
     */
    private void jumpAdDetail(String url,String title){
        if(TextUtils.isEmpty(url)){
            return;
        }
        handler.removeMessages(1);
        // The main screen is started before the web page, so the web page opens above it.
        transAty(ActivityMain.class);
        IntentUtils.toActivityNewsWeb(ActivitySplashAd.this,title,url);
        finish();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ticks still pending would open the main screen after this screen has gone.
        handler.removeMessages(1);
    }

    @Override
    protected void onCreatebindView() {
        iv_ad = findViewById(R.id.iv_ad);
        vv_ad = findViewById(R.id.vv_ad);
        tv_skip = findViewById(R.id.tv_skip);
    }

    @Override
    protected void afterLayout() {

    }
}

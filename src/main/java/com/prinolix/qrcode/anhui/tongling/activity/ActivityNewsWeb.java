/*
 * Shows a web page whose title and address come from the intent extras "webtitle" and "weburl",
 * with JavaScript enabled. Subclasses override pageUrl to map the extra to another address before
 * it loads.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;
import com.prinolix.qrcode.anhui.tongling.view.ProgressWebView;

/**
 * 网页：标题 webtitle，地址 weburl
 */
public class ActivityNewsWeb extends NormalTitleActivity {
    protected ProgressWebView webView;

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_news_web);
    }

    @Override
    protected void onCreatebindView() {
        webView = findViewById(R.id.wv_content);
    }

    @Override
    protected void onCreateInitView() {
        setTitle(getIntent().getStringExtra("webtitle"));
        webView.getSettings().setJavaScriptEnabled(true);
        // pageUrl is called once here, so an override changes only the loaded address and leaves
        // the title untouched.
        webView.loadUrl(pageUrl(getIntent().getStringExtra("weburl")));
    }

    /** 要打开的地址 */
    protected String pageUrl(String weburl) {
        return weburl;
    }
}

/*
 * WebView with a thin horizontal progress bar laid over its top edge. The bar follows page-load
 * progress and hides once loading completes.
 */
package com.prinolix.qrcode.anhui.tongling.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.prinolix.qrcode.anhui.tongling.R;

public class ProgressWebView extends WebView {

	private ProgressBar progressbar;
	private String jsoninfo;

	@SuppressWarnings("deprecation")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);

		// The bar sits at position (0,0), full width and 5 pixels high. WebView is an
		// AbsoluteLayout, so these params place the bar directly.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 5, 0, 0));

		progressbar.setProgressDrawable(context.getResources().getDrawable(
				R.drawable.webprogress_bar_states));

		addView(progressbar);

		setWebChromeClient(new WebChromeClient());
	}
    public void setJson(String jsoninfo){
		this.jsoninfo = jsoninfo;
	}
    public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden, and any lower value shows it again, so a new load brings
			// it back.
			if (newProgress==100) {
				progressbar.setVisibility(GONE);
			}else{
				if (progressbar.getVisibility()==GONE) {
					progressbar.setVisibility(VISIBLE);
				}
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();


		// Moving the bar to the scroll offset keeps it pinned to the top of the visible area; for
		// example, after scrolling 300px down, y becomes 300.
		lp.x = l;
		lp.y = t;

		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}

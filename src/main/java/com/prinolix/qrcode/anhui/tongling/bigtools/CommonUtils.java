/*
 * Static Android helpers. goWechatSmallProgram checks whether the WeChat package is installed and
 * either hands off to toWeChatProgram to open a mini program or shows a toast through ToastUtils.
 * setHeightPx sets a view's pixel height. The span builders return SpannableStrings whose ranges
 * use the nested Clickable, which forwards clicks to a listener and draws its range in a given
 * color without underline. The class has no fields, so no state is shared between calls.
 */
package com.prinolix.qrcode.anhui.tongling.bigtools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 通用工具
 */
public class CommonUtils {


	/**
	 * 跳转到微信小程序
	 *
	 * @param SMAPPID 微信开放平台AppID
	 * @param userName 小程序原始ID
	 * @param path 小程序路径
	 */
	public static void goWechatSmallProgram(Context context, String SMAPPID,
											String userName, String path) {
		PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		// The loop stops at the first package named exactly "com.tencent.mm"; if none matches,
		// including when the list is empty, the toast branch runs.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		boolean isHasWeChat = false;// 是否已安装微信
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
				isHasWeChat = true;
				break;
			}
		}
		if (isHasWeChat) {
			toWeChatProgram(context, SMAPPID, userName, path);
		} else {
			ToastUtils.showToast(context, "请安装微信后进入小程序");
		}
	}

	/**
	 * @param SMAPPID  微信开放平台AppID
	 * @param userName 小程序原始ID
	 * @param path     小程序页面路径
	 */
	public static void toWeChatProgram(Context context, String SMAPPID,
									   String userName, String path) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, SMAPPID);
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = userName;// 填小程序原始id
		req.path = path;// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
		req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
		api.sendReq(req);
	}


	/**
	 * With no LayoutParams yet, new params get MATCH_PARENT width and the given height; otherwise
	 * only the height of the existing params changes and their width is kept.
	 */
	public static void setHeightPx(View view, int heightPx) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (null == layoutParams) {
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, heightPx
			);
		} else {
			layoutParams.height = heightPx;
		}

		// Needed even when the existing params were edited in place, because setting them makes
		// the view request a new layout.
		view.setLayoutParams(layoutParams);
	}


	/**
	 * Makes characters from start up to but not including end clickable, for example start 9 and
	 * end 14 in "Agree to Terms" cover "Terms"; indexes outside full make setSpan throw.
	 */
	public static SpannableString getClickableSpan(String full, int subcolor, int start, int end,
										  View.OnClickListener listener) {
		SpannableString ss = new SpannableString(full);
		ss.setSpan(new Clickable(listener, subcolor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}


	/**
	 * Works like getClickableSpan but sets two ranges in one color, each with its own listener;
	 * characters in both ranges carry both spans.
	 */
	public static SpannableString getClickableSpans(String full, int subcolor,
													int start,	int end,
													View.OnClickListener listener,
													int start1,	int end1,
													View.OnClickListener listener1) {
		SpannableString ss = new SpannableString(full);
		ss.setSpan(new Clickable(listener, subcolor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new Clickable(listener1, subcolor), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	public static class Clickable extends ClickableSpan implements
			View.OnClickListener {
		private final View.OnClickListener mListener;
		private int color;

		public Clickable(View.OnClickListener l, int color) {
			mListener = l;
			this.color = color;
		}

		/**
		 * The listener must be non-null, because the click is passed to it directly.
		 */
		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		// 重写updateDrawState方法,去掉下划线
		@Override
		public void updateDrawState(TextPaint ds) {
			// The parent styling is applied first so that the color and underline set after it
			// replace it.
			super.updateDrawState(ds);
			ds.setColor(this.color);// 设置超链接的颜色
			ds.setUnderlineText(false);
		}
	}

	public static boolean isEmptyList(List<?> l) {
		// Returns true for null and for a list of size zero.
		return null == l || l.size() == 0;
	}
}

/*
 * Opens ActivityNewsWeb with a title and an address under the extra keys "webtitle" and "weburl".
 * For news and ads, the address is built from QrcodeRequest's base URL, a fixed detail path and
 * the contentId query parameter. contentId is appended as is.
 */
package com.prinolix.qrcode.anhui.tongling.utils;

import android.content.Context;
import android.content.Intent;

import com.prinolix.qrcode.anhui.tongling.activity.ActivityNewsWeb;
import com.valteren.whpe.qrcode.QrcodeRequest;

/**
 * 打开网页界面
 */
public class IntentUtils {

    public static void toActivityNewsWeb(Context context, String title, String url) {
        context.startActivity(new Intent(context, ActivityNewsWeb.class)
                .putExtra("webtitle", title)
                .putExtra("weburl", url));
    }

    /** 资讯、广告的内容页，由服务器按内容编号给出 */
    public static void toActivityNewsAndAdvertiseWeb(Context context, String title, String contentId) {
        toActivityNewsWeb(context, title, QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/").getBaseurl()
                + "com/prinolix/newsDetail?contentId=" + contentId);
    }
}

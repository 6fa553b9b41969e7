/*
 * Changes ActivityNewsWeb's address: "REQUEST_HELP" becomes QrcodeRequest's base URL plus
 * "com/prinolix/help", and any other value loads unchanged.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import com.valteren.whpe.qrcode.QrcodeRequest;

/**
 * 带标题的网页：weburl 为 REQUEST_HELP 时打开服务器的使用帮助页
 */
public class ActivityTitleWeb extends ActivityNewsWeb {

    @Override
    protected String pageUrl(String weburl) {
        if ("REQUEST_HELP".equals(weburl)) {
            return QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/").getBaseurl() + "com/prinolix/help";
        }
        return weburl;
    }
}

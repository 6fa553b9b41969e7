/*
 * Reuses ShowTopCardContentListAction for the request itself and adapts its callbacks to
 * Inter_ShowNewsContentList. The inner action is built once in the constructor, and each
 * sendAction is forwarded to it unchanged.
 */
package com.prinolix.qrcode.anhui.tongling.net.action;

import android.app.Activity;

import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;

/**
 * Loads the news list of one space; the same call as ShowTopCardContentListAction, reported
 * through Inter_ShowNewsContentList.
 */
public class ShowNewsContentListAction {
    public interface Inter_ShowNewsContentList {
        void onShowNewsContentListSucces(QueryNewsListAckBody body);

        void onShowNewsContentListFaild(String errormsg);
    }

    /**
     * Created in the constructor and reused for every sendAction.
     */
    private final ShowTopCardContentListAction action;

    public ShowNewsContentListAction(Activity activity, final Inter_ShowNewsContentList inter) {
        action = new ShowTopCardContentListAction(activity, new ShowTopCardContentListAction.Inter_ShowCardContentList() {
            @Override
            public void onShowCardContentListSucces(QueryNewsListAckBody ackBody, String chootype, String spaceId) {
                inter.onShowNewsContentListSucces(ackBody);
            }

            @Override
            public void onShowCardContentListFaild(String faileinfo) {
                inter.onShowNewsContentListFaild(faileinfo);
            }
        });
    }

    public void sendAction(String pageChoose, String phoneNum, String spaceId) {
        // The three values pass through unchanged, in the same order.
        action.sendAction(pageChoose, phoneNum, spaceId);
    }
}

/*
 * Base for the NFC screen fragments: it keeps the host activity as a DoNext callback when the host
 * offers one, and formats fen amounts as yuan for display.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.Locale;

/**
 * Nfc 界面上各 fragment 的基类：宿主界面实现 Fragment2AtyInteraction 时可由 fragment 进入下一步
 */
public abstract class frgNfcBase extends Fragment {

    public interface Fragment2AtyInteraction {
        public void DoNext();
    }

    /**
     * Stays null when the host is not a Fragment2AtyInteraction, so callers check it before use.
     */
    protected Fragment2AtyInteraction mCallBack = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Fragment2AtyInteraction) {
            mCallBack = (Fragment2AtyInteraction) context;
        }
    }

    /**
     * 分转为元，如 1500 为 "15.00"
     */
    protected static String toYuan(int fen) {
        // Locale.CHINA fixes '.' as the decimal point; 5 fen gives "0.05".
        return String.format(Locale.CHINA, "%.2f", fen / 100.0);
    }
}

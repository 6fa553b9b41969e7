/*
 * Idle NFC screen that only inflates its layout, with no state or callbacks.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.nfc.base.frgNfcBase;

/**
 * Nfc 闲置状态：提示贴卡
 */
public class frgnfcinit extends frgNfcBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.frgnfcinit, container, false);
    }
}

/*
 * Shows the card number and balance from its arguments. Its next button asks the host to move on,
 * but only if the host implements the callback.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.nfc.base.frgNfcBase;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.cardbaseinfoBean;

/**
 * 卡片信息：卡号与余额，下一步进入充值金额选择
 */
public class frgCardInfo extends frgNfcBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgcardinfo, container, false);
        // Arguments must hold a cardbaseinfoBean under this key; the lines below read it without a
        // null check.
        cardbaseinfoBean info = getArguments().getParcelable("com.prinolix.qrcode.anhui.tongling.basecardinfo");
        ((TextView) view.findViewById(R.id.nfc_cardinfo_cardno)).setText(getString(R.string.nfc_cardno, info.getsCardNO()));
        ((TextView) view.findViewById(R.id.nfc_cardinfo_balance)).setText(getString(R.string.nfc_balance, toYuan(info.getiBalance())));
        view.findViewById(R.id.nfc_cardinfo_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a host callback the button does nothing.
                if (mCallBack != null) {
                    mCallBack.DoNext();
                }
            }
        });
        return view;
    }
}

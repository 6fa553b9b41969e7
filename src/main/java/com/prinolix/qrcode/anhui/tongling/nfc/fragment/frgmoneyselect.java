/*
 * Shows the card number and balance, as yuan, of the cardbaseinfoBean in its arguments.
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
 * 充值金额选择：显示要充值的卡号与余额
 */
public class frgmoneyselect extends frgNfcBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgmoneyselect, container, false);
        // Uses the same argument key as frgCardInfo; the bean must be present, as it is read
        // without a null check.
        cardbaseinfoBean info = getArguments().getParcelable("com.prinolix.qrcode.anhui.tongling.basecardinfo");
        ((TextView) view.findViewById(R.id.nfc_moneyselect_cardno)).setText(getString(R.string.nfc_cardno, info.getsCardNO()));
        ((TextView) view.findViewById(R.id.nfc_moneyselect_balance)).setText(getString(R.string.nfc_balance, toYuan(info.getiBalance())));
        return view;
    }
}

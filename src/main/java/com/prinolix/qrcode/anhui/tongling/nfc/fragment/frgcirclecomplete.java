/*
 * Shows the result of a top-up from the circleResultBean in its arguments: success or failure
 * text, the card number and the three fen amounts as yuan.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.nfc.base.frgNfcBase;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.circleResultBean;

/**
 * 充值结果：成功与否、卡号、充值前余额、充值金额、充值后余额
 */
public class frgcirclecomplete extends frgNfcBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.frgcirclecomplete, container, false);
        // Arguments must hold the result under this key, and every line below dereferences it;
        // before 1000, amount 500 and after 1500 fen appear as 10.00, 5.00 and 15.00.
        circleResultBean result = getArguments().getParcelable("com.prinolix.qrcode.anhui.tongling.nfc.bean.circleResultBean.key_circleresult");
        ((TextView) view.findViewById(R.id.nfc_circlecomplete_result)).setText(result.isSuccess() ? R.string.nfc_circle_success : R.string.nfc_circle_fail);
        ((TextView) view.findViewById(R.id.nfc_circlecomplete_cardno)).setText(getString(R.string.nfc_cardno, result.getsCardNO()));
        ((TextView) view.findViewById(R.id.nfc_circlecomplete_before)).setText(getString(R.string.nfc_circle_before, toYuan(result.getiBefore())));
        ((TextView) view.findViewById(R.id.nfc_circlecomplete_amount)).setText(getString(R.string.nfc_circle_amount, toYuan(result.getiAmount())));
        ((TextView) view.findViewById(R.id.nfc_circlecomplete_after)).setText(getString(R.string.nfc_circle_after, toYuan(result.getiAfter())));
        return view;
    }
}

/*
 * Lists pending orders from the application's shared data, one tappable row each, and sends the
 * tapped order to the card service as Gson JSON through the Messenger passed in its arguments.
 * Nothing here removes a row or blocks repeat taps, so each tap sends another message.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.fragment;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinolix.qrcode.anhui.tongling.GYDZApplication;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.nfc.base.SerNFCBase;
import com.prinolix.qrcode.anhui.tongling.nfc.base.frgNfcBase;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.circleorderBean;

import java.util.List;
import java.util.Map;

/**
 * 待补登订单：列出第三方支付后未写卡的订单，点选的订单交回卡服务写卡
 */
public class frgcircleorder extends frgNfcBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgcircleorder, container, false);
        // Final so the click listeners below can use it; the arguments must carry the service
        // Messenger under this key.
        final Messenger toSer = getArguments().getParcelable("com.prinolix.qrcode.anhui.tongling.toser.messenger");
        LinearLayout list = view.findViewById(R.id.nfc_circleorder_list);
        // Each map is read by the keys orderNO, writeAmount, busOrderNo and order_status; an empty
        // list leaves the list view empty.
        List<Map<String, String>> orders = ((GYDZApplication) getActivity().getApplicationContext()).getSharedata().GetThirdPayMsg();
        for (final Map<String, String> order : orders) {
            TextView item = (TextView) inflater.inflate(R.layout.frgcircleorder_item, list, false);
            // writeAmount must be an integer fen string, or Integer.parseInt throws while the view
            // is built; "1500" shows as 15.00.
            item.setText(getString(R.string.nfc_circleorder_item, order.get("orderNO"),
                    toYuan(Integer.parseInt(order.get("writeAmount")))));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    circleorderBean bean = new circleorderBean();
                    bean.setsOrderNo(order.get("orderNO"));
                    bean.setsBusOrderNo(order.get("busOrderNo"));
                    bean.setsAmount(order.get("writeAmount"));
                    bean.setsStatus(order.get("order_status"));
                    // A null target handler is fine here because the message goes out through the
                    // Messenger, not through a local handler.
                    Message msg = Message.obtain(null, SerNFCBase.NFC_CALLBACK_SELECT);
                    // getData creates the Bundle on its first call; the JSON goes in under the key
                    // the service handler names.
                    msg.getData().putString(SerNFCBase.ServiceHandler.KEY_SELECT_MSG, new Gson().toJson(bean));
                    try {
                        toSer.send(msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
            list.addView(item);
        }
        return view;
    }
}

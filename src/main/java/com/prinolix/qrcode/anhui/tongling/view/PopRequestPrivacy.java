/*
 * Privacy-consent popup built on BasePopWindow at full width. Its views are public fields so the
 * caller can wire up the buttons and checkbox.
 */
package com.prinolix.qrcode.anhui.tongling.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;

public class PopRequestPrivacy extends BasePopWindow {
    public TextView tv_privacy;
    public CheckBox cb_privacy;
    public Button btn_pos;
    public Button btn_neg;

    public PopRequestPrivacy(FragmentActivity context) {
        super(context);
        // No-action mode: the back key and touches outside the popup do not dismiss it.
        initNoAction();
    }

    @Override
    public int setPopWidth() {
        return MATCH_PARENT;
    }

    @Override
    protected View SetView() {

        View rootView = View.inflate(mContexts,R.layout.pop_request_privacy,null);
        initView(rootView);


        return rootView;
    }

    private void initView(View rootView) {
        TextView tv_msg = rootView.findViewById(R.id.tv_msg);
        cb_privacy = rootView.findViewById(R.id.cb_privacy);
        tv_privacy = rootView.findViewById(R.id.tv_privacy);
        btn_neg = rootView.findViewById(R.id.btn_neg);
        btn_pos = rootView.findViewById(R.id.btn_pos);
        // The description string is formatted with the app name supplied for both of its
        // arguments.
        tv_msg.setText(String.format(mContexts.getResources().getString(R.string.aty_main_privacy_policy_description),mContexts.getResources().getString(R.string.app_name),mContexts.getResources().getString(R.string.app_name)));

    }

}

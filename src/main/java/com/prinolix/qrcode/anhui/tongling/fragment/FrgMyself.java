/*
 * The "me" tab: it shows the phone and a logout button when logged in, or a login button
 * otherwise. The view is refreshed from the stored login status on every onResume and every time
 * the fragment is unhidden. Login opens ActivityLogin, and the next onResume shows the new state.
 * Logout clears the stored login and refreshes at once.
 */
package com.prinolix.qrcode.anhui.tongling.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.activity.ActivityLogin;
import com.prinolix.qrcode.anhui.tongling.data.SharePreferenceLogin;

/**
 * 我的：已登录显示手机号和退出登录，未登录显示去登录
 */
public class FrgMyself extends Fragment implements View.OnClickListener {
    private TextView tv_phone;
    private Button btn_login, btn_logout;
    private SharePreferenceLogin sharePreferenceLogin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_myself, container, false);
        tv_phone = view.findViewById(R.id.tv_phone);
        btn_login = view.findViewById(R.id.btn_login);
        btn_logout = view.findViewById(R.id.btn_logout);
        btn_login.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        // This is a separate SharePreferenceLogin over the same "SHARELOGIN" file as the
        // application's instance, so both see the same values.
        sharePreferenceLogin = new SharePreferenceLogin(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showLogin();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged covers show and hide fragment transactions, where onResume does not run.
        if (!hidden) {
            showLogin();
        }
    }

    private void showLogin() {
        boolean login = sharePreferenceLogin.getLoginStatus();
        tv_phone.setText(login ? sharePreferenceLogin.getLoginPhone() : "未登录");
        btn_login.setVisibility(login ? View.GONE : View.VISIBLE);
        btn_logout.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // When ActivityLogin finishes, onResume runs again and shows the new login state.
                startActivity(new Intent(getActivity(), ActivityLogin.class));
                break;
            case R.id.btn_logout:
                // clear removes status, phone, uid and token; showLogin then reads the default
                // false and switches to the login button.
                sharePreferenceLogin.clear();
                showLogin();
                break;
            default:
                break;
        }
    }
}

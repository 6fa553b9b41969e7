/*
 * Base activity that sets the subclass layout, binds its ButterKnife fields, then calls init, and
 * unbinds on destroy.
 */
package com.prinolix.qrcode.anhui.tongling.parent;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Description: 用 ButterKnife 绑定控件的界面基类
 */
public abstract class BaseActivity extends FragmentActivity {
    private Unbinder unbinder;

    public abstract int getLayoutResId();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Binding comes after setContentView so that the views exist; init runs after binding, so
        // the bound fields are ready there.
        unbinder = ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}

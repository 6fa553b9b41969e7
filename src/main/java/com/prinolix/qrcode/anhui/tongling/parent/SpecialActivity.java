/*
 * A ParentActivity with no window title. The feature is requested before super.onCreate, because
 * ParentActivity's steps set the content view.
 */
package com.prinolix.qrcode.anhui.tongling.parent;

import android.os.Bundle;
import android.view.Window;

/**
 * Description: 没有标题栏的界面（启动页、广告页、引导页）
 */
public abstract class SpecialActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}

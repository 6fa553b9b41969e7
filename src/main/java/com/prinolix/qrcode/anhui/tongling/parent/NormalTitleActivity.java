/*
 * Wraps each subclass layout in a shared title-bar frame. setContentView inflates the frame, puts
 * the given layout inside its content area, keeps the title view for setTitle and makes the back
 * view close the screen. The five creation steps of ParentActivity get empty bodies, so a subclass
 * overrides only the ones it needs.
 */
package com.prinolix.qrcode.anhui.tongling.parent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;

/**
 * Description: 带标题栏的界面：布局放在标题栏下面，返回键关闭界面
 */
public abstract class NormalTitleActivity extends ParentActivity {
    private TextView tv_title;

    @Override
    public void setContentView(int layoutResID) {
        // The frame replaces the subclass layout as the window content, so the subclass layout
        // only reaches the screen through the inflate below.
        super.setContentView(R.layout.activity_normal_title);
        ViewGroup content = findViewById(R.id.normal_title_content);
        // attachToRoot is true, so the inflated layout is added straight into the content area and
        // its own layout params are kept.
        getLayoutInflater().inflate(layoutResID, content, true);
        tv_title = findViewById(R.id.tv_title);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Before setContentView has run, tv_title is still null and the call does nothing.
     */
    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    @Override
    protected void beforeLayout() {
    }

    @Override
    protected void setActivityLayout() {
    }

    @Override
    protected void onCreatebindView() {
    }

    @Override
    protected void onCreateInitView() {
    }

    @Override
    protected void afterLayout() {
    }
}

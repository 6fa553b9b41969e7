/*
 * Shows the main screen: two tab icons swap a home fragment and a personal fragment inside one
 * container, and a QR code button opens the QR code screen when logged in or the login screen
 * otherwise. beforeLayout first closes a duplicate launch, then loads the stored parameter JSON
 * into a bean. onCreatebindView binds the three image views, and onCreateInitView then shows the
 * home tab, wires the clicks and checks the privacy agreement. Until the saved agreement flag is
 * true, a privacy popup appears on each launch, and declining it closes the activity.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.CommonUtils;
import com.prinolix.qrcode.anhui.tongling.bigtools.MYSPUtils;
import com.prinolix.qrcode.anhui.tongling.bigtools.MyDrawableUtils;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.fragment.FrgHome;
import com.prinolix.qrcode.anhui.tongling.fragment.FrgMyself;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.anhui.tongling.parent.ParentActivity;
import com.prinolix.qrcode.anhui.tongling.view.PopRequestPrivacy;

/**
 * Description:
 * 主页展示MainActivity的fragment ：有HomeFragment 和 MyselfFragment
 */

public class ActivityMain extends ParentActivity implements View.OnClickListener {

    /**
     * Both tab icons are redrawn on every tab switch, one with its selected image and the other
     * with its unselected image.
     */
    private ImageView iv_home;
    private ImageView iv_my;
    private ImageView  iv_qrcode;

    /**
     * Each fragment stays null until its tab is first shown; after that it is kept and only hidden
     * or shown.
     */
    private FrgHome frgHome;
    private FrgMyself frgMy;



    @Override
    protected void beforeLayout() {
        // 已有任务被带到前台时，关闭这个重复启动的MainActivity
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!= 0) {
            finish();
            // Returning here skips parsing the stored parameters for an instance that is already
            // finishing.
            return;
        }
        // The bean field is given a value when the object is built, so it is non-null here even
        // though it is declared further down.
        loadQrcodeParamBean=(LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onCreateInitView() {
        // The views used here are assigned in onCreatebindView, which must run before this method;
        // showHome puts the home fragment in place before any tap.
        showHome();
        iv_home.setOnClickListener(this);
        iv_my.setOnClickListener(this);
        iv_qrcode.setOnClickListener(this);
        //判断是否同意隐私协议
        handlePrivacy();
    }

    @Override
    protected void afterLayout() {

    }

    /**
     * The check reads the stored boolean, defaulting to false, so on a first install the popup is
     * always built.
     */
    private void handlePrivacy() {
        if (!MYSPUtils.getBoolean(ActivityMain.this,"isHaveAgreedPrivacy",false)) {
            // Posting to the view delays building and showing the popup until after the current
            // creation pass, when the activity window is in place.
            iv_qrcode.post(new Runnable() {
                @Override
                public void run() {
                    //填充隐私协议界面
                    final PopRequestPrivacy popRequestPrivacy=new PopRequestPrivacy(ActivityMain.this);
                    String privacyString="我已仔细阅读并接受《"+getResources().getString(R.string.app_name)+"隐私协议》和《"+getResources().getString(R.string.app_name)+"用户协议》";
                    // Each character range is paired with its own listener: characters 19 to the
                    // end open the user agreement page, and characters 9 to 18 open the privacy
                    // statement page, both in ActivityNewsWeb.
                    popRequestPrivacy.tv_privacy.setText(CommonUtils.getClickableSpans(privacyString
                        , getResources().getColor(R.color.app_theme)
                            ,19,privacyString.length(),new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(ActivityMain.this,ActivityNewsWeb.class)
                                            .putExtra("webtitle","用户协议")
                                            .putExtra("weburl", "http://portal.example:8080/AppServerManage/toRegisterPage.do?appId=APP_ID_PLACEHOLDER"));
                                }
                            },9,18,new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(ActivityMain.this, ActivityNewsWeb.class)
                                            .putExtra("webtitle", "隐私声明")
                                            .putExtra("weburl", "http://portal.example:8080/AppServerManage/toSecretPage.do?appId=APP_ID_PLACEHOLDER"));
                                }
                            }));
                    // Without LinkMovementMethod the clickable spans in the text view would not
                    // react to taps; the transparent highlight hides the pressed-state tint.
                    popRequestPrivacy.tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
                    popRequestPrivacy.tv_privacy.setHighlightColor(Color.TRANSPARENT);
                    popRequestPrivacy.btn_neg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popRequestPrivacy.dismiss();
                            // Declining saves nothing, so the same prompt appears again at the
                            // next launch.
                            finish();
                        }
                    });
                    popRequestPrivacy.btn_pos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The accept button does nothing but show a toast until the checkbox
                            // is ticked.
                            if (!popRequestPrivacy.cb_privacy.isChecked()) {
                                ToastUtils.showToast(ActivityMain.this, getString(R.string.login_select_checkbox));
                                return;
                            }
                            popRequestPrivacy.dismiss();
                            // The flag is saved only after a confirmed acceptance, which is what
                            // stops handlePrivacy from prompting again.
                            MYSPUtils.saveBoolean(ActivityMain.this,"isHaveAgreedPrivacy",true);

                        }
                    });
                    popRequestPrivacy.show(ActivityMain.this);
                }
            });
        }
    }




    @Override
    protected void onCreatebindView() {
        iv_home = findViewById(R.id.iv_home);
        iv_my = findViewById(R.id.iv_my);
        iv_qrcode = findViewById(R.id.iv_qrcode);
    }

    /**
     * 显示首页
     */
    private void showHome() {
        iv_home.setImageDrawable(MyDrawableUtils.getDrawble(this,R.drawable.aty_main_home_select));
        iv_my.setImageDrawable(MyDrawableUtils.getDrawble(this,R.drawable.aty_main_myselfnoselect));
        // Hiding and showing, rather than replacing, keeps each fragment's views and state alive
        // across tab switches.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (frgHome == null) {
            frgHome = new FrgHome();
            transaction.add(R.id.frame_content, frgHome);
        }
        if (frgMy != null)
            transaction.hide(frgMy);

        transaction.show(frgHome);
        // commitAllowingStateLoss does not throw when the state has already been saved, but then
        // the change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示我的
     */
    private void showMy() {
        iv_home.setImageDrawable(MyDrawableUtils.getDrawble(this,R.drawable.aty_main_home_noselect));
        iv_my.setImageDrawable(MyDrawableUtils.getDrawble(this,R.drawable.aty_main_myselfselect));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (frgMy == null) {
            frgMy = new FrgMyself();
            transaction.add(R.id.frame_content, frgMy);
        }
        if (frgHome != null)
            transaction.hide(frgHome);
        transaction.show(frgMy);
        transaction.commitAllowingStateLoss();
    }

    private LoadQrcodeParamBean loadQrcodeParamBean=new LoadQrcodeParamBean();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home:
                showHome();

                break;
            case R.id.iv_my:
                showMy();
                break;

            case R.id.iv_qrcode:
                // The login status from the shared preference wrapper decides the target: the QR
                // code screen when logged in, the login screen otherwise.
                if (sharePreferenceLogin.getLoginStatus()) {
                    transAty(ActivityQrcode.class);
                }else {
                    transAty(ActivityLogin.class);
                }
                break;


            default:
                break;
        }
    }

}

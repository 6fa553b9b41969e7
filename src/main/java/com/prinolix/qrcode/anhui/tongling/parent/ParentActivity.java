/*
 * Base for the app's screens. onCreate builds the two preference holders, then runs the five
 * creation steps in a fixed order, stopping after beforeLayout if that step finished the activity.
 * A single progress dialog is created on first use, and every alert dismisses it before showing.
 * All alerts go through one private builder, whose flags decide whether there is a cancel button
 * and whether confirming closes the screen. Smaller helpers cover navigation, the version name,
 * network and storage-permission checks, and raising the keyboard.
 */
package com.prinolix.qrcode.anhui.tongling.parent;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.prinolix.qrcode.anhui.tongling.data.SharePreferenceLogin;
import com.prinolix.qrcode.anhui.tongling.data.SharePreferenceParam;

import java.util.ArrayList;

/**
 * Description: 所有界面的基类：登录与参数信息，界面创建步骤，跳转，进度框与提示框
 */
public abstract class ParentActivity extends FragmentActivity {
    public SharePreferenceLogin sharePreferenceLogin;
    public SharePreferenceParam sharePreferenceParam;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both holders are created before beforeLayout, so subclasses can already read login and
        // parameter data in that step.
        sharePreferenceLogin = new SharePreferenceLogin(this);
        sharePreferenceParam = new SharePreferenceParam(this);
        beforeLayout();
        // beforeLayout may call finish(), for example when the intent lacks data. Returning here
        // skips layout and view setup for a screen that is closing.
        if (isFinishing()) {
            return;
        }
        setActivityLayout();
        onCreatebindView();
        onCreateInitView();
        afterLayout();
    }

    /** 设置布局之前：读取参数与intent */
    protected abstract void beforeLayout();

    /** 设置布局 */
    protected abstract void setActivityLayout();

    /** 查找控件 */
    protected abstract void onCreatebindView();

    /** 初始化控件 */
    protected abstract void onCreateInitView();

    /** 布局完成之后 */
    protected abstract void afterLayout();

    public void transAty(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The bundle's extras are copied onto the intent, so the target reads them through
     * getIntent().getExtras().
     */
    public void transAty(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    /**
     * Returns an empty string when the package info cannot be found.
     */
    public String getLocalVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 处理应答码不是成功时的情况：提示服务器返回的信息（list 为 [respCode, respMsg, data]）
     */
    public void checkAllUpadate(String respCode, ArrayList list) {
        // Index 1 of the list holds the message. For a list [code, "余额不足", null] that text is
        // shown; a null list, a shorter list or a null message falls back to the default network
        // text. Both branches close the screen once OK is pressed.
        dissmissProgress();
        if (list != null && list.size() > 1 && list.get(1) != null) {
            showExceptionAlertDialog(String.valueOf(list.get(1)));
        } else {
            showExceptionAlertDialog();
        }
    }

    public void showProgress() {
        showProgress("加载中...");
    }

    /**
     * Only one dialog is ever made and reused. It is not cancelable, so the back key cannot hide
     * it. The message is updated on every call, even when the dialog is already showing.
     */
    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        // Nothing is shown on a screen that is closing; isShowing keeps a second show from
        // happening.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dissmissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean progressIsShow() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * showAlertDialog and showTitleAndMsg give one OK button; showTitleAlertDialog and
     * showTwoButtonAlertDialog add a cancel button. None of the four closes the screen.
     */
    public void showAlertDialog(String msg, final View.OnClickListener listener) {
        showDialog(null, msg, listener, false, false);
    }

    public void showTitleAlertDialog(String title, String msg, final View.OnClickListener listener) {
        showDialog(title, msg, listener, true, false);
    }

    public void showTwoButtonAlertDialog(String msg, final View.OnClickListener listener) {
        showDialog(null, msg, listener, true, false);
    }

    public void showTitleAndMsg(String title, String msg, final View.OnClickListener listener) {
        showDialog(title, msg, listener, false, false);
    }

    /** 提示异常并关闭当前界面 */
    public void showExceptionAlertDialog() {
        showExceptionAlertDialog("网络异常，请稍后再试");
    }

    /** 提示信息并关闭当前界面 */
    public void showExceptionAlertDialog(String msg) {
        // finishAfter is true, so pressing OK finishes the activity. There is no listener to run
        // first.
        showDialog(null, msg, null, false, true);
    }

    /**
     * Same alert as above, but the screen stays open after OK.
     */
    public void showExceptionAlertDialogNotFinish(String msg) {
        showDialog(null, msg, null, false, false);
    }

    private void showDialog(String title, String msg, final View.OnClickListener listener, boolean withCancel, final boolean finishAfter) {
        // Hides any spinner from a pending request before the alert appears.
        dissmissProgress();
        if (isFinishing()) {
            return;
        }
        // The alert is not cancelable, so only its buttons close it. With finishAfter set, the
        // screen therefore closes only through OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(msg).setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The listener is a View.OnClickListener, so it is handed the positive Button
                    // view rather than the dialog.
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
                if (finishAfter) {
                    finish();
                }
            }
        });
        if (withCancel) {
            // A null listener on the cancel button just dismisses the dialog, with no callback.
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The system service may come back null; that case counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 检查存储读写权限，没有则申请 */
    public boolean isGrantExternalRW(Activity activity) {
        // Below Android M, permissions are granted at install and the method returns true. On
        // newer versions only the write permission is checked, but both read and write are
        // requested with request code 1. It returns false at once, and the user's answer arrives
        // later in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard for the view that now has
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}

/*
 * Base class for popup windows that put a full-screen translucent mask window under the popup
 * while it shows. A subclass supplies its content view and width, then calls one of the init
 * methods from its constructor to set how touches, focus and the back key behave. Each show path
 * adds the mask on the anchor's window token, and dismiss removes the mask before closing the
 * popup. hasAddView stops the same mask from being attached twice.
 */
package com.prinolix.qrcode.anhui.tongling.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prinolix.qrcode.anhui.tongling.R;

public abstract class BasePopWindow extends PopupWindow {

    protected FragmentActivity mContexts;
    protected int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    private WindowManager wm;
    public View maskView;
    /**
     * When true the mask is dimmed. notAddView clears it, which makes the mask fully transparent
     * and stops the back key from dismissing.
     */
    private boolean addView = true;
    private boolean needDarker = false;

    /**
     * Read by the mask's key listener and set by whichever init method the subclass calls, so it
     * stays true until one of them runs.
     */
    private boolean canClickBack = true;
    /**
     * Tracks whether maskView is currently attached to the window manager, because adding the same
     * view twice would fail.
     */
    private boolean hasAddView = false;

    public BasePopWindow(FragmentActivity context) {
        super(context);
        mContexts = context;

        wm = (WindowManager) mContexts.getSystemService(Context.WINDOW_SERVICE);
        maskView = new View(mContexts);

        // Runs in the constructor so the popup's window type is set before any show call.
        initStyle();
    }

    /**
     * use a transparent mask instead of a dimmed one
     */
    public void  notAddView(){
        addView = false;
    }

    /**
     * init pop window that can be touched and closed by touching outside
     */
    protected void initCanTouch() {
        canClickBack = true;
        // The content is built here rather than in the base constructor, so subclass fields that
        // SetView uses are already initialised. A subclass must call one init method before
        // showing.
        setContentView(SetView());
        setWidth(setPopWidth());
        setHeight(WRAP_CONTENT);
        setBackgroundDrawable(mContexts.getResources().getDrawable(R.color.transparency));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    protected void initNoTouch(){
        canClickBack = false;
        setContentView(SetView());
        setWidth(setPopWidth());
        setHeight(WRAP_CONTENT);
        setBackgroundDrawable(mContexts.getResources().getDrawable(R.color.transparency));
        // The content gets no touch events, outside touches do not dismiss the popup, and the mask
        // ignores the back key.
        setTouchable(false);
        setFocusable(true);
        setOutsideTouchable(false);
    }

    protected void initNoAction(){
        canClickBack = false;
        setContentView(SetView());
        setWidth(setPopWidth());
        setHeight(WRAP_CONTENT);
        setBackgroundDrawable(mContexts.getResources().getDrawable(R.color.transparency));
        // Touches reach the content, but the popup takes no focus, so key events are not delivered
        // to it.
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);
    }
    @TargetApi(Build.VERSION_CODES.M)
    private void initStyle() {
        // The sub-panel type stacks the popup above the panel-type mask that is added on the same
        // token.
        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
    }

    /**
     * the width of this popup window
     */
    public abstract int setPopWidth();

    /**
     * add your view for the pop window
     */
    protected abstract View SetView();

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The popup is shown before the mask. The mask is added only when the parent is attached
        // to a window; otherwise no mask appears and dismiss later has nothing to remove.
        super.showAtLocation(parent, gravity, x, y);

        if (parent != null && parent.getWindowToken() != null) {
            addBackView(parent.getWindowToken());
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Here the mask is added before the popup, and the anchor must be non-null and attached
        // because its token is read without a check.
        addBackView(anchor.getWindowToken());
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        // Dismissing a popup that is not showing does nothing, so the mask is never removed twice.
        if (isShowing()) {
            removeBackView();
            super.dismiss();
        }
    }

    /**
     * change the back ground alpha
     *
     * @param alpha 0.0f~1.0f
     */
    public void backAlpha(float alpha) {
        WindowManager.LayoutParams lp = mContexts.getWindow().getAttributes();
        // Sets the alpha of the whole activity window, where 0 is invisible and 1 is opaque.
        lp.alpha = alpha;
        mContexts.getWindow().setAttributes(lp);
    }

    private void addBackView(IBinder token) {
        WindowManager.LayoutParams paramBack = new WindowManager.LayoutParams();
        paramBack.width = WindowManager.LayoutParams.MATCH_PARENT;
        paramBack.height = WindowManager.LayoutParams.MATCH_PARENT;
        paramBack.format = PixelFormat.TRANSLUCENT;
        paramBack.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        paramBack.token = token;
        paramBack.windowAnimations = android.R.style.Animation_Toast;
        if (addView) {
            // The alpha byte 0x7f is 127 of 255, about 50% black; 0xb2 is 178, about 70% black.
            maskView.setBackgroundColor(needDarker ? 0xb2000000 : 0x7f000000);
        } else {
            maskView.setBackgroundColor(0x00000000);
        }
        maskView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed whenever canClickBack is set, but it only dismisses the popup
                // when the mask is dimmed. When canClickBack is false the key is passed on.
                if (canClickBack && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (addView  && canClickBack) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // The parameters and listener are rebuilt on each call, but the view is attached only once
        // until removeBackView succeeds.
        if (!hasAddView) {
            wm.addView(maskView, paramBack);
            hasAddView = true;
        }
    }

    private void removeBackView() {

        if (maskView != null) {
            try {
                // Removal throws IllegalArgumentException when the mask was never attached. The
                // exception is swallowed and hasAddView keeps its value.
                wm.removeViewImmediate(maskView);
                hasAddView = false;
            } catch (IllegalArgumentException e) {

            }
        }
    }

    /**
     * 显示在Activity的Top
     *
     * @param mActivity activity
     */
    public void showTop(Activity mActivity) {
        // All three show helpers anchor on the activity's decor view with zero offsets and differ
        // only in gravity.
        showAtLocation(mActivity.getWindow().getDecorView(),
                Gravity.TOP, 0, 0);
    }

    public void show(Activity mActivity) {
        showAtLocation(mActivity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    /**
     * 显示在Activity的bottom
     *
     * @param mActivity activity
     */
    public void showBottom(Activity mActivity) {
        showAtLocation(mActivity.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}

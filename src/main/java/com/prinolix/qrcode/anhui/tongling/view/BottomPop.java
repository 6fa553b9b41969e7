/*
 * Wraps a PopupWindow that slides in at the bottom of the screen. The constructors build it at
 * once with full width and wrap-content height, and showPop, dismiss and isShowing forward to it
 * with null guards.
 */
package com.prinolix.qrcode.anhui.tongling.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;

import java.lang.ref.WeakReference;

public class BottomPop{
    private LayoutInflater layoutInflater;
    private WeakReference<Context> contextWeakReference;
    private View contentView;
    private String notice;
    private PopupWindow popupWindow;
    private View containerView;
    private TextView tvNotice;
    public interface CustomViewInflater{
        void inflateCustom(View customView);
    }

    public BottomPop(WeakReference<Context> contextWeakReference, View contentView, @NonNull @StringRes int notice){
        // Resolves the string through the referenced Context, so the reference must still be live
        // when this constructor runs.
        this(contextWeakReference,contentView,contextWeakReference.get().getString(notice));
    }
    public BottomPop(WeakReference<Context> contextWeakReference, View contentView, @NonNull String notice) {
        this.contextWeakReference = contextWeakReference;
        this.notice  = notice;
        this.obtainPop(contentView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
    }

    public void obtainPop(View contentView, int w, int h, boolean focusable){
        popupWindow = new PopupWindow(contentView,w,h,focusable);
        // An empty ColorDrawable background, together with outside touch, lets taps outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.base_anim_bottom);
    }

    public void setNotice(String notice) {
        if(contentView==null){
            return;
        }
        this.tvNotice.setText(notice);
    }

    public void showPop(View anchorView){
        if (popupWindow!=null){
            // Shown at the bottom edge of the anchor's window with no offset.
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM,0,0);
        }
    }

    public void dismiss(){
        if(popupWindow!=null){
            contextWeakReference = null;
            popupWindow.dismiss();
        }
    }
    public boolean isShowing(){
        // Returns false before a popup exists instead of failing.
        if(popupWindow == null){
            return false;
        }
        return popupWindow.isShowing();
    }
}

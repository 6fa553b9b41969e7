/*
 * GridView that measures at its full content height by replacing the parent's height limit with a
 * very large AT_MOST bound.
 */
package com.prinolix.qrcode.anhui.tongling.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NestGirdview extends GridView {
  public NestGirdview(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NestGirdview(Context context) {
    super(context);
  }

  public NestGirdview(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // Shifting right by two keeps the size within the 30 bits a MeasureSpec leaves beside its two
    // mode bits.
    int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
        View.MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}

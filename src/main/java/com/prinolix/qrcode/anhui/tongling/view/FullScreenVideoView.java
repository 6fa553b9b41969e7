package com.prinolix.qrcode.anhui.tongling.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * VideoView that fills whatever space the parent offers instead of keeping the video's aspect
 * ratio.
 */
public class FullScreenVideoView extends VideoView {
  public FullScreenVideoView(Context context) {
    super(context);
  }

  public FullScreenVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Measure the view and its content to determine the measured width and the
   * measured height. This method is invoked by {@link #measure(int, int)} and
   * should be overridden by subclasses to provide accurate and efficient
   * measurement of their contents.
   *
   * <p>
   * <strong>CONTRACT:</strong> When overriding this method, you must call
   * {@link #setMeasuredDimension(int, int)} to store the measured width and
   * height of this view. Failure to do so will trigger an
   * <code>IllegalStateException</code>, thrown by
   * {@link #measure(int, int)}. Calling the superclass'
   * {@link #onMeasure(int, int)} is a valid use.
   * </p>
   *
   * <p>
   * The base class implementation of measure defaults to the background size,
   * unless a larger size is allowed by the MeasureSpec. Subclasses should
   * override {@link #onMeasure(int, int)} to provide better measurements of
   * their content.
   * </p>
   *
   * <p>
   * If this method is overridden, it is the responsibility of the subclass to
   * make sure the measured height and width are at least the view's minimum
   * height and width ({@link #getSuggestedMinimumHeight()} and
   * {@link #getSuggestedMinimumWidth()}).
   * </p>
   *
   * @param widthMeasureSpec  horizontal space requirements as imposed by the
   *                          parent. The requirements are encoded with
   *                          {@link View.MeasureSpec}.
   * @param heightMeasureSpec vertical space requirements as imposed by the
   *                          parent. The requirements are encoded with
   *                          {@link View.MeasureSpec}.
   * @see #getMeasuredWidth()
   * @see #getMeasuredHeight()
   * @see #setMeasuredDimension(int, int)
   * @see #getSuggestedMinimumHeight()
   * @see #getSuggestedMinimumWidth()
   * @see MeasureSpec#getMode(int)
   * @see MeasureSpec#getSize(int)
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Takes the spec sizes regardless of mode. With UNSPECIFIED this may be 0, and the suggested
    // minimum size is not enforced.
    int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
    int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
    setMeasuredDimension(measureWidth, measureHeight);
  }
}

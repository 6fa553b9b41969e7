package com.prinolix.qrcode.anhui.tongling.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose drawing is clipped to a rectangle with 20 px rounded corners.
 */
public class CustomRoundAngleImageView extends AppCompatImageView {
    float width, height;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        // The chained constructors already call init, so init runs more than once. That is
        // harmless because it only sets the layer type.
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Below API 18, clipPath is not supported with hardware acceleration, so this view
            // falls back to software drawing.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

    }

    /**
     * Called from layout when this view should
     * assign a size and position to each of its children.
     *
     * @param changed This is a new size or position for this view
     * @param left    Left position, relative to parent
     * @param top     Top position, relative to parent
     * @param right   Right position, relative to parent
     * @param bottom  Bottom position, relative to parent
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stores the size for onDraw so the path uses the laid-out bounds.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Small views skip clipping and draw with square corners. Width allows 12 while height
        // must exceed 12.
        if (width >= 12 && height > 12) {
            int defaultradius = 20;
            Path path = new Path();
            path.moveTo(defaultradius, 0);
            path.lineTo(width - defaultradius, 0);
            // Each quadTo uses the corner point as its control point. This gives a curve
            // approximating a 20 px radius, not a true arc.
            path.quadTo(width, 0, width, defaultradius);

            path.lineTo(width, height - defaultradius);
            path.quadTo(width, height, width - defaultradius, height);

            path.lineTo(defaultradius, height);
            path.quadTo(0, height, 0, height - defaultradius);

            path.lineTo(0, defaultradius);
            path.quadTo(0, 0, defaultradius, 0);
            canvas.clipPath(path);
        }


        super.onDraw(canvas);
    }
}

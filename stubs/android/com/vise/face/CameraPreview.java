package com.vise.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.vise.log.ViseLog;

import java.io.IOException;

/**
 * STAND-IN for com.vise.face.CameraPreview (the ViseFace library, not served here): a view that
 * opens one android.hardware.Camera, shows its preview on a SurfaceView turned to the display,
 * hands each preview frame to the detector and, when asked, draws the faces found on top.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final SurfaceView surfaceView;
    private final Paint facePaint = new Paint();
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int displayOrientation;
    private boolean front;
    private Camera.PreviewCallback frameListener;
    private Rect[] faces;
    private boolean drawFaceRect;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        facePaint.setColor(Color.GREEN);
        facePaint.setStyle(Paint.Style.STROKE);
        facePaint.setStrokeWidth(3);
        setWillNotDraw(false);
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /** Degrees the preview is turned clockwise to stand upright on the display. */
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    boolean isFront() {
        return front;
    }

    void setFrameListener(Camera.PreviewCallback frameListener) {
        this.frameListener = frameListener;
    }

    void setDrawFaceRect(boolean drawFaceRect) {
        this.drawFaceRect = drawFaceRect;
    }

    void showFaces(Rect[] faces) {
        this.faces = faces;
        postInvalidate();
    }

    public void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        displayOrientation = front ? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(displayOrientation);
        camera.setPreviewCallback(this);
        Surface surface = surfaceView.getHolder().getSurface();
        if (surface != null && surface.isValid()) {
            startPreview(surfaceView.getHolder());
        }
    }

    /** Shows the preview on the surface; until it exists the preview waits for surfaceCreated. */
    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            ViseLog.e("Camera preview: " + e.getMessage());
        }
    }

    public void closeCamera() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        showFaces(null);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (frameListener != null) {
            frameListener.onPreviewFrame(data, camera);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawFaceRect && faces != null) {
            for (Rect face : faces) {
                canvas.drawRect(face, facePaint);
            }
        }
    }
}

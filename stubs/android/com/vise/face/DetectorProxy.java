package com.vise.face;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * STAND-IN for com.vise.face.DetectorProxy (the ViseFace library, not served here; no served package
 * detects faces). detector() checks the camera permission (asking for it once) and the camera's
 * largest picture size, then opens the camera of the CameraPreview. In each preview frame (NV21)
 * it looks for one face by a plain rule: pixels whose chroma is skin-coloured (Cr 133..173, Cb
 * 77..127); the face is the box of the rows and columns that hold at least a fifth of the largest
 * row/column count of such pixels, reported when they are at least 1% of the frame and fill at
 * least half the box. The box is turned and mirrored as the preview is shown and scaled to the
 * CameraPreview view. T stands for the face data of the library's own detectors; this stand-in
 * reports rectangles only.
 */
public class DetectorProxy<T> {
    private final CameraPreview preview;
    private final long minCameraPixels;
    private final ICameraCheckListener checkListener;
    private final IDataListener dataListener;
    private boolean permissionAsked;

    private DetectorProxy(Builder<T> builder) {
        preview = builder.preview;
        minCameraPixels = builder.minCameraPixels;
        checkListener = builder.checkListener;
        dataListener = builder.dataListener;
        preview.setCameraId(builder.cameraId);
        preview.setDrawFaceRect(builder.drawFaceRect);
        preview.setFrameListener(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                Rect face = findFace(data, size.width, size.height);
                Rect[] faces = face == null ? new Rect[0] : new Rect[]{toView(face, size.width, size.height)};
                preview.showFaces(faces);
                if (dataListener != null) {
                    dataListener.onDetectorData(new DetectorData(faces));
                }
            }
        });
    }

    public void detector() {
        Context context = preview.getContext();
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!granted && !permissionAsked && context instanceof Activity) {
            // Asked once; the screen comes back to onResume, which calls detector() again.
            permissionAsked = true;
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 0);
            return;
        }
        if (checkListener != null) {
            checkListener.checkPermission(granted);
        }
        if (!granted) {
            return;
        }
        openCamera();
        Camera camera = preview.getCamera();
        if (camera == null) {
            return;
        }
        long pixels = 0;
        for (Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
            pixels = Math.max(pixels, (long) size.width * size.height);
        }
        if (checkListener != null) {
            checkListener.checkPixels(pixels, pixels >= minCameraPixels);
        }
    }

    public void openCamera() {
        preview.openCamera();
    }

    public void closeCamera() {
        preview.closeCamera();
    }

    public void release() {
        closeCamera();
    }

    public int getCameraId() {
        return preview.getCameraId();
    }

    public void setCameraId(int cameraId) {
        preview.setCameraId(cameraId);
    }

    /** The face box in frame pixels, or null. */
    static Rect findFace(byte[] nv21, int width, int height) {
        int cols = width / 2;
        int rows = height / 2;
        if (nv21 == null || nv21.length < width * height * 3 / 2) {
            return null;
        }
        boolean[] skin = new boolean[rows * cols];
        int[] rowCount = new int[rows];
        int[] colCount = new int[cols];
        int total = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int i = width * height + r * width + 2 * c;
                int cr = nv21[i] & 0xFF;
                int cb = nv21[i + 1] & 0xFF;
                if (cr >= 133 && cr <= 173 && cb >= 77 && cb <= 127) {
                    skin[r * cols + c] = true;
                    rowCount[r]++;
                    colCount[c]++;
                    total++;
                }
            }
        }
        if (total == 0 || total * 100 < rows * cols) {
            return null;
        }
        int[] ys = span(rowCount);
        int[] xs = span(colCount);
        int inBox = 0;
        for (int r = ys[0]; r <= ys[1]; r++) {
            for (int c = xs[0]; c <= xs[1]; c++) {
                if (skin[r * cols + c]) {
                    inBox++;
                }
            }
        }
        if (inBox * 2 < (ys[1] - ys[0] + 1) * (xs[1] - xs[0] + 1)) {
            return null;
        }
        return new Rect(xs[0] * 2, ys[0] * 2, (xs[1] + 1) * 2, (ys[1] + 1) * 2);
    }

    /** First and last index whose count is at least a fifth of the largest. */
    private static int[] span(int[] counts) {
        int max = 0;
        for (int count : counts) {
            max = Math.max(max, count);
        }
        int threshold = Math.max(1, max / 5);
        int first = -1;
        int last = -1;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] >= threshold) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        return new int[]{first, last};
    }

    /** From frame pixels to the view: turned as the preview is shown, mirrored for the front camera, scaled. */
    private Rect toView(Rect face, int width, int height) {
        Rect r;
        int w = width;
        int h = height;
        switch (preview.getDisplayOrientation()) {
            case 90:
                r = new Rect(height - face.bottom, face.left, height - face.top, face.right);
                w = height;
                h = width;
                break;
            case 180:
                r = new Rect(width - face.right, height - face.bottom, width - face.left, height - face.top);
                break;
            case 270:
                r = new Rect(face.top, width - face.right, face.bottom, width - face.left);
                w = height;
                h = width;
                break;
            default:
                r = new Rect(face);
        }
        if (preview.isFront()) {
            r = new Rect(w - r.right, r.top, w - r.left, r.bottom);
        }
        float sx = preview.getWidth() > 0 ? (float) preview.getWidth() / w : 1f;
        float sy = preview.getHeight() > 0 ? (float) preview.getHeight() / h : 1f;
        return new Rect((int) (r.left * sx), (int) (r.top * sy), (int) (r.right * sx), (int) (r.bottom * sy));
    }

    public static class Builder<T> {
        private final CameraPreview preview;
        private long minCameraPixels;
        private ICameraCheckListener checkListener;
        private IDataListener dataListener;
        private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        private boolean drawFaceRect;

        public Builder(CameraPreview preview) {
            this.preview = preview;
        }

        public Builder<T> setMinCameraPixels(long minCameraPixels) {
            this.minCameraPixels = minCameraPixels;
            return this;
        }

        public Builder<T> setCheckListener(ICameraCheckListener checkListener) {
            this.checkListener = checkListener;
            return this;
        }

        public Builder<T> setDataListener(IDataListener dataListener) {
            this.dataListener = dataListener;
            return this;
        }

        public Builder<T> setCameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Builder<T> setDrawFaceRect(boolean drawFaceRect) {
            this.drawFaceRect = drawFaceRect;
            return this;
        }

        public DetectorProxy<T> build() {
            return new DetectorProxy<>(this);
        }
    }
}

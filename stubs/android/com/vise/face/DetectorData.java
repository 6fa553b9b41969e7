package com.vise.face;

import android.graphics.Rect;

/**
 * STAND-IN for com.vise.face.DetectorData (not served here): the faces found in one preview frame,
 * as rectangles in the coordinates of the CameraPreview view (empty when there is none).
 */
public class DetectorData {
    private final Rect[] faceRectList;

    DetectorData(Rect[] faceRectList) {
        this.faceRectList = faceRectList;
    }

    public Rect[] getFaceRectList() {
        return faceRectList;
    }
}

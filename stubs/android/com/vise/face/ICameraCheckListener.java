package com.vise.face;

/**
 * STAND-IN for com.vise.face.ICameraCheckListener (not served here): what DetectorProxy.detector()
 * found about the camera permission and the camera's largest picture size.
 */
public interface ICameraCheckListener {
    void checkPermission(boolean result);

    void checkPixels(long result, boolean isSupport);
}

package com.vise.face;

/**
 * STAND-IN for com.vise.face.IDataListener (not served here): gets the detector's result for each
 * preview frame, on the thread that opened the camera.
 */
public interface IDataListener {
    void onDetectorData(DetectorData data);
}

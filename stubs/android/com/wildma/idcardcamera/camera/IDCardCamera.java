package com.wildma.idcardcamera.camera;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * STAND-IN for com.wildma.idcardcamera.camera.IDCardCamera (not served here): openCamera(type)
 * starts CameraActivity for a result with the type as request code; the result, RESULT_CODE with
 * the saved photo's path, is read with getImagePath.
 */
public class IDCardCamera {
    public static final int TYPE_IDCARD_FRONT = 1;
    public static final int TYPE_IDCARD_BACK = 2;
    public static final int RESULT_CODE = 0X11;
    public static final String TAKE_TYPE = "take_type";
    public static final String IMAGE_PATH = "image_path";

    private final Fragment fragment;

    private IDCardCamera(Fragment fragment) {
        this.fragment = fragment;
    }

    public static IDCardCamera create(Fragment fragment) {
        return new IDCardCamera(fragment);
    }

    public void openCamera(int type) {
        Intent intent = new Intent(fragment.getActivity(), CameraActivity.class);
        intent.putExtra(TAKE_TYPE, type);
        fragment.startActivityForResult(intent, type);
    }

    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(IMAGE_PATH);
    }
}

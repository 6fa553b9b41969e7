/*
 * Runs a face-detection camera preview, tells the user how to place their face, and takes a photo
 * by itself one second after a detected face passes every size and position check. Detector
 * results reach the main thread through mHandler, and the flag isPhoto lets only one capture be
 * scheduled at a time. The capture is scaled, rotated and saved as a full image plus a cropped
 * face image in the cache directory. Confirming uploads the crop with the file named by the
 * "idcardAfile" extra; a score of at least 0.9 finishes with result code 3. Detection runs between
 * onResume and onPause.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.vise.face.CameraPreview;
import com.vise.face.DetectorData;
import com.vise.face.DetectorProxy;
import com.vise.face.ICameraCheckListener;
import com.vise.face.IDataListener;
import com.vise.log.ViseLog;
import com.vise.utils.view.ViewUtil;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.net.face.BaseCallBack;
import com.prinolix.qrcode.anhui.tongling.net.face.CheckUserPhotoBean;
import com.prinolix.qrcode.anhui.tongling.net.face.FaceHomeAction;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @title 人脸图像拍摄
 */

public class FaceDetectorActivity extends NormalTitleActivity {

    private ImageButton mFace_detector_take_photo;
    private ImageButton face_detector_chage;
    /**
     * The preview's own camera is used directly for capture, close and reopen, apart from what
     * mDetectorProxy does with it.
     */
    private CameraPreview mFace_detector_preview;
    private TextView mFace_detector_distance;
    private DetectorProxy mDetectorProxy;
    /**
     * Latest detector result: written by mDataListener, read by mHandler to guide the user and by
     * saveImage to pick the crop area.
     */
    private DetectorData mDetectorData;
    private ImageButton ib_cancel;
    private ImageButton ib_sure;
    private LoadingDailog dialog;
    private LoadingDailog.Builder loadBuilder;

    /**
     * pictureFile receives the full rotated capture and avatarFile the cropped face that is
     * uploaded on confirm; both are cleared by reTackPhoto.
     */
    private File pictureFile, avatarFile;
    private Context mContext;

    /**
     * True while frames are still checked; set false once a capture is scheduled, and set true
     * again by reTackPhoto or by onPause when a pending shot is cancelled.
     */
    private boolean isPhoto;
    /**
     * The pending delayed capture, kept so onPause can cancel it.
     */
    private TimerTask timerTask;

    {
        isPhoto = true;
    }

    /**
     * Wrapped in a File only when the user confirms, so the starting intent needs this extra
     * before the confirm button is pressed.
     */
    private String idcardAfile;
    private String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detector);
        // Not cancelable, so the user cannot dismiss it while the comparison runs; both upload
        // callbacks dismiss it.
        loadBuilder = new LoadingDailog.Builder(this)
                .setMessage("人脸图像对比中请稍候")
                .setCancelable(false);
        dialog = loadBuilder.create();


        idcardAfile = getIntent().getStringExtra("idcardAfile");

        mContext = this;
        init();
    }

    /**
     * 初始化
     */
    protected void init() {
        mFace_detector_preview = findViewById(R.id.face_detector_preview);
        mFace_detector_take_photo = findViewById(R.id.face_detector_take_photo);
        // Capture is normally started by the timer in mHandler, so the manual button starts hidden
        // even though its listener is still wired.
        mFace_detector_take_photo.setVisibility(View.INVISIBLE);
        face_detector_chage = findViewById(R.id.face_detector_chage);
        ib_cancel = findViewById(R.id.ib_cancel);
        ib_sure = findViewById(R.id.ib_sure);
        mFace_detector_distance = findViewById(R.id.face_detector_distance);

        setTitle("人脸图像拍摄");


        //切换摄像头
        face_detector_chage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int numberOfCameras = Camera.getNumberOfCameras();//获得摄相机数量   如果是1 那么说起来也只有一个方向的摄像头
                if (numberOfCameras == 1) {
                    return;
                }
                if (mDetectorProxy == null) {
                    return;
                }
                // The camera is closed before the id changes and then reopened; id 1 becomes 0 and
                // any other id becomes 1.
                mDetectorProxy.closeCamera();
                if (1 == mDetectorProxy.getCameraId()) {
                    mDetectorProxy.setCameraId(0);
                } else {
                    mDetectorProxy.setCameraId(1);
                }
                mDetectorProxy.openCamera();

            }
        });
        ib_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reTackPhoto();
            }
        });
        ib_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.show();

                // Uploads the user id, the literal "BASE64", the file from the intent and the
                // cropped face image; the callbacks decide between finishing and retaking.
                FaceHomeAction.getInstance().checkUserPhoto(sharePreferenceLogin.getUid(), "BASE64",
                        new File(idcardAfile), avatarFile, new BaseCallBack<CheckUserPhotoBean>() {
                            @Override
                            public void requestSuccess(CheckUserPhotoBean bean) {
                                dialog.dismiss();

                                // A score below 0.9, e.g. 0.85, only shows a toast: the camera
                                // stays closed and the confirm and cancel buttons stay visible, so
                                // a retake goes through the cancel button.
                                if (bean.picScore < 0.9) {
                                    ToastUtils.showToast(FaceDetectorActivity.this, "人脸照片质量过低，请重新拍摄");
                                } else {
                                    ToastUtils.showToast(FaceDetectorActivity.this, "照片可用");
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("result", avatarFile.getAbsolutePath());
                                    bundle.putString("recogId", bean.recogId);
                                    // The caller gets result code 3 with the crop path under
                                    // "result" and the recognition id under "recogId".
                                    setResult(3, intent.putExtras(bundle));
                                    finish();
                                }
                            }

                            @Override
                            public void requestFaild(String message) {
                                dialog.dismiss();
                                ToastUtils.showToast(FaceDetectorActivity.this, message);

                                // Unlike a low score, a failed request reopens the preview
                                // automatically.
                                reTackPhoto();

                            }
                        });
            }
        });
        mFace_detector_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tackePhoto();
            }
        });
        // Asks for a camera of at least 3,000,000 pixels, which checkPixels reports on, starts on
        // camera id 1, and routes face results to mDataListener.
        mDetectorProxy = new DetectorProxy
                .Builder<>(mFace_detector_preview)
                .setMinCameraPixels(3000000L)
                .setCheckListener(mCameraCheckListener)
                .setDataListener(mDataListener)
                .setCameraId(1)              //设置摄像头，0表示后置，1表示前置
                .setDrawFaceRect(true)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the screen awake while the activity is visible; onStop clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Detection starts on every resume and is released in onPause, so it runs only while the
        // activity is in the foreground.
        if (mDetectorProxy != null)
            mDetectorProxy.detector();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mDetectorProxy != null)
            mDetectorProxy.release();
        // A shot still waiting on the timer would find the camera released; it is dropped and
        // detection is armed again, so the next good frame after resume schedules a new one.
        if (timerTask != null && timerTask.cancel()) {
            isPhoto = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.gc();
    }


    /**
     * A refused permission or a camera below the pixel minimum shows a toast and closes the
     * activity.
     */
    private ICameraCheckListener mCameraCheckListener = new ICameraCheckListener() {
        @Override
        public void checkPermission(boolean result) {
            Log.e("permission", "checkPermission" + result);
            //检测权限
            if (!result) {
                Toast.makeText(mContext, "权限申请被拒绝，请进入设置打开权限再试！", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void checkPixels(long result, boolean isSupport) {
            Log.e("checkPixels", "checkPixels" + result);

            //检测像素
            if (!isSupport) {
                Toast.makeText(mContext, "手机相机像素达不到要求！", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    /**
     * Keeps only the newest result and leaves processing to mHandler, which runs on the main
     * looper where views may be updated.
     */
    private IDataListener mDataListener = new IDataListener() {
        @Override
        public void onDetectorData(DetectorData result) {
            mDetectorData = result;

            mHandler.sendEmptyMessage(0);

        }
    };

    /**
     * Checks only the first face rectangle against the real display size, in order: too large, too
     * small, then inside the central frame. On a 1080x2340 display a face passes when it is 216 to
     * 2160 px wide and 390 to 780 px tall, with left at least 216, right at most 864, top at least
     * 585 and bottom at most 1755.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // Once a capture is scheduled, further frames are ignored until reTackPhoto or onPause
            // sets the flag again.
            if (!isPhoto) {
                return;
            }

            // Frames without a face leave the last hint text unchanged.
            if (mDetectorData != null && mDetectorData.getFaceRectList() != null
                    && mDetectorData.getFaceRectList().length > 0) {

                DisplayMetrics outMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                int width = outMetrics.widthPixels;
                int height = outMetrics.heightPixels;

                int left = mDetectorData.getFaceRectList()[0].left;
                int right = mDetectorData.getFaceRectList()[0].right;
                int top = mDetectorData.getFaceRectList()[0].top;
                int bottom = mDetectorData.getFaceRectList()[0].bottom;

                int fw = right - left;
                if (fw > width * 2) {
                    mFace_detector_distance.setText("距离镜头太近，请将镜头移远一些");
                    return;
                }

                int fh = bottom - top;
                if (fh > height / 3) {
                    mFace_detector_distance.setText("距离镜头太近，请将镜头移远一些");
                    return;
                }

                //小于 屏幕的5分之1
                if (fw < width / 5) {
                    mFace_detector_distance.setText("距离镜头太远，请将镜头移近一些");
                    return;
                }
                //小于 屏幕的6分之1
                if (fh < height / 6) {
                    mFace_detector_distance.setText("距离镜头太远，请将镜头移近一些");
                    return;
                }

                if (left < width * 1 / 5) {
                    mFace_detector_distance.setText("请将面部置于线框内");
                    return;
                }
                if (right > width * 4 / 5) {

                    mFace_detector_distance.setText("请将面部置于线框内");
                    return;
                }

                if (top < height / 4) {

                    mFace_detector_distance.setText("请将面部置于线框内");
                    return;
                }

                if (bottom > height * 3 / 4) {

                    mFace_detector_distance.setText("请将面部置于线框内");
                    return;
                }


                mFace_detector_distance.setText("优秀！可以拍照了");
                // Cleared before scheduling so frames arriving during the one-second wait cannot
                // schedule a second capture.
                isPhoto = false;


                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        tackePhoto();
                    }
                };
                // A fresh Timer runs the task once after 1000 ms on the timer's own thread, not on
                // the main looper.
                new Timer().schedule(timerTask, 1000);

            }
        }
    };


    /**
     * The picture callback closes the preview camera, saves both images and switches the UI to
     * confirm or cancel. isPhoto is not reset here, so detection stays paused until reTackPhoto.
     */
    public void tackePhoto() {
        mFace_detector_preview.getCamera().takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                //按下快门瞬间的操作
            }
        }, null, new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

                mFace_detector_preview.closeCamera();
                saveImage(data);
                ib_cancel.setVisibility(View.VISIBLE);
                ib_sure.setVisibility(View.VISIBLE);
                face_detector_chage.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Both files use fixed names in the cache subdirectory "face", so each capture replaces the
     * last one. If the directory cannot be created, nothing is written and avatarFile stays null.
     */
    private void saveImage(byte[] data) {

        pictureFile = getOutputFile(mContext, "face", "photo.jpg");
        avatarFile = getOutputFile(mContext, "face", "avatar.jpg");

        if (pictureFile != null && avatarFile != null) {
            if (pictureFile.exists()) {
                pictureFile.delete();
            }
            if (avatarFile.exists()) {
                avatarFile.delete();
            }
            Rect rect = new Rect();
            // With a usable face rectangle, that Rect is passed on and rewritten in place by
            // compressImage; otherwise an empty Rect makes compressImage crop a centred square.
            if (mDetectorData != null && mDetectorData.getFaceRectList() != null
                    && mDetectorData.getFaceRectList().length > 0 && mDetectorData.getFaceRectList()[0].right > 0) {
                rect = mDetectorData.getFaceRectList()[0];
            }
            // The returned bitmap is only recycled here, since the results that matter are the two
            // files.
            Bitmap bitmap = getImage(data, rect, 1500f, 2000f, pictureFile, avatarFile);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Creates a unique subdirectory of the designated app cache directory. Tries to use external
     * but if not mounted, falls back on internal storage.
     */
    private String getDiskCacheDir(Context context, String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        final String cachePath =
                (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                        !Environment.isExternalStorageRemovable())
                        && context != null && context.getExternalCacheDir() != null
                        ? context.getExternalCacheDir().getPath()
                        : (context != null && context.getCacheDir() != null ? context.getCacheDir().getPath() : "");

        return cachePath + File.separator + uniqueName;
    }

    /**
     * Returns null only when the directory is missing and cannot be created; the file itself is
     * not created here.
     */
    private File getOutputFile(Context context, String dir, String fileName) {
        File f = new File(getDiskCacheDir(context, dir));
        if (!f.exists()) {
            if (!f.mkdirs()) {
                return null;
            }
        }
        return new File(f.getPath() + File.separator + fileName);
    }

    /**
     * @param data            jpeg字节码
     * @param rect            人脸位置
     * @param srcCaptureFile  原始拍摄本地路径
     * @param destCaptureFile 压缩后的照片本地路径
     */
    private Bitmap getImage(byte[] data, Rect rect, float screenWidth, float screenHeight, File srcCaptureFile, File destCaptureFile) {
        // Options has no flags set, so outWidth and outHeight are the decoded size. The larger
        // ratio is taken, so the portrait result meets both targets. Example: 1920x1080 gives
        // ratios 1500/1080 = 1.389 and 2000/1920 = 1.042, so the image is scaled to 2666x1500.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap capture = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        float widthSmallRatio = 1;
        float heightSmallRatio = 1;

        if (outWidth < outHeight) {
            widthSmallRatio = screenWidth / outWidth;
            heightSmallRatio = screenHeight / outHeight;
        } else {
            widthSmallRatio = screenWidth / outHeight;
            heightSmallRatio = screenHeight / outWidth;
        }
        float smallRatio = widthSmallRatio > heightSmallRatio ? widthSmallRatio : heightSmallRatio;

        int destWidth = (int) (outWidth * smallRatio);
        int destHeight = (int) (outHeight * smallRatio);
        Bitmap scalCapture = scaleImage(capture, destWidth, destHeight);
        if (capture != null && !capture.isRecycled()) {
            capture.recycle();
        }
        return compressImage(scalCapture, rect, 1536, srcCaptureFile, destCaptureFile);
    }

    /**
     * Finds a JPEG quality by stepping down 5 from 100 until the encoded size, in whole KB, is at
     * most maxKB; the stream is only used for measuring. Then rotates, writes the full image at
     * that quality, crops around the face and writes the crop at quality 50. Returns the rotated
     * bitmap.
     */
    private Bitmap compressImage(Bitmap image, Rect rect, int maxKB, File srcCaptureFile, File destCaptureFile) {
        FileOutputStream fileOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        int quality = 100;
        while (byteArrayOutputStream.toByteArray().length / 1024 > maxKB) {
            byteArrayOutputStream.reset();
            quality -= 5;//每次都减少5
            image.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        }
        Bitmap rotateImage = image;
        try {
            fileOutputStream = new FileOutputStream(srcCaptureFile);
            // The front camera (id 1) is rotated by 360 minus the display orientation, e.g. 90
            // becomes 270; other ids use the orientation as it is.
            if (mFace_detector_preview != null) {
                if (mFace_detector_preview.getCameraId() == 1) {
                    rotateImage = rotaingImageView(360 - mFace_detector_preview.getDisplayOrientation(), image);
                } else {
                    rotateImage = rotaingImageView(mFace_detector_preview.getDisplayOrientation(), image);
                }
            }
            rotateImage.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
        } catch (FileNotFoundException e) {
            // 原图无法保存时继续使用未旋转的图片
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // The face rectangle is scaled from screen height to image height. Example: 1500x2666
        // image, display 2340 high, ratio 1.139; face top 600 and bottom 1200 become 683 and 1367.
        // The 684 px band is padded by (1500-684)/2 = 408 on each side, giving rows 275 to 1775, a
        // full-width crop about 1500 square.
        float rotio = (float) rotateImage.getHeight() / ViewUtil.getScreenHeight(mContext);
        if (rect.right > 0) {
            int top = (int) (rect.top * rotio);
            int bottom = (int) (rect.bottom * rotio);
            rect.left = 0;
            rect.right = rotateImage.getWidth();
            int imgWidth = bottom - top;
            top = top - (rotateImage.getWidth() - imgWidth) / 2;
            bottom = bottom + (rotateImage.getWidth() - imgWidth) / 2;
            rect.top = top;
            rect.bottom = bottom;
        } else {
            // Without a face, a square as wide as the image is cut from the vertical centre, e.g.
            // rows 583 to 2083 of a 1500x2666 image.
            rect.left = 0;
            rect.right = rotateImage.getWidth();
            rect.top = (rotateImage.getHeight() - rotateImage.getWidth()) / 2;
            rect.bottom = (rotateImage.getHeight() - rotateImage.getWidth()) / 2 + rotateImage.getWidth();
        }
        Bitmap cutBitmap = Bitmap.createBitmap(rotateImage, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
        try {
            fileOutputStream = new FileOutputStream(destCaptureFile);
            cutBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
        } catch (FileNotFoundException e) {
            ViseLog.e("File not found: " + e.getMessage());
        } finally {
            if (cutBitmap != null && !cutBitmap.isRecycled()) {
                cutBitmap.recycle();
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    ViseLog.e("Error accessing file: " + e.getMessage());
                }
            }
        }
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The scaled input is recycled unless rotation already did it; the rotated bitmap is left
        // to the caller.
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
        return rotateImage;
    }

    /**
     * Returns null for a null input; otherwise scales with filtering to the exact target size and
     * recycles the source bitmap.
     */
    private Bitmap scaleImage(Bitmap csrBitmap, int destWidth, int destHeight) {
        if (csrBitmap == null) {
            return null;
        }
        int width = csrBitmap.getWidth();
        int height = csrBitmap.getHeight();
        Matrix matrix = new Matrix();
        float xScale = (float) destWidth / (float) width;
        float yScale = (float) destHeight / (float) height;
        matrix.postScale(xScale, yScale);
        Bitmap destBitmap = Bitmap.createBitmap(csrBitmap, 0, 0, width, height, matrix, true);
        if (csrBitmap != null && !csrBitmap.isRecycled()) {
            csrBitmap.recycle();
        }
        return destBitmap;
    }

    /**
     * The input is recycled only when createBitmap returned a new bitmap, because it can hand back
     * the input itself.
     */
    private Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (resizedBitmap != bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return resizedBitmap;
    }


    /**
     * Used by the cancel button and after a failed upload: forgets both files, re-arms detection,
     * reopens the preview camera and hides the confirm and cancel buttons again. A reconnect
     * failure is only printed.
     */
    public void reTackPhoto() {
        pictureFile = null;
        avatarFile = null;
        isPhoto = true;
        mFace_detector_preview.openCamera();
        mFace_detector_distance.setText("请将面部置于线框内");

        try {
            mFace_detector_preview.getCamera().reconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ib_cancel.setVisibility(View.GONE);
        ib_sure.setVisibility(View.GONE);
        face_detector_chage.setVisibility(View.VISIBLE);

    }

}

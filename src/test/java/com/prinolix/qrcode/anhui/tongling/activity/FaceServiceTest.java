/*
 * Drives the face-registration screens end to end in Robolectric against one server shared by the
 * whole class, and checks both the screens and the server's records through FaceRoutes. Each test
 * takes its own ID number and phone, logs in through TestHosts, files the person and cards it
 * needs, then clicks through the real activities; next() follows each started Intent so its extras
 * reach the next screen. The camera is fed by the CameraDevice shadow and by frame(): preview
 * frames arrive through invokePreviewCallback, and takePicture returns the current static JPEG on
 * the main looper. Network replies also land on the main looper, so every wait pumps it through
 * TestHosts.waitFor.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.TestHosts;
import com.prinolix.qrcode.anhui.tongling.data.SharePreferenceLogin;
import com.prinolix.qrcode.anhui.tongling.data.SharePreferenceParam;
import com.prinolix.qrcode.anhui.tongling.net.face.BaseCallBack;
import com.prinolix.qrcode.anhui.tongling.net.face.FaceHomeAction;
import com.prinolix.qrcode.anhui.tongling.net.face.QueryRegisterResultBean;
import com.vise.face.CameraPreview;
import com.wildma.idcardcamera.camera.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import standin.Accounts;
import standin.FaceRoutes;
import standin.StandInServer;

/**
 * Registering CameraDevice makes every Camera in this class use its takePicture; native graphics
 * mode makes Bitmap drawing and compression produce real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FaceServiceTest.CameraDevice.class)
public class FaceServiceTest {
    /** One ID number a test: the server's state lasts for the whole class. */
    private static final String[] IDS = {"340702199001011239", "340702199001011247", "340702199001011255",
            "340702199001011263", "340702199001011271", "34070219900101128X", "340702199001011298"};
    /**
     * Counts the tests started in this JVM. setUp uses it as the index into IDS, so a test beyond
     * the seven IDs would index past the end of the array.
     */
    private static int tests;
    private String ID;
    private StandInServer server;
    private FaceRoutes faces;

    /** The camera as a device has it: the picture is a JPEG, handed over on the main thread. */
    @Implements(Camera.class)
    public static class CameraDevice extends ShadowCamera {
        /**
         * Static, so a test can swap the JPEG between shots. It is read when the posted callback
         * runs, not when takePicture is called.
         */
        static byte[] picture;
        @RealObject
        Camera camera;

        /**
         * The shutter and raw callbacks are never called. Only the JPEG callback runs, and only
         * once the main looper is pumped; it receives the real Camera held in camera.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(picture, camera));
        }
    }

    @Before
    public void setUp() throws Exception {
        // The same server instance serves every test, so records from earlier tests remain;
        // separate IDs and phones keep the tests apart.
        server = StandInServer.shared();
        faces = FaceRoutes.of(server);
        // Post-increment, so the first test to run gets IDS[0].
        ID = IDS[tests++];
    }

    /** Logs in as the phone (storage allowed) and returns the app user's uid. */
    private String login(String phone) {
        // Storage access is granted on the application, so screens that check for it see it
        // allowed.
        TestHosts.loginAs(server, phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reads back from preferences the uid that loginAs stored from the server's login reply.
        return new SharePreferenceLogin(RuntimeEnvironment.getApplication()).getUid();
    }

    private void personOnFile() {
        // Files two cards of type 01 and one of type 02. The card-bind test picks list position 1
        // and expects 31000002.
        faces.person(ID, "张三").card("01", "31000001").card("01", "31000002").card("02", "32000001");
    }

    private void bindCard(String uid) {
        personOnFile();
        // Writes the binding straight into the server's user record, so these tests skip the
        // card-bind screen.
        FaceRoutes.User user = faces.user(uid);
        user.idNo = ID;
        user.name = "张三";
        user.cardNo = "31000001";
        user.cardType = "01";
    }

    /**
     * Throws if the view is missing or is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Message of the app's own dialog (view.AlertDialog) shown last. */
    private static String alertMsg() {
        // Null when no dialog has been shown, or when the latest dialog has no txt_msg view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog == null ? null : dialog.findViewById(R.id.txt_msg);
        return msg == null ? null : msg.getText().toString();
    }

    /**
     * The latest dialog must be a support AlertDialog. Dialogs that have a btn_pos view are
     * clicked through that view instead, as in the import test.
     */
    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the Intent off the shadow's queue, so a later getNextStartedActivity sees only
        // screens started after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from that Intent so its extras reach the new screen; setup() brings the screen to
        // resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ActivityController<ActivityFaceHome> home() throws Exception {
        // Returns only once the face status text is filled, which means the first status reply has
        // been applied.
        ActivityController<ActivityFaceHome> home = Robolectric.buildActivity(ActivityFaceHome.class).setup();
        TestHosts.waitFor(() -> !text(home.get(), R.id.tv_face_bind).isEmpty());
        return home;
    }

    private static ActivityFaceHome reload(ActivityController<ActivityFaceHome> home, String faceStatus) throws Exception {
        // Takes the screen through stop and start again. The wait then holds until the status text
        // equals faceStatus, so the caller changes the server state before calling.
        home.pause().stop().start().resume();
        TestHosts.waitFor(() -> text(home.get(), R.id.tv_face_bind).equals(faceStatus));
        return home.get();
    }

    private static Bitmap picture(int width, int height, int background) {
        // For 640x480 the skin rectangle spans x 192..448 and y 96..384, the middle 40% by 60%.
        // The tests vary the background: black is rejected and grey accepted in the capture test.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        android.graphics.Paint skin = new android.graphics.Paint();
        skin.setColor(Color.rgb(224, 172, 140));
        canvas.drawRect(width * 0.3f, height * 0.2f, width * 0.7f, height * 0.8f, skin);
        return bitmap;
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90, the byte form that CameraDevice.picture and the registration records
        // hold.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A 640x480 NV21 preview frame, skin-coloured within the given sensor pixels. */
    private static byte[] frame(int left, int top, int right, int bottom) {
        // NV21 layout: a 640x480 luma plane, then 640x240 bytes of interleaved V,U samples, 460800
        // bytes in all.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // The value 128 gives mid-grey luma and neutral chroma everywhere outside the box.
        java.util.Arrays.fill(nv21, (byte) 128);
        // Each chroma sample covers 2x2 pixels, so the bounds are halved: frame(243, 144, 397,
        // 336) colours chroma rows 72..167 and columns 121..197.
        for (int y = top / 2; y < bottom / 2; y++) {
            for (int x = left / 2; x < right / 2; x++) {
                // V comes before U, as NV21 orders them. Luma stays 128, so the face is marked by
                // colour alone.
                nv21[640 * 480 + y * 640 + 2 * x] = (byte) 150;
                nv21[640 * 480 + y * 640 + 2 * x + 1] = (byte) 110;
            }
        }
        return nv21;
    }

    /** A front camera turned as on most phones, with a picture size the capture screen accepts. */
    private static void cameraReady() {
        // Registered as camera 1 with orientation 270.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // The picture sizes are set on a camera that is opened and released at once, before any
        // screen opens it.
        Camera camera = Camera.open(1);
        camera.getParameters().set("picture-size-values", "2048x1536");
        camera.release();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static void showFace(FaceDetectorActivity activity) {
        // Uses the camera that the preview opened, so the frame reaches the screen's own preview
        // callback.
        Camera camera = ((CameraPreview) activity.findViewById(R.id.face_detector_preview)).getCamera();
        // Feeds a 154x192 box, which lets the capture go ahead, unlike the 120x80 box that draws
        // the distance prompt.
        shadowOf(camera).invokePreviewCallback(frame(243, 144, 397, 336));
    }

    /** Runs the capture screen with a well-placed face and a good picture until it returns. */
    private static FaceDetectorActivity captureFace(Intent intent) throws Exception {
        FaceDetectorActivity activity = Robolectric.buildActivity(FaceDetectorActivity.class, intent).setup().get();
        // Set before the face is shown, so the shot that follows returns the grey picture, which
        // the capture test shows passing.
        CameraDevice.picture = jpeg(picture(640, 480, Color.GRAY));
        showFace(activity);
        // Pumping the looper delivers the posted JPEG; the wait ends when the confirm button
        // shows.
        TestHosts.waitFor(() -> activity.findViewById(R.id.ib_sure).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.ib_sure).performClick();
        // Returns once the screen is finishing, so the caller can read its result code and Intent.
        TestHosts.waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void homeShowsTheBindDetailThenUnbindsTheFace() throws Exception {
        String uid = login("13900000101");
        bindCard(uid);
        // Makes this user the owner of the registration and approves it, so home shows the face as
        // registered.
        faces.registration(ID).appUid = uid;
        faces.review(ID, true, "");

        ActivityFaceHome home = home().get();
        assertEquals("已注册", text(home, R.id.tv_face_bind));
        assertEquals("张三", text(home, R.id.tv_username));
        assertEquals(ID, text(home, R.id.tv_user_idcard));
        assertEquals("已绑定", text(home, R.id.tv_card_bind));
        assertEquals("未绑定", text(home, R.id.tv_qrcode_bind));

        // Unbinding asks for confirmation in a support AlertDialog; the wait covers the server
        // round trip.
        home.findViewById(R.id.bt_unbind).performClick();
        clickPositive();
        TestHosts.waitFor(() -> text(home, R.id.tv_face_bind).equals("未注册"));
        assertEquals(View.GONE, home.findViewById(R.id.bt_unbind).getVisibility());
        // Unbinding clears the owner of the registration on the server.
        assertNull(faces.registration(ID).appUid);
    }

    @Test
    public void homeTilesFollowTheCardAndFaceStatusAndTheAgreementShowsAFailedReview() throws Exception {
        String uid = login("13900000102");
        ActivityController<ActivityFaceHome> controller = home();
        ActivityFaceHome home = controller.get();
        // With no card bound, the face tile shows the app's alert and opens nothing.
        home.findViewById(R.id.ll_face_bind).performClick();
        assertEquals("您未绑定乘车卡，请先绑定", alertMsg());

        bindCard(uid);
        faces.registration(ID).appUid = uid;
        // A registration owned by the user but not yet reviewed shows as under review, and tapping
        // the tile only shows a toast.
        reload(controller, "审核中").findViewById(R.id.ll_face_bind).performClick();
        TestHosts.waitFor(() -> "人脸注册审核中".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was started, since next() has not taken anything off the queue since home was
        // built.
        assertNull(shadowOf(home).getNextStartedActivity());

        // A refused review sends the tap to the agreement screen, which shows the reason and hides
        // the agree-status row.
        faces.review(ID, false, "照片模糊");
        reload(controller, "注册失败").findViewById(R.id.ll_face_bind).performClick();
        ActivityIdentifyAgreement agreement = next(home, ActivityIdentifyAgreement.class);
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.tv_faild_reason).getVisibility());
        assertEquals("照片模糊", text(agreement, R.id.tv_faild_reason));
        assertEquals(View.GONE, agreement.findViewById(R.id.ll_agree_status).getVisibility());

        faces.review(ID, true, "");
        // Once the review is approved, the card tile refuses a card change and starts no screen.
        reload(controller, "已注册").findViewById(R.id.ll_card_bind).performClick();
        assertEquals("您已经完成了人脸绑定，换卡需要先解除绑定", alertMsg());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bt_unbind).getVisibility());
    }

    @Test
    public void aCardIsBoundAfterTheLookupAndABadIdNumberIsRefused() throws Exception {
        String uid = login("13900000103");
        personOnFile();
        ActivityFaceHome home = home().get();
        home.findViewById(R.id.ll_card_bind).performClick();
        ActivityFaceCardBind bind = next(home, ActivityFaceCardBind.class);
        // Waits for the card-type spinner to get its adapter, which is set later on the main
        // looper.
        TestHosts.waitFor(() -> ((android.widget.Spinner) bind.findViewById(R.id.sp_card_type)).getAdapter() != null);

        // 17 characters, one short of the IDs used here, so the submit is refused at once with a
        // toast.
        type(bind, R.id.et_idcardno, "34070219900101123");
        type(bind, R.id.et_cardno, "31000001");
        bind.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        // A full ID number brings up a list of the person's cards in a support AlertDialog;
        // clicking position 1 fills in 31000002.
        type(bind, R.id.et_idcardno, ID);
        TestHosts.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("31000002", text(bind, R.id.et_cardno));
        bind.findViewById(R.id.btn_submit).performClick();
        TestHosts.waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The server's user record now holds the chosen card and the name on file.
        assertEquals("31000002", faces.user(uid).cardNo);
        assertEquals("张三", faces.user(uid).name);
    }

    @Test
    public void aQrCardIsBoundThenACardOnlyToTheSameIdNumber() throws Exception {
        String uid = login("13900000104");
        personOnFile();
        // Opens an account for the same phone, with a bound channel and a balance, whose qrCardNo
        // the prepay screen is expected to show.
        Accounts.Account account = server.accounts.open("13900000104");
        account.bind("22", "支付宝");
        account.balance = 500;
        // in a post-pay city the screen only checks the account, and the number is typed in
        SharePreferenceParam params = new SharePreferenceParam(RuntimeEnvironment.getApplication());
        String prepay = params.getParamInfos();
        // This only changes the params if they hold that exact text with no spaces; otherwise the
        // screen still sees prepay.
        params.setParamInfos(prepay.replace("\"qrPayType\":\"prepay\"", "\"qrPayType\":\"postpay\""));
        ActivityFaceQrcodeBind postpay = Robolectric.buildActivity(ActivityFaceQrcodeBind.class).setup().get();
        // In postpay mode the number field stays editable once loading ends.
        TestHosts.waitFor(() -> !postpay.progressIsShow());
        assertTrue(postpay.findViewById(R.id.et_qrcode_no).isEnabled());
        // Restored before home(), so the rest of the test runs as prepay.
        params.setParamInfos(prepay);

        ActivityController<ActivityFaceHome> controller = home();
        ActivityFaceHome home = controller.get();
        home.findViewById(R.id.ll_qrcode_bind).performClick();
        ActivityFaceQrcodeBind bind = next(home, ActivityFaceQrcodeBind.class);
        // Waits for the QR image to load before reading the number field.
        TestHosts.waitFor(() -> ((ImageView) bind.findViewById(R.id.iv_qrcode)).getDrawable() != null);
        // In prepay mode the number comes from the account, and the field cannot be edited.
        assertEquals(account.qrCardNo, text(bind, R.id.et_qrcode_no));
        assertFalse(bind.findViewById(R.id.et_qrcode_no).isEnabled());

        type(bind, R.id.et_name, "张三");
        type(bind, R.id.et_idcardno, ID);
        bind.findViewById(R.id.btn_submit).performClick();
        TestHosts.waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The bound QR card number is stored on the server's user record.
        assertEquals(account.qrCardNo, faces.user(uid).codeNo);

        // Restarts home so it reloads and shows the QR card as bound.
        controller.pause().stop().start().resume();
        TestHosts.waitFor(() -> text(home, R.id.tv_qrcode_bind).equals("已绑定"));
        home.findViewById(R.id.ll_card_bind).performClick();
        ActivityFaceCardBind card = next(home, ActivityFaceCardBind.class);
        TestHosts.waitFor(() -> ((android.widget.Spinner) card.findViewById(R.id.sp_card_type)).getAdapter() != null);
        // An ID number other than the one used for the QR card is refused with a toast.
        type(card, R.id.et_idcardno, "340702199001011300");
        type(card, R.id.et_cardno, "31000001");
        card.findViewById(R.id.btn_submit).performClick();
        assertEquals("卡码绑定身份证号不一致", ShadowToast.getTextOfLatestToast());
    }

    /** Takes an ID-card photo through the ID-card camera that the screen started. */
    private static void shootIdCard(Activity host) {
        // The host started the ID-card camera for a result; that Intent is reused to build the
        // camera screen.
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<CameraActivity> shot = Robolectric.buildActivity(CameraActivity.class, camera).setup();
        // That camera in turn starts a capture for a result, which is answered here with a 320x200
        // bitmap under "data".
        Intent capture = shadowOf(shot.get()).getNextStartedActivityForResult().intent;
        shadowOf(shot.get()).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", picture(320, 200, Color.rgb(200, 220, 240))));
        // Passes the camera screen's result code and Intent back to the host, as happens when that
        // screen returns.
        shadowOf(host).receiveResult(camera, shadowOf(shot.get()).getResultCode(), shadowOf(shot.get()).getResultIntent());
    }

    @Test
    public void aRegistrationIsSubmittedWithTwoIdPhotosAndAFacePhoto() throws Exception {
        String uid = login("13900000105");
        bindCard(uid);
        cameraReady();
        ActivityFaceHome home = home().get();
        home.findViewById(R.id.ll_face_bind).performClick();
        ActivityIdentifyAgreement agreement = next(home, ActivityIdentifyAgreement.class);
        // Accepting the agreement finishes that screen and opens the register screen.
        agreement.findViewById(R.id.btn_submit).performClick();
        TestHosts.waitFor(agreement::isFinishing);
        ActivityIdentifyRegister register = next(agreement, ActivityIdentifyRegister.class);

        // The first tile fills in the ID number from the bound user's record once the looper runs.
        register.findViewById(R.id.iv_idcard_a).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ID, text(register, R.id.et_idcard));
        register.findViewById(R.id.iv_register_idcard_a).performClick();
        shootIdCard(register);
        register.findViewById(R.id.iv_register_idcard_b).performClick();
        shootIdCard(register);
        // Submitting before the face photo brings up a dialog, which is accepted here; the flow
        // then goes on to the face photo.
        register.findViewById(R.id.btn_submit).performClick();
        clickPositive();
        shadowOf(Looper.getMainLooper()).idle();

        // The face tile starts FaceDetectorActivity for a result; its Intent is reused for
        // captureFace.
        register.findViewById(R.id.iv_idcard_b).performClick();
        Intent capture = shadowOf(register).getNextStartedActivityForResult().intent;
        FaceDetectorActivity detector = captureFace(capture);
        // Hands the detector's result back, so the tile shows the face.
        shadowOf(register).receiveResult(capture, shadowOf(detector).getResultCode(), shadowOf(detector).getResultIntent());
        assertNotNull(((ImageView) register.findViewById(R.id.iv_idcard_b)).getDrawable());

        register.findViewById(R.id.btn_submit).performClick();
        // The submit replaces the layout, so the old tile view is gone once the server has
        // accepted the registration.
        TestHosts.waitFor(() -> register.findViewById(R.id.iv_idcard_a) == null);
        // A submitted registration waits for review and belongs to this user.
        assertEquals("CHECKING", faces.registration(ID).status);
        assertEquals(uid, faces.registration(ID).appUid);
        // btn_submit now belongs to the new layout, and pressing it closes the screen.
        register.findViewById(R.id.btn_submit).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void aFaceIsCapturedAfterTheHintsAndALowQualityPhotoIsTakenAgain() throws Exception {
        login("13900000106");
        cameraReady();
        // Writes an ID-card photo to the cache directory and passes its path as idcardAfile.
        File idPhoto = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.jpg");
        java.nio.file.Files.write(idPhoto.toPath(), jpeg(picture(320, 200, Color.WHITE)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceDetectorActivity.class)
                .putExtra("idcardAfile", idPhoto.getPath());
        ActivityController<FaceDetectorActivity> controller = Robolectric.buildActivity(FaceDetectorActivity.class, intent).setup();
        FaceDetectorActivity activity = controller.get();
        Camera camera = ((CameraPreview) activity.findViewById(R.id.face_detector_preview)).getCamera();
        // A 120x80 box, a face too small for the screen, so the prompt asks the user to move
        // closer.
        shadowOf(camera).invokePreviewCallback(frame(260, 200, 380, 280));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("距离镜头太远，请将镜头移近一些", text(activity, R.id.face_detector_distance));

        // leaving the screen right after the prompt drops that shot; the next face after coming back takes one
        CameraDevice.picture = jpeg(picture(640, 480, Color.BLACK));
        showFace(activity);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        // A wall-clock sleep; the main looper's paused clock does not move with it.
        Thread.sleep(1500);
        controller.resume();
        showFace(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // After resuming, the well-placed face gets the ready prompt.
        assertEquals("优秀！可以拍照了", text(activity, R.id.face_detector_distance));
        TestHosts.waitFor(() -> activity.findViewById(R.id.ib_sure).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.ib_sure).performClick();
        // The black-background photo fails the quality check, so the screen shows a toast and
        // stays open.
        TestHosts.waitFor(() -> "人脸照片质量过低，请重新拍摄".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // Cancel drops the shot, and the grey picture is used for the next one.
        activity.findViewById(R.id.ib_cancel).performClick();
        CameraDevice.picture = jpeg(picture(640, 480, Color.GRAY));
        showFace(activity);
        TestHosts.waitFor(() -> activity.findViewById(R.id.ib_sure).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.ib_sure).performClick();
        TestHosts.waitFor(activity::isFinishing);
        // The result is code 3, with the path of a non-empty face file under "result" and a
        // recogId.
        assertEquals(3, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(new File(result.getStringExtra("result")).length() > 0);
        assertNotNull(result.getStringExtra("recogId"));
    }

    @Test
    public void aRegistrationOnFileIsImported() throws Exception {
        String uid = login("13900000107");
        bindCard(uid);
        // A registration already on file with both photos, approved, so the agreement leads to the
        // import screen.
        FaceRoutes.Registration onFile = faces.registration(ID);
        onFile.front = jpeg(picture(320, 200, Color.WHITE));
        onFile.person = jpeg(picture(300, 300, Color.GRAY));
        faces.review(ID, true, "");
        ActivityFaceHome home = home().get();
        home.findViewById(R.id.ll_face_bind).performClick();
        ActivityIdentifyAgreement agreement = next(home, ActivityIdentifyAgreement.class);
        agreement.findViewById(R.id.btn_submit).performClick();
        TestHosts.waitFor(agreement::isFinishing);
        FaceRegistrationImportActivity imported = next(agreement, FaceRegistrationImportActivity.class);
        // Picasso hands over its results in batches after a delay on the (paused) clock.
        TestHosts.waitFor(() -> {
            // Each 50 ms step moves the paused clock so that delayed deliveries run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return ((ImageView) imported.findViewById(R.id.iv_card_front)).getDrawable() != null
                    && ((ImageView) imported.findViewById(R.id.iv_person)).getDrawable() != null;
        });

        // Import asks for confirmation in the app's own dialog, which is clicked through its
        // btn_pos.
        imported.findViewById(R.id.bt_registration_import).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        TestHosts.waitFor(() -> "导入注册成功".equals(alertMsg()));
        // Dismissing the success dialog finishes the import screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(imported.isFinishing());
        assertEquals(uid, faces.registration(ID).appUid);

        // the status query only reads the registration
        QueryRegisterResultBean[] status = {null};
        FaceHomeAction.getInstance().requestFaceRegistStatus(uid, ID, "张三", "31000001", new BaseCallBack<QueryRegisterResultBean>() {
            public void requestSuccess(QueryRegisterResultBean data) {
                status[0] = data;
            }

            // A failure leaves status[0] null, so the wait below fails after 15 s.
            public void requestFaild(String msg) {
            }
        });
        TestHosts.waitFor(() -> status[0] != null);
        // The query reports the registration and leaves the user's QR code unset.
        assertEquals("01", status[0].regStatus);
        assertNull(faces.user(uid).codeNo);
    }
}

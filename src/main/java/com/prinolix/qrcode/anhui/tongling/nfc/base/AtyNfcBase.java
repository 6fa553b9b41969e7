/*
 * Screens that read cards by NFC extend this class. onCreateInitView creates the NFCManager, and
 * onResume and onPause turn dispatch on and off through it. Each tap in onNewIntent starts the
 * card service for the current action, with a Messenger around an NFCHandler whose callbacks
 * arrive here as DoSuccess, DoFail, DoPause and DoNotSupport and go on to the abstract hooks. The
 * static methods keep the local records of paid orders and their write-to-card status.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.base;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Messenger;

import com.prinolix.qrcode.anhui.tongling.nfc.db.DBManager;
import com.prinolix.qrcode.anhui.tongling.nfc.db.DBManagerThird;
import com.prinolix.qrcode.anhui.tongling.nfc.db.DBPayItemHolder;
import com.prinolix.qrcode.anhui.tongling.nfc.db.DBTypeException;
import com.prinolix.qrcode.anhui.tongling.nfc.utils.DateUtils;
import com.prinolix.qrcode.anhui.tongling.parent.ParentActivity;

/**
 * Nfc 界面基类：持有 NFCManager，前台分发贴卡 intent，贴卡后按 action 启动卡服务，
 * 服务的应答（NFCHandler）转到 DoNfcSuccess / DoNfcPause / DoNfcFail / DoBFCNotSupport。
 */
public abstract class AtyNfcBase extends ParentActivity implements NFCHandler.DoNFC_callback {
    /**
     * Set to this activity in beforeLayout.
     */
    protected Context mContext = null;
    /**
     * Created in onCreateInitView; onResume and onPause use it without a null check, so they rely
     * on that having run first.
     */
    private NFCManager mNfcManager = null;
    /**
     * Starts as ACTION_NFC_INIT until a subclass calls setsNfc_actiontype, which picks the service
     * for the next tap.
     */
    private String sNfc_actiontype = NfcServiceFactory.ACTION_NFC_INIT;

    @Override
    protected void beforeLayout() {
        mContext = this;
    }

    @Override
    protected void setActivityLayout() {
    }

    @Override
    protected void onCreatebindView() {
    }

    @Override
    protected void onCreateInitView() {
        // checkNfc runs on creation, before the first onResume enables dispatch.
        mNfcManager = new NFCManager(this);
        mNfcManager.checkNfc();
    }

    @Override
    protected void afterLayout() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNfcManager.OnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNfcManager.OnPause();
    }

    /**
     * 贴卡：按当前 action 启动卡服务，应答回到本界面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Messenger and NFCHandler are made for every tap, so each service reply is tied to
        // this activity as it is at that tap.
        NfcServiceFactory.startServer(this, intent, sNfc_actiontype, new Messenger(new NFCHandler(this)));
    }

    /**
     * Takes effect only at the next tap, since onNewIntent reads the field when the card arrives.
     */
    public void setsNfc_actiontype(String action) {
        sNfc_actiontype = action;
    }

    public boolean isAtyExist() {
        // Lets callbacks that arrive late skip UI work once the screen is finishing or destroyed.
        return !isFinishing() && !isDestroyed();
    }

    protected abstract void DoNfcSuccess();

    protected abstract void DoNfcFail();

    /**
     * The Messenger is the service's channel; the subclass answers through it, as SerNfc_DF1002
     * does when an order is chosen.
     */
    protected abstract void DoNfcPause(Messenger messenger);

    protected abstract void DoBFCNotSupport();

    @Override
    public void DoSuccess() {
        DoNfcSuccess();
    }

    @Override
    public void DoFail() {
        DoNfcFail();
    }

    @Override
    public void DoPause(Messenger messenger) {
        DoNfcPause(messenger);
    }

    @Override
    public void DoNotSupport() {
        DoBFCNotSupport();
    }

    /**
     * 第三方支付订单写卡后：记下圈存状态、补登记录号与 tac
     */
    public static void UpdateDBCircleStatusThird(Context context, String sOrderNO, String sOrderSeq, boolean isCircle, String sTac) {
        DBManagerThird manager = new DBManagerThird(context);
        try {
            // isCircle is stored as 1 or 0. A DBTypeException is only logged, so the caller is
            // never told whether the update failed.
            manager.UpdateStatusByOrderNO(sOrderNO, sOrderSeq, isCircle ? 1 : 0, 0, sTac);
        } catch (DBTypeException e) {
            e.printStackTrace();
        }
        // Closed after the catch, so the database is also closed when a DBTypeException was
        // thrown.
        manager.CloseDB();
    }

    /**
     * 卡上是否有该订单的已支付未圈存记录
     */
    public static boolean QueryUnCircle_OrderNOAndCardID(Context context, String sCardNO, String sOrderNO) {
        DBManager manager = new DBManager(context);
        Cursor cursor = manager.QueryCircleFailByPublishCardIDAndOrderNO(sCardNO, sOrderNO);
        // Any matching row counts; for example two failed writes of the same order still give
        // true.
        boolean isHave = cursor.getCount() > 0;
        // Closed before returning, since the result has already been read from the count.
        cursor.close();
        manager.CloseDB();
        return isHave;
    }

    /**
     * 记下后台返回的圈存失败订单（已支付未圈存，标记 FROMBACK）
     */
    public static void InsertOrder_Servive(Context context, String sOrderNO, String sPayMethod, String sAmount, String sCardNO) {
        DBPayItemHolder item = new DBPayItemHolder();
        // The same sOrderNO fills both order-number slots, and the time is taken at the moment of
        // insertion.
        item.InsertItem(DateUtils.getNowDateyyyyMMddhhmmss(), sOrderNO, sOrderNO, sCardNO, sAmount, sPayMethod, "",
                true, false, false, "");
        DBManager manager = new DBManager(context);
        manager.InsertItem(item);
        // Runs after the insert so the row it marks already exists.
        manager.UpdateOrderStatus_FromBack(sOrderNO, sPayMethod, sAmount, sCardNO);
        manager.CloseDB();
    }

    /**
     * 已有的圈存失败订单再次由后台返回：标记 FROMBACK
     */
    public static void UpdateOrderCircleFail_FromBack(Context context, String sOrderNO, String sPayMethod, String sAmount, String sCardNO) {
        DBManager manager = new DBManager(context);
        manager.UpdateOrderStatus_FromBack(sOrderNO, sPayMethod, sAmount, sCardNO);
        manager.CloseDB();
    }
}

/*
 * Runs the card side of the transit-card top-up and update flows as a started service. Each start
 * reads the reply Messenger and action from the Intent, attaches to the card on a worker thread,
 * saves card data into the shared SharePreferenceData, and then branches on the action into the
 * ordinary-purse, third-party or annual-card steps. Each branch ends by sending one status code
 * (complete, pause, error or not supported) to the client through outbox. After a pause,
 * subclasses carry on through the protected thread methods DoAnnualRecircle and DoCircleThread.
 * Those methods reuse the IsoDep handle and shared data that the first pass saved.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.base;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.tech.IsoDep;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.prinolix.qrcode.anhui.tongling.GYDZApplication;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.CardAbordBean;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.CardAbordExceptionBean;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.CardAbordPrepareBean;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.CardAbordUpdateBean;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.GetUnabordOrderBean;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.annualRecircleOrderBean;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.circleorderBean;
import com.prinolix.qrcode.anhui.tongling.nfc.db.DBManagerThird;
import com.prinolix.qrcode.anhui.tongling.nfc.db.DBThirdItemHolder;
import com.prinolix.qrcode.anhui.tongling.nfc.db.store.ConstAnnualCardReCircle;
import com.prinolix.qrcode.anhui.tongling.nfc.net.Protocol;
import com.prinolix.qrcode.anhui.tongling.nfc.net.ProtocolHandler;
import com.prinolix.qrcode.anhui.tongling.nfc.net.protocolbeans.annualVerificationCmdAckBean;
import com.prinolix.qrcode.anhui.tongling.nfc.net.protocolbeans.annualVerificationOrderAckBean;
import com.prinolix.qrcode.anhui.tongling.nfc.utils.AbordRequestUtils;
import com.prinolix.qrcode.anhui.tongling.nfc.utils.DateUtils;
import com.prinolix.qrcode.anhui.tongling.nfc.utils.NFC_Util;
import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;
import com.prinolix.qrcode.anhui.tongling.utils.StringCls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Abstract base for the NFC services: it holds the card handle, action and shared data between the
 * first worker thread and later calls from subclasses.
 */
public abstract class SerNFCBase extends Service {

    /// 回复消息Messenger
    public Messenger outbox = null;
    /// 发送消息Messenger
    protected Messenger toSer = null;
    /// 通讯句柄
    protected IsoDep mIsoDep = null;
    /// 请求标识
    protected String sAction = NfcServiceFactory.ACTION_NFC_INIT;
    /// 上下文
    protected Context mContext = null;
    /// 数据接口
    protected SharePreferenceData share = null;
    /// nfc信息返回码
    /// 完成事务
    public static final int NFC_DO_COMPLETE = 0;
    /// 暂停中
    public static final int NFC_DO_PAUSE = 1;
    /// 出错
    public static final int NFC_DO_ERROR = -1;
    /// nfc不可用
    public static final int NFC_NOT_SUPPORT = -2;
    /**
     * Message code handled by ServiceHandler: a message with this what is passed to
     * Handler2Service.DoSelect.
     */
    public static final int NFC_CALLBACK_SELECT = 10;
    /**
     * ServiceHandler has no case for this code, so it falls into the default branch and reaches
     * DoNothing like any other unmatched what.
     */
    public static final int NFC_CALLBACK_UNSELECT = 11;
    /// 通道标识
    public static final String KEY_INPUT_MESSENGER = "com.prinolix.qrcode.anhui.tongling.nfc.KEY_INPUT_MESSENGER";


    /**
     * Callback that ServiceHandler forwards incoming messages to; each method receives one string
     * read from the message's data bundle.
     */
    public interface Handler2Service{
        /**
         * Receives the string stored under KEY_SELECT_MSG; it is null if the sender did not set
         * that key.
         */
        public void DoSelect(String sMsg);
        /**
         * Receives the string stored under KEY_SELECT_NOTHING for every message whose what is not
         * NFC_CALLBACK_SELECT.
         */
        public void DoNothing(String sMsg);
    }

    /**
     * Handler for messages that clients send back to the service, for example through a Messenger
     * built on it; it turns each message into one Handler2Service call.
     */
    public class ServiceHandler extends Handler{
        /**
         * Target for every dispatched message; it is not null-checked, so a null callback fails on
         * the first message.
         */
        private Handler2Service mCallBack;
        /**
         * Bundle keys that the sender must use, one for the select case and one for every other
         * case.
         */
        public static final String KEY_SELECT_MSG = "KEY_SELECT_MSG";
        public static final String KEY_SELECT_NOTHING = "KEY_SELECT_NOTHING";
        /**
         * The no-argument Handler super constructor binds to the calling thread's Looper, so this
         * must be built on a thread that has one.
         */
        public ServiceHandler(Handler2Service callBack){
            super();
            this.mCallBack = callBack;
        }
        /**
         * Dispatches on msg.what, and only NFC_CALLBACK_SELECT goes to DoSelect. For example, what
         * 10 with KEY_SELECT_MSG set to "a" calls DoSelect("a"), while what 11 calls DoNothing
         * with the KEY_SELECT_NOTHING value.
         */
        @Override
        public void handleMessage(Message msg) {
            System.out.println("----> ser = "+msg.toString());
            switch (msg.what){
                case NFC_CALLBACK_SELECT:
                    String sMsg = msg.getData().getString(KEY_SELECT_MSG);
                    mCallBack.DoSelect(sMsg);
                    break;
                default:
                    String sNotingMsg = msg.getData().getString(KEY_SELECT_NOTHING);
                    mCallBack.DoNothing(sNotingMsg);
            }
        }
    }

    /**
     * The service keeps itself as the Context that is passed to network, database and toast
     * helpers on the worker threads.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    /**
     * Each start command reruns the whole card flow with that Intent's reply Messenger and action.
     * A null Intent, as on a system restart, skips the work and just returns the default start
     * mode.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            try{
                // The reply Messenger comes from the parcelable extra KEY_REPLY. Without it there
                // is no way to report a status, so the check below throws instead of starting the
                // card work.
                outbox = intent.getParcelableExtra(NfcServiceFactory.KEY_REPLY);
                sAction = intent.getStringExtra(NfcServiceFactory.KEY_ACTION);
            }catch (Exception e){
                e.printStackTrace();
            }
            LogUtils.e(getClass().getName(),"outbox "+(outbox == null) + "_");
            // The throw happens on the main thread before any card access, and a missing extra
            // ends here.
            if(null == outbox) throw new NullPointerException("outbox is null!");

            // The shared store comes from the Application object, so the Application class must be
            // GYDZApplication or this cast throws ClassCastException.
            share = ((GYDZApplication)getApplicationContext()).getSharedata();

            // share must be set before DoNfc, because the worker thread writes card data into it
            // at once.
            DoNfc(intent);
        }
        // The return value is the default from Service, whether or not the card work has started.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Binding is not offered; clients talk to the service only through the Messengers passed in
     * the start Intent and in pause replies.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs the first card pass on a new thread so the card reads and HTTP calls stay off the main
     * thread. The order is fixed: attach IsoDep, read the physical ID, select the money applet,
     * read base info, and only then branch on sAction.
     */
    private void DoNfc(final Intent intent){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the worker thread a message queue, so objects that need a Looper, such as
                // Handlers, can be created during the flow. Looper.loop at the end then keeps the
                // thread running to process them.
                Looper.prepare();

                // 获取IsoDep
                mIsoDep = NFCManager.attachCard(intent);
                // A null handle means the Intent carried no usable tag, so NFC_NOT_SUPPORT is
                // reported instead of a plain error.
                if(mIsoDep == null){
                    ReplyCompleteStatus(NFC_NOT_SUPPORT);
                    return;
                }
                // 物理卡号
                String idm = NFCManager.getCardId(mIsoDep);
                // The physical ID is saved before any applet is selected; later requests send it
                // as physiccardno and physics_cardNO.
                if(idm == null){
                    ReplyCompleteStatus(NFC_DO_ERROR);
                    return;
                }
                // The SharePreferenceData values saved here and below are read back later by the
                // order requests, so their order matters.
                share.SavePhysicCardNO(idm);
                LogUtils.e( "物理卡号=" + idm);

                // 选择应用
                try{
                    // The money applet is always selected first, even for annual-card actions,
                    // because the base info file is read from it before the switch.
                    if(NFCManager.SelectApplet(mIsoDep, NFCManager.MONEY_APPLET_CMD_0105) == null){
                        ReplyCompleteStatus(NFC_DO_ERROR);
                        return;
                    }
                    // baseFile goes into share as is, with no null check, and is later sent to the
                    // server in the abord requests.
                    String baseFile = NFCManager.GetBaseInfo(mIsoDep);
                    LogUtils.e("baseFile: " + baseFile);
                    share.SaveBaseInfo(baseFile);
                    // A null sAction makes the String switch throw NullPointerException, which the
                    // catch below turns into NFC_DO_ERROR. An action that matches no case sends no
                    // reply from this method.
                    switch (sAction){
                        case NfcServiceFactory.ACTION_NFC_INIT:
                            DoRequest1002();
                            break;
                        // For ACTION_NFC_CIRCLE nothing more is read and no status is sent here.
                        case NfcServiceFactory.ACTION_NFC_CIRCLE:
                            break;
                        case NfcServiceFactory.ACTION_NFC_THIRDPAY_CIRCLE:
                            Do1002ThirdPay();
                            break;
                        // For this branch, the annual applet must answer the select before DDF1004
                        // is stored and the server is asked for failed orders.
                        case NfcServiceFactory.ACTION_NFC_YEAR_TRAVEL:
                            //检测年卡乘车应用
                            if(NFCManager.SelectApplet(mIsoDep, NFCManager.YEAR_APPLET_CMD) == null){
                                ReplyCompleteStatus(NFC_DO_ERROR);
                                return;
                            }
                            // 保存DDF类型
                            share.saveDDFtype(SharePreferenceData.DDF1004);
                            //向后台取未补登订单
                            if(requestBackOrder()){
                                // A pause is sent only when requestBackOrder returns true; on
                                // every false return it has already sent complete or error itself.
                                ReplyCompleteStatus(NFC_DO_PAUSE);
                            }
                            break;
                        case NfcServiceFactory.ACITON_NFC_ANNUAL_THIRDPAY_CIRCLE:
                            //检测年卡待更新应用
                            if(NFCManager.SelectApplet(mIsoDep, NFCManager.YEAR_APPLET_CMD) == null){
                                ReplyCompleteStatus(NFC_DO_ERROR);
                                return;
                            }
                            DoRequest1004();
                            break;
                        case NfcServiceFactory.ACTION_NFC_ANNUAL_INIT:
                            //检测年卡初始化应用
                            if(NFCManager.SelectApplet(mIsoDep, NFCManager.YEAR_APPLET_CMD) == null){
                                ReplyCompleteStatus(NFC_DO_ERROR);
                                return;
                            }
                            read1004Base();
                            break;
                    }
                }catch (NullPointerException e){
                    // Runtime failures from the card or parsing helpers all lead to the same
                    // NFC_DO_ERROR reply; the three catches differ only in exception type.
                    e.printStackTrace();
                    ReplyCompleteStatus(NFC_DO_ERROR);
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                    ReplyCompleteStatus(NFC_DO_ERROR);
                }catch (Exception e){
                    e.printStackTrace();
                    ReplyCompleteStatus(NFC_DO_ERROR);
                }

                // The loop is reached only when the switch finishes without returning early.
                Looper.loop();
            }
        }).start();
    }

    /**
     * 年卡初始化
     */
    private void read1004Base(){
        // 获取公有信息
        String sPublicinfo = NFCManager.GetPublicInfo(mIsoDep);
        // Annual-card init only needs the public info file: it is saved and the flow completes at
        // once, with no server call.
        if(sPublicinfo == null){
            ReplyCompleteStatus(NFC_DO_ERROR);
            return;
        }
        share.SavePublicInfo(sPublicinfo);
        ReplyCompleteStatus(NFC_DO_COMPLETE);
    }


    /**
     * Reads and saves public info, runs Verify, then fetches a random code with getRandom(mIsoDep,
     * false). Any null or failed step ends in NFC_DO_ERROR before the order request; these saved
     * values are what RequestAnnualCircleOrder and DoAnnualRecircle send later.
     */
    private void DoRequest1004(){
        // 获取公有信息
        String sPublicinfo = NFCManager.GetPublicInfo(mIsoDep);
        if(sPublicinfo == null){
            ReplyCompleteStatus(NFC_DO_ERROR);
            return;
        }
        share.SavePublicInfo(sPublicinfo);

        // 认证并获取随机数
        if(!NFCManager.Verify(mIsoDep)){
            ReplyCompleteStatus(NFC_DO_ERROR);
            return;
        }

        // The random code is saved because DoAnnualRecircle sends it again as "random" when it
        // asks for the update command.
        String sRandomcode = NFCManager.getRandom(mIsoDep, false);
        if(sRandomcode == null){
            ReplyCompleteStatus(NFC_DO_ERROR);
            return;
        }
        share.saveRandomCode(sRandomcode);

        // Runs on this same worker thread, so the HTTP request below is synchronous with the card
        // session.
        RequestAnnualCircleOrder();
    }

    /**
     * 请求年卡圈存订单
     */
    private void RequestAnnualCircleOrder(){
        // The request carries the default IMEI constant rather than the device's, together with
        // the public info and card number that DoRequest1004 saved.
        HashMap<String,String> reqParam = new HashMap<>();
        reqParam.put("imei", NFC_Util.DEFAULT_IMEI);
        reqParam.put("publicdata", share.GetPublicInfo());
        reqParam.put("cardNO", share.GetPublicCardNO());
        annualVerificationOrderAckBean bean = Protocol.annualVerificationOrderRequest(mContext,
                reqParam, new ProtocolHandler(mContext));
        // On success the order is stored in three places: the order number in share, one database
        // row, and a one-element list in share. DoAnnualRecircle reads the order number back from
        // share.
        if(bean.isSuccess()){
            ContentValues values = new ContentValues();
            values.put("physiccardno", share.GetPhysicCardNO());
            values.put("publishcardno", share.GetPublicCardNO());
            values.put("public_info", share.GetPublicInfo());
            values.put("orderno", bean.getsOrderNO());
            values.put("random", share.getRandomCode());
            values.put("validdate", bean.getsValidate());

            // 保存订单号
            share.SaveOrderNO(bean.getsOrderNO());
            // 插入年卡更新订单
            insertAnnualRecircleOrder(values);
            // The saved list always has exactly one entry, built from this reply's order number
            // and valid date.
            List<annualRecircleOrderBean> orderList = new ArrayList<>();
            annualRecircleOrderBean orderBean = new annualRecircleOrderBean();
            orderBean.setsOrderNo(bean.getsOrderNO());
            orderBean.setsValidDate(bean.getsValidate());
            orderList.add(orderBean);
            share.saveAnnualRecircleOrder(orderList);

            // 进入下一流程
            ReplyCompleteStatus(NFC_DO_PAUSE);
        }else{
            // 无订单
            if(bean.isNoOrder()){
                ReplyCompleteStatus(NFC_DO_COMPLETE);
            }else{
                ReplyCompleteStatus(NFC_DO_ERROR);
            }
        }
    }

    /**
     * 年卡更新
     */
    protected void DoAnnualRecircle(){
        // Second annual step, started after the pause. It assumes mIsoDep is still attached and
        // that share holds the order number, public info, card number and random code from
        // DoRequest1004.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();

                /// 向后台请求更新指令
                HashMap<String,String> reqParam = new HashMap<>();
                // The order number read here is reused from reqParam in the database update below,
                // so both refer to the same order.
                reqParam.put("orderNO", share.GetOrderNO());
                reqParam.put("imei", NFC_Util.DEFAULT_IMEI);
                reqParam.put("publicdata", share.GetPublicInfo());
                reqParam.put("cardNO", share.GetPublicCardNO());
                reqParam.put("random", share.getRandomCode());
                annualVerificationCmdAckBean cmdbean = Protocol.annualVerificationCmdRequest(mContext,
                        reqParam, new ProtocolHandler(mContext));
                System.out.println("----> cmdbean = "+cmdbean.toString());
                // On success the server's command is sent to the card as one APDU; only a
                // successful card answer leads to reading back the new public info.
                if(cmdbean.isSuccess()){
                    /// 执行更新指令
                    if(NFCManager.sendApdu(mIsoDep, cmdbean.getsCmd()).isSucces()){
                        // The new public info is read right after the update command and saved
                        // before the database row is marked, so share holds it even if the update
                        // fails.
                        String sPublicinfoNew = NFCManager.GetPublicInfo(mIsoDep);
                        share.saveAnnualPublicInfoNew(sPublicinfoNew);
                        // Database failures are logged and ignored; the client still gets
                        // NFC_DO_COMPLETE once the card has accepted the command.
                        try {
                            ContentValues values = new ContentValues();
                            values.put("is_update", "1");
                            values.put("public_info_new", sPublicinfoNew);
                            updateAnnualRecircleOrder(values,
                                    reqParam.get("orderNO"),
                                    reqParam.get("cardNO"));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        ReplyCompleteStatus(NFC_DO_COMPLETE);
                    }else{
                        ReplyCompleteStatus(NFC_DO_ERROR);
                    }
                }else{
                    // 被其他人更新
                    if(cmdbean.isUpdatedByOthers()){
                        // 插入数据
                        ContentValues values = new ContentValues();
                        // The insert and the update are separate steps: the insert is tried first,
                        // and if it throws, the update still marks the matching row with is_update
                        // "1".
                        try {
                            values.put("physiccardno", share.GetPhysicCardNO());
                            values.put("publishcardno", share.GetPublicCardNO());
                            values.put("public_info", share.GetPublicInfo());
                            values.put("orderno", share.GetOrderNO());
                            values.put("random", share.getRandomCode());
                            values.put("validdate", "");
                            values.put("public_info_new", "");
                            values.put("is_update", "0");
                            insertAnnualRecircleOrder(values);
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                        // values is cleared so this update only sets is_update and does not
                        // overwrite the other columns just inserted.
                        try{
                            values.clear();
                            values.put("is_update", "1");
                            updateAnnualRecircleOrder(values, share.GetOrderNO(), share.GetPublicCardNO());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The server's error text is shown, but the flow still counts as complete
                        // because the card was updated elsewhere.
                        ToastUtils.showToast(mContext, cmdbean.getsError());
                        ReplyCompleteStatus(NFC_DO_COMPLETE);
                    }else{
                        // Any other failure shows the server's error text and reports
                        // NFC_DO_ERROR.
                        ToastUtils.showToast(mContext, cmdbean.getsError());
                        ReplyCompleteStatus(NFC_DO_ERROR);
                    }
                }
                Looper.loop();
            }
        }).start();
    }

    /**
     * 插入年卡订单
     */
    protected void insertAnnualRecircleOrder(ContentValues values){
        // Insert failures are logged only; the returned Uri is logged and not passed on, so
        // callers cannot tell whether a row was added.
        try{
            Uri uri = getContentResolver().insert(ConstAnnualCardReCircle.CONTENT_URI, values);
            LogUtils.e(getClass().getName(),"insert annual recircle order uri = " + uri);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Updates rows matching both order number and published card number. It returns the number of
     * rows changed, or -1 if the resolver threw, so 0 means no row matched.
     */
    protected int updateAnnualRecircleOrder(ContentValues values, @NonNull String sOrderNo, @NonNull String sCardNO){
        int iResult = -1;
        try{
            // The two placeholders are bound in order: args[0] is the order number and args[1] the
            // card number.
            String where = "orderno=? AND publishcardno=?";
            String args[] = new String[]{sOrderNo, sCardNO};
            // The update goes through the ContentResolver on ConstAnnualCardReCircle.CONTENT_URI,
            // the same URI that insertAnnualRecircleOrder writes to.
            iResult = getContentResolver().update(ConstAnnualCardReCircle.CONTENT_URI, values, where, args);
        }catch (Exception e){
            e.printStackTrace();
        }
        return iResult;
    }

    /**
     * 1002圈存请求
     */
    private void DoRequest1002(){
        // 选择应用
        if(NFCManager.SelectApplet(mIsoDep, NFCManager.MONEY_APPLET_CMD_0105) == null){
            // The money applet is selected again even though DoNfc has just selected it, so the
            // reads below run against a freshly selected applet.
            ReplyCompleteStatus(NFC_DO_ERROR);
            return;
        }
        // 保存DDF类型
        share.saveDDFtype(SharePreferenceData.DDF1002);

        // 获取相关信息
        if(!getBaseinfo()){
            ReplyCompleteStatus(NFC_DO_ERROR);
            return;
        }
        // Ordinary-purse init needs no server call: once balance, public info and records are
        // saved, the flow is complete.
        ReplyCompleteStatus(NFC_DO_COMPLETE);
    }

    /**
     * 第三方支付补登
     */
    private void Do1002ThirdPay(){
        // 保存DDF类型
        share.saveDDFtype(SharePreferenceData.DDF0105);
        // 获取相关信息
        if(!getBaseinfo()){
            // getBaseinfo has already replied with NFC_DO_ERROR before it returns false.
            ReplyCompleteStatus(NFC_DO_ERROR);
            return;
        }
        // 订单检测
        DoRequestThirdPay(share);
    }

    /**
     * Builds the list of third-party orders still to be loaded for this card, saves it to share,
     * writes each entry to the third-party database and always ends in NFC_DO_PAUSE. A failed
     * request or an empty reply still pauses, with an empty list.
     */
    private void DoRequestThirdPay(SharePreferenceData share) {
        String mPublicCardNo = share.GetPublicCardNO();

        // 解析待补登订单信息
        List<Map<String, String>> listTemp = new ArrayList<Map<String, String>>();
        // The request is synchronous on the worker thread and keyed by the public card number with
        // the type "CARDBOARD".
        Response response = AbordRequestUtils.requestUnabordOrder(mContext, "CARDBOARD", share.GetPublicCardNO());
        // On failure only the body is closed. On success, string() reads the whole body, and in
        // OkHttp that also closes it.
        if (response.isSuccessful()) {
            try {
                // An IOException while reading is logged, and whatever entries were parsed before
                // it are kept.
                String responseStr = response.body().string();
                Gson gson = new Gson();
                GetUnabordOrderBean bean = gson.fromJson(responseStr, GetUnabordOrderBean.class);
                // The card list is nested three levels deep as data.data.cardData; if any level is
                // null, the list stays empty.
                if (bean.getData() != null && bean.getData().getData() != null && bean.getData().getData().getCardData() != null) {
                    // cardData is a JSON array held as a string, so it is parsed with fastjson and
                    // then each element is mapped again with Gson.
                    JSONArray jsonArray = JSONArray.parseArray(bean.getData().getData().getCardData());
                    LogUtils.e("待补登列表=" + jsonArray.toString());
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each element becomes one map whose keys are read later by
                        // InsertThirdPayItem and by the client through SaveThirdPayMsg.
                        CardAbordBean cardAbordBean = gson.fromJson(jsonArray.get(i).toString(), CardAbordBean.class);
                        Map<String, String> item = new HashMap<String, String>();
                        item.put("orderAmount", cardAbordBean.getPayAmount());
                        // orderNO and orderSeq both take the pay order id, so the two always match
                        // for these entries.
                        item.put("orderNO", cardAbordBean.getPayOrderId());
                        item.put("orderSeq", cardAbordBean.getPayOrderId());
                        item.put("busOrderNo", cardAbordBean.getBusOrderId());
                        item.put("order_num", cardAbordBean.getNums());
                        item.put("publishCardNO", mPublicCardNo);
                        item.put("order_status", cardAbordBean.getStatus());
                        item.put("writeAmount", cardAbordBean.getWriteCardAmount());
                        item.put("cardBoardType", cardAbordBean.getCardBoardType());
                        item.put("card_area", cardAbordBean.getCardArea());
                        // order_date is the local time of this request, not a time taken from the
                        // server's order.
                        item.put("order_date", DateUtils.getNowDateyyyyMMddhhmmss());
                        listTemp.add(item);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (response.body() != null) {
            // An unsuccessful response is not parsed; only its body is closed, and the empty list
            // goes on to the steps below.
            response.body().close();
        }


        // The list is saved to share before the database insert, so the client sees the same
        // entries even if an insert fails.
        share.SaveThirdPayMsg(listTemp);
        InsertThirdPayOrder(listTemp);
        // Always a pause, so the client can choose an order and answer through the Messenger sent
        // with this reply.
        ReplyCompleteStatus(NFC_DO_PAUSE);
    }

    /**
     * 插入第三方订单数据
     * @param list
     */
    private void InsertThirdPayOrder(List<Map<String,String>> list){
        // Both null and empty lists insert nothing.
        if(list == null || list.isEmpty()) return;
        for(int i=0; i<list.size(); i++){
            InsertThirdPayItem(list.get(i));
        }
    }

    /**
     * Copies six keys from the map into a DBThirdItemHolder; other keys such as busOrderNo and
     * writeAmount are not stored.
     */
    private void InsertThirdPayItem(Map<String,String> map){
        DBThirdItemHolder item = new DBThirdItemHolder();
        // bank_cardNO is never put by DoRequestThirdPay, so that field is stored as null.
        item.setOrder_Time(map.get("order_date"));
        item.setOrder_NO(map.get("orderNO"));
        item.setOrder_Seq(map.get("orderSeq"));
        item.setOrder_Amount(map.get("orderAmount"));
        item.setPublish_CardNO(map.get("publishCardNO"));
        item.setBankCardID(map.get("bank_cardNO"));
        System.out.println("----> insert order = "+item.toString());
        // A new DBManagerThird is opened and closed for every item, so each insert stands alone.
        DBManagerThird mananger = new DBManagerThird(this);
        mananger.InsertItem(item);
        mananger.CloseDB();
    }

    /**
     * 通知主界面完成状态
     * @param iStatus
     */
    protected void ReplyCompleteStatus(int iStatus){
        System.out.println("----> status = "+iStatus);
        // Every status goes back through outbox; without it no reply is possible, so the call
        // throws instead of dropping the status.
        if(null == outbox){
            LogUtils.e(getClass().getName(),"outbox is null!");
            throw new NullPointerException("out can not be null");
        }
        // The status code goes in what; a pause also hands on toSer, through which the client answers.
        Message msg = Message.obtain(null,iStatus);
        // toSer is not assigned in this class, so the bundle carries null unless a subclass sets
        // it before the pause.
        if(iStatus == NFC_DO_PAUSE) msg.getData().putParcelable(KEY_INPUT_MESSENGER, toSer);
        try {
            // A RemoteException, for example when the client's process has died, is logged and the
            // status is lost.
            outbox.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            LogUtils.e("error:"+e.getMessage());
        }
    }

    /**
     * 圈存
     */
    protected void DoMoneyCircle(){
        // The Runnable is created but not started or run here, so its body does not execute from
        // this method.
        new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // 获取相关信息
                if(!getBaseinfo()){
                    return;
                }
                Looper.loop();
            }
        };
    }

    /**
     * 获取余额，公共信息，交易记录
     * @return
     */
    protected boolean getBaseinfo(){
        ///1、获取卡余额
        String sCardBalance_16 = NFCManager.GetBalance(mIsoDep);
        // A null balance read makes this method reply NFC_DO_ERROR itself and return false, so
        // callers do not need to reply again.
        if(sCardBalance_16 == null){
            ReplyCompleteStatus(NFC_DO_ERROR);
            return false;
        }
        try{
            // The card returns the balance as hex, so "000003E8" is parsed as 1000. A string that
            // is not hex is logged, and the balance saved earlier stays in share.
            int iCardBalance = Integer.parseInt(sCardBalance_16, 16);
            share.SaveCardBalance(iCardBalance);
        }catch (NumberFormatException e){
            LogUtils.e(getClass().getName(),"----> card balance ack error! ack is = "+sCardBalance_16
                    + "_ error message is:"+e.getMessage());
        }

        // 获取公有信息
        String sPublicinfo = NFCManager.GetPublicInfo(mIsoDep);
        // Public info is required: a null read ends with NFC_DO_ERROR and false.
        if(sPublicinfo == null){
            ReplyCompleteStatus(NFC_DO_ERROR);
            return false;
        }
        share.SavePublicInfo(sPublicinfo);

        //获取交易记录；
        List<String> record = NFCManager.GetRecord(mIsoDep);
        // The transaction records are saved as returned, with no null check, and the method
        // returns true.
        share.SaveRecord(record);
        return true;
    }

    /**
     * 补登流程开始检测
     * @return
     */
    protected boolean requestBackOrder(){
        // 检测是否需要补登 1210 1211 返回
        return DoReqeustCircleFailOrder_FromBack();
    }

    /**
     * Asks the server, through a zero-amount pay request, whether this card has a failed top-up
     * order. The reply prefix decides the outcome, and order fields are cut from fixed positions
     * in the reply string.
     */
    protected boolean DoReqeustCircleFailOrder_FromBack(){
        LogUtils.e("1");
        // The request reuses the circle-init and purchase-init messages already stored in share,
        // so earlier steps must have saved them.
        HashMap<String,String> payParam = new HashMap<String,String>();
        payParam.put("cardNO", share.GetPublicCardNO());
        payParam.put("physics_cardNO", share.GetPhysicCardNO());
        payParam.put("imei", NFC_Util.GetIMEI(mContext));
        payParam.put("orderNO", NFC_Util.GetOrderNO(mContext));
        payParam.put("orderSeq", NFC_Util.GetOrderNO(mContext));
        // The amount is fixed at eight zero digits because this request only checks for failed
        // orders.
        payParam.put("orderAmount", "00000000");
        // The saved integer balance is turned into hex for the request; for example, a balance of
        // 1000 becomes "3e8" before to8String.
        payParam.put("oldAmount", NFC_Util.to8String(Integer.toHexString(share.GetCardBalance())));
        payParam.put("circleinit", share.GetCircleInitMsg());
        payParam.put("purchaseinit_data", share.GetPurchaseInitMsg());


        String publicinfo = share.GetPublicInfo();
        // The length is written as lowercase hex with at least two digits: 60 characters gives
        // "3c" and 10 gives "0a". Lengths of 256 or more give three digits, because nothing
        // truncates them.
        String publicLen = Integer.toHexString(publicinfo.length());
        publicLen = publicLen.length() < 2 ? "0"+publicLen : publicLen;
        payParam.put("pubLen",publicLen);
        payParam.put("publicdata",publicinfo);
        payParam.put("payType", "00");

        // 保存订单号
        share.SaveOrderNO(payParam.get("orderNO"));
        // NFC_Util.GetOrderNO is called twice above, once for orderNO and once for orderSeq, and
        // each result is saved separately.
        share.SaveOrderSeq(payParam.get("orderSeq"));
        // The reply is a plain string; only its first four characters pick the branch below.
        String ackStr= Protocol.RequestPay(getBaseContext(), payParam, new ProtocolHandler(this));

        // Only a 1211 reply returns true, for the caller to pause; the other replies are answered
        // here: a null or unknown reply is an error, and 1210 (no failed order) completes.
        if(ackStr == null){
            ReplyCompleteStatus(NFC_DO_ERROR);
            return false;
        }
        // 处理结果
        if(ackStr.startsWith("1210")){
            // The flag in share records that no failed order was found before the flow completes.
            share.SaveRecircle_FromBackFlag(false);
            ReplyCompleteStatus(NFC_DO_COMPLETE);
            return false;
        }else if(ackStr.startsWith("1211")){
            // 是否有记录
            if(!AtyNfcinit.QueryUnCircle_OrderNOAndCardID(mContext, share.GetPublicCardNO(), ackStr.substring(4, 34)))
            {
                // The order number is read from characters 4 to 33, and two more fields from 34 to
                // 41 and 42 to 43. A reply shorter than 44 characters makes substring throw.
                AtyNfcinit.InsertOrder_Servive(mContext, ackStr.substring(4, 34), ackStr.substring(42, 44), ackStr.substring(34, 42), share.GetPublicCardNO());
                String msg = mContext.getString(R.string.HaveFailCircleRecord);
                ToastUtils.showToast(mContext, msg);
            }else{
                // When a matching record already exists, it is updated instead, using the same cut
                // fields.
                AtyNfcinit.UpdateOrderCircleFail_FromBack(mContext, ackStr.substring(4, 34),  ackStr.substring(42, 44), ackStr.substring(34, 42),share.GetPublicCardNO());
            }
            // No status is sent on this path; the caller gets true and sends NFC_DO_PAUSE.
            share.SaveRecircle_FromBackFlag(true);
            return true;
        }

        // A non-null reply with any other prefix is treated as an error.
        ReplyCompleteStatus(NFC_DO_ERROR);
        return false;
    }

    /**
     * 开始充值
     * @param circle
     * @param share
     */
    protected void DoCircleThread(final String circle, final SharePreferenceData share){
        // Top-up step, started after a pause with the client's chosen order as JSON in circle. It
        // reselects the purse applet, reads purchase init and balance, runs circle init, and then
        // either checks an already boarded order or asks the server for the write APDU.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // An empty chargeMoney16, left by a failed conversion, makes circle init below use
                // eight zeros.
                String chargeMoney16 = "";
                try{
                    // The charge amount in share is converted to hex the same way as the balance,
                    // for example 500 to "1f4" before to8String.
                    chargeMoney16 = NFC_Util.to8String(Integer.toHexString(share.GetChargeMoney()));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // 选择圈存应用
                if(NFCManager.SelectApplet(mIsoDep, NFCManager.getMoneyCommand(share)) == null){
                    // The applet command comes from NFCManager.getMoneyCommand(share), so it
                    // follows whatever DDF type was saved earlier.
                    ReplyCompleteStatus(NFC_DO_ERROR);
                    return;
                }
                // purchase init
                String purchaseinit = NFCManager.GetPurchaseInitMsg(mIsoDep, "00000000", NFC_Util.getTerminalID());
                // A null purchase init sends NFC_DO_ERROR; the isEmpty check below then stops the
                // thread before substring is reached.
                if(purchaseinit == null){
                    ReplyCompleteStatus(NFC_DO_ERROR);
                }

                // An empty string also stops here, before substring(8, 12) could throw on a short
                // reply.
                if(TextUtils.isEmpty(purchaseinit)) return;
                // Characters 8 to 11 of the purchase-init reply are saved as the sum code, which
                // DoRequestCircleCmd sends as mabcode.
                share.saveSumCode(purchaseinit.substring(8,12));
                // balance
                String balance = NFCManager.GetBalance(mIsoDep);
                // The pre-load balance must be read, because DoCircle checks the new balance
                // against it.
                if(balance == null){
                    ReplyCompleteStatus(NFC_DO_ERROR);
                    return;
                }
                //charge money before
                int cardBalance = Integer.parseInt(balance,16);
                LogUtils.e("补登前余额："+cardBalance);
                // The pre-load balance is saved before Verify; Verify's result is not checked.
                share.SaveCardBalance(cardBalance);
                // verify
                NFCManager.Verify(mIsoDep);
                // circle init
                String circleinit = NFCManager.GetCircleInitMsg(mIsoDep, TextUtils.isEmpty(chargeMoney16) ? "00000000" : chargeMoney16, NFC_Util.getTerminalID());
                // A null circle-init reply ends in NFC_DO_ERROR; a valid one is saved for the
                // server requests below.
                if(circleinit == null){
                    ReplyCompleteStatus(NFC_DO_ERROR);
                    return;
                }
                // Saved here so the ONBOARD check below can read it back from share.
                share.SaveCircleInitMsg(circleinit);
                // 设置进入大卡流程
                share.SetIsBigCard(true);

                // 已上车订单，检测补登异常
                if("ONBOARD".equals(share.GetOrderStatus())) {
                    // For an ONBOARD order, nothing is written to the card; the server is asked
                    // only whether the order was handled.
                    String circleInit = share.GetCircleInitMsg();
                    String baseInfo = share.GetBaseInfo();
                    String pulibcInfo = share.GetPublicInfo();
                    // The check sends the bus order number, public card number, base info, public
                    // info and circle init; status stays NFC_DO_ERROR unless the reply says
                    // otherwise.
                    Response abordExceptionCheck = AbordRequestUtils.abordExceptionCheck(mContext, share.GetBusOrderNO(), share.GetPublicCardNO(), baseInfo, pulibcInfo, circleInit);
                    // Only an order the server reports as loaded completes; a faulty or checked
                    // order, or no answer, ends in an error.
                    int status = NFC_DO_ERROR;
                    // An unsuccessful response skips parsing and ends in NFC_DO_ERROR.
                    if(abordExceptionCheck.isSuccessful()){
                        try {
                            // The body is logged after parsing whatever boardStatus it holds.
                            String body = abordExceptionCheck.body().string();
                            CardAbordExceptionBean exceptionBean = new Gson().fromJson(body, CardAbordExceptionBean.class);
                            if(exceptionBean != null && exceptionBean.isSuccess()){
                                if(exceptionBean.getData() != null && !TextUtils.isEmpty(exceptionBean.getData().getBoardStatus())){
                                    String boardStatus = exceptionBean.getData().getBoardStatus();
                                    // Only a boardStatus other than the two named values counts as
                                    // complete; a missing or empty boardStatus leaves the error
                                    // status.
                                    if("BOARDERROR".equals(boardStatus)){
                                        ToastUtils.showToast(mContext, "订单异常请联系公交客服查询处理");
                                    }else if("BOARDFAIL".equals(boardStatus)){
                                        ToastUtils.showToast(mContext, "订单已检校请重新贴卡");
                                    }else{
                                        ToastUtils.showToast(mContext, "订单已补登");
                                        status = NFC_DO_COMPLETE;
                                    }
                                }
                            }

                            LogUtils.e("待补登订单异常=",body);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Exactly one status is sent for the ONBOARD path, after the whole check.
                    ReplyCompleteStatus(status);
                }else {
                    // 申请 mac，获取API的 cmd apdu
                    CardAbordPrepareBean bean = DoRequestCircleCmd(circle, circleinit);
                    // A missing bean, data or APDU shows a toast and ends in an error.
                    if (bean == null || bean.getData() == null || TextUtils.isEmpty(bean.getData().getApdu())) {
                        ToastUtils.showToast(mContext, getString(R.string.GotCmdError));
                        ReplyCompleteStatus(NFC_DO_ERROR);
                    } else {
                        // An APDU starting with "1308" is not sent to the card: the order is
                        // marked in the database with "ffffffff" in place of a TAC and the flow
                        // completes.
                        if (bean.getData().getApdu().startsWith("1308")) {
                            // The database row is keyed by the order number in share and the
                            // cardBoardId from the server reply.
                            AtyNfcBase.UpdateDBCircleStatusThird(mContext, share.GetOrderNO(), bean.getData().getCardBoardId(), true, "ffffffff");
                            ToastUtils.showToast(mContext, getString(R.string.AlreadyCirclebyOther));
                            ReplyCompleteStatus(NFC_DO_COMPLETE);
                        } else {
                            // 圈存
                            DoCircle(mIsoDep, bean, cardBalance);
                        }
                    }
                }



                Looper.loop();
            }
        }).start();
    }


    /**
     * Sends the server's APDU, saves the card's reply as the TAC and rereads the balance. It
     * counts the load as good only if the balance rose by exactly the charge amount, then records
     * the TAC and tells the server. Each path sends one status.
     */
    private boolean DoCircle(IsoDep mIsoDep, CardAbordPrepareBean cmd, int balanceBefore) {
        // A null command or card handle ends in NFC_DO_ERROR before any card access.
        if (cmd == null || mIsoDep == null) {
            ReplyCompleteStatus(NFC_DO_ERROR);
            System.out.println("----------> is null cmd");
            return false;
        }
        // 圈存
        String tac = NFCManager.Transceive(mIsoDep, NFC_Util.hexStringToBytes(cmd.getData().getApdu()));
        // A null reply from the card ends the load with NFC_DO_ERROR and nothing is saved.
        if (tac == null) {
            ReplyCompleteStatus(NFC_DO_ERROR);
            return false;
        }
        // The TAC is saved to share before the balance check, so it is kept even when the check
        // fails.
        share.SaveCardTac(tac);

        // 获取余额
        String balance_new = NFCManager.GetBalance(mIsoDep);
        // Without the new balance the load cannot be confirmed, so the flow ends in error.
        if (balance_new == null) {
            ReplyCompleteStatus(NFC_DO_ERROR);
            return false;
        }

        // The expected gain is read from share again, the same value used for circle init.
        int iCircleMoney = share.GetChargeMoney();
        // The new balance is hex like the old one; for example, before 1000 with charge 500 needs
        // "000005DC", which is 1500, to pass the check below.
        int currentBalance = Integer.parseInt(balance_new, 16);
        LogUtils.e("补登后余额："+currentBalance);
        System.out.println("---> icharge = " + iCircleMoney + ", " + balanceBefore+","+currentBalance+", "+share.GetPublicCardNO());
        // 是否圈成功
        if (currentBalance == (iCircleMoney + balanceBefore)) {
            // 保存圈存交易tac
            AtyNfcBase.UpdateDBCircleStatusThird(mContext, share.GetOrderNO(), cmd.getData().getCardBoardId(), true, tac);
            // 通知服务器写卡完成
            Response response = AbordRequestUtils.updateWriteStatues(mContext, cmd.getData().getCardBoardId(), "BOARDFINISH", tac);
            // Any reply but a successful one ends in an error, although the card was written and
            // the method returns true.
            if(response.isSuccessful()){
                // The reply body is read and mapped to CardAbordUpdateBean; an IOException while
                // reading ends in NFC_DO_ERROR.
                try {
                    String body = response.body().string();
                    CardAbordUpdateBean updateBean = new Gson().fromJson(body, CardAbordUpdateBean.class);
                    // Completion needs success, non-null data and respCode exactly "0000"; any
                    // other reply ends in NFC_DO_ERROR.
                    if(updateBean != null && updateBean.isSuccess() && updateBean.getData() != null && TextUtils.equals("0000",updateBean.getData().getRespCode())){
                        ReplyCompleteStatus(NFC_DO_COMPLETE);
                    }else {
                        ReplyCompleteStatus(NFC_DO_ERROR);
                    }
                } catch (IOException e) {
                    ReplyCompleteStatus(NFC_DO_ERROR);
                    e.printStackTrace();
                }
            }else{
                // The body is closed before the error reply so the connection is released.
                if (response.body() != null) response.body().close();
                ReplyCompleteStatus(NFC_DO_ERROR);
            }

            // true means only that the card balance matched; the status already sent may still be
            // NFC_DO_ERROR.
            return true;
        } else {
            // A balance that differs from before plus charge counts as a failed load and nothing
            // is recorded.
            ReplyCompleteStatus(NFC_DO_ERROR);
        }

        return false;
    }

    /**
     * 请求申请充值指令集
     * @param orderJson 订单信息
     * @param sCircleinit 圈存初始化信息
     * @return
     */
    protected CardAbordPrepareBean DoRequestCircleCmd(String orderJson, String sCircleinit) {

        // Builds the prepare request from the chosen order JSON and the card data saved in share.
        // It returns the parsed bean, or null when the request fails or the body cannot be read.
        Gson gson = new Gson();
        // 订单信息
        circleorderBean orderBean = gson.fromJson(orderJson, circleorderBean.class);
        // circle init is saved again, and ddfFileDir below reads this same value back from share.
        share.SaveCircleInitMsg(sCircleinit);
        // The card type defaults to "3F00"; only the DDF0105 type saved by the third-party flow
        // switches it to "0105".
        String cardType = "3F00";

        // getDDFtype must not be null here, or equals throws.
        if (share.getDDFtype().equals(SharePreferenceData.DDF0105)) {
            cardType = "0105";
        }

        // The raw DDF type is sent as well as the derived cardType.
        String ddfType = share.getDDFtype();
        String busOrderId = orderBean.getsBusOrderNo();
        String publicCardNo = share.GetPublicCardNO();// 公交卡号
        String physicCardNo = share.GetPhysicCardNO();// 物理卡号
        String ddfFileDir = share.GetCircleInitMsg();
        String mabcode = share.getSumCode();
        String baseInfo = share.GetBaseInfo();
        String pulibcInfo = share.GetPublicInfo();
        // The nonce is the current timestamp, then six zeros, then the result of
        // StringCls.nextHexString(6).
        String nonceTime = DateUtils.getNowDateyyyyMMddhhmmss() + "000000" + StringCls.nextHexString(6);// 随机数

        // The charge amount is sent as a decimal string, for example "500", while circle init used
        // hex.
        Response response = AbordRequestUtils.requeAbordPrepare(mContext, busOrderId, publicCardNo, physicCardNo, cardType, ddfType, ddfFileDir, mabcode
                , baseInfo, pulibcInfo, NFC_Util.getTerminalID(), share.GetChargeMoney() + "", nonceTime);
        // Stays null on an unsuccessful response or a read error, and the caller treats null as a
        // command error.
        CardAbordPrepareBean cardAbordPrepare = null;
        // Only a successful response is parsed; for others the body is just closed.
        if (response.isSuccessful()) {
            try {
                // Reading the body with string() consumes and closes it.
                String responseStr = response.body().string();
                LogUtils.e("补登写卡内容="+responseStr);
                cardAbordPrepare = gson.fromJson(responseStr, CardAbordPrepareBean.class);
                // Gson may still return a bean whose data or APDU is null; the caller checks both.
                return cardAbordPrepare;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (response.body() != null) {
            response.body().close();
        }

        // Reached after an IOException or an unsuccessful response, so the value is null here.
        return cardAbordPrepare;
    }


    /**
     * Subclasses supply this annual-card step; this class does not call it.
     */
    protected abstract void yearCircleAfterPay();


    /**
     * Subclasses supply this purse step; this class does not call it.
     */
    protected abstract void moneyCircleAfterPay();


}

/*
 * A background service that, on each start, sends pending results to the server from a worker
 * thread. It reports finished boarding writes from two local databases, reports annual recircle
 * orders, and confirms paid bus-rent orders, each read from its own store. For every row the
 * server accepts, it sets that row's local flag so the row is not selected again. Rows that the
 * two content-provider passes cannot confirm keep their flag at 0, so a later start picks them up.
 * onStartCommand fetches the login store before the thread starts, because payConfirm requests
 * carry its token.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.base;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.prinolix.qrcode.anhui.tongling.GYDZApplication;
import com.prinolix.qrcode.anhui.tongling.data.SharePreferenceLogin;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.CardAbordUpdateBean;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.commonBean;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.payConfirmBean;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.reqBean;
import com.prinolix.qrcode.anhui.tongling.nfc.db.DBManager;
import com.prinolix.qrcode.anhui.tongling.nfc.db.DBManagerThird;
import com.prinolix.qrcode.anhui.tongling.nfc.db.DBTypeException;
import com.prinolix.qrcode.anhui.tongling.nfc.db.store.ConstAnnualCardReCircle;
import com.prinolix.qrcode.anhui.tongling.nfc.db.store.ConstBusRentPay;
import com.prinolix.qrcode.anhui.tongling.nfc.net.Protocol;
import com.prinolix.qrcode.anhui.tongling.nfc.net.ProtocolHandler;
import com.prinolix.qrcode.anhui.tongling.nfc.utils.AbordRequestUtils;
import com.prinolix.qrcode.anhui.tongling.nfc.utils.request;
import com.prinolix.qrcode.anhui.tongling.nfc.utils.requestCallback;
import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Response;

/**
 * Used only as a started service; each start command runs one full pass over all four stores.
 */
public class SerCompleteReport extends Service {
    /**
     * Set on the first start and kept for the service's life; the worker reads its token, and it
     * is visible there because it is assigned before Thread.start.
     */
    private SharePreferenceLogin mShareLogin = null;
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; clients can only start this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Fetched once from the application object and reused on later starts.
        if(mShareLogin == null){
            mShareLogin = ((GYDZApplication)getApplicationContext()).getmShareLogin();
        }
        ReportThread();
        // The base class returns a sticky mode, so the system may recreate the service after
        // killing it and call this again, which runs another pass.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * upload complete info in new thread
     */
    private void ReportThread(){
        // Made here on the main thread, so its network-error toasts are shown by the main looper
        // and the worker thread below needs no looper of its own and ends after the reports.
        final ProtocolHandler handler = new ProtocolHandler(this);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The four reports run one after another on the same thread, so an exception that
                // escapes DoReport or DoReportThird stops the later ones for this start. The
                // payConfirm callbacks come on the HTTP client's threads.
                DoReport();
                DoReportThird();
                DoReportAnnualRecircle(handler);
                DoPayConfirm(); //支付结果确认
            }
        };
        // A new thread is made for each start; nothing here waits for it or stops the service when
        // it ends.
        new Thread(runnable).start();
    }

    /**
     * Reports each row from QueryByReportFail as BOARDFINISH with its OrderSeq and tac, then
     * records the outcome. A reply with respCode "0000" sets the reported flag to 1, and any other
     * parsed reply sets it to 0. A non-2xx reply changes nothing and only releases the body, and
     * an IOException while reading skips the update for that row.
     */
    private void DoReport(){
        Response response;
        String bodyStr;
        DBManager db = new DBManager(this);
        Cursor cursor = db.QueryByReportFail();
        System.out.println("========> doreport :"+ cursor.getCount());
        while(cursor.moveToNext()) {
            response = AbordRequestUtils.updateWriteStatues(this,cursor.getString(cursor.getColumnIndex("OrderSeq")),"BOARDFINISH",cursor.getString(cursor.getColumnIndex("tac")));

            if(response.isSuccessful()){
                try {
                    // string() reads the whole body and closes it, so only the failure branch
                    // needs an explicit close.
                    bodyStr = response.body().string();
                    CardAbordUpdateBean bean = new Gson().fromJson(bodyStr,CardAbordUpdateBean.class);
                    if(bean != null && bean.isSuccess() && bean.getData() != null){
                        if(TextUtils.equals("0000",bean.getData().getRespCode())){
                            UpdateCompleteStatus(db,cursor,true);
                            LogUtils.e(getClass().getName(),"=======> Report complete!");
                        }else{
                            UpdateCompleteStatus(db,cursor,false);
                            LogUtils.e(getClass().getName(),"=======> Report fail!");
                        }
                    }else{
                        UpdateCompleteStatus(db,cursor,false);
                        LogUtils.e(getClass().getName(),"=======> Report fail!");
                    }
                    Log.d("update",bodyStr);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if(response.body() != null){
                // Closed so the unread response releases its connection.
                response.body().close();
            }

        }
        cursor.close();
        db.CloseDB();
    }
    /**
     * Unlike DoReport, a rejected or unparsable reply leaves the row untouched instead of writing
     * the flag 0.
     */
    private void DoReportThird(){
        Response response;
        String bodyStr;
        DBManagerThird db = new DBManagerThird(this);
        Cursor cursor = db.QueryByReportFail();
        System.out.println("========> doreport :"+ cursor.getCount());
        while(cursor.moveToNext()) {
            // Rows in the third table are reported the same way; only respCode "0000" marks them
            // reported, keeping their orderseq.
            response = AbordRequestUtils.updateWriteStatues(this,cursor.getString(cursor.getColumnIndex("orderseq")),"BOARDFINISH",cursor.getString(cursor.getColumnIndex("tac")));

            if(response.isSuccessful()){
                try {
                    bodyStr = response.body().string();
                    Log.d("update",bodyStr);
                    CardAbordUpdateBean bean = new Gson().fromJson(bodyStr, CardAbordUpdateBean.class);
                    if(bean != null && bean.isSuccess() && bean.getData() != null && TextUtils.equals("0000",bean.getData().getRespCode())){
                        UpdateCompleteStatusThird(db,cursor,cursor.getString(cursor.getColumnIndex("orderseq")),true);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if(response.body() != null){
                response.body().close();
            }

        }
        cursor.close();
        db.CloseDB();
    }
    /**
     * Rewrites the row found by OrderNO with its own pay status, circle status and tac, so only
     * the reported flag (1 or 0) changes. The cursor must be on a row. A DBTypeException is logged
     * and leaves the row as it was.
     */
    private void UpdateCompleteStatus(DBManager db,Cursor cursor,boolean isReported){
        int payStatus = cursor.getInt(cursor.getColumnIndex("OrderPayStatus"));
        int circleStatus = cursor.getInt(cursor.getColumnIndex("OrderCircleStatus"));
        String tac = cursor.getString(cursor.getColumnIndex("tac"));

        try {
            db.UpdateStatusByOrderNO(cursor.getString(cursor.getColumnIndex("OrderNO")),
                    payStatus,
                    circleStatus,
                    isReported ? 1 : 0,
                    tac);
        } catch (DBTypeException e) {
            LogUtils.e(getClass().getName(),"error in update report CompleteStatus : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Works like UpdateCompleteStatus for the third table, which has no pay status here. The key
     * column read is orderNO, while the caller reads the sequence from orderseq.
     */
    private void UpdateCompleteStatusThird(DBManagerThird db,Cursor cursor,String orderSeq, boolean isReported){
        int circleStatus = cursor.getInt(cursor.getColumnIndex("OrderCircleStatus"));
        String tac = cursor.getString(cursor.getColumnIndex("tac"));

        try {
            db.UpdateStatusByOrderNO(cursor.getString(cursor.getColumnIndex("orderNO")),
                    orderSeq,
                    circleStatus,
                    isReported ? 1 : 0,
                    tac);
        } catch (DBTypeException e) {
            LogUtils.e(getClass().getName(),"error in update report CompleteStatus : " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 年票复充完成后，结果上报
     */
    private void DoReportAnnualRecircle(ProtocolHandler handler) {
        // Selects rows with is_reported 0 and is_update 1.
        String[] mSelectionArgs = { "0", "1" };
        String selection = "is_reported=? AND is_update=?";
        try {
            Cursor cursor = getContentResolver().query(ConstAnnualCardReCircle.CONTENT_URI, null,
                    selection, mSelectionArgs, null);
            if(null == cursor) return;

            // Reused for every row; all four keys are overwritten each time, so no value carries
            // over from the previous order.
            HashMap<String ,String > data = new HashMap<>();
            ContentValues values = new ContentValues();

            while (cursor.moveToNext()){
                data.put("orderNO",
                        cursor.getString(cursor.getColumnIndex("orderno")));
                // Both order fields carry the row's orderno value.
                data.put("orderSeq",
                        cursor.getString(cursor.getColumnIndex("orderno")));
                // The tac and status code are the same fixed values for every row.
                data.put("tac","00000000");
                data.put("status_code","02");

                // The result comes back to this thread as a boolean; the handler was built on the
                // main thread for any messages the call posts.
                boolean blRet = Protocol.SendCircleCompleteReport(this,data,handler);

                if(blRet){
                    LogUtils.e(getClass().getName(),"=======> Report complete!");
                    values.clear();
                    values.put("is_reported","1");
                    // Only a true result sets is_reported to 1, so a failed row is selected again
                    // on the next start. The update matches both orderno and publishcardno.
                    updateAnnualRecircleOrder(values
                            ,cursor.getString(cursor.getColumnIndex("orderno"))
                            ,cursor.getString(cursor.getColumnIndex("publishcardno")));
                }else{
                    LogUtils.e(getClass().getName(),"=======> Report fail!");
                }
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of rows updated, or -1 if the provider call threw.
     */
    private int updateAnnualRecircleOrder(ContentValues values , @NonNull String orderno, @NonNull String PublishCardNo){
        int result = -1;
        try {
            String[] mSelectionArgs = { orderno,PublishCardNo};
            String selection = "orderno=? AND publishcardno=?";
            result = getContentResolver().update(ConstAnnualCardReCircle.CONTENT_URI,values,selection,mSelectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 支付结果确认
     * */
    private void DoPayConfirm() {
        // Selects paid orders (ispayed 1) that are not yet confirmed (isreport 0).
        String[] mSelectionArgs = { "0", "1" };
        String selection = "isreport=? AND ispayed=?";
        try {
            Cursor cursor = getContentResolver().query(ConstBusRentPay.CONTENT_URI, null,
                    selection, mSelectionArgs, null);
            if(null == cursor) return;

            HashMap<String ,String > data = new HashMap<>();
            // Declared final so the callbacks can capture it; one instance is shared by every
            // callback from this pass.
            final ContentValues values = new ContentValues();

            while (cursor.moveToNext()){
                reqBean<payConfirmBean> reqBody = new reqBean<>() ;
                commonBean commonBean = new commonBean();
                commonBean.setTxCode("payConfirm");
                commonBean.setTxChan("Y");
                // Uses the token from the login store fetched in onStartCommand.
                commonBean.setToken(mShareLogin.getToken());

                payConfirmBean payConfirmBean = new payConfirmBean();
                final String sOrderNO = cursor.getString(cursor.getColumnIndex("orderno"));
                String sPayType = cursor.getString(cursor.getColumnIndex("paytype"));
                payConfirmBean.setOrderNo(sOrderNO);
                payConfirmBean.setPayType(sPayType);

                reqBody.setCommon(commonBean);
                reqBody.setReqContent(payConfirmBean);

                // Serialized only for the log line; payConfirm is given the bean itself.
                String reqJson = new Gson().toJson(reqBody);
                LogUtils.e(getClass().getName(),"---> json = " + reqJson);

                // The callback runs later on the HTTP client's thread, so the order number is
                // copied to a final local, and the loop goes on to the next row without waiting.
                request.getInstance().payConfirm(reqBody, new requestCallback<String>() {
                    @Override
                    public void onSuccess(String respContent, boolean isFromNet) {
                        // On success only this order is marked confirmed, keyed by the number
                        // captured for its request.
                        values.clear();
                        values.put("isreport","1");
                        update_BusRentOrder(sOrderNO,values);
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                });
            }
            cursor.close();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Updates only rows that are also marked paid, so an unpaid order with the same number is
     * untouched. Returns the row count, or -1 if the provider threw.
     */
    protected int update_BusRentOrder(@NonNull String orderno, @NonNull ContentValues values){
        int result = -1;
        try {
            String[] mSelectionArgs = { orderno,"1"};
            String selection = "orderno=? AND ispayed=?";
            result = getContentResolver().update(ConstBusRentPay.CONTENT_URI,values,selection,mSelectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

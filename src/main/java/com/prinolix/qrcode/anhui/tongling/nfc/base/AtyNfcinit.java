/*
 * Drives the NFC card screen by swapping one fragment at a time into R.id.frame_cardinfo: an idle
 * notice, the card's number and balance, an amount picker, a list of pending top-up records, and a
 * top-up result. The base class's NFC outcome hooks (success, failure, pause, unsupported card)
 * and the fragments' DoNext callback decide which fragment comes next, and onBackPressed walks the
 * same screens backwards. Card data is read from the application's SharePreferenceData and handed
 * to fragments as Parcelable beans inside one shared Bundle. Each show, reshow and remove step
 * returns early when isAtyExist() is false.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.app.FragmentTransaction;

import com.prinolix.qrcode.anhui.tongling.GYDZApplication;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.cardbaseinfoBean;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.circleResultBean;
import com.prinolix.qrcode.anhui.tongling.nfc.fragment.frgCardInfo;
import com.prinolix.qrcode.anhui.tongling.nfc.fragment.frgcirclecomplete;
import com.prinolix.qrcode.anhui.tongling.nfc.fragment.frgcircleorder;
import com.prinolix.qrcode.anhui.tongling.nfc.fragment.frgmoneyselect;
import com.prinolix.qrcode.anhui.tongling.nfc.fragment.frgnfcinit;
import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * Nfc 初始化Activity
 */
public class AtyNfcinit extends AtyNfcBase implements frgNfcBase.Fragment2AtyInteraction {
    /**
     * Application-wide store read for card number, balance, charge amount and pending third-pay
     * records; it is cleared on a read failure or an unsupported card.
     */
    private SharePreferenceData share=null;

    /**
     * Each fragment field keeps its instance between screens so a reshow method can put it back
     * and a remove method can take it out; all of them are set to null in onDestroy.
     */
    private frgnfcinit mFrgNfcInit=null;
    private frgCardInfo mFrgCardInfo=null;
    private frgmoneyselect mFrgMoneySelect=null;
    private frgcircleorder mFrgReCircleOrder=null;
    private frgcirclecomplete mFrgCircleComplete=null;

    /**
     * One Bundle is reused for every fragment: each step clears and refills it before
     * setArguments, so it holds only the data written by the latest call.
     */
    private Bundle mBundle=null;

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setsNfc_actiontype(NfcServiceFactory.ACTION_NFC_INIT);
        share=((GYDZApplication) getApplicationContext()).getSharedata();
        showCardNotice();
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.atynfcinit);
    }

    /**
     * Called when the card read or top-up finishes: the idle notice is removed, then either the
     * result screen or the card info screen replaces the container.
     */
    @Override
    protected void DoNfcSuccess() {
        removeCardNotice();
        // A top-up chosen from the re-circle list ends on its result.
        if(mFrgReCircleOrder!=null&&mFrgReCircleOrder.isVisible()){
            // showFrgCircleResult may keep an existing hidden instance and return early, so
            // reshowFrgCircleResult fills and places whichever instance is held; when show already
            // placed it, the replace runs a second time with the same data.
            showFrgCircleResult(true);
            reshowFrgCircleResult(true);
            return;
        }
        showCardBaseInfo();
        reshowCardBaseInfo();
    }

    /**
     * On a failed read the toast is posted through runOnUiThread, the amount and card screens are
     * removed and the idle notice returns. The stored card data is wiped so that later screens do
     * not read the old card's number and balance.
     */
    @Override
    protected void DoNfcFail() {
        LogUtils.e(this.getClass().getName(),"---> get nfc info error");
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(mContext,getString(R.string.ReadCardError));
            }
        });
        removeMoneySelect();
        removeCardBaseInfo();
        reshowCardNotice();
        share.ClearData();
    }

    /**
     * With a pause the NFC side hands over a Messenger. If share holds pending third-pay records,
     * the record list gets that Messenger in its arguments; otherwise the user is told to move the
     * card and the card info screen is shown.
     */
    @Override
    protected void DoNfcPause(Messenger messenger) {
        removeCardNotice();

        removeMoneySelect();
        removeReCircleOrder();
        List<Map<String,String>> lst=share.GetThirdPayMsg();
        // A null list and an empty list both lead to the card info branch.
        if(lst!=null&&!lst.isEmpty()){
            ToastUtils.showToast(mContext,mContext.getString(R.string.HaveFailCircleRecord));
            removeCardNotice();
            showReCircleOrder(messenger);
            reshowRecircleOrder(messenger);
        }else{
            ToastUtils.showToast(mContext,mContext.getString(R.string.MoveCardNotice));
            showCardBaseInfo();
            reshowCardBaseInfo();
        }
    }

    /**
     * Same cleanup as DoNfcFail, with a not-supported toast instead of the read error.
     */
    @Override
    protected void DoBFCNotSupport() {
        LogUtils.e(this.getClass().getName(),"---> get nfc info error");
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(mContext,getString(R.string.ReadCardNotSupport));
            }
        });
        removeMoneySelect();
        removeCardBaseInfo();
        reshowCardNotice();
        share.ClearData();
    }

    @Override
    protected void onDestroy() {
        // Runs after super.onDestroy: each fragment still resumed is removed, then every reference
        // is dropped and the shared Bundle emptied.
        super.onDestroy();

        removeMoneySelect();
        removeCardNotice();
        removeCardBaseInfo();
        removeReCircleOrder();
        removeFrgCircleResult();

        mFrgMoneySelect=null;
        mFrgCardInfo=null;
        mFrgNfcInit=null;
        mFrgReCircleOrder=null;
        mFrgCircleComplete=null;
        if(mBundle!=null)
            mBundle.clear();
        mBundle=null;

    }

    /**
     * 充值结果
     */
    private void showFrgCircleResult(boolean isResult){
        // A new result fragment is created only when none exists or the current one is visible; a
        // hidden existing one is kept and this returns without a transaction.
        if(!isAtyExist())
            return;
        if(mFrgCircleComplete!=null&&!mFrgCircleComplete.isVisible())
            return;
        mFrgCircleComplete=new frgcirclecomplete();
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        if(mBundle==null)
            mBundle=new Bundle();
        else
            mBundle.clear();
        circleResultBean data=new circleResultBean();
        data.setSuccess(isResult);
        data.setiBefore(share.GetCardBalance());
        data.setiAmount(share.GetChargeMoney());
        // The after amount is computed, not read: a balance of 1000 with a charge of 500 gives
        // 1500.
        data.setiAfter(share.GetCardBalance()+share.GetChargeMoney());
        data.setsCardNO(share.GetPublicCardNO());
        mBundle.putParcelable("com.prinolix.qrcode.anhui.tongling.nfc.bean.circleResultBean.key_circleresult",data);
        mFrgCircleComplete.setArguments(mBundle);
        transaction.replace(R.id.frame_cardinfo,mFrgCircleComplete).commitAllowingStateLoss();
    }

    /**
     * Like the other remove methods, this is a no-op unless the fragment is resumed, so calling it
     * for a screen never shown or already replaced does nothing.
     */
    private void removeFrgCircleResult(){
        if(!isAtyExist())
            return;
        if(mFrgCircleComplete==null)
            return;
        if(!mFrgCircleComplete.isResumed())
            return ;
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.remove(mFrgCircleComplete);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Refills the arguments and replaces the container with the held instance; unlike the show
     * method it never creates one, so it does nothing until a show call has run once.
     */
    private void reshowFrgCircleResult(boolean isResult){
        if(!isAtyExist())
            return;

        if(mFrgCircleComplete==null)
            return;
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        if(mBundle==null)
            mBundle=new Bundle();
        else
            mBundle.clear();
        circleResultBean data=new circleResultBean();
        data.setSuccess(isResult);
        data.setiBefore(share.GetCardBalance());
        data.setiAmount(share.GetChargeMoney());
        data.setiAfter(share.GetCardBalance()+share.GetChargeMoney());
        data.setsCardNO(share.GetPublicCardNO());
        mBundle.putParcelable("com.prinolix.qrcode.anhui.tongling.nfc.bean.circleResultBean.key_circleresult",data);
        mFrgCircleComplete.setArguments(mBundle);
        transaction.replace(R.id.frame_cardinfo,mFrgCircleComplete).commitAllowingStateLoss();
    }

    /**
     *Nfc 闲置状态 widget
     */
    private void showCardNotice(){
        // First reached from onCreateInitView while mFrgNfcInit is still null, so that call always
        // creates the notice.
        if(!isAtyExist())
            return;
        if(mFrgNfcInit!=null&&!mFrgNfcInit.isVisible())
            return;
        mFrgNfcInit=new frgnfcinit();
        reshowCardNotice();
    }

    private void removeCardNotice(){
        if(!isAtyExist())
            return;
        if(mFrgNfcInit==null)
            return;
        if(!mFrgNfcInit.isResumed())
            return;

        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.remove(mFrgNfcInit);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Puts the held notice back under its class name as tag; failures and back presses reuse this
     * same instance.
     */
    private void reshowCardNotice(){
        if(!isAtyExist())
            return;
        if(mFrgNfcInit!=null){
            FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_cardinfo,mFrgNfcInit,frgnfcinit.class.getName());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     *Nfc 充值卡消息 widget
     */
    private void showCardBaseInfo(){
        if(!isAtyExist())
            return;
        if(mFrgCardInfo!=null&&!mFrgCardInfo.isVisible())
            return;
        mFrgCardInfo=new frgCardInfo();
        reshowCardBaseInfo();
    }

    /**
     * The card info arguments carry the card number and balance from share under the basecardinfo
     * key, rebuilt on every call so they follow the latest stored values.
     */
    private void reshowCardBaseInfo(){
        if(!isAtyExist())
            return;
        if(mFrgCardInfo!=null){
            FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
            cardbaseinfoBean dtx=new cardbaseinfoBean();
            dtx.setsCardNO(share.GetPublicCardNO());
            dtx.setiBalance(share.GetCardBalance());
            if(mBundle==null)
                mBundle=new Bundle();
            else
                mBundle.clear();
            mBundle.putParcelable("com.prinolix.qrcode.anhui.tongling.basecardinfo",dtx);
            mFrgCardInfo.setArguments(mBundle);
            transaction.replace(R.id.frame_cardinfo, mFrgCardInfo, frgnfcinit.class.getName());
            transaction.commitAllowingStateLoss();
        }
    }

    private void removeCardBaseInfo(){
        if(!isAtyExist())
            return;

        if(mFrgCardInfo==null)
            return;
        if(!mFrgCardInfo.isResumed())
            return ;

        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.remove(mFrgCardInfo);
        transaction.commitAllowingStateLoss();
    }
    /***
     *  充值金额选择 widget
     */
    private void showMoneySelect(){
        if(!isAtyExist())
            return;
        if(mFrgMoneySelect!=null&&!mFrgMoneySelect.isVisible())
            return ;
        mFrgMoneySelect=new frgmoneyselect();
        reshowMoneySelect();
    }

    /**
     * Same as reshowCardBaseInfo but for the amount picker, which gets the same card number and
     * balance bean under the same key.
     */
    private void reshowMoneySelect(){
        if(!isAtyExist())
            return;
        if(mFrgMoneySelect==null)
            return;
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        cardbaseinfoBean dtx=new cardbaseinfoBean();
        dtx.setsCardNO(share.GetPublicCardNO());
        dtx.setiBalance(share.GetCardBalance());
        if(mBundle==null)
            mBundle=new Bundle();
        else
            mBundle.clear();
        mBundle.putParcelable("com.prinolix.qrcode.anhui.tongling.basecardinfo",dtx);
        mFrgMoneySelect.setArguments(mBundle);
        transaction.replace(R.id.frame_cardinfo,mFrgMoneySelect).commitAllowingStateLoss();
    }

    private void removeMoneySelect(){
        if(!isAtyExist())
            return;
        if(mFrgMoneySelect==null)
            return;
        if(!mFrgMoneySelect.isResumed())
            return ;

        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.remove(mFrgMoneySelect);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void DoNext() {
        doCardPay();
    }

    private void doCardPay(){
        // Clears the notice, record list and card screens before placing the amount picker; remove
        // calls on fragments that are not resumed are skipped.
        removeCardNotice();
        removeReCircleOrder();
        removeCardBaseInfo();
        showMoneySelect();
        reshowMoneySelect();
    }

    /**
     * 补圈记录
     */
    private void showReCircleOrder(Messenger messenger){
        if(!isAtyExist())
            return;
        if(mFrgReCircleOrder!=null&&!mFrgReCircleOrder.isVisible())
            return;
        mFrgReCircleOrder=new frgcircleorder();
        reshowRecircleOrder(messenger);
    }

    private void reshowRecircleOrder(Messenger messenger){
        if(!isAtyExist())
            return;
        if(mFrgReCircleOrder==null)
            return;
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        if(mBundle==null)
            mBundle=new Bundle();
        else
            mBundle.clear();
        // The Messenger received in DoNfcPause reaches the record list fragment through this key.
        mBundle.putParcelable("com.prinolix.qrcode.anhui.tongling.toser.messenger",messenger);
        mFrgReCircleOrder.setArguments(mBundle);
        transaction.replace(R.id.frame_cardinfo,mFrgReCircleOrder).commitAllowingStateLoss();
    }

    private void removeReCircleOrder(){
        if(!isAtyExist())
            return;
        if(mFrgReCircleOrder==null)
            return ;
        if(!mFrgReCircleOrder.isResumed())
            return ;

        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.remove(mFrgReCircleOrder);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if(mFrgMoneySelect!=null&&mFrgMoneySelect.isVisible()){
            removeMoneySelect();
            removeReCircleOrder();
            removeCardNotice();
            reshowCardBaseInfo();
        }else if(mFrgCardInfo!=null&&mFrgCardInfo.isVisible()){
            removeMoneySelect();
            removeCardBaseInfo();
            removeReCircleOrder();
            reshowCardNotice();
        }else if(mFrgReCircleOrder!=null&&mFrgReCircleOrder.isVisible()){
            removeReCircleOrder();
            removeMoneySelect();
            removeCardBaseInfo();
            reshowCardNotice();
        }else if(mFrgNfcInit!=null&&mFrgNfcInit.isVisible()){
            finish();
        }else
            super.onBackPressed();
    }
}

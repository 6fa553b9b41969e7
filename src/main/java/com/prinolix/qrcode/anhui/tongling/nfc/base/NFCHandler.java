/*
 * Turns messages from the NFC side into calls on a DoNFC_callback: the message code picks success,
 * failure, pause or unsupported card, and a pause also unwraps a Messenger from the message data.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.base;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

/**
 * Nfc 线程处理类
 */
public class NFCHandler extends Handler {
    public static final int NFC_DO_COMPLETE=0;
    public static final int NFC_DO_ERROR=-1;
    public static final int NFC_DO_PAUSE=1;

    public static final String KEY_OUTPUT_MESSENGER="com.prinolix.qrcode.anhui.tongling.nfc.KEY_OUTPUT_MESSENGER";

    private DoNFC_callback mCallBack=null;

    public NFCHandler(DoNFC_callback cb){
        mCallBack=cb;
        System.out.println("mcallback is null = "+(mCallBack==null));
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than these four only reach super.handleMessage; SerNFCBase.NFC_NOT_SUPPORT
        // must differ from 0, -1 and 1 or the switch would not compile, and the callback must be
        // non-null once any of them arrives.
        switch (msg.what){
            // card not supported
            case SerNFCBase.NFC_NOT_SUPPORT:
                mCallBack.DoNotSupport();
                break;
            case NFC_DO_COMPLETE:
                mCallBack.DoSuccess();
                break;
            case NFC_DO_ERROR:
                mCallBack.DoFail();
                break;
            case NFC_DO_PAUSE:
                Messenger messenger= msg.getData().getParcelable(SerNFCBase.KEY_INPUT_MESSENGER);
                mCallBack.DoPause(messenger);
                break;
        }
        super.handleMessage(msg);
    }

    public interface DoNFC_callback{
        public void DoSuccess();
        public void DoFail();
        public void DoPause(Messenger messenger);
        public void DoNotSupport();
    }
}

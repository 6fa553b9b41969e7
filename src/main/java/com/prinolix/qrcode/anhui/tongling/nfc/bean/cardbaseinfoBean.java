/*
 * Card number and balance in fen, made Parcelable so the fragments can receive it inside their
 * argument Bundle.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 卡片基本信息（卡号、余额，单位分）
 */
public class cardbaseinfoBean implements Parcelable {
    private String sCardNO;
    /**
     * In fen, so 2050 shows as "20.50".
     */
    private int iBalance;

    public cardbaseinfoBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, string then int; changing one
     * order without the other misreads the parcel.
     */
    protected cardbaseinfoBean(Parcel in) {
        sCardNO = in.readString();
        iBalance = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild the bean from a Parcel.
     */
    public static final Creator<cardbaseinfoBean> CREATOR = new Creator<cardbaseinfoBean>() {
        @Override
        public cardbaseinfoBean createFromParcel(Parcel in) {
            return new cardbaseinfoBean(in);
        }

        @Override
        public cardbaseinfoBean[] newArray(int size) {
            return new cardbaseinfoBean[size];
        }
    };

    public String getsCardNO() {
        return sCardNO;
    }

    public void setsCardNO(String sCardNO) {
        this.sCardNO = sCardNO;
    }

    public int getiBalance() {
        return iBalance;
    }

    public void setiBalance(int iBalance) {
        this.iBalance = iBalance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sCardNO);
        dest.writeInt(iBalance);
    }
}

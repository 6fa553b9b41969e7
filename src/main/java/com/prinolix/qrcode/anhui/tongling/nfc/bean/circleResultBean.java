/*
 * Outcome of one top-up, with balances and amount in fen plus the card number, made Parcelable so
 * frgcirclecomplete can read it from its arguments. The three amounts are stored as given, and
 * nothing here checks that after equals before plus amount.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 圈存结果（是否成功、充值前余额、金额、充值后余额，单位分；卡号）
 */
public class circleResultBean implements Parcelable {
    private boolean isSuccess;
    private int iBefore;
    private int iAmount;
    private int iAfter;
    private String sCardNO;

    public circleResultBean() {
    }

    /**
     * Field order must match writeToParcel exactly: flag, before, amount, after, card number.
     */
    protected circleResultBean(Parcel in) {
        // The boolean travels as one byte; any non-zero byte reads back as true.
        isSuccess = in.readByte() != 0;
        iBefore = in.readInt();
        iAmount = in.readInt();
        iAfter = in.readInt();
        sCardNO = in.readString();
    }

    /**
     * Static CREATOR field that Android looks up by name to unparcel this type.
     */
    public static final Creator<circleResultBean> CREATOR = new Creator<circleResultBean>() {
        @Override
        public circleResultBean createFromParcel(Parcel in) {
            return new circleResultBean(in);
        }

        @Override
        public circleResultBean[] newArray(int size) {
            return new circleResultBean[size];
        }
    };

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public int getiBefore() {
        return iBefore;
    }

    public void setiBefore(int iBefore) {
        this.iBefore = iBefore;
    }

    public int getiAmount() {
        return iAmount;
    }

    public void setiAmount(int iAmount) {
        this.iAmount = iAmount;
    }

    public int getiAfter() {
        return iAfter;
    }

    public void setiAfter(int iAfter) {
        this.iAfter = iAfter;
    }

    public String getsCardNO() {
        return sCardNO;
    }

    public void setsCardNO(String sCardNO) {
        this.sCardNO = sCardNO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 for success and 0 otherwise, matching the read in the Parcel constructor.
        dest.writeByte((byte) (isSuccess ? 1 : 0));
        dest.writeInt(iBefore);
        dest.writeInt(iAmount);
        dest.writeInt(iAfter);
        dest.writeString(sCardNO);
    }
}

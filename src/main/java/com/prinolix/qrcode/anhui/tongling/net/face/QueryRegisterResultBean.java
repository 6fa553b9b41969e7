/*
 * Lets a queryRegister, importRegister or unregister reply travel between screens in an Intent or
 * Bundle. The five public fields are flattened in one fixed order, and the Parcel constructor
 * reads them back in that same order.
 */
package com.prinolix.qrcode.anhui.tongling.net.face;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of queryRegister, importRegister and unregister: regStatus "00" is not registered, "01" a
 * registration on file, with the URLs of its ID-card front and face images.
 */
public class QueryRegisterResultBean implements Parcelable {
    public String respCode;
    public String respMsg;
    public String regStatus;
    public String idFrontImage;
    public String personImage;

    /**
     * Needed so Gson and callers can create an empty reply.
     */
    public QueryRegisterResultBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding or moving a field in only one of the
     * two methods shifts every later value into the wrong field.
     */
    protected QueryRegisterResultBean(Parcel in) {
        respCode = in.readString();
        respMsg = in.readString();
        regStatus = in.readString();
        idFrontImage = in.readString();
        personImage = in.readString();
    }

    /**
     * The write order is respCode, respMsg, regStatus, idFrontImage, personImage; the constructor
     * above depends on it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(respCode);
        dest.writeString(respMsg);
        dest.writeString(regStatus);
        dest.writeString(idFrontImage);
        dest.writeString(personImage);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<QueryRegisterResultBean> CREATOR = new Creator<QueryRegisterResultBean>() {
        @Override
        public QueryRegisterResultBean createFromParcel(Parcel in) {
            return new QueryRegisterResultBean(in);
        }

        @Override
        public QueryRegisterResultBean[] newArray(int size) {
            return new QueryRegisterResultBean[size];
        }
    };
}

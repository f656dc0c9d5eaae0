/*
 * Carries the signed-in account between components as a Parcelable. writeToParcel and the Parcel
 * constructor use one order, ucid then username, and CREATOR rebuilds an instance through that
 * constructor.
 */
package com.baidu.ucopen.bean.net;

import android.os.Parcel;
import android.os.Parcelable;

/** The result of the UC login screen: the signed-in account. */
public class BdLoginResponse implements Parcelable {
    public long ucid;
    public String username;

    public BdLoginResponse() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one without the other mixes up the
     * two fields.
     */
    protected BdLoginResponse(Parcel in) {
        ucid = in.readLong();
        username = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ucid);
        dest.writeString(username);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are needed.
        return 0;
    }

    public static final Creator<BdLoginResponse> CREATOR = new Creator<BdLoginResponse>() {
        @Override
        public BdLoginResponse createFromParcel(Parcel in) {
            return new BdLoginResponse(in);
        }

        @Override
        public BdLoginResponse[] newArray(int size) {
            return new BdLoginResponse[size];
        }
    };
}

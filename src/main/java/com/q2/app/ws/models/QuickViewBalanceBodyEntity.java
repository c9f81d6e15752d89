/*
 * Request body that carries a device string and a token to the quick-view balance service. Gson
 * serializes it under the keys deviceString and token. The Parcelable methods copy both strings in
 * that same order, so the two-argument constructor and the Parcel constructor yield equal objects.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuickViewBalanceBodyEntity implements Parcelable {
    @SerializedName("deviceString")
    private String deviceString;
    @SerializedName("token")
    private String token;


    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceString() {
        return deviceString;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceString(String deviceString) {
        this.deviceString = deviceString;
    }

    public void setToken(String token) {

        this.token = token;
    }

    /**
     * Writes deviceString before token. The Parcel constructor reads them back in that order, so
     * swapping only one side would exchange the two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceString);
        dest.writeString(this.token);
    }

    /**
     * Android looks up this static field by name. It rebuilds instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<QuickViewBalanceBodyEntity> CREATOR =
        new Parcelable.Creator<QuickViewBalanceBodyEntity>() {
            public QuickViewBalanceBodyEntity createFromParcel(Parcel in) {
                return new QuickViewBalanceBodyEntity(in);
            }

            public QuickViewBalanceBodyEntity[] newArray(int size) {
                return new QuickViewBalanceBodyEntity[size];
            }
        };

    /**
     * Both values are stored as given, and null is not rejected.
     */
    public QuickViewBalanceBodyEntity(String deviceString, String token) {
        this.deviceString = deviceString;
        this.token = token;
    }

    /**
     * Mirrors the write order in writeToParcel.
     */
    public QuickViewBalanceBodyEntity(Parcel in) {
        this.deviceString = in.readString();
        this.token = in.readString();
    }

}

/*
 * Holds the "data" part of a quick-view balance configuration reply: an expiry string, an array of
 * account ids, a token and a device string. Gson fills it from JSON, and the Parcelable methods
 * copy it across Android components. writeToParcel and the Parcel constructor both use the order
 * expiresAt, accounts, token, deviceString, and that order must stay the same on both sides.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CurrentQuickViewBalanceConfigData implements Parcelable {
    @SerializedName("expiresAt")
    private String expiresAt;
    @SerializedName("accounts")
    private int[] accounts;
    @SerializedName("token")
    private String token;
    @SerializedName("deviceString")
    private String deviceString;

    /**
     * This constructor is the only one shown, so code that builds an instance directly must supply
     * a Parcel. It mirrors the write order in writeToParcel.
     */
    public CurrentQuickViewBalanceConfigData(Parcel in) {
        this.expiresAt = in.readString();
        // createIntArray reads a length followed by that many ints, which matches writeIntArray. A
        // null array comes back as null.
        this.accounts = in.createIntArray();
        this.token = in.readString();
        this.deviceString = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int[] getAccounts() {
        return accounts;
    }

    public String getDeviceString() {
        return deviceString;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public String getToken() {
        return token;
    }

    /**
     * Stores the caller's array itself rather than a copy, so later changes to that array show
     * through here.
     */
    public void setAccounts(int[] accounts) {
        this.accounts = accounts;
    }

    public void setDeviceString(String deviceString) {
        this.deviceString = deviceString;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setToken(String token) {

        this.token = token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.expiresAt);
        dest.writeIntArray(this.accounts);
        dest.writeString(this.token);
        dest.writeString(this.deviceString);
    }

    public static final Creator<CurrentQuickViewBalanceConfigData> CREATOR = new Creator
        <CurrentQuickViewBalanceConfigData>() {
        public CurrentQuickViewBalanceConfigData createFromParcel(Parcel in) {
            return new CurrentQuickViewBalanceConfigData(in);
        }

        public CurrentQuickViewBalanceConfigData[] newArray(int size) {
            return new CurrentQuickViewBalanceConfigData[size];
        }
    };
}

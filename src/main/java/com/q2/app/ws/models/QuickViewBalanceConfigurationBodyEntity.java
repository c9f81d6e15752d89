/*
 * Request body that sends a device string, a list of account ids and a user-agent string to the
 * quick-view balance configuration service. Gson writes the id array under the JSON key
 * "accounts". The Parcelable methods copy the three fields in the order deviceString,
 * accountsArray, userAgent, and the Parcel constructor must read them in that same order.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuickViewBalanceConfigurationBodyEntity implements Parcelable {
    @SerializedName("deviceString")
    private String deviceString;
    /**
     * Serialized under the key "accounts", not under the field's own name.
     */
    @SerializedName("accounts")
    private int[] accountsArray;
    @SerializedName("userAgent")
    private String userAgent;


    @Override
    public int describeContents() {
        return 0;
    }

    public int[] getAccountsArray() {
        return accountsArray;
    }
    public String getDeviceString() {
        return deviceString;
    }

    public String getUserAgent() {
        return userAgent;
    }
    /**
     * Keeps the caller's array rather than a copy, so later changes to it alter this body.
     */
    public void setAccountsArray(int[] accountsArray) {
        this.accountsArray = accountsArray;
    }
    public void setDeviceString(String deviceString) {
        this.deviceString = deviceString;
    }

    public void setUserAgent(String userAgent) {

        this.userAgent = userAgent;
    }

    /**
     * writeIntArray stores the array length before its elements, which is what createIntArray in
     * the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceString);
        dest.writeIntArray(this.accountsArray);
        dest.writeString(this.userAgent);
    }

    public static final Parcelable.Creator<QuickViewBalanceConfigurationBodyEntity> CREATOR =
        new Parcelable.Creator<QuickViewBalanceConfigurationBodyEntity>() {
            public QuickViewBalanceConfigurationBodyEntity createFromParcel(Parcel in) {
                return new QuickViewBalanceConfigurationBodyEntity(in);
            }

            public QuickViewBalanceConfigurationBodyEntity[] newArray(int size) {
                return new QuickViewBalanceConfigurationBodyEntity[size];
            }
        };

    /**
     * Stores all three values as given and does not check for null.
     */
    public QuickViewBalanceConfigurationBodyEntity(String deviceString, int[] accountsArray,
        String userAgent) {
        this.deviceString = deviceString;
        this.accountsArray = accountsArray;
        this.userAgent = userAgent;
    }

    /**
     * Reads in the same order as writeToParcel. A null array written earlier comes back as null.
     */
    public QuickViewBalanceConfigurationBodyEntity(Parcel in) {
        this.deviceString = in.readString();
        this.accountsArray = in.createIntArray();
        this.userAgent = in.readString();
    }

}

/*
 * Holds the "data" part of a balance reply: an expiry string and a list of AccountItem objects.
 * Gson fills it from JSON. The Parcelable methods write the expiry first and then the typed list,
 * and the Parcel constructor rebuilds the list through AccountItem.CREATOR.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuickViewBalanceData implements Parcelable {

    @SerializedName("expiresAt")
    private String expiresAt;
    /**
     * Each element is itself parcelled through AccountItem's own writeToParcel and CREATOR.
     */
    @SerializedName("accounts")
    private List<AccountItem> accountsList;


    @Override
    public int describeContents() {
        return 0;
    }

    public List<AccountItem> getAccountsList() {
        return accountsList;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public void setAccountsList(List<AccountItem> accountsList) {
        this.accountsList = accountsList;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.expiresAt);
        // writeTypedList writes the list size and then each element. A null list is recorded as
        // absent.
        dest.writeTypedList(this.accountsList);
    }

    public QuickViewBalanceData(Parcel in) {
        this.expiresAt = in.readString();
        // createTypedArrayList builds each element with AccountItem.CREATOR and returns null if
        // the list was written as null.
        this.accountsList = in.createTypedArrayList(AccountItem.CREATOR);
    }

    public static final Creator<QuickViewBalanceData> CREATOR = new Creator<QuickViewBalanceData>() {
        public QuickViewBalanceData createFromParcel(Parcel in) {
            return new QuickViewBalanceData(in);
        }

        public QuickViewBalanceData[] newArray(int size) {
            return new QuickViewBalanceData[size];
        }
    };


}

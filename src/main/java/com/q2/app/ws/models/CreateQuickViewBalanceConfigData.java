/*
 * Holds the data for creating a quick-view balance configuration as Gson parses it from JSON:
 * header, footer and acceptance text, an array of account ints and a maxAccounts count. It passes
 * between Android components as a Parcelable, and the constructor reads fields in the order
 * writeToParcel writes them.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CreateQuickViewBalanceConfigData implements Parcelable {

    @SerializedName("acceptanceText")
    private String acceptanceText;

    @SerializedName("accounts")
    private int[] accounts;

    @SerializedName("footerText")
    private String footerText;

    @SerializedName("headerText")
    private String headerText;

    @SerializedName("maxAccounts")
    private int maxAccounts;

    // Parcelable

    public static final Parcelable.Creator<CreateQuickViewBalanceConfigData> CREATOR = new Parcelable.Creator<CreateQuickViewBalanceConfigData>() {
        @Override
        public CreateQuickViewBalanceConfigData createFromParcel(Parcel in) {
            return new CreateQuickViewBalanceConfigData(in);
        }

        @Override
        public CreateQuickViewBalanceConfigData[] newArray(int size) {
            return new CreateQuickViewBalanceConfigData[size];
        }
    };

    public CreateQuickViewBalanceConfigData(Parcel in) {
        acceptanceText = in.readString();
        // createIntArray reads the length that writeIntArray wrote and then that many ints; a null
        // array, written as length -1, reads back as null.
        accounts = in.createIntArray();
        footerText = in.readString();
        headerText = in.readString();
        maxAccounts = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeString(acceptanceText);
        parcel.writeIntArray(accounts);
        parcel.writeString(footerText);
        parcel.writeString(headerText);
        parcel.writeInt(maxAccounts);
    }

    //Getters

    public String getAcceptanceText() {
        return acceptanceText;
    }

    /**
     * Returns the stored array, not a copy, so writes into it change this object.
     */
    public int[] getAccounts() {
        return accounts;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public int getMaxAccounts() {
        return maxAccounts;
    }

    //Setters

    public void setAcceptanceText(String acceptanceText) {
        this.acceptanceText = acceptanceText;
    }

    /**
     * Keeps the caller's array by reference, so later edits by the caller show up here and in any
     * parcel written afterwards.
     */
    public void setAccounts(int[] accounts) {
        this.accounts = accounts;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setMaxAccounts(int maxAccounts) {
        this.maxAccounts = maxAccounts;
    }

}

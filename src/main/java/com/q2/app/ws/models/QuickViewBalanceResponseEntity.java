/*
 * Holds the service's reply to a quick-view balance request. It has the five shared status fields,
 * and its "data" key is parsed into a QuickViewBalanceData with the expiry and the accounts. Gson
 * fills it from JSON, and the Parcelable methods move it between Android components. The order
 * auditId, endUserMessage, errorReturnCode, exceptionMessage, expectedWaitTime, then data, must
 * match in writeToParcel and in the Parcel constructor.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuickViewBalanceResponseEntity implements Parcelable {
    @SerializedName("auditId")
    private long auditId;
    @SerializedName("endUserMessage")
    private String endUserMessage;
    @SerializedName("errorReturnCode")
    private int errorReturnCode;
    @SerializedName("expectedWaitTime")
    private int expectedWaitTime;
    @SerializedName("exceptionMessage")
    private String exceptionMessage;
    @SerializedName("data")
    private QuickViewBalanceData data;

    /**
     * Reads in the write order of writeToParcel. This differs from the declaration order, where
     * expectedWaitTime comes before exceptionMessage.
     */
    public QuickViewBalanceResponseEntity(Parcel in) {
        this.auditId = in.readLong();
        this.endUserMessage = in.readString();
        this.errorReturnCode = in.readInt();
        this.exceptionMessage = in.readString();
        this.expectedWaitTime = in.readInt();
        // Uses QuickViewBalanceData's class loader so its CREATOR can be found. That CREATOR in
        // turn rebuilds the account list.
        this.data =
            in.readParcelable(QuickViewBalanceData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getAuditId() {
        return auditId;
    }

    /**
     * May return null when the reply carried no "data" key.
     */
    public QuickViewBalanceData getData() {
        return data;
    }

    public String getEndUserMessage() {
        return endUserMessage;
    }

    public int getErrorReturnCode() {
        return errorReturnCode;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public int getExpectedWaitTime() {
        return expectedWaitTime;
    }

    public void setAuditId(long auditId) {
        this.auditId = auditId;
    }

    public void setData(QuickViewBalanceData data) {
        this.data = data;
    }

    public void setEndUserMessage(String endUserMessage) {
        this.endUserMessage = endUserMessage;
    }

    public void setErrorReturnCode(int errorReturnCode) {
        this.errorReturnCode = errorReturnCode;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setExpectedWaitTime(int expectedWaitTime) {
        this.expectedWaitTime = expectedWaitTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.auditId);
        dest.writeString(this.endUserMessage);
        dest.writeInt(this.errorReturnCode);
        dest.writeString(this.exceptionMessage);
        dest.writeInt(this.expectedWaitTime);
        // Written last, so the constructor reads it only after the five scalar fields.
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Android finds this static field by name, and it hands off to the Parcel constructor.
     */
    public static final Creator<QuickViewBalanceResponseEntity> CREATOR =
        new Creator<QuickViewBalanceResponseEntity>() {
            public QuickViewBalanceResponseEntity createFromParcel(Parcel in) {
                return new QuickViewBalanceResponseEntity(in);
            }

            public QuickViewBalanceResponseEntity[] newArray(int size) {
                return new QuickViewBalanceResponseEntity[size];
            }
        };
}

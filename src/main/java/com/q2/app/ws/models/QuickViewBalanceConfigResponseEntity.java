/*
 * Holds the service's reply when it returns the current quick-view balance configuration. It has
 * the five shared status fields, and its "data" key is parsed into a
 * CurrentQuickViewBalanceConfigData. Gson fills the object from JSON, and the Parcelable methods
 * move it between Android components. The field order auditId, endUserMessage, errorReturnCode,
 * exceptionMessage, expectedWaitTime, then the nested data, must stay the same in writeToParcel
 * and in the Parcel constructor.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuickViewBalanceConfigResponseEntity implements Parcelable {
    @SerializedName("auditId")
    private long auditId;
    @SerializedName("endUserMessage")
    private String endUserMessage;
    @SerializedName("errorReturnCode")
    private int errorReturnCode;
    @SerializedName("exceptionMessage")
    private String exceptionMessage;
    @SerializedName("expectedWaitTime")
    private int expectedWaitTime;
    @SerializedName("data")
    private CurrentQuickViewBalanceConfigData currentQuickViewBalanceConfigData;

    /**
     * This is the only constructor shown, and it reads the fields in the order writeToParcel
     * writes them. The nested object comes last because writeParcelable appends it after the
     * scalar fields.
     */
    public QuickViewBalanceConfigResponseEntity(Parcel in) {
        this.auditId = in.readLong();
        this.endUserMessage = in.readString();
        this.errorReturnCode = in.readInt();
        this.exceptionMessage = in.readString();
        this.expectedWaitTime = in.readInt();
        // The nested class's loader lets the Parcel find CurrentQuickViewBalanceConfigData's
        // CREATOR. A null written on the other side reads back as null.
        this.currentQuickViewBalanceConfigData =
            in.readParcelable(CurrentQuickViewBalanceConfigData.class.getClassLoader());
    }

    /**
     * Zero declares that the written contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getAuditId() {
        return auditId;
    }

    public CurrentQuickViewBalanceConfigData getCurrentQuickViewBalanceConfigData() {
        return currentQuickViewBalanceConfigData;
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

    public void setCurrentQuickViewBalanceConfigData(
        CurrentQuickViewBalanceConfigData currentQuickViewBalanceConfigData) {
        this.currentQuickViewBalanceConfigData = currentQuickViewBalanceConfigData;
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

    /**
     * Each write has a matching read in the Parcel constructor. Adding a field means adding it at
     * the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.auditId);
        dest.writeString(this.endUserMessage);
        dest.writeInt(this.errorReturnCode);
        dest.writeString(this.exceptionMessage);
        dest.writeInt(this.expectedWaitTime);
        // Forwards the flags so the nested data is written under the same conditions as this
        // object.
        dest.writeParcelable(this.currentQuickViewBalanceConfigData, flags);
    }

    /**
     * Android locates this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<QuickViewBalanceConfigResponseEntity> CREATOR =
        new Creator<QuickViewBalanceConfigResponseEntity>() {
            public QuickViewBalanceConfigResponseEntity createFromParcel(Parcel in) {
                return new QuickViewBalanceConfigResponseEntity(in);
            }

            public QuickViewBalanceConfigResponseEntity[] newArray(int size) {
                return new QuickViewBalanceConfigResponseEntity[size];
            }
        };

}

/*
 * Wraps a server response that carries a list of active quick-view balance configurations along
 * with audit and error fields. Gson fills it from JSON, and it passes between Android components
 * as a Parcelable. The list is declared first but parcelled last, after the five scalar fields,
 * and each element is written and rebuilt through ActiveQuickViewBalanceConfigData's own parcel
 * methods.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActiveQuickViewBalanceConfigListResponseEntity implements Parcelable {

    @SerializedName("data")
    private List<ActiveQuickViewBalanceConfigData> activeQuickViewBalanceConfigDataList;

    /**
     * Kept as a long to hold the full JSON value; it is the only long field and is parcelled with
     * readLong and writeLong.
     */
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

    // Parcelable

    public static final Parcelable.Creator<ActiveQuickViewBalanceConfigListResponseEntity> CREATOR = new Parcelable.Creator<ActiveQuickViewBalanceConfigListResponseEntity>() {
        @Override
        public ActiveQuickViewBalanceConfigListResponseEntity createFromParcel(Parcel in) {
            return new ActiveQuickViewBalanceConfigListResponseEntity(in);
        }

        @Override
        public ActiveQuickViewBalanceConfigListResponseEntity[] newArray(int size) {
            return new ActiveQuickViewBalanceConfigListResponseEntity[size];
        }
    };

    /**
     * Reads follow the order of writeToParcel exactly: auditId, endUserMessage, errorReturnCode,
     * exceptionMessage, expectedWaitTime, then the list. Moving the list read to its declaration
     * position would misalign every field.
     */
    public ActiveQuickViewBalanceConfigListResponseEntity(Parcel in) {
        auditId = in.readLong();
        endUserMessage = in.readString();
        errorReturnCode = in.readInt();
        exceptionMessage = in.readString();
        expectedWaitTime = in.readInt();
        // A list that writeTypedList wrote as null comes back as null here, not as an empty list,
        // so callers must still check for null.
        activeQuickViewBalanceConfigDataList = in.createTypedArrayList(ActiveQuickViewBalanceConfigData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeLong(auditId);
        parcel.writeString(endUserMessage);
        parcel.writeInt(errorReturnCode);
        parcel.writeString(exceptionMessage);
        parcel.writeInt(expectedWaitTime);
        // Each element is flattened with its own writeToParcel; a null list is recorded as a
        // length of -1.
        parcel.writeTypedList(activeQuickViewBalanceConfigDataList);
    }

    //Getters

    public List<ActiveQuickViewBalanceConfigData> getActiveQuickViewBalanceConfigDataList() {

        // Returns the held list itself, so changes the caller makes alter this response.
        return activeQuickViewBalanceConfigDataList;
    }

    public long getAuditId() {
        return auditId;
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

    //Setters

    public void setActiveQuickViewBalanceConfigDataList(List<ActiveQuickViewBalanceConfigData> activeQuickViewBalanceConfigDataList) {
        this.activeQuickViewBalanceConfigDataList = activeQuickViewBalanceConfigDataList;
    }

    public void setAuditId(long auditId) {
        this.auditId = auditId;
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
}

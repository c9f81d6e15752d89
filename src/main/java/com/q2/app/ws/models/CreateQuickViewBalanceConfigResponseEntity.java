/*
 * Holds the service's reply to a request that creates a quick-view balance configuration. Gson
 * fills the fields from the JSON keys named in each @SerializedName, and the "data" key becomes a
 * nested CreateQuickViewBalanceConfigData. The Parcelable methods let Android pass the object
 * between components. writeToParcel and the Parcel constructor must use one field order: auditId,
 * endUserMessage, errorReturnCode, exceptionMessage, expectedWaitTime, then the nested data.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CreateQuickViewBalanceConfigResponseEntity implements Parcelable {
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
    private CreateQuickViewBalanceConfigData createQuickViewBalanceConfigData;

    /**
     * Reads in the order writeToParcel writes, which is not the order the fields are declared:
     * exceptionMessage comes before expectedWaitTime here. If the two sides are reordered
     * separately, values land in the wrong fields or the read runs past the data.
     */
    public CreateQuickViewBalanceConfigResponseEntity(Parcel in) {
        this.auditId = in.readLong();
        this.endUserMessage = in.readString();
        this.errorReturnCode = in.readInt();
        this.exceptionMessage = in.readString();
        this.expectedWaitTime = in.readInt();
        // Uses the nested type's class loader so the Parcel can find that class's CREATOR. If the
        // writer stored null, this gives null.
        this.createQuickViewBalanceConfigData = in.readParcelable(
            CreateQuickViewBalanceConfigData.class.getClassLoader());

    }

    /**
     * Leaves every field at its Java default (0 or null) until setters or deserialization fill it.
     */
    public CreateQuickViewBalanceConfigResponseEntity() {
    }

    @Override
    public int describeContents() {
        // Zero declares that the written contents hold no file descriptors.
        return 0;
    }

    public long getAuditId() {
        return auditId;
    }

    public CreateQuickViewBalanceConfigData getCreateQuickViewBalanceConfigData() {
        return createQuickViewBalanceConfigData;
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

    public void setCreateQuickViewBalanceConfigData(
        CreateQuickViewBalanceConfigData createQuickViewBalanceConfigData) {
        this.createQuickViewBalanceConfigData = createQuickViewBalanceConfigData;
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
        // Passes the caller's flags on, so the nested object is written under the same conditions
        // as this one.
        dest.writeParcelable(this.createQuickViewBalanceConfigData, flags);

    }

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel hands off
     * to the Parcel constructor.
     */
    public static final Creator<CreateQuickViewBalanceConfigResponseEntity> CREATOR =
        new Creator<CreateQuickViewBalanceConfigResponseEntity>() {
            public CreateQuickViewBalanceConfigResponseEntity createFromParcel(Parcel in) {
                return new CreateQuickViewBalanceConfigResponseEntity(in);
            }

            public CreateQuickViewBalanceConfigResponseEntity[] newArray(int size) {
                return new CreateQuickViewBalanceConfigResponseEntity[size];
            }
        };
}

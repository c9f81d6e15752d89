/*
 * Holds one deposit detail, including front and back images kept as strings, and parcels it field
 * by field. Every field is written and read in one fixed order with no presence markers. Strings
 * go through writeString, which accepts null, and checkNumber goes through writeDouble.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RdcDetailEntity implements Parcelable {
    public String accountText = "";
    public String amount = "";
    /**
     * checkNumber is a double here, while RdcHistoryEntity keeps its checkNumber as a String, so
     * copying between the two needs a conversion.
     */
    public double checkNumber = 0;
    public String createdBy = "";
    public String depositDate = "";
    public String description = "";
    public String hostAccountId = "";
    public String hostTranNumber = "";
    public String status = "";
    public String transactionId = "";
    /**
     * The image fields are parcelled like any other string, so their length adds directly to the
     * size of the Parcel.
     */
    public String backImageByte = "";
    public String frontImageByte = "";

    public RdcDetailEntity() {
    }

    /**
     * Reads exactly the twelve values that writeToParcel writes, in the same order. Reading
     * checkNumber out of place would misread the strings that follow it.
     */
    public RdcDetailEntity(Parcel in) {
        accountText = in.readString();
        amount = in.readString();
        checkNumber = in.readDouble();
        createdBy = in.readString();
        depositDate = in.readString();
        description = in.readString();
        hostAccountId = in.readString();
        hostTranNumber = in.readString();
        status = in.readString();
        transactionId = in.readString();
        backImageByte = in.readString();
        frontImageByte = in.readString();
    }

    public static final Creator<RdcDetailEntity> CREATOR = new Creator<RdcDetailEntity>() {
        @Override
        public RdcDetailEntity createFromParcel(Parcel in) {
            return new RdcDetailEntity(in);
        }

        @Override
        public RdcDetailEntity[] newArray(int size) {
            return new RdcDetailEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountText);
        dest.writeString(amount);
        // writeDouble has no presence marker, so checkNumber always round-trips as a number, and
        // is 0 when unset.
        dest.writeDouble(checkNumber);
        dest.writeString(createdBy);
        dest.writeString(depositDate);
        dest.writeString(description);
        dest.writeString(hostAccountId);
        dest.writeString(hostTranNumber);
        dest.writeString(status);
        dest.writeString(transactionId);
        dest.writeString(backImageByte);
        dest.writeString(frontImageByte);
    }
}

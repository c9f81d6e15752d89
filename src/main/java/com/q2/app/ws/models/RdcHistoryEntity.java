/*
 * Holds one past deposit entry and parcels it. Strings are written in place. hostAccountId and
 * transactionId are boxed Integers, each written as a marker byte followed by the int only when
 * non-null. The constructor reads the same ten values in the same sequence. Instances arrive in
 * RdcDataEntity's history list, rebuilt through CREATOR.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RdcHistoryEntity implements Parcelable {
    /**
     * No field has an initializer, so unlike RdcDetailEntity every field starts as null.
     */
    public String accountText;
    public String amount;
    /**
     * checkNumber is a String here, unlike the double in RdcDetailEntity.
     */
    public String checkNumber;
    public String createdBy;
    public String depositDate;
    public String description;
    /**
     * hostAccountId is a nullable Integer here, while RdcDetailEntity keeps its hostAccountId as a
     * String.
     */
    public Integer hostAccountId;
    public String hostTranNumber;
    public String status;
    public Integer transactionId;

    public RdcHistoryEntity() {
    }

    public RdcHistoryEntity(Parcel in) {
        accountText = in.readString();
        amount = in.readString();
        checkNumber = in.readString();
        createdBy = in.readString();
        depositDate = in.readString();
        description = in.readString();
        // Marker 0 means no int follows. For example, bytes 1 and 42 give hostAccountId 42, while
        // a lone 0 leaves it null and moves straight on to hostTranNumber.
        if (in.readByte() == 0) {
            hostAccountId = null;
        } else {
            hostAccountId = in.readInt();
        }
        hostTranNumber = in.readString();
        status = in.readString();
        if (in.readByte() == 0) {
            transactionId = null;
        } else {
            transactionId = in.readInt();
        }
    }

    public static final Creator<RdcHistoryEntity> CREATOR = new Creator<RdcHistoryEntity>() {
        @Override
        public RdcHistoryEntity createFromParcel(Parcel in) {
            return new RdcHistoryEntity(in);
        }

        @Override
        public RdcHistoryEntity[] newArray(int size) {
            return new RdcHistoryEntity[size];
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
        dest.writeString(checkNumber);
        dest.writeString(createdBy);
        dest.writeString(depositDate);
        dest.writeString(description);
        // The marker byte goes first so the reader knows whether an int follows. Unboxing happens
        // only on the non-null branch.
        if (hostAccountId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(hostAccountId);
        }
        dest.writeString(hostTranNumber);
        dest.writeString(status);
        if (transactionId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(transactionId);
        }
    }
}

/*
 * Holds a list of accounts, two required-input flags and a config string, and parcels them.
 * Accounts go through writeTypedList, so each RdcAccountEntity writes its own fields. The two
 * booleans follow as bytes and the config string comes last.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RdcFormEntity implements Parcelable {

    /**
     * The list starts empty. After unparcelling it is whatever createTypedArrayList returns.
     */
    public List<RdcAccountEntity> accounts = new ArrayList();
    public boolean amountRequired = false;
    public boolean checkNumberRequired = false;
    public String config = "";

    public RdcFormEntity() {
    }

    public RdcFormEntity(Parcel in) {
        accounts = in.createTypedArrayList(RdcAccountEntity.CREATOR);
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        amountRequired = in.readByte() != 0;
        checkNumberRequired = in.readByte() != 0;
        config = in.readString();
    }

    public static final Creator<RdcFormEntity> CREATOR = new Creator<RdcFormEntity>() {
        @Override
        public RdcFormEntity createFromParcel(Parcel in) {
            return new RdcFormEntity(in);
        }

        @Override
        public RdcFormEntity[] newArray(int size) {
            return new RdcFormEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(accounts);
        dest.writeByte((byte) (amountRequired ? 1 : 0));
        dest.writeByte((byte) (checkNumberRequired ? 1 : 0));
        dest.writeString(config);
    }
}

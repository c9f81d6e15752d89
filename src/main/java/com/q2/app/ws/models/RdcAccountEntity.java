/*
 * Holds one account record and carries it across Android Parcel boundaries. A Parcel stores values
 * by position, with no field names, so the Parcel constructor, reached through CREATOR, must read
 * fields in exactly the order writeToParcel writes them. Nullable Boolean and Integer fields are
 * written with a leading marker byte so that null survives the round trip.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RdcAccountEntity implements Parcelable {

    public String accountNumber = "";
    public String accountText = "";
    public Boolean allowInterest = false;
    public Boolean allowPrinciple = false;
    public String balanceValue = "";
    public Integer colorCode;
    public String display;
    public String hydraProductCode;
    public String hydraProductTypeCode;
    public Boolean isExternal;
    public Integer productId = 0;
    public Integer productTypeId = 0;
    public String value = "";

    public RdcAccountEntity() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Adding, removing or reordering a
     * field on one side only would shift every later read.
     */
    public RdcAccountEntity(Parcel in) {
        accountNumber = in.readString();
        accountText = in.readString();
        byte tmpAllowInterest = in.readByte();
        // Marker byte 0 restores null, 1 restores true, and any other value, such as the 2 written
        // for false, restores false.
        allowInterest = tmpAllowInterest == 0 ? null : tmpAllowInterest == 1;
        byte tmpAllowPrinciple = in.readByte();
        allowPrinciple = tmpAllowPrinciple == 0 ? null : tmpAllowPrinciple == 1;
        balanceValue = in.readString();
        // A 0 marker means no int was written, so readInt is skipped. For example, bytes 1 then 7
        // give colorCode 7, while a lone 0 goes straight on to display.
        if (in.readByte() == 0) {
            colorCode = null;
        } else {
            colorCode = in.readInt();
        }
        display = in.readString();
        hydraProductCode = in.readString();
        hydraProductTypeCode = in.readString();
        byte tmpIsExternal = in.readByte();
        isExternal = tmpIsExternal == 0 ? null : tmpIsExternal == 1;
        if (in.readByte() == 0) {
            // productId defaults to 0 in its initializer, but a parcelled null comes back as null,
            // not 0.
            productId = null;
        } else {
            productId = in.readInt();
        }
        if (in.readByte() == 0) {
            productTypeId = null;
        } else {
            productTypeId = in.readInt();
        }
        value = in.readString();
    }

    public static final Creator<RdcAccountEntity> CREATOR = new Creator<RdcAccountEntity>() {
        @Override
        public RdcAccountEntity createFromParcel(Parcel in) {
            return new RdcAccountEntity(in);
        }

        @Override
        public RdcAccountEntity[] newArray(int size) {
            return new RdcAccountEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNumber);
        dest.writeString(accountText);
        // Uses a three-state encoding, 0 for null, 1 for true and 2 for false, matching the reads
        // in the Parcel constructor.
        dest.writeByte((byte) (allowInterest == null ? 0 : allowInterest ? 1 : 2));
        dest.writeByte((byte) (allowPrinciple == null ? 0 : allowPrinciple ? 1 : 2));
        dest.writeString(balanceValue);
        // The null check must come before writeInt, because unboxing a null Integer throws
        // NullPointerException. Marker byte 1 tells the reader that an int follows.
        if (colorCode == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(colorCode);
        }
        dest.writeString(display);
        dest.writeString(hydraProductCode);
        dest.writeString(hydraProductTypeCode);
        dest.writeByte((byte) (isExternal == null ? 0 : isExternal ? 1 : 2));
        if (productId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(productId);
        }
        if (productTypeId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(productTypeId);
        }
        dest.writeString(value);
    }
}

/*
 * Holds one active quick-view balance configuration entry that Gson parses from JSON, with the
 * creation, modification and expiry values kept as unparsed strings, and carries it between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * five fields in the same order: createdAt, deviceString, enabled, expiresAt, modifiedAt.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ActiveQuickViewBalanceConfigData implements Parcelable {

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("deviceString")
    private String deviceString;

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("expiresAt")
    private String expiresAt;

    @SerializedName("modifiedAt")
    private String modifiedAt;

    // Parcelable

    public static final Parcelable.Creator<ActiveQuickViewBalanceConfigData> CREATOR = new Parcelable.Creator<ActiveQuickViewBalanceConfigData>() {
        // Used by ActiveQuickViewBalanceConfigListResponseEntity through createTypedArrayList to
        // rebuild each list element.
        @Override
        public ActiveQuickViewBalanceConfigData createFromParcel(Parcel in) {
            return new ActiveQuickViewBalanceConfigData(in);
        }

        @Override
        public ActiveQuickViewBalanceConfigData[] newArray(int size) {
            return new ActiveQuickViewBalanceConfigData[size];
        }
    };

    public ActiveQuickViewBalanceConfigData(Parcel in) {
        createdAt = in.readString();
        deviceString = in.readString();
        // The boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        enabled = in.readByte() != 0;
        expiresAt = in.readString();
        modifiedAt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must mirror the Parcel constructor, since fields are matched only by
     * position; the flags argument is not consulted.
     */
    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeString(createdAt);
        parcel.writeString(deviceString);
        parcel.writeByte((byte) (enabled ? 1 : 0));
        parcel.writeString(expiresAt);
        parcel.writeString(modifiedAt);
    }


    // Getters

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeviceString() {
        return deviceString;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    // Setters

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeviceString(String deviceString) {
        this.deviceString = deviceString;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

}

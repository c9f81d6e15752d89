/*
 * Request body that carries only a device string, under the JSON key deviceString. It can be built
 * directly or rebuilt from a Parcel, and both ways yield the same single field.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuickViewDeviceStringBodyEntity implements Parcelable {
    @SerializedName("deviceString")
    private String deviceString;


    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceString() {
        return deviceString;
    }

    public void setDeviceString(String deviceString) {
        this.deviceString = deviceString;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written, and it matches the single read in the Parcel constructor.
        dest.writeString(this.deviceString);
    }

    public static final Parcelable.Creator<QuickViewDeviceStringBodyEntity> CREATOR =
        new Parcelable.Creator<QuickViewDeviceStringBodyEntity>() {
            public QuickViewDeviceStringBodyEntity createFromParcel(Parcel in) {
                return new QuickViewDeviceStringBodyEntity(in);
            }

            public QuickViewDeviceStringBodyEntity[] newArray(int size) {
                return new QuickViewDeviceStringBodyEntity[size];
            }
        };

    /**
     * Stores the value as given, and null is allowed.
     */
    public QuickViewDeviceStringBodyEntity(String deviceString) {
        this.deviceString = deviceString;
    }


    /**
     * Mirrors writeToParcel, and a null string written earlier reads back as null.
     */
    public QuickViewDeviceStringBodyEntity(Parcel in) {
        this.deviceString = in.readString();
    }

}

/*
 * Holds one error entry as four strings, for message, type, line number and severity, and parcels
 * them in that order. The create response rebuilds its list of these through CREATOR via
 * createTypedArrayList.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RdcErrorItemEntity implements Parcelable {

    public String errorMessageField = "";
    public String errorTypeField = "";
    public String lineNumberField = "";
    public String severityField = "";

    public RdcErrorItemEntity() {
    }

    /**
     * The read order must match writeToParcel. All four values are strings, so a mismatch would
     * swap text between fields without failing.
     */
    public RdcErrorItemEntity(Parcel in) {
        errorMessageField = in.readString();
        errorTypeField = in.readString();
        lineNumberField = in.readString();
        severityField = in.readString();
    }

    public static final Creator<RdcErrorItemEntity> CREATOR = new Creator<RdcErrorItemEntity>() {
        @Override
        public RdcErrorItemEntity createFromParcel(Parcel in) {
            return new RdcErrorItemEntity(in);
        }

        @Override
        public RdcErrorItemEntity[] newArray(int size) {
            return new RdcErrorItemEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorMessageField);
        dest.writeString(errorTypeField);
        dest.writeString(lineNumberField);
        dest.writeString(severityField);
    }
}

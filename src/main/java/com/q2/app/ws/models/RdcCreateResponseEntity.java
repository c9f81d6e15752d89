/*
 * Carries the result of a create call and makes it Parcelable: an audit id, messages, an error
 * code, a list of error items and a nested data payload. writeToParcel and the Parcel constructor
 * must agree on order: five scalar fields, then the typed error-item list, then the data object,
 * which in turn parcels its own form, history, disclaimers and detail.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RdcCreateResponseEntity implements Parcelable {
    public String auditId = "";
    public String endUserMessage = "";
    public int errorReturnCode = 0;
    public String exceptionMessage = "";
    public String expectedWaitTime = "";
    public ArrayList<RdcErrorItemEntity> errorItems = new ArrayList<RdcErrorItemEntity>();
    public RdcDataEntity data = new RdcDataEntity();

    public RdcCreateResponseEntity() {
    }

    public RdcCreateResponseEntity(Parcel in) {
        auditId = in.readString();
        endUserMessage = in.readString();
        errorReturnCode = in.readInt();
        exceptionMessage = in.readString();
        expectedWaitTime = in.readString();
        // createTypedArrayList rebuilds each element with RdcErrorItemEntity.CREATOR. A list
        // written as null reads back as null rather than empty.
        errorItems = in.createTypedArrayList(RdcErrorItemEntity.CREATOR);
        // readParcelable reads the class name that writeParcelable recorded, then resolves it
        // through this loader, so the loader must be able to see RdcDataEntity.
        data = in.readParcelable(RdcDataEntity.class.getClassLoader());
    }

    public static final Creator<RdcCreateResponseEntity> CREATOR = new Creator<RdcCreateResponseEntity>() {
        @Override
        public RdcCreateResponseEntity createFromParcel(Parcel in) {
            return new RdcCreateResponseEntity(in);
        }

        @Override
        public RdcCreateResponseEntity[] newArray(int size) {
            return new RdcCreateResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(auditId);
        dest.writeString(endUserMessage);
        dest.writeInt(errorReturnCode);
        dest.writeString(exceptionMessage);
        dest.writeString(expectedWaitTime);
        dest.writeTypedList(errorItems);
        // writeParcelable records the class name before the object's own fields, which lets
        // readParcelable in the constructor recreate the right type.
        dest.writeParcelable(data, flags);
    }
}

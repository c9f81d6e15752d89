/*
 * Bundles a form, a history list, a disclaimer list and a detail record into one Parcelable
 * payload. Each part parcels itself: form and detail through writeParcelable, the lists through
 * writeTypedList. The Parcel constructor reads them back in the same sequence.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RdcDataEntity implements Parcelable {
    public RdcFormEntity form = new RdcFormEntity();
    public List<RdcHistoryEntity> history = new ArrayList<>();
    public List<RdcDisclaimerEntity> disclaimers = new ArrayList<>();
    public RdcDetailEntity detail = new RdcDetailEntity();

    public RdcDataEntity() {
    }

    /**
     * The read order of form, history, disclaimers, then detail must mirror writeToParcel. After
     * unparcelling, any of the four may be null if null was written.
     */
    public RdcDataEntity(Parcel in) {
        form = in.readParcelable(RdcFormEntity.class.getClassLoader());
        history = in.createTypedArrayList(RdcHistoryEntity.CREATOR);
        disclaimers = in.createTypedArrayList(RdcDisclaimerEntity.CREATOR);
        detail = in.readParcelable(RdcDetailEntity.class.getClassLoader());
    }

    public static final Creator<RdcDataEntity> CREATOR = new Creator<RdcDataEntity>() {
        @Override
        public RdcDataEntity createFromParcel(Parcel in) {
            return new RdcDataEntity(in);
        }

        @Override
        public RdcDataEntity[] newArray(int size) {
            return new RdcDataEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(form, flags);
        // writeTypedList writes a count and then calls each element's own writeToParcel, so
        // RdcHistoryEntity's field order decides what follows in the Parcel.
        dest.writeTypedList(history);
        dest.writeTypedList(disclaimers);
        dest.writeParcelable(detail, flags);
    }
}

/*
 * Holds a disclaimer's ids together with its text, title and type, and parcels them. Each Integer
 * id is written as a marker byte, followed by the int only when the id is non-null, so null ids
 * survive a round trip. The three strings follow in fixed order.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RdcDisclaimerEntity implements Parcelable {
    /**
     * No field has an initializer, so a default-constructed instance has every field null.
     */
    public Integer disclaimerFormId;
    public Integer id;
    public String text;
    public String title;
    public String type;

    public RdcDisclaimerEntity() {
    }

    public RdcDisclaimerEntity(Parcel in) {
        // A 0 marker means no int follows. For example, a null disclaimerFormId writes only byte
        // 0, and the next readByte is the marker for id.
        if (in.readByte() == 0) {
            disclaimerFormId = null;
        } else {
            disclaimerFormId = in.readInt();
        }
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        text = in.readString();
        title = in.readString();
        type = in.readString();
    }

    public static final Creator<RdcDisclaimerEntity> CREATOR = new Creator<RdcDisclaimerEntity>() {
        @Override
        public RdcDisclaimerEntity createFromParcel(Parcel in) {
            return new RdcDisclaimerEntity(in);
        }

        @Override
        public RdcDisclaimerEntity[] newArray(int size) {
            return new RdcDisclaimerEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The null check must come before writeInt, because unboxing a null Integer throws
        // NullPointerException.
        if (disclaimerFormId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(disclaimerFormId);
        }
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(id);
        }
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(type);
    }
}

/*
 * Describes how a camera flow ended, either with image files or with an error code and message.
 * Both cases are Parcelable so they can cross an activity result. Each case writes its fields in
 * order, and its CREATOR reads them back in the same order.
 */
package com.q2.sdk_interfaces.camera

import android.os.Parcel
import android.os.Parcelable
import java.io.File

sealed interface CameraModuleResult : Parcelable {

    data class Success(
        val frontImage: File?,
        val backImage: File?,
    ): CameraModuleResult {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // File is Serializable, so each image, or null, is written as a serialized object and
            // cast back to File? on read.
            parcel.writeSerializable(frontImage)
            parcel.writeSerializable(backImage)
        }

        companion object CREATOR: Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel) = Success(
                frontImage = parcel.readSerializable() as File?,
                backImage = parcel.readSerializable() as File?
            )

            override fun newArray(size: Int): Array<Success?> = arrayOfNulls(size)

        }
    }

    data class Failed(val errorCode: String, val message: String) : CameraModuleResult {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(errorCode)
            parcel.writeString(message)
        }

        companion object CREATOR: Parcelable.Creator<Failed> {
            /**
             * Both strings must be non-null, because a null read back makes !! throw.
             */
            override fun createFromParcel(parcel: Parcel) = Failed(
                errorCode = parcel.readString()!!,
                message = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Failed?> = arrayOfNulls(size)

        }
    }

}

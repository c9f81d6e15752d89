/*
 * Holds one captured check image as the file that stores its bytes, which side of the check it
 * shows and whether the user has confirmed it, so that it can be passed between Android components
 * in a Parcel. writeToParcel and CREATOR.createFromParcel must handle the three fields in the same
 * order.
 */
package com.q2.q2_mrdc_camera.models

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class CapturedCheckImage(
    val imageBytesFile: File,
    val checkSide: Int,
    var isUserConfirmed: Boolean = false
) : Parcelable {
    companion object {
        /**
         * Values stored in checkSide: the constructor accepts any Int, so only these two are
         * checked by convention.
         */
        const val CHECK_SIDE_FRONT = 0
        const val CHECK_SIDE_BACK = 1

        @JvmField
        val CREATOR = object : Parcelable.Creator<CapturedCheckImage> {
            override fun createFromParcel(parcel: Parcel): CapturedCheckImage {
                return CapturedCheckImage(
                    parcel.readSerializable() as File,
                    parcel.readInt(),
                    parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<CapturedCheckImage?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(imageBytesFile)
        dest.writeInt(checkSide)
        dest.writeInt(if (isUserConfirmed) 1 else 0)
    }
}

/*
 * Holds one two-factor push message as nine strings plus a string map, and lets Android carry it
 * in a Parcel. writeToParcel writes tag, title and body, then the map size and its key/value
 * pairs, then the remaining six strings. The Parcel constructor reads them back in exactly that
 * order, so adding or moving a field means changing both together. CREATOR hands parcels to that
 * constructor.
 */
package com.q2.q2_2fa.data

import android.os.Parcel
import android.os.Parcelable

data class Q22faRemoteMessage(
    val tag: String,
    val title: String,
    val body: String,
    val data: Map<String, String>,
    val device_type: String,
    val channelID: String,
    val priority: String,
    val clickAction: String,
    val authenticationCode: String,
    val sessionGuid: String
) : Parcelable {
    /**
     * Each readString()!! throws if the parcel holds a null string at that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        mutableMapOf<String, String>().apply {
            // The size is read first so the loop knows how many key/value pairs follow. A size of
            // 0 yields an empty map.
            val size = parcel.readInt()
            repeat(size) {
                put(parcel.readString()!!, parcel.readString()!!)
            }
        },
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
        parcel.writeString(title)
        parcel.writeString(body)
        // The count precedes the pairs so the reading constructor can rebuild the map without a
        // terminator.
        parcel.writeInt(data.size)
        data.forEach {k: String, v: String ->
            parcel.writeString(k)
            parcel.writeString(v)
        }
        parcel.writeString(device_type)
        parcel.writeString(channelID)
        parcel.writeString(priority)
        parcel.writeString(clickAction)
        parcel.writeString(authenticationCode)
        parcel.writeString(sessionGuid)


    }

    /**
     * Returning 0 declares that no file descriptors are carried in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Q22faRemoteMessage> {

        override fun createFromParcel(source: Parcel): Q22faRemoteMessage {
            return Q22faRemoteMessage(source)
        }

        override fun newArray(size: Int): Array<Q22faRemoteMessage?> {
            return arrayOfNulls(size)
        }


    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Q22faRemoteMessage> = Creator()
    }



}

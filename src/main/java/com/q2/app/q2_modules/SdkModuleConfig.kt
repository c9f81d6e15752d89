/*
 * Holds one SDK module's configuration and lets it travel between Android components as a
 * Parcelable. toModuleInfo turns it into an SdkModuleInfo carrying a version derived from the
 * include or dependency path. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.q2.app.q2_modules

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonObject
import com.google.gson.JsonParser

data class SdkModuleConfig(
    val name: String,
    val identifier: String,
    val classPath: String,
    val data: JsonObject,
    val enabled: Boolean = true,
    val include: String?,
    val dependencyPath: String?
) : Parcelable {

    /**
     * The JSON data crosses the Parcel as text and is parsed back into an object; a null string
     * read here becomes the text "null".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        JsonParser().parse(parcel.readString().toString()).asJsonObject,
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString()
    )

    fun toModuleInfo(): SdkModuleInfo {
        // Taken from include first, falling back to dependencyPath
        val moduleMajorVer = when {
            // For an include of "group:name:3@aar" this yields "3"; a string without ":" is kept
            // whole, minus any "@aar".
            include != null -> include.substringAfterLast(":")
                .replace("@aar", "")
            dependencyPath != null -> dependencyPath.substringAfterLast(
                ":"
            ).replace("@aar", "")
            else -> null
        }
        return SdkModuleInfo(
            name,
            identifier,
            classPath,
            moduleMajorVer = moduleMajorVer
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(identifier)
        parcel.writeString(classPath)
        parcel.writeString(data.toString())
        // Written as 1 or 0 and read back as true for any non-zero byte.
        parcel.writeByte((if (enabled) 1 else 0).toByte())
        parcel.writeString(include)
        parcel.writeString(dependencyPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable looks up this object by the name CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<SdkModuleConfig> {
        override fun createFromParcel(parcel: Parcel): SdkModuleConfig {
            return SdkModuleConfig(parcel)
        }

        override fun newArray(size: Int): Array<SdkModuleConfig?> {
            return arrayOfNulls(size)
        }
    }
}

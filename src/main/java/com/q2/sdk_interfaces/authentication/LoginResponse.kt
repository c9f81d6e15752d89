/*
 * Defines the outcomes a login can report as a closed set of Parcelable subclasses, so a result
 * can travel in a Bundle and be matched exhaustively. Each subclass writes its fields in a fixed
 * order in writeToParcel, and its CREATOR reads them back in that same order. Changing one side
 * without the other shifts every later read.
 */
package com.q2.sdk_interfaces.authentication

import android.os.Parcel
import android.os.Parcelable

sealed class LoginResponse: Parcelable {

    class LoginFailedResponse: LoginResponse(){
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes one int that createFromParcel reads and discards, so reading consumes exactly
            // what writing produced.
            parcel.writeInt(1)
        }

        companion object CREATOR: Parcelable.Creator<LoginFailedResponse> {
            override fun createFromParcel(parcel: Parcel): LoginFailedResponse {
                parcel.readInt()
                return LoginFailedResponse()
            }

            override fun newArray(size: Int): Array<LoginFailedResponse?> = arrayOfNulls(size)

        }

    }

    class Q2TokenResponse(
        val token: String
    ): LoginResponse(){
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(token)
        }

        companion object CREATOR: Parcelable.Creator<Q2TokenResponse> {
            /**
             * token is non-null, so a null read back from the parcel makes !! throw here.
             */
            override fun createFromParcel(parcel: Parcel): Q2TokenResponse = Q2TokenResponse(parcel.readString()!!)

            override fun newArray(size: Int): Array<Q2TokenResponse?> = arrayOfNulls(size)

        }
    }

    class LogonUserBodyResponse(
        val status: Int,
        val errorReturnCode: Int?,
        val q2Token: String,
        val responseBody: String,
        val setCookies: List<String>,
        val username: String
    ): LoginResponse(){
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(status)
            // presence flag followed by the value
            if (errorReturnCode == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // For errorReturnCode 7 this writes 1 then 7, while null writes only 0, so the
                // reader must check the flag before reading a value.
                parcel.writeInt(errorReturnCode)
            }
            parcel.writeString(q2Token)
            parcel.writeString(responseBody)
            // Pairs with createStringArrayList on read, which rebuilds the list from the same
            // strings.
            parcel.writeStringList(setCookies)
            parcel.writeString(username)
        }

        companion object CREATOR: Parcelable.Creator<LogonUserBodyResponse> {
            /**
             * Kotlin evaluates these named arguments in the order written, which matches the write
             * order. Reordering the lines would read each field into the wrong slot.
             */
            override fun createFromParcel(parcel: Parcel): LogonUserBodyResponse = LogonUserBodyResponse(
                status = parcel.readInt(),
                errorReturnCode = if(parcel.readInt() == 0) null else parcel.readInt(),
                q2Token = parcel.readString()!!,
                responseBody = parcel.readString()!!,
                setCookies = parcel.createStringArrayList()!!,
                username = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<LogonUserBodyResponse?> = arrayOfNulls(size)

        }
    }

    class OAuthTokenResponse(
        val q2Token: String,
        val idToken: String?
    ): LoginResponse(){
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(q2Token)
            // idToken may be null. writeString accepts null and readString returns it, so no !! is
            // applied to it on read.
            parcel.writeString(idToken)
        }

        companion object CREATOR: Parcelable.Creator<OAuthTokenResponse> {
            override fun createFromParcel(parcel: Parcel): OAuthTokenResponse = OAuthTokenResponse(
                q2Token = parcel.readString()!!,
                idToken = parcel.readString()
            )

            override fun newArray(size: Int): Array<OAuthTokenResponse?> = arrayOfNulls(size)

        }
    }

}

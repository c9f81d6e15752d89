package com.q2.sdk_interfaces

import android.app.Activity
import org.json.JSONObject

/**
 * A module that shows its own screen. The host starts it from an Activity with the parameters the
 * web page passed and the request code under which the result comes back.
 */
interface UIModule {

    /**
     * activity and jsonObject are nullable, so an implementation must cope with either one
     * missing.
     */
    fun start(activity: Activity?, jsonObject: JSONObject?, requestCode: Int)

    fun stop()
}

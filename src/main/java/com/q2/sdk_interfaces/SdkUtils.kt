package com.q2.sdk_interfaces

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Parcelable
import android.webkit.ValueCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.q2.app.q2_modules.SdkModuleConfig
import androidx.activity.result.contract.ActivityResultContract
import com.q2.sdk_interfaces.rdc.RDCImageResult
import com.q2.sdk_interfaces.rdc.RDCRequest
import org.json.JSONException
import org.json.JSONObject

/**
 * Host-side services the SDK exposes to its modules. The instance is Parcelable, so subclasses
 * must be able to write and restore their state, including sdkModuleConfig.
 */
abstract class SdkUtils(val sdkModuleConfig: SdkModuleConfig) : Parcelable {

    /**
     * Returns the host app's current Activity.
     */
    abstract val activity: Activity

    /**
     * Returns the host app's application context.
     */
    abstract val applicationContext: Context

    /**
     * @return Returns the host app's Application.
     */
    abstract val application: Application

    /**
     * Returns a color value from the current theme.
     */
    @Throws(JSONException::class)
    abstract fun getColor(name: String): String?

    /**
     * Hides the currently displayed SDK UI Fragment.
     */
    abstract fun hideFragment()

    /**
     * Shows the given dialog SDK UI Fragment.
     */
    abstract fun showDialogFragment(fragment: DialogFragment)

    /**
     * Hides the loading view.
     */
    abstract fun hideLoadingView()

    /**
     * Shows the given SDK UI Fragment.
     */
    abstract fun showFragment(fragment: Fragment)

    /**
     * Shows the loading view.
     */
    abstract fun showLoadingView(message: String? = null)

    /**
     * Returns a font resource from the host application, if it exists, and null otherwise.
     */
    abstract fun getFont(name: String): Typeface?

    /**
     * Runs the provided JavaScript code in the uuxWebView.
     */
    abstract fun runJavascriptInUUX(
        script: String,
        resultCallback: ValueCallback<String>?
    )

    /**
     * Loads the given path in the uuxWebView. This function should be used when the user is logged
     * out.
     */
    abstract fun loadPathInUuxViewBeforeLogon(path: String)

    /**
     * Loads the given path in the uuxWebView. This function should be used when the user is logged
     * in.
     */
    abstract fun loadPathInUuxViewAfterLogon(path: String)

    /**
     * Returns a string from the host application.
     */
    abstract fun getString(resName: String): String?

    /**
     * Returns the device ID.
     */
    abstract fun getDeviceID(): String

    /**
     * Returns base URL supplied to the SDK.
     */
    abstract fun getBaseUrl(): String

    /**
     * Returns the value associated with the key supplied in the Q2UuxSDKConfig
     * If value cannot be found, null will be returned.
     */
    abstract fun getSetting(key: String): String?

    /**
     * Passes the current user's ID to the given callback.
     */
    abstract fun getCurrentUserId(callback: GetUserIdCallback)

    /**
     * Returns a string containing the users Q2 token.
     *
     * Returns `null` if no q2token is available.
     */
    abstract fun getQ2Token(): String?

    abstract fun getQ2ConfigObject(callback: Q2ConfigResponseCallback)

    /**
     * Passes the SSO content for the given challenge response to the callback, instead of
     * returning it.
     */
    abstract fun getSSOContent(ssoChallengeResponse: Int, callback: SSOContentResponseCallback)

    /**
     * Returns the user's currently customized name .
     */
    abstract fun getCurrentUserName(): String

    /**
     * Returns the system properties for the theme currently in use.
     */
    @Throws(JSONException::class)
    abstract fun getCurrentTheme(): JSONObject?

    /**
     * Returns the system name for the theme currently in use.
     */
    abstract fun getCurrentThemeName(): String?

    /**
     * Returns the user-defined name for their current device.
     */
    abstract fun getUserDefinedDeviceName(): String

    /**
     * Returns the Intent that the SDK was started with.
     */
    abstract fun getLaunchIntent(): Intent

    /**
     * Returns a SDKPushUtils
     */
    abstract fun getSDKPushUtils(): SDKPushUtils

    /**
     * Returns whether or not single account confirmation via push is allowed
     */
    abstract fun isSacViaPushAllowed(): Boolean

    /**
     * Logs an event.
     */
    abstract fun logEvent(event: String, customParams: Map<String, String>)

    /**
     * Returns the UUX URL, or null when there is none.
     */
    abstract fun getUUXUrl(): String?

    /**
     * Presents a URL to the user in an in-app fullscreen modal
     * @param url: URL to present
     * @param config: Browser configuration
     */
    abstract fun presentUrl(url: String, target: WebNavigationTarget, config: BrowserConfig? = null)

    /**
     * Gets the RDC contract API.
     */
    abstract fun getRdcContract(): ActivityResultContract<RDCRequest, RDCImageResult>
}

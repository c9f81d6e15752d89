/*
 * Implements the SDK utility interface by handing each call to shared app state: ServiceBuilder
 * and its Retrofit services, Settings, Theme, FontManager, UserCredentialsHolder, and MainActivity
 * or CoreAppProvider for contexts and UI. Navigation, JavaScript and loading-view requests become
 * events posted on ObserverBus. While WebUiClient.mFirstPageLoaded is false, navigation events are
 * posted through the sticky variant instead. Two methods make asynchronous HTTP calls and answer
 * only through their callbacks. The object is Parcelable, but it carries only its SdkModuleConfig,
 * and every other value is read again from global state on each call.
 */
package com.q2.app.core.modules.sdk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.webkit.ValueCallback

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import analytics.AnalyticsEvent

import com.bugsnag.android.Bugsnag
import com.google.gson.JsonObject
import com.q2.app.core.CoreAppProvider
import com.q2.app.core.events.ObserverBus
import com.q2.app.core.events.core.RunJavascriptEvent
import com.q2.app.core.events.core.ShowLoadingEvent
import com.q2.app.core.events.network.WebNavigationAfterLoadEvent
import com.q2.app.core.events.network.WebNavigationEvent
import com.q2.app.core.mrdc.RDCContract
import com.q2.app.core.online.WebFragment
import com.q2.app.core.online.WebUiClient
import com.q2.app.core.online.utils.UUXUrlManipulator
import com.q2.app.core.ui.MainActivity
import com.q2.app.core.ui.over_browser.OverBrowserActivity
import com.q2.app.core.utils.Settings
import com.q2.app.core.utils.SystemUtils
import com.q2.app.core.utils.Utils
import com.q2.app.core.utils.login.UserCredentialsHolder
import com.q2.app.q2_modules.SdkModuleConfig
import com.q2.app.q2_modules.mob_modules.MobModuleStore
import com.q2.app.q2_modules.mob_modules.ModuleTypes
import com.q2.app.ws.ServiceBuilder
import com.q2.app.ws.ServiceCalls
import com.q2.module_interfaces.PushModule
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.Device
import com.q2.q2_ui_components.utils.FontManager
import com.q2.sdk_interfaces.BrowserConfig
import com.q2.sdk_interfaces.GetUserIdCallback
import com.q2.sdk_interfaces.Q2ConfigResponseCallback
import com.q2.sdk_interfaces.SDKPushUtils
import com.q2.sdk_interfaces.SSOContentResponseCallback
import com.q2.sdk_interfaces.SdkUtils
import com.q2.sdk_interfaces.WebNavigationTarget

import androidx.activity.result.contract.ActivityResultContract
import com.q2.sdk_interfaces.rdc.RDCImageResult
import com.q2.sdk_interfaces.rdc.RDCRequest

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SdkUtilsImpl : SdkUtils {
    /**
     * Reads back the single config that writeToParcel writes. The `!!` throws if that parcelable
     * comes back null.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable<SdkModuleConfig>(SdkUtilsImpl::class.java.classLoader)!!)
    constructor(sdkModuleConfig: SdkModuleConfig) : super(sdkModuleConfig)

    override fun getQ2Token(): String = ServiceBuilder.getQ2Token()

    override fun getUserDefinedDeviceName(): String = Device.getUserDefinedDeviceName(applicationContext)

    override fun getQ2ConfigObject(callback: Q2ConfigResponseCallback) =
        SystemUtils.getQ2ConfigObject(callback)

    @SuppressLint("HardwareIds")
    override fun getDeviceID(): String = android.provider.Settings.Secure.getString(applicationContext.contentResolver, android.provider.Settings.Secure.ANDROID_ID)

    override fun getBaseUrl(): String = Settings.getInstance().getBaseUrl(applicationContext)

    override fun getUUXUrl(): String = Utils.constructUrl(applicationContext)

    /**
     * The push module is looked up on every call. The `!!` throws when the store has no module
     * registered for ModuleTypes.PUSH.
     */
    override fun getSDKPushUtils(): SDKPushUtils {
        val pushModule = MobModuleStore.getInstance().getModuleByType(
            PushModule::class.java,
            ModuleTypes.PUSH
        )
        return Q2PushSdkUtils(pushModule!!)
    }

    /**
     * Lookup is by resource name in the app's own package; getIdentifier returns 0
     * when no such string exists, which maps to null.
     */
    override fun getString(id: String): String? {
        val resourceId = MainActivity.getInstance().applicationContext.resources.getIdentifier(id, "string", MainActivity.getInstance().applicationContext.packageName)
        return if (resourceId != 0) MainActivity.getInstance().applicationContext.resources.getString(resourceId) else null;
    }

    @Throws(JSONException::class)
    override fun getColor(id: String): String {
        // The theme JSON is parsed again on each call through getCurrentTheme.
        // JSONObject.getString throws JSONException when the key is absent, so a missing colour
        // surfaces as that exception rather than a default.
        return getCurrentTheme().getString(id);
    }

    override fun getFont(id: String): Typeface {
        return FontManager.getFont(id)
    }

    override fun presentUrl(url: String, target: WebNavigationTarget, config: BrowserConfig?) {
        // The target is nullable, and the null branch does nothing, so such a request is silently
        // dropped.
        when (target) {
            WebNavigationTarget.UUX -> {
                // Only UUX targets get the mobile parameters added. The OVER_BROWSER and
                // EXTERNAL_BROWSER branches use the URL exactly as given.
                val universalUrlManipulator = UUXUrlManipulator(Settings.getInstance().getAllSettings(applicationContext))
                val processedUrl = universalUrlManipulator.addMobileParameters(url)
                // Once the first page has loaded, a plain post reaches the live web view. Before
                // that, the same event is posted with postStickyToDefault so a subscriber that
                // registers later can still receive it.
                if (WebUiClient.mFirstPageLoaded) {
                    ObserverBus.getInstance().postToDefault(
                        WebNavigationEvent(
                            processedUrl,
                            WebNavigationEvent.WebNavigationAction.FULLSCREEN_LOAD_WITH_AUTH
                        )
                    )
                } else {
                    ObserverBus.getInstance().postStickyToDefault(
                        WebNavigationEvent(
                            processedUrl,
                            WebNavigationEvent.WebNavigationAction.FULLSCREEN_LOAD_WITH_AUTH
                        )
                    )
                }
            }
            WebNavigationTarget.OVER_BROWSER -> {
                // A null config passes null for both the redirect key and the redirect value.
                val intent =
                    OverBrowserActivity.newIntent(
                        applicationContext, url,
                        config?.redirectUriKey,
                        config?.redirectUriValue
                    )
                // The activity is started from the application context, not an Activity, and
                // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                applicationContext.startActivity(intent)
            }
            WebNavigationTarget.EXTERNAL_BROWSER -> {
                ObserverBus.getInstance().postToDefault(
                    WebNavigationEvent(
                        url,
                        WebNavigationEvent.WebNavigationAction.FULLSCREEN_LOAD_IN_EXTERNAL_BROWSER
                    )
                )
            }
            null -> {

            }

        }
    }


    override fun loadPathInUuxViewAfterLogon(path: String) {
        // Calls the static web view directly with the path as a hash route, so "accounts" loads
        // "#/accounts". No event is posted and there is no check that the page has loaded.
        WebFragment.mWebView.LoadSubPage("#/${path}")
    }

    override fun loadPathInUuxViewBeforeLogon(path: String) {
        if(WebUiClient.mFirstPageLoaded){
            ObserverBus.getInstance().postToDefault(WebNavigationEvent(path, WebNavigationEvent.WebNavigationAction.NON_AUTH_URL_LOAD))
            return
        }
        // Before the first page load, the navigation event is wrapped in
        // WebNavigationAfterLoadEvent and posted sticky, rather than posted bare as in the branch
        // above.
        ObserverBus.getInstance().postStickyToDefault(WebNavigationAfterLoadEvent(WebNavigationEvent(path, WebNavigationEvent.WebNavigationAction.NON_AUTH_URL_LOAD)))
    }

    /**
     * Outcomes: a successful response with a body goes to onReceivingSSOContent, and an
     * unsuccessful one with an error body goes to onReceivingErrorContent. No body at all gives
     * onFailure("Empty response"). A read error gives onFailure and is reported to Bugsnag, while
     * a transport failure gives onFailure only.
     */
    override fun getSSOContent(userId: Int, callback: SSOContentResponseCallback) {
        val mainService = ServiceBuilder.getMainService().create(ServiceCalls::class.java)
        val ssoContentCall = mainService.getSSOContent(userId)
        ssoContentCall.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    // A successful response with a null body falls through to errorBody(). The
                    // branch at 188 still routes by isSuccessful, not by which body was read.
                    val responseBody = if (response.isSuccessful && response.body() != null) {
                        response.body()
                    } else {
                        response.errorBody()
                    }
                    if (responseBody != null) {
                        // Both use blocks close the stream and reader even if reading throws. That
                        // exception is then caught below.
                        responseBody.byteStream().use { inputStream ->
                            val contentString = inputStream.bufferedReader().use { reader ->
                                reader.readText()
                            }
                            if (response.isSuccessful) {
                                callback.onReceivingSSOContent(contentString)
                            } else {
                                callback.onReceivingErrorContent(contentString)
                            }
                        }
                    } else {
                        callback.onFailure(Exception("Empty response"))
                    }
                } catch (e: Exception) {
                    callback.onFailure(e)
                    Bugsnag.notify(e)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    override fun logEvent(eventName: String, data: Map<String, String>) {
        // Each map entry becomes one attribute. An empty map still logs the event, with no
        // attributes.
        val analyticsEvent = AnalyticsEvent(eventName)
        data.entries.forEach {
            analyticsEvent.putAttribute(it.key, it.value)
        }

        analyticsEvent.log()

    }

    override fun getCurrentUserId(callback : GetUserIdCallback){
        val userId = UserCredentialsHolder.getInstance().userId
        // A cached id of 0 means none is stored, which triggers the login request below.
        if(userId != 0){
            callback.value("$userId")
        }
        else{
            // No cached user id: ask the login endpoint for it
            val mainService = ServiceBuilder.getMainService().create(ServiceCalls::class.java)
            // Sends an empty JSON object and expects a reply shaped like {"data":{"userId":N}}. A
            // non-zero N is cached, so later calls answer at once without a request.
            val loginCall = mainService.loginUser(JsonObject())
            loginCall.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    try{
                        if(response.isSuccessful && response.body() != null){
                            val responseBody = response.body()!!.string()
                            val userId = JSONObject(responseBody).getJSONObject("data").getInt("userId")
                            // A returned id of 0 is treated the same as no user and reported as
                            // null.
                            if(userId != 0){
                                UserCredentialsHolder.getInstance().userId = userId
                                callback.value("$userId")
                            }
                            else{
                                callback.value(null)
                            }
                        }
                        else{
                            callback.value(null)
                        }
                    }
                    catch(e : Exception){
                        callback.value(null)
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    callback.value(null)
                }
            })
        }
    }

    override fun getCurrentUserName(): String {
        return UserCredentialsHolder.getInstance().username
    }

    override fun getRdcContract(): ActivityResultContract<RDCRequest, RDCImageResult> {
        return RDCContract()
    }

    override fun showFragment(fragment: Fragment) {
        // Uses the static mInstance, so this needs MainActivity to exist.
        MainActivity.mInstance.showSDkFragment(fragment, 4)
    }

    override fun showDialogFragment(dialog: DialogFragment) {
        MainActivity.mInstance.showSDKDialogFragment(dialog)
    }

    override fun hideFragment() {
        // Hiding reuses the show method with a null fragment and the same second argument.
        MainActivity.mInstance.showSDkFragment(null, 4)
    }

    override val applicationContext: Context get() = CoreAppProvider.applicationContext

    override fun getLaunchIntent(): Intent = Intent(applicationContext, MainActivity::class.java)

    override val application: Application get() = CoreAppProvider.application

    /**
     * Resolved on each access. The `!!` throws when CoreAppProvider has no current activity.
     */
    override val activity: Activity get() = CoreAppProvider.currentActivity!!

    @Throws(JSONException::class)
    override fun getCurrentTheme(): JSONObject {
        return JSONObject(Theme.getRawTheme(applicationContext))
    }

    override fun getCurrentThemeName() : String {
        return Theme.getCurrentThemeName()
    }

    /**
     * A JSONException from the settings lookup is turned into null. Any other exception still
     * propagates to the caller.
     */
    override fun getSetting(name: String): String? {
        return try{
            Settings.getInstance().getSetting(applicationContext, name)
        }catch(exception: JSONException){
            null
        }
    }

    override fun runJavascriptInUUX(javaScript: String, callback: ValueCallback<String>?) {
        // The callback may be null. It travels inside the event to whichever subscriber runs the
        // script.
        ObserverBus.getInstance().postToDefault(RunJavascriptEvent(javaScript, callback))
    }

    override fun isSacViaPushAllowed() = Settings.getInstance().isSacViaPushAllowed(applicationContext)

    override fun showLoadingView(color: String?) {
        // Posting through a main-looper Handler means the event is sent from the main thread
        // whatever thread the caller is on. It also runs later, not inline, so show and hide calls
        // take effect in the order they were queued.
        Handler(Looper.getMainLooper()).post {
            ObserverBus.getInstance().postToDefault(ShowLoadingEvent(true, color))
        }
    }

    override fun hideLoadingView() {
        Handler(Looper.getMainLooper()).post {
            ObserverBus.getInstance().postToDefault(ShowLoadingEvent(false))
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes only sdkModuleConfig, matching the Parcel constructor above. Any other state is
        // rebuilt from globals after unparcelling.
        parcel.writeParcelable(sdkModuleConfig, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to recreate Parcelables. Naming the companion
     * CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<SdkUtilsImpl> {
        override fun createFromParcel(parcel: Parcel): SdkUtilsImpl {
            return SdkUtilsImpl(parcel)
        }

        override fun newArray(size: Int): Array<SdkUtilsImpl?> {
            return arrayOfNulls(size)
        }
    }
}

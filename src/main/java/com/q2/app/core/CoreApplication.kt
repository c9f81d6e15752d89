/*
 * Boots the app process: it registers the application with CoreAppProvider, starts APIGuard on a
 * background thread, starts Bugsnag, records the Android ID and screen size, loads fonts, then
 * sets up the network service and module stores. APIGuard finishes asynchronously, so pre-logon
 * calls made before its success callback are queued in the companion object under its lock and
 * replayed in onInitializationSuccess. Screen width, height and density live in companion fields
 * that anything can read but only setDisplayMetrics writes.
 */
package com.q2.app.core

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.apiguard3.APIGuard
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.bugsnag.android.ThreadSendPolicy
import com.q2.app.core.managers.FontManager
import com.q2.app.core.modules.sdk.Q2SdkUtilsFactory
import com.q2.app.core.utils.Settings
import com.q2.app.core.utils.SystemUtils
import com.q2.app.q2_modules.SdkModuleStore
import com.q2.app.q2_modules.mob_modules.MobModuleStore
import com.q2.app.q2_modules.mob_modules.ModuleTypes
import com.q2.app.ws.ServiceBuilder
import com.q2.module_interfaces.DeviceSecurityModule
import com.q2.pendo.PendoEntryPoint
import logging.AppLogger
import org.json.JSONException
import java.io.IOException
import java.security.cert.Certificate

/**
 * Acts as its own APIGuard callback, so initApiGuard passes this both as the application and as
 * the listener for the success, failure, certificate and log events.
 */
open class CoreApplication : Application(), APIGuard.InitializationCallback {

    private val settings: Settings = Settings.getInstance()

    override fun onCreate() {
        super.onCreate()

        CoreAppProvider.init(this)

        //APIGuard initialization happens in a separate thread.
        object : Thread() {
            override fun run() {
                initApiGuard()
            }
        }.start()
        //Initialize the SDK
        initBugSnag()
        setAndroidId()
        FontManager.init(applicationContext.assets)
        com.q2.q2_ui_components.utils.FontManager.init(applicationContext.assets)
        setDisplayMetrics()
        initUtilities()
    }

    /**
     * Returns "Undefined" when Settings throws JSONException, so a lookup that fails still gives
     * the crash metadata a value.
     */
    private fun getSettingString(settingString: String): String {
        return try {
            settings.getSetting(applicationContext, settingString)
        } catch (e: JSONException) {
            "Undefined"
        }
    }

    /**
     * Boolean.valueOf gives true only for the text "true", in any case; any other text, or a
     * JSONException, gives false.
     */
    private fun getSettingBoolean(settingString: String): Boolean {
        return try {
            java.lang.Boolean.valueOf(
                settings.getSetting(
                    applicationContext,
                    settingString
                )
            )
        } catch (e: JSONException) {
            false
        }
    }

    private fun initApiGuard() {
        apiGuard.initialize(this, this, R.raw.android, "prod")

    }

    override fun onInitializationSuccess() {
        log("onInitializationSuccess for APIGuard")
        // Uses the same companion lock as the @Synchronized
        // callPrelogonUserOnceApiGuardIsInitialized. A name is therefore either queued before the
        // flag flips or sent directly after it, and none is lost between the two.
        synchronized(Companion) {
            apiGuardIsInitialized = true
            preLogonUserNames?.let { userNames ->
                for (userName in userNames)
                    SystemUtils.preLogonUser(userName)
            }
            // Dropping the queue after replaying it in insertion order is safe because later names
            // take the direct path now that the flag is set.
            preLogonUserNames = null
        }
    }


    /**
     * Failure is only logged and the flag stays false, so names passed to
     * callPrelogonUserOnceApiGuardIsInitialized keep accumulating in the queue.
     */
    override fun onInitializationFailure(message: String) {
        AppLogger.forTag(TAG).info("onInitializationFailure for APIGuard: %s", message)
    }

     @Throws(IOException::class)
     override fun checkCertificates(
        oldTrustCertificates: List<Certificate>,
        sdkCertificates: String
    ) {
        // No additional certificate checks.
    }

    override fun log(message: String) {
        AppLogger.forTag(TAG).info(message)
    }

    private fun initBugSnag() {
        val bugsnagConfig = Configuration.load(this)

        // The callback re-reads settings each time an error is reported, so the metadata reflects
        // the configuration at that moment rather than at startup.
        bugsnagConfig.addOnError { event ->
            val fiId = getSettingString("fi_id")
            val containerVersion = getSettingString("containerVersion")
            val configName = getSettingString("name")
            val configGuid = getSettingString("config_guid")
            val cdnUrlBase = getSettingString("cdnURLBase")
            val permissions = getSettingString("permissions")
            val targetUrl = getSettingString("targetUrl")
            val jenkinsId = getSettingString("jenkinsID")

            bugsnagConfig.setAppVersion(getSettingString("versionName"))
            val uux = getSettingString("onlineVersion")

            // The list always starts with nativeLogin and then adds each flag that reads true and
            // each enabled module name. For example, push true plus one module named X gives
            // [nativeLogin, push, X].
            val features = ArrayList<String>()
            features.add("nativeLogin")
            if (getSettingBoolean("nativeMrdc")) {
                features.add("nativeMrdc")
            }
            if (getSettingBoolean("appRatings")) {
                features.add("appRatings")
            }
            if (getSettingBoolean("push")) {
                features.add("push")
            }

            for (module in settings.getEnabledModules(applicationContext)) {
                features.add(module.name)
            }

            // Every value goes under the same Q2 metadata section of the event.
            event.addMetadata(Q2METADATATAG, "features", features)
            event.addMetadata(Q2METADATATAG, "fi", fiId)
            event.addMetadata(Q2METADATATAG, "containerVersion", containerVersion)
            event.addMetadata(Q2METADATATAG, "configName", configName)
            event.addMetadata(Q2METADATATAG, "configGuid", configGuid)
            event.addMetadata(Q2METADATATAG, "cdnUrlBase", cdnUrlBase)
            event.addMetadata(Q2METADATATAG, "permissions", permissions)
            event.addMetadata(Q2METADATATAG, "jenkinsID", jenkinsId)
            event.addMetadata(Q2METADATATAG, "targetUrl", targetUrl)
            event.addMetadata(Q2METADATATAG, "uux", uux)
            // Returning true keeps the event so it is sent; returning false would drop it.
            true
        }

        bugsnagConfig.setVersionCode(1)
        bugsnagConfig.setMaxBreadcrumbs(100)
        bugsnagConfig.setSendThreads(ThreadSendPolicy.ALWAYS)
        bugsnagConfig.addPlugin(ServiceBuilder.getBugsnagOkHttpPlugin())

        Bugsnag.start(this, bugsnagConfig)
    }

    /**
     * Initializes the main network service before the MobModuleStore and SdkModuleStore.
     */
    private fun initUtilities() {
        // Order matters here. The main service receives the shared APIGuard instance first, and
        // the enabled modules are set before getModuleByType runs. That call's return value is not
        // used.
        val settings = Settings.getInstance()
        ServiceBuilder.initMainService(settings.getBaseUrl(this), apiGuard)
        MobModuleStore.initializeInstance(Q2SdkUtilsFactory)
        MobModuleStore.getInstance().setEnabledModules(settings.getEnabledModules(this))
        SdkModuleStore.init(
            settings.getSdkModuleConfigs(applicationContext),
            Q2SdkUtilsFactory
        )
        MobModuleStore.getInstance().getModuleByType(
            DeviceSecurityModule::class.java,
            ModuleTypes.DEVICE_SECURITY
        )
        PendoEntryPoint.initPendo(this)

        SystemUtils.updateFileMapFromQ2Config(this)
    }

    @SuppressLint("HardwareIds")
    private fun setAndroidId() {
        // Reads ANDROID_ID from secure settings and hands it to ServiceBuilder; the lint
        // suppression covers the hardware-identifier warning.
        val androidId = android.provider.Settings.Secure.getString(
            applicationContext.contentResolver,
            android.provider.Settings.Secure.ANDROID_ID
        )
        ServiceBuilder.setAndroidId(androidId)
    }

    private fun setDisplayMetrics(){
        val wm: WindowManager = applicationContext.getSystemService(WINDOW_SERVICE) as WindowManager
        val display: Display? = wm.defaultDisplay
        val size = Point()

        // If there is no default display, size stays 0 by 0 and density stays 0.
        display?.getSize(size)
        mWindowWidth = size.x
        mWindowHeight = size.y

        // Stores the size in portrait form, with the smaller side as width; a 1920 by 1080
        // landscape reading becomes width 1080 and height 1920.
        if (mWindowWidth > mWindowHeight) {
            // swap width and height
            mWindowWidth = mWindowHeight
            mWindowHeight = size.x
        }

        val metrics = DisplayMetrics()
        display?.getRealMetrics(metrics)
        mScreenDensity = metrics.density
    }

    companion object {
        private const val TAG = "CoreApplication"
        const val Q2METADATATAG = "Q2"
        val apiGuard: APIGuard = APIGuard.getSharedInstance()
        private var apiGuardIsInitialized = false
        /**
         * Holds names waiting for APIGuard; it is null until the first call queues one and null
         * again after the replay.
         */
        private var preLogonUserNames: ArrayList<String>? = null
        @Synchronized
        fun callPrelogonUserOnceApiGuardIsInitialized(userName: String?) {
            if (apiGuardIsInitialized) {
                userName?.let {
                    SystemUtils.preLogonUser(userName)
                }
            } else {
                val preloginUserNamesList = preLogonUserNames ?: ArrayList()
                userName?.let { preloginUserNamesList.add(it) }
                preLogonUserNames = preloginUserNamesList
            }
        }

        /**
         * These start at zero and are filled only by setDisplayMetrics during onCreate.
         */
        var mScreenDensity = 0f
            private set
        var mWindowHeight = 0
            private set
        var mWindowWidth = 0
            private set
    }
}

/*
 * Loads SDK modules from a map of configs and fans app and process events out to them. init stores
 * the configs and the utils factory, then initializeModuleLists uses reflection on each config's
 * class to fill the lifecycle and push receiver lists and to pick the auth and camera modules.
 * Only after that does this object register with the process lifecycle, so ON_CREATE through
 * ON_STOP reach modules that already exist. UI and method modules are not cached: a new instance
 * is built on every request. init must run before any other member, because the lateinit fields
 * throw until it does.
 */
package com.q2.app.q2_modules

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.q2.sdk_interfaces.LifecycleModule
import com.q2.sdk_interfaces.MethodModule
import com.q2.sdk_interfaces.PushReceiverModule
import com.q2.sdk_interfaces.SdkUtils
import com.q2.sdk_interfaces.UIModule
import com.q2.sdk_interfaces.authentication.AuthenticationModule
import com.q2.sdk_interfaces.camera.CameraModule
import java.util.ArrayList
import logging.AppLogger

/**
 * Registered with the process lifecycle as an observer through addObserver(this) in init.
 */
object SdkModuleStore : LifecycleEventObserver, LifecycleObserver {

    private const val TAG = "SdkModuleStore"

    /**
     * Keyed by identifier; getModuleConfig, getUIModule and callMethodModule look configs up by
     * this key.
     */
    private lateinit var sdkModuleConfigs: Map<String, SdkModuleConfig>
    private lateinit var lifecycleModules: ArrayList<LifecycleModule>
    private lateinit var pushReceiverModules: ArrayList<PushReceiverModule>
    private lateinit var sdkUtilsFactory: SdkUtilsFactory

    /**
     * When several configs implement AuthenticationModule, each one overwrites this field, so the
     * last one in map iteration order is kept.
     */
    var authModule: AuthenticationModule? = null
    /**
     * Unlike authModule, the first matching camera config is kept and later ones are skipped; it
     * can only be set here.
     */
    var cameraModule: CameraModule? = null
        private set
    val security: SecurityManager = SecurityManager

    private fun initializeModuleLists() {
        lifecycleModules = ArrayList()
        pushReceiverModules = ArrayList()

        // SecurityManager is initialized with the same configs and factory before any module is
        // instantiated.
        security.initialize(sdkModuleConfigs, sdkUtilsFactory)
        sdkModuleConfigs.forEach { (identifier, sdkModuleConfig) ->
            var currentModule: Any? = null

            // Class.interfaces lists only the interfaces the class declares directly, so an
            // interface inherited through a superclass does not match. A config whose class cannot
            // be loaded throws ClassNotFoundException out of init.
            if (Class.forName(sdkModuleConfig.classPath).interfaces.contains(LifecycleModule::class.java)) {
                val sdkUtils = sdkUtilsFactory.createSdkUtils(sdkModuleConfig) as SdkUtils
                val moduleInstance = ModuleUtils.instantiateModule(
                    Class.forName(sdkModuleConfig.classPath),
                    sdkUtils
                ) as Any
                currentModule = moduleInstance
                lifecycleModules.add(currentModule as LifecycleModule)
            }

            if (Class.forName(sdkModuleConfig.classPath).interfaces.contains(PushReceiverModule::class.java)) {
                // A class that is both a lifecycle and a push receiver module reuses the one
                // instance, so the same object gets both kinds of callbacks.
                if (currentModule == null) {
                    val sdkUtils = sdkUtilsFactory.createSdkUtils(sdkModuleConfig) as SdkUtils
                    val moduleInstance = ModuleUtils.instantiateModule(
                        Class.forName(sdkModuleConfig.classPath),
                        sdkUtils
                    ) as Any
                    currentModule = moduleInstance
                }
                pushReceiverModules.add(currentModule as PushReceiverModule)
            }

            // The auth module always gets its own new SdkUtils and instance, even if the class was
            // already instantiated above as a lifecycle or push module.
            if (Class.forName(sdkModuleConfig.classPath).interfaces.contains(AuthenticationModule::class.java)) {
                val sdkUtils = sdkUtilsFactory.createSdkUtils(sdkModuleConfig)
                val moduleInstance = ModuleUtils.instantiateModule(
                    Class.forName(sdkModuleConfig.classPath),
                    sdkUtils
                ) as Any
                authModule = moduleInstance as AuthenticationModule
            }
            if (Class.forName(sdkModuleConfig.classPath).interfaces.contains(CameraModule::class.java)) {
                val sdkUtils = sdkUtilsFactory.createSdkUtils(sdkModuleConfig)
                val moduleInstance = ModuleUtils.instantiateModule(
                    Class.forName(sdkModuleConfig.classPath),
                    sdkUtils
                ) as Any
                // With camera configs A then B in iteration order, A is stored and logged as used,
                // and B is still instantiated but only logged as skipped.
                if (cameraModule != null) {
                    AppLogger.tag(TAG).log("Skipping ${sdkModuleConfig.name} sdk module")
                } else {
                    cameraModule = moduleInstance as CameraModule
                    AppLogger.tag(TAG).log("Using ${sdkModuleConfig.name} sdk module")
                }
            }


        }
    }

    fun init(configs: Map<String, SdkModuleConfig>, factory: SdkUtilsFactory) {
        sdkModuleConfigs = configs
        sdkUtilsFactory = factory

        initializeModuleLists()
        // LifecycleRegistry brings a newly added observer up to the current state, so modules can
        // get catch-up onCreate/onStart/onResume calls here; addObserver must be called on the
        // main thread.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun getModuleConfig(identifier: String): SdkModuleConfig? {
        return sdkModuleConfigs[identifier]
    }

    fun getModuleConfigForName(moduleName: String): SdkModuleConfig? {
        // Linear scan in map iteration order; if names repeat, the first match wins.
        return sdkModuleConfigs.values.firstOrNull { it.name == moduleName }
    }

    /**
     * An unknown identifier throws ClassNotFoundException rather than returning null.
     */
    @Throws(ClassCastException::class, ClassNotFoundException::class)
    fun getUIModule(identifier: String): UIModule? {
        val sdkModuleConfig = sdkModuleConfigs[identifier] ?: throw ClassNotFoundException()
        val clazz = Class.forName(sdkModuleConfig.classPath)
        val sdkUtils = sdkUtilsFactory.createSdkUtils(sdkModuleConfig) as SdkUtils

        // Each call returns a new instance with a new SdkUtils; a class that is not a UIModule
        // fails the cast with ClassCastException.
        return ModuleUtils.instantiateModule(clazz, sdkUtils) as UIModule?
    }

    /**
     * Collects the names of public methods, including inherited ones, whose parameters are exactly
     * Context, String, MethodModuleCallback in that order.
     */
    fun getMethodsForModule(methodModuleConfig: SdkModuleConfig): List<String> {
        val methodsResult = ArrayList<String>()

        val callbackParameters = arrayOf<Class<*>>(
            Context::class.java,
            String::class.java,
            MethodModule.MethodModuleCallback::class.java
        )

        // Any reflection failure is only printed, so the caller gets an empty or partial list
        // instead of an exception.
        try {
            val methods = Class.forName(methodModuleConfig.classPath).methods
            for (method in methods) {
                print("Got method: ${method.name}")
                if (callbackParameters.contentEquals(method.parameterTypes)) {
                    methodsResult.add(method.name)
                }
            }
        } catch (exception: Exception) {
            print("Exception: ${exception.message}")
        }

        return methodsResult
    }

    @Throws(
        ClassNotFoundException::class,
        ClassCastException::class,
        NoSuchMethodException::class,
        InstantiationException::class
    )
    fun callMethodModule(
        identifier: String,
        methodName: String,
        methodInput: String,
        callback: MethodModule.MethodModuleCallback,
        windowContext: Context
    ) {
        val sdkModuleConfig = sdkModuleConfigs[identifier] ?: throw ClassNotFoundException()

        val parameterTypes = arrayOf<Class<*>>(
            Context::class.java,
            String::class.java,
            MethodModule.MethodModuleCallback::class.java
        )
        val clazz = Class.forName(sdkModuleConfig.classPath)
        // getDeclaredMethod searches only methods declared on this class itself (of any
        // visibility), whereas getMethodsForModule uses Class.methods, which includes inherited
        // public methods.
        val method = clazz.getDeclaredMethod(methodName, *parameterTypes)

        val sdkUtils = sdkUtilsFactory.createSdkUtils(sdkModuleConfig)
        // A new module instance is built for every call; the class must implement MethodModule or
        // the cast throws.
        val moduleInstance = ModuleUtils.instantiateModule(clazz, sdkUtils) as MethodModule

        // The arguments must follow the order given in parameterTypes; an exception thrown by the
        // module method arrives wrapped in InvocationTargetException.
        method.invoke(moduleInstance, windowContext, methodInput, callback)
    }

    /**
     * ProcessLifecycleOwner never dispatches ON_DESTROY, so destroy reaches modules only through
     * this explicit call.
     */
    fun mainActivityOnDestroy() {
        for (lifecycleModule in lifecycleModules) {
            lifecycleModule.onDestroy()
        }
    }

    fun lifeCycleModuleOnUserAuthSuccess() {
        for (lifecycleModule in lifecycleModules) {
            lifecycleModule.onUserAuthSuccess()
        }
    }

    fun lifeCycleModuleOnUserAuthFailed(message: String) {
        for (lifecycleModule in lifecycleModules) {
            lifecycleModule.onUserAuthFailed(message)
        }
    }

    /**
     * Stops at the first module that accepts the intent, so modules later in the list are not
     * asked.
     */
    fun lifeCycleModuleWillHandleNewIntent(intent: Intent): Boolean {
        for (lifecycleModule in lifecycleModules) {
            if (lifecycleModule.willHandleNewIntent(intent)) {
                return true
            }
        }
        return false
    }

    fun lifeCycleModuleNotifyOnRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Modules are called in the order they were added during init.
        for (lifecycleModule in lifecycleModules) {
            // The grant results are passed as a copy of the IntArray, so changes made by a
            // module do not affect the caller's array.
            lifecycleModule.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults.toList().toTypedArray<Int?>()
            )
        }
    }

    fun lifeCycleModuleOnUuxLoaded() {
        for (lifecycleModule in lifecycleModules) {
            lifecycleModule.onUUXLoaded()
        }
    }

    @java.lang.Deprecated
    fun lifeCycleModuleOnLandingPageReached() {
        for (lifecycleModule in lifecycleModules) {
            lifecycleModule.onLandingPageReached()
        }
    }

    fun lifeCycleModuleOnPostLoginTransition() {
        for (lifecycleModule in lifecycleModules) {
            lifecycleModule.onPostLoginTransition()
        }
    }

    fun lifeCycleModuleOnLogout() {
        for (lifecycleModule in lifecycleModules) {
            lifecycleModule.onLogout()
        }
    }

    /**
     * Only five events are forwarded; ON_DESTROY and ON_ANY fall through to the else branch.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                for (lifecycleModule in lifecycleModules) {
                    lifecycleModule.onCreate()
                }
            }
            Lifecycle.Event.ON_START -> {
                for (lifecycleModule in lifecycleModules) {
                    lifecycleModule.onStart()
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                for (lifecycleModule in lifecycleModules) {
                    lifecycleModule.onResume()
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                for (lifecycleModule in lifecycleModules) {
                    lifecycleModule.onPause()
                }
            }
            Lifecycle.Event.ON_STOP -> {
                for (lifecycleModule in lifecycleModules) {
                    lifecycleModule.onStop()
                }
            }
            else -> {
                // NoOp
            }
        }
    }

    /**
     * Computed on every access by loading each class again; nothing is cached, and an unloadable
     * class throws here.
     */
    val lifecycleModuleConfigs: List<SdkModuleConfig>
        get() {
            val lifeCycleModuleConfigs = ArrayList<SdkModuleConfig>()

            sdkModuleConfigs.forEach { (identifier, sdkModuleConfig) ->
                if (Class.forName(sdkModuleConfig.classPath).interfaces.contains(LifecycleModule::class.java)) {
                    lifeCycleModuleConfigs.add(sdkModuleConfig)
                }
            }

            return lifeCycleModuleConfigs
        }

    /**
     * Same reflection scan as lifecycleModuleConfigs, matching classes that directly declare
     * MethodModule.
     */
    val methodModuleConfigs: List<SdkModuleConfig>
        get() {
            val methodModuleConfigs = ArrayList<SdkModuleConfig>()

            sdkModuleConfigs.forEach { (identifier, sdkModuleConfig) ->
                if (Class.forName(sdkModuleConfig.classPath).interfaces.contains(MethodModule::class.java)) {
                    methodModuleConfigs.add(sdkModuleConfig)
                }
            }

            return methodModuleConfigs
        }

    /**
     * Returns the backing list itself, not a copy.
     */
    val pushReceiverModuleList: List<PushReceiverModule>
        get() = pushReceiverModules

    /**
     * Lists configs whose class directly declares UIModule; getUIModule builds the actual
     * instances on demand.
     */
    val uiModuleConfigs: List<SdkModuleConfig>
        get() {
            val uiModuleConfigs = ArrayList<SdkModuleConfig>()

            sdkModuleConfigs.forEach { (identifier, sdkModuleConfig) ->
                if (Class.forName(sdkModuleConfig.classPath).interfaces.contains(UIModule::class.java)) {
                    uiModuleConfigs.add(sdkModuleConfig)
                }
            }

            return uiModuleConfigs
        }
}

/*
 * Keeps process-wide references to the application, its Dagger component and a weak handle on the
 * activity most recently created, started or resumed. Lifecycle callbacks registered in init keep
 * that handle current and run the age check on each resume. init must run before application,
 * applicationComponent or applicationContext are read, or the lateinit access throws. clear
 * unregisters the callbacks and drops the activity handle, but application and component stay set.
 */
package com.q2.app.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.q2.app.core.dagger.ApplicationComponent
import com.q2.app.core.dagger.CoreApplicationModule
import com.q2.app.core.dagger.DaggerApplicationComponent
import com.q2.app.core.managers.AgeVerificationManager
import java.lang.ref.WeakReference

object CoreAppProvider {

    @SuppressLint("StaticFieldLeak")
    lateinit var application: CoreApplication
        private set
    lateinit var applicationComponent: ApplicationComponent
        private set
    val applicationContext: Context
        get() = application.applicationContext
    /**
     * Weak so a tracked activity can still be garbage collected; it starts empty, so
     * currentActivity is null until the first callback.
     */
    private var currentActivityRef: WeakReference<Activity> = WeakReference(null)
    val currentActivity: Activity?
        get() = currentActivityRef.get()

    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            updateCurrentActivity(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            updateCurrentActivity(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            updateCurrentActivity(activity)
            // The age check runs after the reference update, so currentActivity already points at
            // the resumed activity.
            AgeVerificationManager.checkAgeOnActivityResume(activity)
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            // When activity A opens B, B starts before A stops, so the guarded clear leaves B as
            // current.
            clearCurrentActivity(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            clearCurrentActivity(activity)
        }
    }

    // Only drop the reference if it still points at the given activity
    private fun clearCurrentActivity(activity: Activity) {
        if (currentActivityRef.get() == activity) {
            currentActivityRef.clear()
        }
    }

    private fun updateCurrentActivity(activity: Activity) {
        // Always replaces the reference, so the latest callback wins.
        currentActivityRef = WeakReference(activity)
    }

    fun init(application: CoreApplication) {
        CoreAppProvider.application = application
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        applicationComponent = DaggerApplicationComponent.builder()
            .coreApplicationModule(CoreApplicationModule(application)).build()
    }

    fun clear() {
        // Uses application, so calling clear before init throws.
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        currentActivityRef.clear()
    }
}

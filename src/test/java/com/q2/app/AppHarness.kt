package com.q2.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.app.q2.modules.push.q2_push_service.firebase.PushMessagingService
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import local.bankserver.BankServer
import local.keystore.AndroidKeyStoreProvider
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the app as a user does: the device (its VM, keystore, device id, FCM token), the stand-in bank
 * server on 127.0.0.1:8765, then the manifest's launcher intent and each activity the app starts.
 * Test classes using it carry @LazyApplication(ON) so the device is ready before the app starts.
 */
object AppHarness {
    const val SENDER = "123456789012"
    val FCM_TOKEN = "fcm-" + "t0k3n".repeat(30)
    lateinit var server: BankServer

    fun startHost() {
        // the phone's VM: libraries such as Retrofit answer on the main thread when they see it
        System.setProperty("java.vm.name", "Dalvik")
        AndroidKeyStoreProvider.install()
        server = BankServer.withDemoData().start(8765)
    }

    fun idle() = repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }

    /** Launches the app from the launcher; answers the last activity started. */
    fun launch(): Activity {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val app = ApplicationProvider.getApplicationContext<Application>()
        fcmIssuesToken(app)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            idle()
            intent = shadowOf(app).nextStartedActivity
        }
        return activity!!
    }

    /**
     * The device's FCM at the app's first start: Play services issue the token and FirebaseMessaging
     * keeps it (its token store and the store's no-backup marker); the google-services options start
     * FirebaseApp; the token is delivered to the app's messaging service.
     */
    private fun fcmIssuesToken(app: Application) {
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        File(app.noBackupFilesDir, "com.google.android.gms.appid-no-backup").createNewFile()
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit().putString("|T|$SENDER|*",
            JSONObject().put("token", FCM_TOKEN).put("appVersion", version).put("timestamp", System.currentTimeMillis()).toString()).commit()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:$SENDER:android:0123456789abcdef")
            .setGcmSenderId(SENDER).setProjectId("demo-bank").setApiKey("AIzaSyA-demo-demo-demo-demo-demo-demo12").build())
        Robolectric.buildService(PushMessagingService::class.java).create().get().onNewToken(FCM_TOKEN)
    }

    private fun views(v: View): List<View> =
        if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    fun texts(activity: Activity) =
        views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    fun loginShown(activity: Activity) =
        (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("initial")?.isVisible == true

    fun signIn(activity: Activity, user: String, password: String) {
        activity.findViewById<EditText>(com.q2.app.core.R.id.username).setText(user)
        activity.findViewById<EditText>(com.q2.app.core.R.id.password).setText(password)
        activity.findViewById<View>(com.q2.app.core.R.id.login_main_btn_sign_in).performClick()
        idle()
    }
}

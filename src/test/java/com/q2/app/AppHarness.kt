package com.q2.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.provider.Settings
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.app.q2.modules.push.q2_push_service.firebase.PushMessagingService
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import local.bankserver.BankServer
import local.keystore.AndroidKeyStoreProvider
import local.page.PageStandIn
import org.json.JSONObject
import org.json.JSONTokener
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app as a user does: the device (its VM, keystore, device id, FCM token), the stand-in bank
 * server on 127.0.0.1:8765, then the manifest's launcher intent and each activity the app starts.
 * Test classes using it carry @LazyApplication(ON) so the device is ready before the app starts.
 */
object AppHarness {
    const val SENDER = "123456789012"
    val FCM_TOKEN = "fcm-" + "t0k3n".repeat(30)
    lateinit var server: BankServer
    /** The system's handle on the last activity the app started, to stop and start it again. */
    lateinit var controller: ActivityController<out Activity>

    fun startHost() {
        // the phone's VM: libraries such as Retrofit answer on the main thread when they see it
        System.setProperty("java.vm.name", "Dalvik")
        AndroidKeyStoreProvider.install()
        server = BankServer.withDemoData().start(8765)
    }

    fun idle() = repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }

    /** Runs the main looper with its clock moving, so the screens' delayed steps happen; then, up to a minute, until [done]. */
    fun settle(done: () -> Boolean = { true }) {
        var n = 0
        while (n++ < 40 || (n < 1200 && !done())) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) }
    }

    /**
     * The phone's back camera as its HAL describes it (stream sizes, hardware level, sensor, focus and exposure modes);
     * the user has let the app use the camera.
     */
    fun backCamera() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val streams = StreamConfigurationMapBuilder.newBuilder()
        for (format in listOf(0x21, 0x22, 0x23)) // the HAL's formats: BLOB (JPEG), implementation-defined (preview), YCbCr_420_888
            for (size in listOf(Size(1920, 1080), Size(1600, 1200), Size(1280, 720), Size(640, 480), Size(320, 240), Size(176, 144))) streams.addOutputSize(format, size)
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        with(shadowOf(back)) {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build())
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 4000, 3000))
            set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false)
            set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f)
            set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, intArrayOf(CameraCharacteristics.CONTROL_AF_MODE_AUTO, CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE))
            set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, intArrayOf(CameraCharacteristics.CONTROL_AE_MODE_ON))
            set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, intArrayOf(CameraCharacteristics.CONTROL_AWB_MODE_AUTO))
            set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1)
            set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1)
        }
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("0", back)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /** The phone's ANDROID_ID, which the app reads when it is created; a test that touches the app before [launch] sets it first. */
    fun deviceId() = Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")

    /** Launches the app from the launcher; answers the last activity started. */
    fun launch(): Activity {
        deviceId()
        val app = ApplicationProvider.getApplicationContext<Application>()
        fcmIssuesToken(app)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var previous: ActivityController<out Activity>? = null
        while (intent != null) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val started = Robolectric.buildActivity(cls, intent).setup()
            // the system destroys an activity that finished (the launcher) once the next one is up
            previous?.takeIf { it.get().isFinishing }?.pause()?.stop()?.destroy()
            previous = started
            idle()
            intent = shadowOf(app).nextStartedActivity
        }
        controller = previous!!
        return controller.get()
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

    /** Android creates the providers the manifest declares when the process starts; this Robolectric set-up does not. */
    fun createProviders() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /** The phone's display draws a second of frames (Robolectric draws none), over which the drawer slides. */
    fun drawFrames(activity: Activity) {
        val root = activity.window.decorView
        val frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        repeat(60) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); root.draw(frame) }
    }

    /** The app's last answer to the page: the text passed to the page's callback. */
    fun answer(page: PageStandIn) =
        JSONTokener(page.lastEvaluatedJavascript.substringAfter("callback(").substringBeforeLast(");})()")).nextValue() as String

    /** The app's last reply to the page, a JSON object. */
    fun reply(page: PageStandIn) = JSONObject(answer(page))

    fun views(v: View): List<View> =
        if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    fun webViews(v: View): List<WebView> =
        if (v is WebView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) } else emptyList()

    fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    fun loginShown(activity: Activity) =
        (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("initial")?.isVisible == true

    fun signIn(activity: Activity, user: String, password: String) {
        activity.findViewById<EditText>(com.q2.app.core.R.id.username).setText(user)
        activity.findViewById<EditText>(com.q2.app.core.R.id.password).setText(password)
        activity.findViewById<View>(com.q2.app.core.R.id.login_main_btn_sign_in).performClick()
        idle()
    }
}

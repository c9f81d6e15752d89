package com.q2.app

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.q2.app.core.online.WebFragment
import com.sun.net.httpserver.HttpServer
import local.page.PageStandIn
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.Collections
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class SmartAdJobTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    /** The ad server: it serves the ads' images and records the tracking POSTs ("POST /track <body>"). */
    private val tracked = Collections.synchronizedList(mutableListOf<String>())
    private val adServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(320, 84, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        createContext("/ads/") { ex ->
            ex.responseHeaders.add("Content-Type", "image/png")
            ex.sendResponseHeaders(200, png.size.toLong())
            ex.responseBody.use { it.write(png) }
        }
        createContext("/track") { ex ->
            tracked.add(ex.requestMethod + " " + ex.requestURI.path + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            ex.sendResponseHeaders(204, -1)
            ex.close()
        }
        start()
    }
    private val ads = "http://127.0.0.1:${adServer.address.port}"

    @After fun stopAdServer() = adServer.stop(0)

    /** The ad script the page received for the small dashboard slot: two ads rotating every 30 s. */
    private fun adScript() = "<div id=\"ad\"></div><script>var images = " + JSONArray((1..2).map { n ->
        JSONObject().put("imageSrc", "$ads/ads/$n.png").put("targetUrl", "$ads/offers/$n").put("apiUrl", "$ads/track")
            .put("dataClickEscaped", "{'ad':$n,'event':'click'}").put("dataImpressionEscaped", "{'ad':$n,'event':'impression'}")
    }).toString().replace("\\/", "/") + ";\nif (images.length > 1) { window.setInterval(rotate, 30000); } else { show(0); }</script>"

    private fun webViews(v: View): List<WebView> =
        if (v is WebView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) } else emptyList()

    private fun idleUntil(done: () -> Boolean) {
        repeat(10) { if (done()) return; AppHarness.idle() }
    }

    /** The phone's display draws a second of frames (Robolectric draws none), over which the drawer slides. */
    private fun settle(activity: Activity) {
        val root = activity.window.decorView
        val frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        repeat(60) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); root.draw(frame) }
    }

    /** The page passes a smart ad: it shows in the drawer, and its impression and its tap reach the ad server for the ad shown. */
    @Test
    fun smartAdShowsInDrawerAndReportsTheAdShown() {
        val activity = AppHarness.launch()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Android creates the providers the manifest declares when the process starts; this Robolectric set-up does not.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        AppHarness.signIn(activity, "demo", "demo1234")
        assertFalse(AppHarness.loginShown(activity))

        val page = Shadow.extract<PageStandIn>(WebFragment.mWebView)
        page.pageCalls("alertSmartAd", JSONObject().put("url", "http://127.0.0.1:8765/mobilews/marketingMessage/dashboard.right.small")
            .put("ad", JSONObject().put("data", JSONObject().put("contentData", Base64.encodeToString(adScript().toByteArray(), Base64.NO_WRAP)))).toString())
        AppHarness.idle()
        page.pageCalls("throwEvent", """{"eventName":"MenuOpened"}""")
        settle(activity)
        idleUntil { tracked.isNotEmpty() }
        val ad = activity.findViewById<ViewGroup>(com.q2.app.core.R.id.adViewContainer).getChildAt(0)
        assertEquals(View.VISIBLE, ad.visibility)
        assertEquals(listOf("""POST /track {"ad":1,"event":"impression"}"""), tracked.toList())

        ad.performClick()
        AppHarness.idle()
        idleUntil { tracked.size > 1 }
        assertEquals("""POST /track {"ad":1,"event":"click"}""", tracked.last())
        assertEquals("$ads/offers/1", shadowOf(webViews(activity.window.decorView).single()).lastLoadedUrl)
    }
}

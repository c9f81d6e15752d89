/*
 * Runs the app under Robolectric against a local ad server and checks a smart ad that the page
 * hands over. The ad must appear in the drawer, report one impression for the ad shown, and on a
 * tap report a click and open that ad's target. The ad server is a JDK HttpServer on a loopback
 * port. It holds every image response on a latch, so the test can tap before any image has loaded.
 * It appends each tracking request to a synchronized list that the test polls. The host server
 * runs once per class; the ad server belongs to the test instance and is stopped after each test.
 */
package com.q2.app

import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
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
    /** The images are held back until the test releases them, as on a slow network. */
    private val imagesReleased = CountDownLatch(1)
    private val adServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // One blank 320x84 RGB PNG is encoded once and served for every path under /ads/.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(320, 84, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Each image request blocks its handler thread on the latch for up to 30 s; if the latch
        // is never released, the image still goes out when the wait times out.
        createContext("/ads/") { ex ->
            imagesReleased.await(30, TimeUnit.SECONDS)
            ex.responseHeaders.add("Content-Type", "image/png")
            ex.sendResponseHeaders(200, png.size.toLong())
            ex.responseBody.use { it.write(png) }
        }
        // Each entry is stored as "METHOD path body", for example "POST /track {...}", which the
        // assertions match exactly.
        createContext("/track") { ex ->
            tracked.add(ex.requestMethod + " " + ex.requestURI.path + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            // Status 204 with length -1 sends headers only, with no response body.
            ex.sendResponseHeaders(204, -1)
            ex.close()
        }
        start()
    }
    /**
     * This is the base of every ad URL; it is built after start() so the assigned port is known.
     */
    private val ads = "http://127.0.0.1:${adServer.address.port}"

    @After fun stopAdServer() = adServer.stop(0)

    /** The ad script the page received for the small dashboard slot: two ads rotating every 30 s. */
    private fun adScript() = "<div id=\"ad\"></div><script>var images = " + JSONArray((1..2).map { n ->
        JSONObject().put("imageSrc", "$ads/ads/$n.png").put("targetUrl", "$ads/offers/$n").put("apiUrl", "$ads/track")
            .put("dataClickEscaped", "{'ad':$n,'event':'click'}").put("dataImpressionEscaped", "{'ad':$n,'event':'impression'}")
    }).toString().replace("\\/", "/") + ";\nif (images.length > 1) { window.setInterval(rotate, 30000); } else { show(0); }</script>"


    /**
     * Checks at most ten times, idling the harness between checks, and returns silently if the
     * condition never holds, so the assertions that follow report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(10) { if (done()) return; AppHarness.idle() }
    }

    /** The page passes a smart ad: it shows in the drawer, and its impression and its tap reach the ad server for the ad shown. */
    @Test
    fun smartAdShowsInDrawerAndReportsTheAdShown() {
        val activity = AppHarness.launch()
        AppHarness.createProviders()
        AppHarness.signIn(activity, "demo", "demo1234")
        assertFalse(AppHarness.loginShown(activity))

        val page = Shadow.extract<PageStandIn>(WebFragment.mWebView)
        page.pageCalls("alertSmartAd", JSONObject().put("url", "http://127.0.0.1:8765/mobilews/marketingMessage/dashboard.right.small")
            .put("ad", JSONObject().put("data", JSONObject().put("contentData", Base64.encodeToString(adScript().toByteArray(), Base64.NO_WRAP)))).toString())
        AppHarness.idle()
        page.pageCalls("throwEvent", """{"eventName":"MenuOpened"}""")
        AppHarness.idle()
        val ad = activity.findViewById<ViewGroup>(com.q2.app.core.R.id.adViewContainer).getChildAt(0)
        // A tap before the first image has arrived opens nothing.
        ad.performClick()
        ShadowLooper.idleMainLooper()
        // Any WebView whose last URL starts with the ad server's base would mean the early tap
        // opened an ad target, so the filtered list must be empty.
        assertEquals(emptyList<WebView>(), AppHarness.webViews(activity.window.decorView).filter { shadowOf(it).lastLoadedUrl?.startsWith(ads) == true })
        // Releases every held image request at once.
        imagesReleased.countDown()
        AppHarness.drawFrames(activity)
        // The impression POST reaches the server thread only after the image is drawn, so the test
        // polls for it.
        idleUntil { tracked.any { it.contains("impression") } }
        assertEquals(View.VISIBLE, ad.visibility)
        // The recorded body uses double quotes where the script's impression data uses single
        // ones, so the app sends the converted text, and it sends it once, for ad 1.
        assertEquals(listOf("""POST /track {"ad":1,"event":"impression"}"""), tracked.filter { it.contains("impression") })
        // Counts the requests recorded so far, so the wait below ends on the first new one.
        val clicks = tracked.size

        ad.performClick()
        AppHarness.idle()
        idleUntil { tracked.size > clicks }
        assertEquals("""POST /track {"ad":1,"event":"click"}""", tracked.last())
        // Exactly one WebView is left in the window, and it loaded the first ad's target URL.
        assertEquals("$ads/offers/1", shadowOf(AppHarness.webViews(activity.window.decorView).single()).lastLoadedUrl)
    }
}

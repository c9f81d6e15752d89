package com.q2.app

import android.graphics.Bitmap
import android.graphics.Canvas
import com.q2.app.core.online.WebFragment
import local.page.PageStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File
import java.io.FileOutputStream

/**
 * The start harness (README, "Start the app"): launches the app, prints the activity, the web
 * view's page and the texts on screen, and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PageStandIn::class], qualifiers = "w411dp-h891dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    @Test
    fun startShowsLoginScreen() {
        val activity = AppHarness.launch()
        val texts = AppHarness.texts(activity)
        val page = shadowOf(WebFragment.mWebView).lastLoadedUrl
        println("Activity: ${activity.javaClass.name}")
        println("WebView: $page")
        texts.forEach { println("  text: $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream("target/start-screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        assertEquals("com.q2.app.core.ui.MainActivity", activity.javaClass.name)
        assertTrue(AppHarness.loginShown(activity))
        assertTrue(texts.containsAll(listOf("Sign In", "Branch Locations", "Call Us", "Privacy")))
        assertTrue(page.startsWith("http://127.0.0.1:8765/uux.aspx?"))
    }
}

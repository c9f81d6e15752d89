/*
 * Finds every generated view-binding class in four packages by listing their databinding
 * directories on the test classpath. It then calls each class's static `inflate(inflater, parent,
 * false)` by reflection with a themed context. Every failure, or a binding with no root, is
 * collected into a single assertion message so that one run reports all broken layouts.
 */
package com.q2.app

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.junit.AfterClass
import org.junit.BeforeClass
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LayoutsInflateTest {
    companion object {
        // the app itself starts, as its views need its crash reporter and device keystore
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    /** Every view binding in the build inflates its layout: each view it binds is there, of the class it declares. */
    @Test
    fun everyBindingInflatesItsLayout() {
        // The app theme is applied so that theme attributes in the layouts resolve during
        // inflation.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), com.q2.app.R.style.Theme_App)
        val inflater = LayoutInflater.from(context)
        val loader = javaClass.classLoader!!
        // `File(it.toURI())` works only for directories on disk; a binding package found inside a
        // jar would throw here. Each `XBinding.class` entry becomes a fully qualified class name.
        val bindings = listOf("com/q2/app/core", "com/q2/q2_ui_components", "com/q2/q2_2fa", "com/q2/q2_mrdc_camera")
            .flatMap { pkg ->
                loader.getResources("$pkg/databinding").toList().flatMap { File(it.toURI()).list()!!.toList() }.filter { it.endsWith("Binding.class") }.map { "${pkg.replace('/', '.')}.databinding.${it.removeSuffix(".class")}" }
            }
        // Guards against a scan that finds nothing and lets the test pass on an empty list.
        assertTrue(bindings.size > 20)
        // A success maps to null, so only failure messages remain.
        val failures = bindings.mapNotNull { name ->
            try {
                val inflate = Class.forName(name, true, loader).getMethod(
                    "inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                // Passing false means the view is not attached to the parent; the FrameLayout only
                // supplies layout params.
                val binding = inflate.invoke(null, inflater, FrameLayout(context), false)!!
                if (binding.javaClass.getMethod("getRoot").invoke(binding) == null) "$name: no root" else null
            } catch (e: Exception) {
                "$name: ${(e.cause ?: e)}"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}

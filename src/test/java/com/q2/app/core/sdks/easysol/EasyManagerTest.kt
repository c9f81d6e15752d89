/*
 * Checks under Robolectric, with a plain Application, the device-security check that EasyManager
 * runs for a login. It installs a MobModuleStore factory whose createSdkUtils always throws, then
 * asks whether "alice" should be blocked. The callback records the blocked flag and whether it ran
 * on the main looper. The test then runs the main looper until an answer arrives and expects "not
 * blocked" on the main thread.
 */
package com.q2.app.core.sdks.easysol

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.q2.app.core.sdks.easysol.usecase.BlockUserUseCase
import com.q2.app.q2_modules.SdkModuleConfig
import com.q2.app.q2_modules.SdkUtilsFactory
import com.q2.app.q2_modules.mob_modules.MobModuleStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import usecase.BlockCheckClient
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EasyManagerTest {

    /** Every login starts with the device-security check: with no module it lets the user through, on the main thread. */
    @Test
    fun blockCheckLetsTheLoginThroughOnTheMainThread() {
        // Installed ahead of the EasyManager call; error() throws IllegalStateException, so any
        // attempt to build module utils fails instead of returning one.
        MobModuleStore.initializeInstance(object : SdkUtilsFactory {
            override fun createSdkUtils(sdkModuleConfig: SdkModuleConfig) = error("no module is enabled")
        })
        // Either callback opens the latch, so an error answer also ends the wait below; blocked
        // then stays null.
        val answered = CountDownLatch(1)
        var blocked: Boolean? = null
        var onMain = false

        EasyManager.getInstance(ApplicationProvider.getApplicationContext()).shouldEasySolutionsBlockLogin("alice",
            object : BlockCheckClient.BlockCheckCallback<BlockUserUseCase.ResponseValue> {
                override fun onSuccess(response: BlockUserUseCase.ResponseValue) {
                    blocked = response.isBlocked
                    // True only when the callback runs on the thread that owns the main looper.
                    onMain = Looper.myLooper() == Looper.getMainLooper()
                    answered.countDown()
                }

                override fun onError() = answered.countDown()
            })

        // Work posted to the main looper runs only as the test idles it, so this loop advances it
        // 10 ms at a time and stops when the latch opens or after 5000 ms of wall time.
        val deadline = System.currentTimeMillis() + 5000
        while (answered.count > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
        }
        // Compared with a boxed false, so a null left by onError or by a timeout also fails here.
        assertEquals(false, blocked)
        assertTrue("answered off the main thread", onMain)
    }
}

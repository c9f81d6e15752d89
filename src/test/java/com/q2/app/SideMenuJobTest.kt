package com.q2.app

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.q2.app.core.online.WebFragment
import local.page.PageStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class SideMenuJobTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()

        /** The page's menu: a hidden child and a tablet-only item are not for this phone. */
        const val MENU = """{"action":"ADD","drawerItems":[
            {"nodeId":1,"parentNodeId":0,"displayText":"Home","shortName":"dashboard","deviceBitFlag":6},
            {"nodeId":2,"parentNodeId":0,"displayText":"Move Money","deviceBitFlag":6,"children":[
                {"nodeId":21,"parentNodeId":2,"displayText":"Transfers","deviceBitFlag":6},
                {"nodeId":22,"parentNodeId":2,"displayText":"Wires","deviceBitFlag":6,"cssClass":"hidden-android-container"}]},
            {"nodeId":3,"parentNodeId":0,"displayText":"Messages","route":"messages","cssClass":"message-center","unreadCount":2,"deviceBitFlag":6},
            {"nodeId":4,"parentNodeId":0,"displayText":"Branch Tablet Kiosk","deviceBitFlag":2},
            {"nodeId":5,"parentNodeId":0,"displayText":"Sign out","route":"logoff","deviceBitFlag":6}]}"""
    }

    /** The titles of the drawer's rows that the user sees. */
    private fun menuTitles(activity: Activity) = rows(activity.findViewById(com.q2.app.core.R.id.drawer)).map { it.text.toString() }

    private fun rows(v: View): List<TextView> =
        if (v.visibility != View.VISIBLE) emptyList()
        else if (v.id == com.q2.app.core.R.id.drawer_item_text) listOf(v as TextView)
        else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { rows(v.getChildAt(it)) } else emptyList()

    /** The user taps a row: the touch lands on the row's clickable view around the title. */
    private fun tap(activity: Activity, title: String) {
        var v: View = rows(activity.findViewById(com.q2.app.core.R.id.drawer)).single { it.text.toString() == title }
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        AppHarness.idle()
    }


    /** The page hands the app its menu: the drawer shows it, the unread count moves its badge, and taps answer the page. */
    @Test
    fun pageMenuFillsDrawerAndTapsAnswerPage() {
        val activity = AppHarness.launch()
        AppHarness.signIn(activity, "demo", "demo1234")
        assertFalse(AppHarness.loginShown(activity))

        val page = Shadow.extract<PageStandIn>(WebFragment.mWebView)
        page.pageCalls("menu", MENU)
        page.pageCalls("throwEvent", """{"eventName":"MenuOpened"}""")
        AppHarness.idle()
        AppHarness.drawFrames(activity)
        assertEquals(listOf("Home", "Move Money", "Messages", "Log Off"), menuTitles(activity))
        val badge = activity.findViewById<View>(com.q2.app.core.R.id.drawer).let { d ->
            rows(d).single { it.text.toString() == "Messages" }.let { (it.parent as View).findViewById<TextView>(com.q2.app.core.R.id.drawer_item_badge) } }
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("2", badge.text.toString())
        page.pageCalls("throwEvent", """{"eventName":"UpdateUnreadCount","data":5}""")
        AppHarness.idle()
        assertEquals("5", badge.text.toString())

        tap(activity, "Move Money")
        assertEquals(listOf("Home", "Move Money", "Transfers", "Messages", "Log Off"), menuTitles(activity))
        tap(activity, "Transfers")
        assertEquals(21, AppHarness.reply(page).getInt("nodeId"))
        assertEquals(2, AppHarness.reply(page).getInt("parentNodeId"))

        page.pageCalls("throwEvent", """{"eventName":"MenuOpened"}""")
        AppHarness.idle()
        AppHarness.drawFrames(activity)
        tap(activity, "Log Off")
        assertEquals("logoff", AppHarness.reply(page).getString("route"))
    }
}

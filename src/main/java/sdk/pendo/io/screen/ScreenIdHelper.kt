/*
 * Builds string IDs for screens from the current activity, its visible fragment tree and dialog or
 * panel markers, and tests IDs for those markers. calculateRegularScreenId starts from the
 * activity name or a Xamarin bridge screen ID. It then walks the support fragment managers depth
 * first, appends a sorted fragment-name suffix and the type markers, and strips disallowed
 * characters. The fragment list passed in is cleared and refilled as an output for the caller.
 */
package sdk.pendo.io.screen

import android.app.Activity
import android.view.ViewParent
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.util.TreeSet
import sdk.pendo.io.logging.PendoLogger
import sdk.pendo.io.naming.SuffixProvider
import sdk.pendo.io.sdk.react.PlatformStateManager
import sdk.pendo.io.sdk.xamarin.XamarinBridge
import sdk.pendo.io.util.SetJoiner
import sdk.pendo.io.util.ViewStateHelper
import sdk.pendo.io.util.isFragmentShown

class ScreenIdHelper : ScreenIdProvider {

    override fun isPanelScreenId(currentScreenId: String): Boolean {
        return currentScreenId.contains("__PANEL__")
    }

    override fun getDrawerScreenId(): String {
        return "__DRAWER__"
    }

    /**
     * Prefers the name held by the platform state manager and falls back to the given screen ID
     * when that name is null.
     */
    override fun resolveScreenName(platformStateManager: PlatformStateManager, currentScreenId: String): String {
        return platformStateManager.screenName ?: currentScreenId
    }

    @Suppress("NestedBlockDepth")
    override fun calculateRegularScreenId(
        fragmentsInfoList: ArrayList<FragmentInfo>,
        activity: Activity?,
        typeInfo: ViewStateHelper.TypeInfo?,
        flat: Boolean,
        currentScreenId: String,
        bridge: XamarinBridge?,
        skipScrollViews: Boolean
    ): String {
        val screenIdBuilder = StringBuilder()

        // With a null activity nothing is built and the previous screen ID is returned unchanged;
        // otherwise the return inside this block ends the method.
        activity?.let { currentActivity ->
            screenIdBuilder.append(getActivityScreenId(currentActivity, bridge))

            fragmentsInfoList.clear()
            val fragmentsInfo = collectVisibleFragmentsInfo(currentActivity, skipScrollViews)
            fragmentsInfoList.addAll(fragmentsInfo)

            val fragmentsNames = getFragmentNames(fragmentsInfoList, flat)
            screenIdBuilder.append(buildFragmentsSuffix(fragmentsNames, flat))

            // A null typeInfo only logs a warning, and the ID is still produced without dialog or
            // panel markers.
            typeInfo?.let {
                screenIdBuilder.append(buildTypeMarkers(it.isDialog, it.isPanel))
            } ?: PendoLogger.w("ScreenManagerHelper.calculateRegularScreenId -> root view is null")

            // Drops every character except ASCII letters, digits, underscore and the pipe
            // separator, so a dollar sign, for example, would vanish.
            return sanitizePattern.replace(screenIdBuilder, "")
        } ?: PendoLogger.w("ScreenManagerHelper.calculateRegularScreenId -> activity is null")

        return currentScreenId
    }

    private fun collectVisibleFragmentsInfo(activity: Activity, skipScrollViews: Boolean): ArrayList<FragmentInfo> {
        val fragments = ArrayList<FragmentInfo>()

        if (activity is FragmentActivity) {
            collectFragments(activity.supportFragmentManager, fragments, skipScrollViews = skipScrollViews)
        } else {
            PendoLogger.d("ScreenManagerHelper.collectAllVisibleFragmentsInfo, activity is not FragmentActivity")
        }
        return fragments
    }

    @Suppress("NestedBlockDepth")
    private fun collectFragments(
        fm: FragmentManager?,
        list: ArrayList<FragmentInfo>,
        level: Int = 0,
        skipScrollViews: Boolean
    ) {
        if (fm != null) {
            // Iterates over a copy of the manager's list and recurses only under shown fragments,
            // so the children of a hidden fragment are never collected and level equals nesting
            // depth.
            for (fr in fm.fragments.toList()) {
                // The climb starts at the parent of the fragment's view, so only ancestor scroll
                // views count, and a fragment without a view is never treated as hidden.
                val isHiddenByScrollView = skipScrollViews && (fr.view?.parent?.isInsideScrollView() ?: false)
                if (fr.isFragmentShown() && !isHiddenByScrollView) {
                    val fragmentInfo = FragmentInfo(fr::class.java.simpleName, level, fr.view?.hashCode() ?: -1)
                    list.add(fragmentInfo)

                    collectFragments(fr.childFragmentManager, list, level + 1, skipScrollViews)
                }
            }
        } else {
            PendoLogger.e("ScreenManagerHelper.allActivityFragmentsInfo, fragment manager is null")
        }
    }

    private fun ViewParent.isInsideScrollView(): Boolean {
        return when (this) {
            is NestedScrollView, is ScrollView -> true
            else -> this.parent?.isInsideScrollView() ?: false
        }
    }

    /**
     * The TreeSet sorts names and drops duplicates, so two instances of one class give one entry;
     * with flat, a root HomeFragment holding a child DetailFragment yields only HomeFragment.
     */
    fun getFragmentNames(fragments: ArrayList<FragmentInfo>, flat: Boolean): TreeSet<String> = TreeSet<String>().also { list ->
        fragments.forEach { info -> if (!flat || info.level == 0) list.add(info.name) }
    }

    fun getActivityScreenId(activity: Activity, bridge: XamarinBridge?): String {
        // The bridge's screen ID replaces the activity name only under Xamarin Forms or MAUI with
        // a bridge supplied.
        val screenIdBuilder = if (PlatformStateManager.isXamarinFormsOrMaui() && bridge != null) {
            StringBuilder(bridge.screenId)
        } else {
            // The default (native) form of the screen ID is activity name.
            StringBuilder(activity::class.java.simpleName)
        }
        return screenIdBuilder.toString()
    }

    /**
     * These markers are the substrings isDialogScreenId and isPanelScreenId search for; when both
     * apply, the dialog marker comes first.
     */
    fun buildTypeMarkers(isDialog: Boolean, isPanel: Boolean): String {
        val screenIdBuilder = StringBuilder()
        if (isDialog) {
            screenIdBuilder.append("__DIALOG__" + SuffixProvider.suffix())
        }
        if (isPanel) {
            screenIdBuilder.append("__PANEL__" + SuffixProvider.suffix())
        }
        return screenIdBuilder.toString()
    }

    fun buildFragmentsSuffix(fragmentsNames: TreeSet<String>, flat: Boolean): String {
        val screenIdBuilder = StringBuilder()
        if (fragmentsNames.isNotEmpty()) {
            screenIdBuilder.append("_F_")
            screenIdBuilder.append(SetJoiner.join(if (flat) "" else "|", fragmentsNames))
        }
        return screenIdBuilder.toString()
    }

    override fun isDialogScreenId(currentScreenId: String): Boolean {
        return currentScreenId.contains("__DIALOG__")
    }

    companion object {
        private val sanitizePattern = Regex("[^\\dA-Za-z0-9_|]")
    }
}

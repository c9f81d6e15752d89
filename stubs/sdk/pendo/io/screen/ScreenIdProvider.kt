// Stand-in for the analytics SDK the app links, which no registry serves (written from its callers in this tree).
package sdk.pendo.io.screen

import android.app.Activity
import sdk.pendo.io.sdk.react.PlatformStateManager
import sdk.pendo.io.sdk.xamarin.XamarinBridge
import sdk.pendo.io.util.ViewStateHelper

/** Computes and classifies screen ids; ScreenIdHelper in the tree implements it. */
interface ScreenIdProvider {
    fun isPanelScreenId(currentScreenId: String): Boolean

    fun isDialogScreenId(currentScreenId: String): Boolean

    fun getDrawerScreenId(): String

    fun resolveScreenName(platformStateManager: PlatformStateManager, currentScreenId: String): String

    fun calculateRegularScreenId(
        fragmentsInfoList: ArrayList<FragmentInfo>,
        activity: Activity?,
        typeInfo: ViewStateHelper.TypeInfo?,
        flat: Boolean,
        currentScreenId: String,
        bridge: XamarinBridge?,
        skipScrollViews: Boolean
    ): String
}

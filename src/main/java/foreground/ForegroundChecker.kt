package foreground

import android.app.ActivityManager
import android.content.Context

/**
 * A null importance, when the process is not listed, counts as not in the foreground.
 */
class ForegroundChecker(private val processor: SettingsProcessor) {
    /**
     * True while the user sees one of the app's screens.
     */
    fun isInForeground(context: Context): Boolean =
        processor.importance(context) == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
}

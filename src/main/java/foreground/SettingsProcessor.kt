package foreground

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * Reads how the system ranks the app's own process.
 */
object SettingsProcessor {
    /**
     * Importance of this process, e.g. [ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND]
     * while one of its activities is on screen; null when the system does not list it.
     */
    fun importance(context: Context): Int? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // runningAppProcesses can be null, and it can hold other processes, so only the entry with
        // this pid is read.
        return activityManager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.importance
    }
}

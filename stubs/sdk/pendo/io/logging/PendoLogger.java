// Stand-in for the analytics SDK the app links, which no registry serves (written from its callers in this tree).
package sdk.pendo.io.logging;

import android.util.Log;

/** The SDK's log, written to the platform log under one tag. */
public final class PendoLogger {
    private static final String TAG = "AnalyticsSdk";

    private PendoLogger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}

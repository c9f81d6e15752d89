/*
 * Appends an exception's message to the caller's builder, debug-logs the text under the tag, then
 * reports a separate exception to Bugsnag.
 */
package com.q2.app.core.managers;

import android.util.Log;

import com.bugsnag.android.Bugsnag;

public abstract class ErrorLogger {
    public static void logAndReport(Exception ex, StringBuilder sb, String tag, Exception reportedException) {
        sb.append(ex.getMessage());
        Log.d(tag, sb.toString());
        Bugsnag.notify(reportedException);
    }
}

package com.q2.app.core.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Plain message dialogs.
 */
public class Alerts {
    /**
     * Shows the message in a dialog that the user closes with OK.
     */
    public static void alert(Context context, String message) {
        // The context must be able to host an AppCompat dialog, such as an activity with an
        // AppCompat theme. The null listener means OK just dismisses.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

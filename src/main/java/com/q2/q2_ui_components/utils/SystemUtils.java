/*
 * Converts between dp and pixels using the system display density, and turns color strings into
 * ints and drawables. Whenever parsing throws, the failure is logged and reported to Bugsnag, and
 * opaque white is used instead.
 */
package com.q2.q2_ui_components.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;

import com.bugsnag.android.Bugsnag;

import logging.AppLogger;

public class SystemUtils {
    private static final String TAG = "SystemUtils";

    /**
     * The cast truncates toward zero: at density 2.625, 10 dp gives 26.25 and returns 26.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Any string that Color.parseColor rejects yields opaque white (0xFFFFFFFF); "#FF0000" yields
     * 0xFFFF0000.
     */
    public static int getColorFromColorString(String color) {
        int parsedColor;
        try {
            parsedColor = Color.parseColor(color);
        } catch (Exception e) {
            AppLogger.tag(TAG).log("Exception trying to getColorFromColorString with String: " + color + "\n\t:Exception: " + e.getMessage());
            Bugsnag.notify(e);
            parsedColor = Color.parseColor("#FFFFFF");
        }
        return parsedColor;
    }

    public static ColorDrawable getDrawableFromColorString(String color) {
        ColorDrawable colorDrawable;
        try {
            colorDrawable = new ColorDrawable(Color.parseColor(color));
        } catch (Exception e) {
            AppLogger.tag(TAG).log("Exception trying to getDrawableFromColorString with String: " + color + "\n\t:Exception: " + e.getMessage());
            Bugsnag.notify(e);
            colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
        }
        return colorDrawable;
    }

    /**
     * Only a bad fill color reaches the catch, because a bad borderColor is already replaced by
     * white inside getColorFromColorString; borderWidth goes to setStroke as pixels.
     */
    public static GradientDrawable getDrawableWithBorderFromColorString(String color, String borderColor, int borderWidth) {
        GradientDrawable gradientDrawable;
        try {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(color));
            gradientDrawable.setStroke(borderWidth, getColorFromColorString(borderColor));
        } catch (Exception e) {
            AppLogger.tag(TAG).log("Exception trying to getDrawableWithBorderFromColorString with Color: " + color + " and border: " + borderColor + " and width: " + Integer.toString(borderWidth) + "\n\t:Exception: " + e.getMessage());
            Bugsnag.notify(e);
            // The fallback drawable has a white fill and no stroke, so the border is dropped.
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
        }
        return gradientDrawable;
    }

    /**
     * Also truncates: 26 px at density 2.625 gives 9.9 and returns 9, so a dp to px to dp round
     * trip need not return the input.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
}

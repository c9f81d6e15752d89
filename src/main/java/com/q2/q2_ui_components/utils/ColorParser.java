/*
 * Converts color strings into color ints and drawables, falling back to opaque white when a string
 * cannot be parsed. It also wraps text in an HTML font color and tests whether a color is dark.
 * Parse errors are logged rather than thrown, so the parsing methods return a usable value instead
 * of failing.
 */
package com.q2.q2_ui_components.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;

import timber.log.Timber;

public class ColorParser {
    private static final String TAG = "ColorParser";

    public static int getColorFromColorString(String color) {
        // White is set first, so a null or malformed string yields 0xFFFFFFFF.
        int result = Color.parseColor("#FFFFFF");

        try {
            result = Color.parseColor(color);
        }
        catch (Exception e)
        {
            Timber.tag(TAG).d("Exception trying to getColorFromColorString with String: " + color + "\n\t:Exception: " + e.getMessage());
        }

        return result;
    }

    public static ColorDrawable getDrawableFromColorString(String color) {
        ColorDrawable result = new ColorDrawable(Color.parseColor("#FFFFFF"));

        try {
            result = new ColorDrawable(Color.parseColor(color));
        }
        catch (Exception e)
        {
            Timber.tag(TAG).d("Exception trying to getDrawableFromColorString with String: " + color + "\n\t:Exception: " + e.getMessage());
        }

        return result;
    }

    /**
     * A bad border color only falls back to a white stroke. A bad fill color discards the stroke
     * as well and returns a plain white shape with no border.
     */
    public static GradientDrawable getDrawableWithBorderFromColorString(String colorStr, String border, int borderWidth) {
        GradientDrawable result = null;

        try {
            result = new GradientDrawable();
            result.setColor(Color.parseColor(colorStr));
            result.setStroke(borderWidth, getColorFromColorString(border));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception trying to getDrawableWithBorderFromColorString" +
                    " with Color: " + colorStr + " and border: " + border + " and width: " + Integer.toString(borderWidth) +
                    "\n\t:Exception: " + e.getMessage());
            result = new GradientDrawable();
            result.setColor(Color.parseColor("#FFFFFF"));
        }

        return result;
    }

    public static Spanned getThemedHtmlString(Context context, int id, String color) {
        return getThemedHtmlString(context.getString(id), color);
    }
    
    /**
     * str is concatenated as is, so any markup inside it is kept and rendered.
     */
    public static Spanned getThemedHtmlString(String str, String color) {
        return Html.fromHtml("<font color='" + color + "'>" + str + "</font>");
    }

    /**
     * Weighs the red, green and blue channels by factors that sum to 1 and calls the color dark
     * when the result is below 0.2; alpha is masked off. Example: #333333 gives 51/255 = 0.2 per
     * channel and a brightness of 0.2, which is not dark; #303030 gives about 0.188, which is
     * dark. An unparseable string becomes white with a brightness of 1, so it is never dark.
     */
    public static boolean isDarkShade(String color) {
        boolean retVal = false;
        int value = getColorFromColorString(color);
        int RED = (value >> 16) & 0xFF;
        int GREEN = (value >> 8) & 0xFF;;
        int BLUE = value & 0xFF;

        float[] normalized = { RED/255f, GREEN/255f, BLUE/255f };
        float[] weights = { .2126f, .7152f, .0722f };

        float brightness=0;
        for(int i = 0; i < normalized.length; i++) {
            brightness += weights[i] * normalized[i];
        }

        if (brightness < 0.2) {
            retVal = true;
        }

        return retVal;
    }
}

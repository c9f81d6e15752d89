/*
 * Builds backgrounds for a Button that change with its state, from four color strings. Each call
 * loads fresh copies of the button_normal, button_pressed and button_disabled shapes, sets a
 * stroke and a fill on each, and combines them into a StateListDrawable; the focused shape is a
 * second copy of button_pressed. A color string that fails to parse is replaced by white for that
 * one stroke or fill and the error is logged, so a bad value never stops the theming. The two
 * public entry points differ only in the added elevation.
 */
package com.q2.q2_ui_components.utils;

import timber.log.Timber;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import com.q2.q2_ui_components.R;

import androidx.core.content.ContextCompat;

public class ButtonTheme {
    private static final String TAG = "ButtonTheme";
    /**
     * Stroke width passed to GradientDrawable.setStroke, which takes pixels, so it is not scaled
     * for screen density.
     */
    private static final int BUTTON_STROKE = 4;
    
    /**
     * Color roles: the normal shape gets a strokeColor border and a fillColor fill; the pressed
     * shape uses fillColor for both; the focused shape has a strokeColor border and a focusColor
     * fill; the disabled shape uses disableColor for both.
     */
    private static void applyStateBackgrounds(Context context, Button button, String fillColor, String strokeColor, String focusColor, String disableColor) {
        // mutate() gives this drawable its own state. Drawables loaded from the same resource
        // otherwise share state, so recoloring one button would recolor every other button that
        // uses that shape.
        GradientDrawable normalBackground = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_normal).mutate();
        GradientDrawable pressedBackground = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_pressed).mutate();
        // This is loaded from button_pressed again, as a separately mutated copy, so focus colors
        // and press colors can differ.
        GradientDrawable focusedBackground = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_pressed).mutate();
        GradientDrawable disabledBackground = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_disabled).mutate();
        
        try {
            // Color.parseColor throws on null or malformed input such as "red1" or "#12345"; each
            // setting has its own catch, so one bad string does not stop the other seven.
            normalBackground.setStroke(BUTTON_STROKE, Color.parseColor(strokeColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d BUTTON_STROKE to color: " + strokeColor + "\n\tException: " + e.getMessage());
            normalBackground.setStroke(BUTTON_STROKE, Color.parseColor("#ffffff"));
        }
        
        try {
            pressedBackground.setStroke(BUTTON_STROKE, Color.parseColor(fillColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d2 BUTTON_STROKE to color: " + fillColor + "\n\tException: " + e.getMessage());
            pressedBackground.setStroke(BUTTON_STROKE, Color.parseColor("#ffffff"));
        }
        
        try {
            focusedBackground.setStroke(BUTTON_STROKE, Color.parseColor(strokeColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d3 BUTTON_STROKE to color: " + strokeColor + "\n\tException: " + e.getMessage());
            focusedBackground.setStroke(BUTTON_STROKE, Color.parseColor("#ffffff"));
        }
        
        try {
            disabledBackground.setStroke(BUTTON_STROKE, Color.parseColor(disableColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d4 BUTTON_STROKE to color: " + disableColor + "\n\tException: " + e.getMessage());
            disabledBackground.setStroke(BUTTON_STROKE, Color.parseColor("#ffffff"));
        }
        
        try {
            normalBackground.setColor(Color.parseColor(fillColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d color: " + fillColor + "\n\tException: " + e.getMessage());
            normalBackground.setColor(Color.parseColor("#ffffff"));
        }
        
        try {
            pressedBackground.setColor(Color.parseColor(fillColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d2 color: " + fillColor + "\n\tException: " + e.getMessage());
            pressedBackground.setColor(Color.parseColor("#ffffff"));
        }
        
        try {
            focusedBackground.setColor(Color.parseColor(focusColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d3 color: " + focusColor + "\n\tException: " + e.getMessage());
            focusedBackground.setColor(Color.parseColor("#ffffff"));
        }
        
        try {
            disabledBackground.setColor(Color.parseColor(disableColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d4 color: " + disableColor + "\n\tException: " + e.getMessage());
            disabledBackground.setColor(Color.parseColor("#ffffff"));
        }
    
        // StateListDrawable picks the first matching entry, so the pressed and focused entries come
        // before state_enabled, which every enabled button matches; reorder with care.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, pressedBackground);
        states.addState(new int[] {android.R.attr.state_focused},  focusedBackground);
        states.addState(new int[] {android.R.attr.state_enabled}, normalBackground);
        states.addState(new int[] {-android.R.attr.state_enabled},  disabledBackground);
        button.setBackground(states);
    }

    /**
     * Applies the four state backgrounds and leaves the elevation unchanged.
     */
    public static void themeButton(Context context, Button button, String fillColor, String strokeColor, String focusColor, String disableColor) {
        applyStateBackgrounds(context, button, fillColor, strokeColor, focusColor, disableColor);
    }

    public static void themeButtonWithShadow(Context context, Button button, String fillColor, String strokeColor, String focusColor, String disableColor) {
        applyStateBackgrounds(context, button, fillColor, strokeColor, focusColor, disableColor);
        // setElevation takes pixels, so the value 15 is not scaled for density.
        button.setElevation(15.0f);
    }
}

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
    private static final int BUTTON_STROKE = 4;
    
    /**
     * Builds a four-state background; any color string that Color.parseColor rejects falls back to
     * white, so a bad theme value never throws.
     */
    private static void _themeButton(Context context, Button button, String fillColor, String strokeColor, String focusColor, String disableColor) {
        GradientDrawable d = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_normal).mutate();
        GradientDrawable d2 = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_pressed).mutate();
        // The focused state reuses the pressed shape resource but gets its own fill below.
        GradientDrawable d3 = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_pressed).mutate();
        GradientDrawable d4 = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_disabled).mutate();
        
        try {
            d.setStroke(BUTTON_STROKE, Color.parseColor(strokeColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d BUTTON_STROKE to color: " + strokeColor + "\n\tException: " + e.getMessage());
            d.setStroke(BUTTON_STROKE, Color.parseColor("#ffffff"));
        }
        
        try {
            d2.setStroke(BUTTON_STROKE, Color.parseColor(fillColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d2 BUTTON_STROKE to color: " + fillColor + "\n\tException: " + e.getMessage());
            d2.setStroke(BUTTON_STROKE, Color.parseColor("#ffffff"));
        }
        
        try {
            d3.setStroke(BUTTON_STROKE, Color.parseColor(strokeColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d3 BUTTON_STROKE to color: " + strokeColor + "\n\tException: " + e.getMessage());
            d3.setStroke(BUTTON_STROKE, Color.parseColor("#ffffff"));
        }
        
        try {
            d4.setStroke(BUTTON_STROKE, Color.parseColor(disableColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d4 BUTTON_STROKE to color: " + disableColor + "\n\tException: " + e.getMessage());
            d4.setStroke(BUTTON_STROKE, Color.parseColor("#ffffff"));
        }
        
        try {
            d.setColor(Color.parseColor(fillColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d color: " + fillColor + "\n\tException: " + e.getMessage());
            d.setColor(Color.parseColor("#ffffff"));
        }
        
        try {
            d2.setColor(Color.parseColor(fillColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d2 color: " + fillColor + "\n\tException: " + e.getMessage());
            d2.setColor(Color.parseColor("#ffffff"));
        }
        
        try {
            d3.setColor(Color.parseColor(focusColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d3 color: " + focusColor + "\n\tException: " + e.getMessage());
            d3.setColor(Color.parseColor("#ffffff"));
        }
        
        try {
            d4.setColor(Color.parseColor(disableColor));
        } catch (Exception e) {
            Timber.tag(TAG).d("Exception setting d4 color: " + disableColor + "\n\tException: " + e.getMessage());
            d4.setColor(Color.parseColor("#ffffff"));
        }
    
        // StateListDrawable picks the first matching entry, so with state_enabled first an enabled
        // button shows d even while pressed or focused; reorder with care.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_enabled}, d);
        states.addState(new int[] {android.R.attr.state_pressed}, d2);
        states.addState(new int[] {android.R.attr.state_focused},  d3);
        // A negative attribute matches when that state is absent, here a disabled button.
        states.addState(new int[] {-android.R.attr.state_enabled},  d4);
        button.setBackground(states);
    }

    public static void themeButton(Context context, Button button, String fillColor, String strokeColor, String focusColor, String disableColor) {
        _themeButton(context, button, fillColor, strokeColor, focusColor, disableColor);
    }

    public static void themeButtonWithShadow(Context context, Button button, String fillColor, String strokeColor, String focusColor, String disableColor) {
        _themeButton(context, button, fillColor, strokeColor, focusColor, disableColor);
        // Elevation is in pixels, so the shadow depth varies with screen density.
        button.setElevation(15.0f);
    }
}

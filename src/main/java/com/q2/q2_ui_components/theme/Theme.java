/*
 * Applies the stored theme to buttons and exposes the theme data, font and current theme name
 * through static helpers. Reads go through the repository from ThemeRepositoryImpl.getInstance and
 * fetch the colours again on every call. Each button styler except the two V2 methods passes four
 * colours to themeButton. themeButton builds pressed, focused, enabled and disabled
 * GradientDrawables, falls back to white for any colour that fails to parse, and sets them as a
 * StateListDrawable background. The V2 methods instead recolour a layer of the button's existing
 * background. updateThemeColors hands new colours to the repository and records the theme name
 * once it reports success.
 */
package com.q2.q2_ui_components.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Button;

import com.google.gson.Gson;
import com.q2.q2_ui_components.R;

import logging.AppLogger;
import androidx.core.content.ContextCompat;

public class Theme {

    private static final String TAG = "Theme";
    /**
     * Static, so it is shared by every caller in the process. It stays empty until a successful
     * update or an explicit set, and this class does not persist it.
     */
    private static String currentThemeName = "";

    public static void setCurrentThemeName(String themeName) {
        currentThemeName = themeName;
    }

    public static String getCurrentThemeName() {
        return currentThemeName;
    }

    public static Q2FontFamily getFont(Context context) {
        ThemeRepository repo = ThemeRepositoryImpl.getInstance(context);

        return repo.getFont();
    }

    public static String getRawTheme(Context context) {
        return getThemeColors(context).rawTheme;
    }

    public static AppColors getThemeColors(Context context) {
        ThemeRepository repo = ThemeRepositoryImpl.getInstance(context);

        return repo.getStoredTheme(context);
    }

    /**
     * Gson writes each AppColors field under its field name and, by default, leaves out fields
     * that are null.
     */
    public static String getThemeColorsAsJsonString(Context context) {

        AppColors colors = getThemeColors(context);
        Gson gson = new Gson();
        return gson.toJson(colors);
    }

    public static void themeBrandingBarButton(Context context, AppColors colors, Button button) {
        themeButton(context, button, colors.buttonBrandingBarColor, colors.buttonBrandingBarColor, colors.buttonBrandingBarHighlightColor, colors.submitButtonDisabledColor);
    }

    public static void themeBrandingBarButtonWithShadow(Context context, AppColors colors, Button button) {
        themeBrandingBarButton(context, colors, button);
        // setElevation takes pixels, so 15 is a pixel value whose apparent height changes with
        // screen density.
        button.setElevation(15);
    }

    /**
     * How the arguments are used: buttonColor fills the normal and pressed states and strokes the
     * pressed one. buttonStroke strokes the normal and focused states. buttonHighlightColor fills
     * the focused state. buttonDisabledColor strokes and fills the disabled state.
     */
    private static void themeButton(Context context, Button button, String buttonColor, String buttonStroke, String buttonHighlightColor, String buttonDisabledColor) {

        GradientDrawable normalBackground, pressedBackground, focusedBackground, disabledBackground;

        // The casts require each of these drawable resources to inflate to a GradientDrawable;
        // otherwise a ClassCastException is thrown.
        normalBackground = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_normal).mutate();
        pressedBackground = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_pressed).mutate();
        // pressedBackground and focusedBackground come from the same resource, and each is set up
        // on its own below, so every drawable is mutated to hold its own state rather than the
        // resource's shared one.
        focusedBackground = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_pressed).mutate();
        disabledBackground = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_disabled).mutate();

        // Every stroke is 4 pixels wide. Each parse sits in its own try, so one null or malformed
        // colour only turns that part white and is logged. For example, an unparsable buttonStroke
        // whitens the normal and focused borders while the fills keep their colours.
        try {
            normalBackground.setStroke(4, Color.parseColor(buttonStroke));
        } catch (Exception ex) {
            AppLogger.getLogger(TAG).log("Exception setting d buttonStroke to color: " + buttonStroke + "\n\tException: " + ex.getMessage());
            normalBackground.setStroke(4, Color.parseColor("#ffffff"));
        }
        try {
            pressedBackground.setStroke(4, Color.parseColor(buttonColor));
        } catch (Exception ex) {
            AppLogger.getLogger(TAG).log("Exception setting d2 buttonStroke to color: " + buttonColor + "\n\tException: " + ex.getMessage());
            pressedBackground.setStroke(4, Color.parseColor("#ffffff"));
        }
        try {
            focusedBackground.setStroke(4, Color.parseColor(buttonStroke));
        } catch (Exception ex) {
            AppLogger.getLogger(TAG).log("Exception setting d3 buttonStroke to color: " + buttonStroke + "\n\tException: " + ex.getMessage());
            focusedBackground.setStroke(4, Color.parseColor("#ffffff"));
        }
        try {
            disabledBackground.setStroke(4, Color.parseColor(buttonDisabledColor));
        } catch (Exception ex) {
            AppLogger.getLogger(TAG).log("Exception setting d4 buttonStroke to color: " + buttonDisabledColor + "\n\tException: " + ex.getMessage());
            disabledBackground.setStroke(4, Color.parseColor("#ffffff"));
        }

        try {
            normalBackground.setColor(Color.parseColor(buttonColor));
        } catch (Exception ex) {
            AppLogger.getLogger(TAG).log("Exception setting d color: " + buttonColor + "\n\tException: " + ex.getMessage());
            normalBackground.setColor(Color.parseColor("#ffffff"));
        }
        try {
            pressedBackground.setColor(Color.parseColor(buttonColor));
        } catch (Exception ex) {
            AppLogger.getLogger(TAG).log("Exception setting d2 color: " + buttonColor + "\n\tException: " + ex.getMessage());
            pressedBackground.setColor(Color.parseColor("#ffffff"));
        }
        try {
            focusedBackground.setColor(Color.parseColor(buttonHighlightColor));
        } catch (Exception ex) {
            AppLogger.getLogger(TAG).log("Exception setting d3 color: " + buttonHighlightColor + "\n\tException: " + ex.getMessage());
            focusedBackground.setColor(Color.parseColor("#ffffff"));
        }
        try {
            disabledBackground.setColor(Color.parseColor(buttonDisabledColor));
        } catch (Exception ex) {
            AppLogger.getLogger(TAG).log("Exception setting d4 color: " + buttonDisabledColor + "\n\tException: " + ex.getMessage());
            disabledBackground.setColor(Color.parseColor("#ffffff"));
        }

        // StateListDrawable uses the first state that matches. Every enabled button matches
        // normalBackground, so the pressed and focused entries come before it.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusedBackground);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalBackground);
        // The negated attribute matches buttons that are not enabled. Because this entry is last,
        // it is used only for a disabled button that is neither pressed nor focused, since those
        // earlier entries are checked first.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledBackground);

        // Replaces whatever background the button had, including any set in its layout.
        button.setBackground(stateListDrawable);

    }


    public static void themeNegativeButton(Context context, AppColors colors, Button button) {
        themeButton(context, button, colors.negativeButtonColor, colors.negativeButtonTextColor, colors.negativeButtonHighlightColor, colors.negativeButtonColor);
    }

    public static void themeNormalButton(Context context, AppColors colors, Button button) {
        themeButton(context, button, colors.buttonColor, colors.buttonColor, colors.buttonHighlightColor, colors.buttonDisabledColor);
    }

    public static void themePrimaryButton(Context context, AppColors colors, Button button) {
        themeButton(context, button, colors.primaryButtonColor, colors.primaryButtonColor, colors.primaryButtonHighlightColor, colors.primaryButtonColor);
    }

    /**
     * Expects the drawable the button's background currently shows to be a LayerDrawable whose
     * second layer is a GradientDrawable; any other structure throws. The fill colour is changed
     * on that layer in place, and, unlike in themeButton, parse errors are not caught.
     */
    public static void themePrimaryButtonV2(AppColors colors, Button button) {
        button.setTextColor(Color.parseColor(colors.submitButtonTextColor));
        LayerDrawable background = (LayerDrawable) button.getBackground().getCurrent();
        GradientDrawable fillLayer = (GradientDrawable)background.getDrawable(1);
        fillLayer.setColor(Color.parseColor(colors.submitButtonColor));
    }

    public static void themeSecondaryButtonV2(DisplayMetrics dm, AppColors colors, Button button) {
        button.setTextColor(Color.parseColor(colors.submitButtonColor));
        LayerDrawable background = (LayerDrawable) button.getBackground().getCurrent();
        GradientDrawable fillLayer = (GradientDrawable)background.getDrawable(1);
        fillLayer.setColor(Color.parseColor("#FFFFFF"));
        // The stroke width is 1dp converted to pixels and rounded. On a display with density 2.75,
        // applyDimension gives 2.75, which rounds to 3 pixels.
        fillLayer.setStroke(Math.round(1 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm)), Color.parseColor(colors.submitButtonColor));
    }

    public static void themeSubmitButton(Context context, AppColors colors, Button button) {
        themeButton(context, button, colors.submitButtonColor, colors.submitButtonColor, colors.submitButtonHighlightColor, colors.submitButtonDisabledColor);
    }

    /**
     * The caller's callback is wrapped so that the theme name is recorded only when the repository
     * reports success. On failure the previous name stays, and the failure is passed through
     * unchanged.
     */
    public static void updateThemeColors(String themeName, String colors, Context context, ThemeRepository.ThemeUpdatedCallback callback) {
        ThemeRepository repo = ThemeRepositoryImpl.getInstance(context);
        repo.updateTheme(context, colors, new ThemeRepository.ThemeUpdatedCallback() {
            @Override
            public void onSuccess(AppColors colors) {
                // Set before the caller's callback runs, so code in that callback already sees the
                // new name through getCurrentThemeName.
                setCurrentThemeName(themeName);
                callback.onSuccess(colors);
            }

            @Override
            public void onFailure(AppColors colors, String message) {
                callback.onFailure(colors, message);
            }
        });
    }

}

package com.q2.app.core.ui.biometrics_settings;

import androidx.compose.ui.unit.DpKt;
import androidx.compose.ui.unit.TextUnitKt;

/**
 * Holds the fixed spacing and text sizes for the biometrics settings screen as plain dp/sp numbers,
 * which the screen reads directly; the single INSTANCE also exposes them through getters.
 */
final class BiometricsSettingsScreenConstants {
    public static final BiometricsSettingsScreenConstants INSTANCE = new BiometricsSettingsScreenConstants();

    public static final float CARD_INNER_PADDING;
    public static final float CONTENT_HORIZONTAL_PADDING;
    public static final float CONTENT_VERTICAL_PADDING_BOTTOM;
    public static final float CONTENT_VERTICAL_PADDING_TOP;
    public static final float CONTENT_VERTICAL_SPACING;
    public static final float SWITCH_SPACER_WIDTH;
    public static final float TEXT_LINE_HEIGHT;
    public static final float TEXT_VERTICAL_SPACING;

    static {
        // One local is reused, so 16 feeds the horizontal padding, 32 feeds both top padding and
        // vertical spacing, and 20 feeds both card padding and switch spacer width.
        float size = (float)16;
        CONTENT_HORIZONTAL_PADDING = DpKt.getDp(size);
        size = (float)32;
        CONTENT_VERTICAL_PADDING_TOP = DpKt.getDp(size);
        CONTENT_VERTICAL_PADDING_BOTTOM = DpKt.getDp((float)0);
        CONTENT_VERTICAL_SPACING = DpKt.getDp(size);
        size = (float)20;
        CARD_INNER_PADDING = DpKt.getDp(size);
        SWITCH_SPACER_WIDTH = DpKt.getDp(size);
        TEXT_VERTICAL_SPACING = DpKt.getDp((float)16);
        // The line height is kept as a plain sp number like the dp values; its getter packs it with
        // TextUnitKt.getSp, so it returns long.
        TEXT_LINE_HEIGHT = (float)22;
    }

    private BiometricsSettingsScreenConstants() {
    }

    public final float getCARD_INNER_PADDING_D9Ej5fM() {
        return CARD_INNER_PADDING;
    }

    public final float getCONTENT_HORIZONTAL_PADDING_D9Ej5fM() {
        return CONTENT_HORIZONTAL_PADDING;
    }

    public final float getCONTENT_VERTICAL_PADDING_BOTTOM_D9Ej5fM() {
        return CONTENT_VERTICAL_PADDING_BOTTOM;
    }

    public final float getCONTENT_VERTICAL_PADDING_TOP_D9Ej5fM() {
        return CONTENT_VERTICAL_PADDING_TOP;
    }

    public final float getCONTENT_VERTICAL_SPACING_D9Ej5fM() {
        return CONTENT_VERTICAL_SPACING;
    }

    public final float getSWITCH_SPACER_WIDTH_D9Ej5fM() {
        return SWITCH_SPACER_WIDTH;
    }

    public final long getTEXT_LINE_HEIGHT_XSAIIZE() {
        return TextUnitKt.getSp(TEXT_LINE_HEIGHT);
    }

    public final float getTEXT_VERTICAL_SPACING_D9Ej5fM() {
        return TEXT_VERTICAL_SPACING;
    }
}

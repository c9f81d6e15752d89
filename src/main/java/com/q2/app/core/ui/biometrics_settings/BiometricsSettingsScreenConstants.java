package com.q2.app.core.ui.biometrics_settings;

import androidx.compose.ui.unit.DpKt;
import androidx.compose.ui.unit.TextUnitKt;

/**
 * Holds the fixed spacing and text sizes for the biometrics settings screen; the single INSTANCE
 * exists only to expose the values through getters.
 */
final class BiometricsSettingsScreenConstants {
    public static final BiometricsSettingsScreenConstants INSTANCE = new BiometricsSettingsScreenConstants();

    private static final float CARD_INNER_PADDING;
    private static final float CONTENT_HORIZONTAL_PADDING;
    private static final float CONTENT_VERTICAL_PADDING_BOTTOM;
    private static final float CONTENT_VERTICAL_PADDING_TOP;
    private static final float CONTENT_VERTICAL_SPACING;
    private static final float SWITCH_SPACER_WIDTH;
    private static final long TEXT_LINE_HEIGHT;
    private static final float TEXT_VERTICAL_SPACING;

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
        // The line height is kept as a packed long from TextUnitKt.getSp, not a float like the dp
        // values, so its getter returns long.
        TEXT_LINE_HEIGHT = TextUnitKt.getSp(22);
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
        return TEXT_LINE_HEIGHT;
    }

    public final float getTEXT_VERTICAL_SPACING_D9Ej5fM() {
        return TEXT_VERTICAL_SPACING;
    }
}

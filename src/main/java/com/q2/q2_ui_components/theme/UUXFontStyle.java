/*
 * Names six weight and slant variants: light, regular, their italics, bold and semi-bold.
 */
package com.q2.q2_ui_components.theme;

public enum UUXFontStyle {
    LIGHT,
    LIGHT_ITALIC,
    REGULAR,
    REGULAR_ITALIC,
    BOLD,
    SEMI_BOLD
}

/*
 * Builds a palette of named colors from the theme JSON, reading each color once while the object
 * is constructed. Every property calls getRuntimeColor, which for this runtime type looks the key
 * up in the theme's "palettevars" object and turns the string into a Color with colorConverter.
 * The result is stored in the property, so later edits to the same JSONObject are not seen. A null
 * themeJson, an absent "palettevars" object, an absent key or a converter exception each leave
 * that property at its hardcoded ARGB default, and lookupColor swallows these misses without
 * logging.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import converter.DefaultColorConverter
import org.json.JSONObject

/**
 * The internal constructor limits creation to this module. colorConverter defaults to
 * DefaultColorConverter; passing another one changes how every value below is parsed, since all
 * properties share the one instance held by ThemeColorSource.
 */
internal class UuxColors internal constructor(
    themeJson: JSONObject?,
    colorConverter: ColorConverter = DefaultColorConverter()
) : ThemeColorSource(themeJson, colorConverter) {

    /**
     * These initializers can call getRuntimeColor because the base constructor has already stored
     * themeJson and colorConverter. Trace: with {"palettevars": {}} getString throws
     * JSONException, lookupColor returns null and topColor becomes Color(0xFF0D0D0D).
     */
    val topColor = getRuntimeColor(
        default = Color(0xFF0D0D0D),
        runtimeColor = "uux-color-top"
    )

    /**
     * Opaque white by default; in Compose's Color(Long) the high byte 0xFF is alpha.
     */
    val baseColor = getRuntimeColor(
        default = Color(0xFFFFFFFF),
        runtimeColor = "uux-color-base"
    )

    val textColor = getRuntimeColor(
        default = Color(0xFF4D4D4D),
        runtimeColor = "uux-color-text"
    )

    /**
     * Same RGB default as textColor with alpha byte 0xC4, that is 196 of 255 or about 77% opacity;
     * the key is separate, so a theme may set either without the other.
     */
    val textAColor = getRuntimeColor(
        default = Color(0xC44D4D4D),
        runtimeColor = "uux-color-textA"
    )

    /**
     * Default equals baseColor's opaque white, but it reads its own key, so the two can differ
     * once a theme supplies either.
     */
    val primaryTextColor = getRuntimeColor(
        default = Color(0xFFFFFFFF),
        runtimeColor = "uux-color-primary-text"
    )

    val secondaryTextColor = getRuntimeColor(
        default = Color(0xFF141414),
        runtimeColor = "uux-color-secondary-text"
    )

    /**
     * Same key and default as [secondaryTextColor].
     */
    @Suppress("UNUSED")
    val secondaryTextCopyColor = getRuntimeColor(
        default = Color(0xFF141414),
        runtimeColor = "uux-color-secondary-text"
    )

    /**
     * Defaults to opaque black under its own key; it is not part of the gray1 to gray14 series
     * below.
     */
    val grayColor = getRuntimeColor(
        default = Color(0xFF000000),
        runtimeColor = "uux-color-gray"
    )

    /**
     * public cannot widen access past the internal class. The gray1 to gray14 defaults keep R, G
     * and B equal and rise from 0x0D to 0xF2; gray1's default matches topColor's.
     */
    public val gray1Color = getRuntimeColor(
        default = Color(0xFF0D0D0D),
        runtimeColor = "uux-color-gray1"
    )

    public val gray2Color = getRuntimeColor(
        default = Color(0xFF1A1A1A),
        runtimeColor = "uux-color-gray2"
    )

    public val gray3Color = getRuntimeColor(
        default = Color(0xFF262626),
        runtimeColor = "uux-color-gray3"
    )

    public val gray4Color = getRuntimeColor(
        default = Color(0xFF333333),
        runtimeColor = "uux-color-gray4"
    )

    public val gray5Color = getRuntimeColor(
        default = Color(0xFF404040),
        runtimeColor = "uux-color-gray5"
    )

    /**
     * Default is the same 0xFF4D4D4D as textColor; changing one default leaves the other
     * untouched.
     */
    public val gray6Color = getRuntimeColor(
        default = Color(0xFF4D4D4D),
        runtimeColor = "uux-color-gray6"
    )

    public val gray7Color = getRuntimeColor(
        default = Color(0xFF666666),
        runtimeColor = "uux-color-gray7"
    )

    public val gray8Color = getRuntimeColor(
        default = Color(0xFF888888),
        runtimeColor = "uux-color-gray8"
    )

    public val gray9Color = getRuntimeColor(
        default = Color(0xFF999999),
        runtimeColor = "uux-color-gray9"
    )

    public val gray10Color = getRuntimeColor(
        default = Color(0xFFB3B3B3),
        runtimeColor = "uux-color-gray10"
    )

    public val gray11Color = getRuntimeColor(
        default = Color(0xFFCCCCCC),
        runtimeColor = "uux-color-gray11"
    )

    public val gray12Color = getRuntimeColor(
        default = Color(0xFFD9D9D9),
        runtimeColor = "uux-color-gray12"
    )

    public val gray13Color = getRuntimeColor(
        default = Color(0xFFE6E6E6),
        runtimeColor = "uux-color-gray13"
    )

    public val gray14Color = getRuntimeColor(
        default = Color(0xFFF2F2F2),
        runtimeColor = "uux-color-gray14"
    )

    /**
     * The eleven primary keys run d5 to d1, the plain key, then l1 to l5. Along that order no
     * channel of the defaults falls: blue climbs from 0x61 to 0xFF at l2 and stays there, while
     * red stays 0x00 through l1.
     */
    public val primaryD5Color = getRuntimeColor(
        default = Color(0xFF003D61),
        runtimeColor = "uux-color-primary-d5"
    )
    public val primaryD4Color = getRuntimeColor(
        default = Color(0xFF004974),
        runtimeColor = "uux-color-primary-d4"
    )
    public val primaryD3Color = getRuntimeColor(
        default = Color(0xFF005587),
        runtimeColor = "uux-color-primary-d3"
    )
    public val primaryD2Color = getRuntimeColor(
        default = Color(0xFF00619A),
        runtimeColor = "uux-color-primary-d2"
    )
    public val primaryD1Color = getRuntimeColor(
        default = Color(0xFF006DAE),
        runtimeColor = "uux-color-primary-d1"
    )
    /**
     * Default 0xFF0079C1 is also the default of stoplightInfoColor and statusInfoColor, but each
     * reads a different key or namespace, so a theme must set all three to keep them matched.
     */
    public val primaryColor = getRuntimeColor(
        default = Color(0xFF0079C1),
        runtimeColor = "uux-color-primary"
    )
    public val primaryL1Color = getRuntimeColor(
        default = Color(0xFF008DE1),
        runtimeColor = "uux-color-primary-l1"
    )
    public val primaryL2Color = getRuntimeColor(
        default = Color(0xFF01A0FF),
        runtimeColor = "uux-color-primary-l2"
    )
    public val primaryL3Color = getRuntimeColor(
        default = Color(0xFF21ACFF),
        runtimeColor = "uux-color-primary-l3"
    )
    public val primaryL4Color = getRuntimeColor(
        default = Color(0xFF41B8FF),
        runtimeColor = "uux-color-primary-l4"
    )

    public val primaryL5Color = getRuntimeColor(
        default = Color(0xFF61C4FF),
        runtimeColor = "uux-color-primary-l5"
    )

    /**
     * The secondary series uses the same key order; its defaults rise in R, G and B alike, from
     * 0x4D6473 at d5 to 0xD9E1E6 at l5.
     */
    public val secondaryD5Color = getRuntimeColor(
        default = Color(0xFF4D6473),
        runtimeColor = "uux-color-secondary-d5"
    )
    public val secondaryD4Color = getRuntimeColor(
        default = Color(0xFF5C798A),
        runtimeColor = "uux-color-secondary-d4"
    )
    public val secondaryD3Color = getRuntimeColor(
        default = Color(0xFF6E8C9E),
        runtimeColor = "uux-color-secondary-d3"
    )
    public val secondaryD2Color = getRuntimeColor(
        default = Color(0xFF859EAD),
        runtimeColor = "uux-color-secondary-d2"
    )
    public val secondaryD1Color = getRuntimeColor(
        default = Color(0xFF9CB0BD),
        runtimeColor = "uux-color-secondary-d1"
    )
    public val secondaryColor = getRuntimeColor(
        default = Color(0xFFB3C3CC),
        runtimeColor = "uux-color-secondary"
    )
    public val secondaryL1Color = getRuntimeColor(
        default = Color(0xFFBAC9D1),
        runtimeColor = "uux-color-secondary-l1"
    )
    public val secondaryL2Color = getRuntimeColor(
        default = Color(0xFFC2CFD6),
        runtimeColor = "uux-color-secondary-l2"
    )
    public val secondaryL3Color = getRuntimeColor(
        default = Color(0xFFC9D5DB),
        runtimeColor = "uux-color-secondary-l3"
    )
    public val secondaryL4Color = getRuntimeColor(
        default = Color(0xFFD1DBE0),
        runtimeColor = "uux-color-secondary-l4"
    )

    public val secondaryL5Color = getRuntimeColor(
        default = Color(0xFFD9E1E6),
        runtimeColor = "uux-color-secondary-l5"
    )

    /**
     * The tertiary series uses the same key order and no channel falls from d5 to l5; the plain
     * default 0xE8F5FC already sits near the top, so l1 to l5 differ by only a few units per
     * channel.
     */
    public val tertiaryD5Color = getRuntimeColor(
        default = Color(0xFF1C91D6),
        runtimeColor = "uux-color-tertiary-d5"
    )
    public val tertiaryD4Color = getRuntimeColor(
        default = Color(0xFF3DA7E6),
        runtimeColor = "uux-color-tertiary-d4"
    )
    public val tertiaryD3Color = getRuntimeColor(
        default = Color(0xFF68BAEB),
        runtimeColor = "uux-color-tertiary-d3"
    )
    public val tertiaryD2Color = getRuntimeColor(
        default = Color(0xFF93CEF1),
        runtimeColor = "uux-color-tertiary-d2"
    )
    public val tertiaryD1Color = getRuntimeColor(
        default = Color(0xFFBEE1F6),
        runtimeColor = "uux-color-tertiary-d1"
    )
    public val tertiaryColor = getRuntimeColor(
        default = Color(0xFFE8F5FC),
        runtimeColor = "uux-color-tertiary"
    )
    public val tertiaryL1Color = getRuntimeColor(
        default = Color(0xFFEBF6FC),
        runtimeColor = "uux-color-tertiary-l1"
    )
    public val tertiaryL2Color = getRuntimeColor(
        default = Color(0xFFEDF7FD),
        runtimeColor = "uux-color-tertiary-l2"
    )
    public val tertiaryL3Color = getRuntimeColor(
        default = Color(0xFFEFF8FD),
        runtimeColor = "uux-color-tertiary-l3"
    )
    public val tertiaryL4Color = getRuntimeColor(
        default = Color(0xFFF1F9FD),
        runtimeColor = "uux-color-tertiary-l4"
    )

    public val tertiaryL5Color = getRuntimeColor(
        default = Color(0xFFF4FAFE),
        runtimeColor = "uux-color-tertiary-l5"
    )
    /**
     * These base-gray and base-primary defaults are opaque and read their own keys, so theming
     * baseColor does not change them.
     */
    public val baseGray1Color = getRuntimeColor(
        default = Color(0xFFF3F3F3),
        runtimeColor = "uux-color-base-gray1"
    )
    public val baseGray2Color = getRuntimeColor(
        default = Color(0xFFE7E7E7),
        runtimeColor = "uux-color-base-gray2"
    )
    public val basePrimary1Color = getRuntimeColor(
        default = Color(0xFFF6F6FA),
        runtimeColor = "uux-color-base-primary1"
    )
    public val basePrimary2Color = getRuntimeColor(
        default = Color(0xFFEEEDF6),
        runtimeColor = "uux-color-base-primary2"
    )
    /**
     * The four base-alpha defaults keep white RGB and vary only the alpha byte: 0x00, 0x40, 0x80
     * and 0xBF, that is 0, 64, 128 and 191 of 255, about 0%, 25%, 50% and 75%.
     */
    public val baseA0Color = getRuntimeColor(
        default = Color(0x00FFFFFF),
        runtimeColor = "uux-color-base-a0"
    )
    public val baseA1Color = getRuntimeColor(
        default = Color(0x40FFFFFF),
        runtimeColor = "uux-color-base-a1"
    )
    public val baseA2Color = getRuntimeColor(
        default = Color(0x80FFFFFF),
        runtimeColor = "uux-color-base-a2"
    )
    public val baseA3Color = getRuntimeColor(
        default = Color(0xBFFFFFFF),
        runtimeColor = "uux-color-base-a3"
    )
    /**
     * The top-alpha defaults reuse topColor's 0x0D0D0D with alpha bytes 0x00, 0x59, 0x99 and 0xD9,
     * about 0%, 35%, 60% and 85%; theming topColor does not change these.
     */
    public val topA0Color = getRuntimeColor(
        default = Color(0x000D0D0D),
        runtimeColor = "uux-color-top-a0"
    )
    public val topA1Color = getRuntimeColor(
        default = Color(0x590D0D0D),
        runtimeColor = "uux-color-top-a1"
    )
    public val topA2Color = getRuntimeColor(
        default = Color(0x990D0D0D),
        runtimeColor = "uux-color-top-a2"
    )
    public val topA3Color = getRuntimeColor(
        default = Color(0xD90D0D0D),
        runtimeColor = "uux-color-top-a3"
    )
    /**
     * Default is identical to topA2Color's 0x990D0D0D, yet it resolves from its own key and may be
     * themed separately.
     */
    public val scrimColor = getRuntimeColor(
        default = Color(0x990D0D0D),
        runtimeColor = "uux-color-scrim"
    )
    /**
     * The four status defaults equal the four StoplightColors defaults, but they are read from
     * "palettevars" under uux-color-status-* keys, while StoplightColors reads CONST_STOPLIGHT_*
     * keys from "constants"; a theme supplying only one set leaves the other at its defaults.
     */
    public val statusInfoColor = getRuntimeColor(
        default = Color(0xFF0079C1),
        runtimeColor = "uux-color-status-info"
    )
    public val statusSuccessColor = getRuntimeColor(
        default = Color(0xFF0E8A00),
        runtimeColor = "uux-color-status-success"
    )
    public val statusWarnColor = getRuntimeColor(
        default = Color(0xFFC35500),
        runtimeColor = "uux-color-status-warn"
    )
    public val statusAlertColor = getRuntimeColor(
        default = Color(0xFFD20A0A),
        runtimeColor = "uux-color-status-alert"
    )
    public val focusColor = getRuntimeColor(
        default = Color(0xFF33B4FF),
        runtimeColor = "uux-color-focus"
    )
    /**
     * Twelve accent groups follow, each with l1, plain and d1 keys. Their defaults use only the
     * channel values 0xE7, 0xAD and 0x74 for l1, 0xE0, 0x99 and 0x52 for the plain key, and 0xB6,
     * 0x6B and 0x20 for d1, with the channel order varying between groups.
     */
    public val accent1L1Color = getRuntimeColor(
        default = Color(0xFFE77474),
        runtimeColor = "uux-color-accent-1-l1"
    )
    public val accent1Color = getRuntimeColor(
        default = Color(0xFFE05252),
        runtimeColor = "uux-color-accent-1"
    )
    public val accent1D1Color = getRuntimeColor(
        default = Color(0xFFB62020),
        runtimeColor = "uux-color-accent-1-d1"
    )

    /**
     * If "palettevars" exists but lacks only this key, this property alone falls back, and the
     * other accent-2 colors still come from the theme.
     */
    public val accent2L1Color = getRuntimeColor(
        default = Color(0xFFE7AD74),
        runtimeColor = "uux-color-accent-2-l1"
    )
    public val accent2Color = getRuntimeColor(
        default = Color(0xFFE09952),
        runtimeColor = "uux-color-accent-2"
    )
    public val accent2D1Color = getRuntimeColor(
        default = Color(0xFFB66B20),
        runtimeColor = "uux-color-accent-2-d1"
    )

    /**
     * If colorConverter throws on this key's value, lookupColor catches it, the property falls
     * back to 0xFFE7E774 and nothing is logged.
     */
    public val accent3L1Color = getRuntimeColor(
        default = Color(0xFFE7E774),
        runtimeColor = "uux-color-accent-3-l1"
    )
    public val accent3Color = getRuntimeColor(
        default = Color(0xFFE0E052),
        runtimeColor = "uux-color-accent-3"
    )
    public val accent3D1Color = getRuntimeColor(
        default = Color(0xFFB6B620),
        runtimeColor = "uux-color-accent-3-d1"
    )
    /**
     * With themeJson null, getRuntimeColor returns the default before its type check, so this and
     * every other property here take their hardcoded values.
     */
    public val accent4L1Color = getRuntimeColor(
        default = Color(0xFFADE774),
        runtimeColor = "uux-color-accent-4-l1"
    )
    public val accent4Color = getRuntimeColor(
        default = Color(0xFF99E052),
        runtimeColor = "uux-color-accent-4"
    )
    public val accent4D1Color = getRuntimeColor(
        default = Color(0xFF6BB620),
        runtimeColor = "uux-color-accent-4-d1"
    )
    public val accent5L1Color = getRuntimeColor(
        default = Color(0xFF74E774),
        runtimeColor = "uux-color-accent-5-l1"
    )
    /**
     * getRuntimeColor's own catch and log only see exceptions raised outside lookupColor, since
     * lookupColor already turns its failures into null.
     */
    public val accent5Color = getRuntimeColor(
        default = Color(0xFF52E052),
        runtimeColor = "uux-color-accent-5"
    )
    public val accent5D1Color = getRuntimeColor(
        default = Color(0xFF20B620),
        runtimeColor = "uux-color-accent-5-d1"
    )
    public val accent6L1Color = getRuntimeColor(
        default = Color(0xFF74E774),
        runtimeColor = "uux-color-accent-6-l1"
    )
    public val accent6Color = getRuntimeColor(
        default = Color(0xFF52E099),
        runtimeColor = "uux-color-accent-6"
    )
    public val accent6D1Color = getRuntimeColor(
        default = Color(0xFF20B66B),
        runtimeColor = "uux-color-accent-6-d1"
    )
    public val accent7L1Color = getRuntimeColor(
        default = Color(0xFF74E7E7),
        runtimeColor = "uux-color-accent-7-l1"
    )
    /**
     * JSONObject keys match exactly, so a theme key that differs from uux-color-accent-7 in case
     * or spelling misses and 0xFF52E0E0 is used.
     */
    public val accent7Color = getRuntimeColor(
        default = Color(0xFF52E0E0),
        runtimeColor = "uux-color-accent-7"
    )
    public val accent7D1Color = getRuntimeColor(
        default = Color(0xFF20B6B6),
        runtimeColor = "uux-color-accent-7-d1"
    )
    public val accent8L1Color = getRuntimeColor(
        default = Color(0xFF74ADE7),
        runtimeColor = "uux-color-accent-8-l1"
    )
    /**
     * Each access returns the Color computed during construction; building a new UuxColors is how
     * a different theme JSON takes effect.
     */
    public val accent8Color = getRuntimeColor(
        default = Color(0xFF5299E0),
        runtimeColor = "uux-color-accent-8"
    )
    public val accent8D1Color = getRuntimeColor(
        default = Color(0xFF206BB6),
        runtimeColor = "uux-color-accent-8-d1"
    )
    public val accent9L1Color = getRuntimeColor(
        default = Color(0xFF7474E7),
        runtimeColor = "uux-color-accent-9-l1"
    )
    public val accent9Color = getRuntimeColor(
        default = Color(0xFF5252E0),
        runtimeColor = "uux-color-accent-9"
    )
    public val accent9D1Color = getRuntimeColor(
        default = Color(0xFF2020B6),
        runtimeColor = "uux-color-accent-9-d1"
    )
    public val accent10L1Color = getRuntimeColor(
        default = Color(0xFFAD74E7),
        runtimeColor = "uux-color-accent-10-l1"
    )
    public val accent10Color = getRuntimeColor(
        default = Color(0xFF9952E0),
        runtimeColor = "uux-color-accent-10"
    )
    public val accent10D1Color = getRuntimeColor(
        default = Color(0xFF6B20B6),
        runtimeColor = "uux-color-accent-10-d1"
    )
    public val accent11L1Color = getRuntimeColor(
        default = Color(0xFFE774E7),
        runtimeColor = "uux-color-accent-11-l1"
    )
    public val accent11Color = getRuntimeColor(
        default = Color(0xFFE052E0),
        runtimeColor = "uux-color-accent-11"
    )
    public val accent11D1Color = getRuntimeColor(
        default = Color(0xFFB620B6),
        runtimeColor = "uux-color-accent-11-d1"
    )
    public val accent12L1Color = getRuntimeColor(
        default = Color(0xFFE774AD),
        runtimeColor = "uux-color-accent-12-l1"
    )
    public val accent12Color = getRuntimeColor(
        default = Color(0xFFE05299),
        runtimeColor = "uux-color-accent-12"
    )
    /**
     * The last initializer; since each property calls getRuntimeColor once, construction performs
     * one palettevars lookup per declared property.
     */
    public val accent12D1Color = getRuntimeColor(
        default = Color(0xFFB6206B),
        runtimeColor = "uux-color-accent-12-d1"
    )
}

/*
 * Builds a long, flat set of Compose Color tokens from a theme JSON object given at construction.
 * Each property is computed once, in declaration order, while the instance is being built; nothing
 * refreshes later, so a new theme needs a new instance. Most tokens call an inherited
 * ThemeColorSource helper with a hard-coded default Color and an ordered list of ColorKey entries
 * of kind MobKey, ThemeVarsKey, PaletteVarsKey or ConstantsKey. A few drop-shadow tokens use a
 * single-name helper instead. The JSON and converter go to ThemeColorSource, whose constructor
 * finishes before any initializer here runs, so the helpers can use whatever state that base class
 * set up.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import converter.DefaultColorConverter
import org.json.JSONObject

/**
 * Color tokens resolved from the runtime theme JSON. Each token tries its keys in order
 * and falls back to the given default color.
 */
internal class AuthColorTokens(
    json: JSONObject?,
    colorConverter: ColorConverter = DefaultColorConverter()
) : ThemeColorSource(json, colorConverter) {

    // Biometrics auth button
    val authBtnBiometricsPressedBg: Color = getFirstRuntimeColor(
        Color(0xFFEEEDF6),
        listOf(
            ColorKey.MobKey("mobAuthBtnBiometricsPressedBg"),
            ColorKey.MobKey("mobBtnTextPressedBg"),
            ColorKey.PaletteVarsKey("uux-color-base-primary2"),
            ColorKey.PaletteVarsKey("uux-color-base")
        )
    )
    /**
     * Unlike the pressed variant above, this chain has no uux-color-base step and ends on the
     * base-a0 palette entry. Its default is the same 0xFFEEEDF6 as the pressed state, so the two
     * differ only when the theme supplies keys.
     */
    val authBtnBiometricsBg: Color = getFirstRuntimeColor(
        Color(0xFFEEEDF6),
        listOf(
            ColorKey.MobKey("mobAuthBtnBiometricsBg"),
            ColorKey.MobKey("mobBtnTextBg"),
            ColorKey.PaletteVarsKey("uux-color-base-a0")
        )
    )
    /**
     * Pressed contrast runs through five keys from most to least specific: biometrics pressed,
     * auth text-button pressed, generic text-button pressed, then two more MobKey names. If none
     * resolves, the opaque 0xFF0079C1 default is returned, the same default as the non-pressed
     * contrast below.
     */
    val authBtnBiometricsPressedContrast: Color = getFirstRuntimeColor(
        Color(0xFF0079C1),
        listOf(
            ColorKey.MobKey("mobAuthBtnBiometricsPressedContrast"),
            ColorKey.MobKey("mobAuthBtnTextPressedContrast"),
            ColorKey.MobKey("mobBtnTextPressedContrast"),
            ColorKey.MobKey("uux-color-base-primary-text"),
            ColorKey.MobKey("uux-color-primary")
        )
    )
    /**
     * Mirrors the pressed chain one for one, with Pressed dropped from the first three names. A
     * theme that sets only mobBtnTextContrast gives this token and btnTextContrast the same value.
     */
    val authBtnBiometricsContrast: Color = getFirstRuntimeColor(
        Color(0xFF0079C1),
        listOf(
            ColorKey.MobKey("mobAuthBtnBiometricsContrast"),
            ColorKey.MobKey("mobAuthBtnTextContrast"),
            ColorKey.MobKey("mobBtnTextContrast"),
            ColorKey.MobKey("uux-color-base-primary-text"),
            ColorKey.MobKey("uux-color-primary")
        )
    )

    // Auth footer link
    val authFooterLinkLabel: Color = getFirstRuntimeColor(
        Color(0xFF4D4D4D),
        listOf(
            ColorKey.MobKey("mobAuthFooterLinkLabel"),
            ColorKey.PaletteVarsKey("uux-color-text")
        )
    )
    /**
     * Label and text share both the default and the uux-color-text fallback. They stay identical
     * unless the theme gives mobAuthFooterLinkText or mobAuthFooterLinkLabel its own value.
     */
    val authFooterLinkText: Color = getFirstRuntimeColor(
        Color(0xFF4D4D4D),
        listOf(
            ColorKey.MobKey("mobAuthFooterLinkText"),
            ColorKey.PaletteVarsKey("uux-color-text")
        )
    )
    /**
     * The default is the same gray as the label, but the palette step is uux-color-primary rather
     * than uux-color-text. A palette-only theme therefore colors the icon differently from its
     * label.
     */
    val authFooterLinkIcon: Color = getFirstRuntimeColor(
        Color(0xFF4D4D4D),
        listOf(
            ColorKey.MobKey("mobAuthFooterLinkIcon"),
            ColorKey.PaletteVarsKey("uux-color-primary")
        )
    )
    /**
     * Five-step chain: footer-link pressed, auth cell pressed, generic cell pressed, then two
     * palette grays. A theme defining only uux-color-gray11 skips the first four and returns that
     * value; an empty theme yields 0xFFCCCCCC.
     */
    val authFooterLinkPressedBg: Color = getFirstRuntimeColor(
        Color(0xFFCCCCCC),
        listOf(
            ColorKey.MobKey("mobAuthFooterLinkPressedBg"),
            ColorKey.MobKey("mobAuthCellPressedBg"),
            ColorKey.MobKey("mobCellPressedBg"),
            ColorKey.PaletteVarsKey("uux-color-base-gray1"),
            ColorKey.PaletteVarsKey("uux-color-gray11")
        )
    )
    /**
     * Shares the uux-color-gray8 fallback and the 0xFF777777 default with checkboxOuterStroke,
     * sysNotificationControl and inputControl, so a palette-only theme gives all of them one gray.
     */
    val authFooterLinkControl: Color = getFirstRuntimeColor(
        Color(0xFF777777),
        listOf(
            ColorKey.MobKey("mobAuthFooterLinkControl"),
            ColorKey.PaletteVarsKey("uux-color-gray8")
        )
    )

    // Auth message
    val authMessageAccent: Color = getFirstRuntimeColor(
        Color(0xFFD20A0A),
        listOf(
            ColorKey.MobKey("mobAuthMessageAccent"),
            ColorKey.MobKey("mobStoplightError"),
            ColorKey.PaletteVarsKey("uux-color-status-alert")
        )
    )
    /**
     * Generic message contrast with no auth-specific key. Once their own mob keys are absent, it
     * resolves the same way as the success, warning and error contrast tokens.
     */
    val messageContrast: Color = getFirstRuntimeColor(
        Color(0xFF4D4D4D),
        listOf(
            ColorKey.MobKey("mobMessageContrast"),
            ColorKey.PaletteVarsKey("uux-color-text")
        )
    )
    /**
     * Falls back to the error stoplight background before the plain base palette color, so a value
     * set on mobStoplightErrorBg carries over here.
     */
    val authMessageBg: Color = getFirstRuntimeColor(
        Color(0xFFFAE6E6),
        listOf(
            ColorKey.MobKey("mobAuthMessageBg"),
            ColorKey.MobKey("mobStoplightErrorBg"),
            ColorKey.PaletteVarsKey("uux-color-base")
        )
    )
    /**
     * Takes one name through getRuntimeColorOr rather than a ColorKey list, so no palette or
     * constants step is given; the only other source is the 0xFFFAE6E6 default.
     */
    val messageDropShadow: Color = getRuntimeColorOr(Color(0xFFFAE6E6), "mobMessageDropShadow")

    // Message success
    val messageSuccessAccent: Color = getFirstRuntimeColor(
        Color(0xFF0E8A00),
        listOf(
            ColorKey.MobKey("mobMessageSuccessAccent"),
            ColorKey.PaletteVarsKey("uux-color-status-success"),
            ColorKey.ConstantsKey("CONST_STOPLIGHT_SUCCESS")
        )
    )
    /**
     * The success, warning and error groups share one shape. Accent runs from a mob key to a
     * status palette entry to a constants key; contrast runs from a mob key to uux-color-text;
     * background runs from a mob key to uux-color-base.
     */
    val messageSuccessContrast: Color = getFirstRuntimeColor(
        Color(0xFF4D4D4D),
        listOf(
            ColorKey.MobKey("mobMessageSuccessContrast"),
            ColorKey.PaletteVarsKey("uux-color-text")
        )
    )
    /**
     * The default is opaque white, unlike the tinted 0xFFFAE6E6 default of authMessageBg, so
     * success messages have a plain background when the theme is empty.
     */
    val messageSuccessBg: Color = getFirstRuntimeColor(
        Color(0xFFFFFFFF),
        listOf(
            ColorKey.MobKey("mobMessageSuccessBg"),
            ColorKey.PaletteVarsKey("uux-color-base")
        )
    )

    // Message warning
    val messageWarningAccent: Color = getFirstRuntimeColor(
        Color(0xFFC35500),
        listOf(
            ColorKey.MobKey("mobMessageWarningAccent"),
            ColorKey.PaletteVarsKey("uux-color-status-warning"),
            ColorKey.ConstantsKey("CONST_STOPLIGHT_WARNING")
        )
    )
    /**
     * Same chain as success contrast except for its own mob key, so changing uux-color-text
     * recolors the text of all three message kinds at once.
     */
    val messageWarningContrast: Color = getFirstRuntimeColor(
        Color(0xFF4D4D4D),
        listOf(
            ColorKey.MobKey("mobMessageWarningContrast"),
            ColorKey.PaletteVarsKey("uux-color-text")
        )
    )
    /**
     * White default with a uux-color-base fallback; only mobMessageWarningBg can give warnings a
     * tinted background.
     */
    val messageWarningBg: Color = getFirstRuntimeColor(
        Color(0xFFFFFFFF),
        listOf(
            ColorKey.MobKey("mobMessageWarningBg"),
            ColorKey.PaletteVarsKey("uux-color-base")
        )
    )

    // Message error
    val messageErrorAccent: Color = getFirstRuntimeColor(
        Color(0xFFD20A0A),
        listOf(
            ColorKey.MobKey("mobMessageErrorAccent"),
            ColorKey.PaletteVarsKey("uux-color-status-alert"),
            ColorKey.ConstantsKey("CONST_STOPLIGHT_ALERT")
        )
    )
    /**
     * Follows the success and warning contrast pattern. Its 0xFF4D4D4D default differs from the
     * 0xFF404040 of authMessageErrorContrast, so the two differ on an empty theme.
     */
    val messageErrorContrast: Color = getFirstRuntimeColor(
        Color(0xFF4D4D4D),
        listOf(
            ColorKey.MobKey("mobMessageErrorContrast"),
            ColorKey.PaletteVarsKey("uux-color-text")
        )
    )
    /**
     * Same chain shape as the other message backgrounds. When adding a fallback key, keep the
     * three in step so the message kinds resolve alike.
     */
    val messageErrorBg: Color = getFirstRuntimeColor(
        Color(0xFFFFFFFF),
        listOf(
            ColorKey.MobKey("mobMessageErrorBg"),
            ColorKey.PaletteVarsKey("uux-color-base")
        )
    )

    // System notification
    val sysNotificationAccent: Color = getFirstRuntimeColor(
        Color(0xFFC35500),
        listOf(
            ColorKey.MobKey("mobSysNotificationAccent"),
            ColorKey.MobKey("mobStoplightWarning"),
            ColorKey.PaletteVarsKey("uux-color-status-warning"),
            ColorKey.ConstantsKey("CONST_STOPLIGHT_WARNING")
        )
    )
    /**
     * Falls through to the warning stoplight background before uux-color-base, just as
     * authMessageBg falls to the error stoplight background.
     */
    val sysNotificationBg: Color = getFirstRuntimeColor(
        Color(0xFFF9EEE5),
        listOf(
            ColorKey.MobKey("mobSysNotificationBg"),
            ColorKey.MobKey("mobStoplightWarningBg"),
            ColorKey.PaletteVarsKey("uux-color-base")
        )
    )
    /**
     * Generic text fallback with the 0xFF4D4D4D default; the auth variant further down uses a
     * different chain and default.
     */
    val sysNotificationContrast: Color = getFirstRuntimeColor(
        Color(0xFF4D4D4D),
        listOf(
            ColorKey.MobKey("mobSysNotificationContrast"),
            ColorKey.PaletteVarsKey("uux-color-text")
        )
    )
    /**
     * Same 0xFF777777 and uux-color-gray8 pair as the other control tokens, so they match on a
     * palette-only theme.
     */
    val sysNotificationControl: Color = getFirstRuntimeColor(
        Color(0xFF777777),
        listOf(
            ColorKey.MobKey("mobSysNotificationControl"),
            ColorKey.PaletteVarsKey("uux-color-gray8")
        )
    )
    /**
     * Built from exactly the same arguments as messageDropShadow, so both read
     * mobMessageDropShadow and share its default.
     */
    val sysNotificationDropShadow: Color = getRuntimeColorOr(Color(0xFFFAE6E6), "mobMessageDropShadow")

    // Checkbox
    val checkboxOuterStroke: Color = getFirstRuntimeColor(
        Color(0xFF777777),
        listOf(
            ColorKey.MobKey("mobCheckboxOuterStroke"),
            ColorKey.PaletteVarsKey("uux-color-gray8")
        )
    )
    /**
     * There is no auth-specific key here, so the auth checkbox tokens further down are separate
     * and must be themed through their own keys.
     */
    val checkboxOuterFill: Color = getFirstRuntimeColor(
        Color(0xFFFFFFFF),
        listOf(
            ColorKey.MobKey("mobCheckboxOuterFill"),
            ColorKey.PaletteVarsKey("uux-color-base")
        )
    )
    /**
     * Label text uses the common uux-color-text fallback and 0xFF4D4D4D default shared by most
     * label tokens.
     */
    val checkboxLabel: Color = getFirstRuntimeColor(
        Color(0xFF4D4D4D),
        listOf(
            ColorKey.MobKey("mobCheckboxLabel"),
            ColorKey.PaletteVarsKey("uux-color-text")
        )
    )
    /**
     * Checked stroke falls back through mobAuthControlContrast, while the checked fill below uses
     * mobAuthControlTintPressed. Both end on uux-color-primary-d2 with the 0xFF00619A default, so
     * they match unless those two mob keys differ.
     */
    val checkboxCheckedOuterStroke: Color = getFirstRuntimeColor(
        Color(0xFF00619A),
        listOf(
            ColorKey.MobKey("mobCheckboxCheckedOuterStroke"),
            ColorKey.MobKey("mobAuthControlContrast"),
            ColorKey.PaletteVarsKey("uux-color-primary-d2")
        )
    )
    /**
     * The fill shares its palette step and default with the stroke above, so a theme defining only
     * uux-color-primary-d2 draws the checked box in one color.
     */
    val checkboxCheckedOuterFill: Color = getFirstRuntimeColor(
        Color(0xFF00619A),
        listOf(
            ColorKey.MobKey("mobCheckboxCheckedOuterFill"),
            ColorKey.MobKey("mobAuthControlTintPressed"),
            ColorKey.PaletteVarsKey("uux-color-primary-d2")
        )
    )
    /**
     * The check mark defaults to opaque white and falls back to uux-color-base, drawn over the
     * 0xFF00619A checked fill default.
     */
    val checkboxChecked: Color = getFirstRuntimeColor(
        Color(0xFFFFFFFF),
        listOf(
            ColorKey.MobKey("mobCheckboxChecked"),
            ColorKey.PaletteVarsKey("uux-color-base")
        )
    )

    // Biometrics enabled
    val biometricsEnabledPressed: Color = getFirstRuntimeColor(
        Color(0xFF005587),
        listOf(
            ColorKey.MobKey("mobBiometricsEnabledPressed"),
            ColorKey.PaletteVarsKey("uux-color-primary-d3")
        )
    )
    /**
     * Longest error chain here: auth key, generic message error accent, error stoplight, alert
     * palette entry, then the alert constant. Any of the shared error keys can therefore color it.
     */
    val authMessageErrorAccent: Color = getFirstRuntimeColor(
        Color(0xFFD20A0A),
        listOf(
            ColorKey.MobKey("mobAuthMessageErrorAccent"),
            ColorKey.MobKey("mobMessageErrorAccent"),
            ColorKey.MobKey("mobStoplightError"),
            ColorKey.PaletteVarsKey("uux-color-status-alert"),
            ColorKey.ConstantsKey("CONST_STOPLIGHT_ALERT")
        )
    )
    /**
     * Defaults to 0xFF404040 and falls through the auth and generic text-contrast keys to
     * uux-color-gray5, the same tail and default as textContrast.
     */
    val authMessageErrorContrast: Color = getFirstRuntimeColor(
        Color(0xFF404040),
        listOf(
            ColorKey.MobKey("mobAuthMessageErrorContrast"),
            ColorKey.MobKey("mobAuthTextContrast"),
            ColorKey.MobKey("mobTextContrast"),
            ColorKey.PaletteVarsKey("uux-color-gray5")
        )
    )
    /**
     * Same chain as authMessageBg after the first key, so without mobAuthMessageErrorBg the two
     * tokens agree.
     */
    val authMessageErrorBg: Color = getFirstRuntimeColor(
        Color(0xFFFAE6E6),
        listOf(
            ColorKey.MobKey("mobAuthMessageErrorBg"),
            ColorKey.MobKey("mobStoplightErrorBg"),
            ColorKey.PaletteVarsKey("uux-color-base")
        )
    )
    /**
     * Single-name lookup on mobAuthMessageDropShadow; authMessageDropShadow2 further down is built
     * from the same call.
     */
    val authMessageDropShadow: Color = getRuntimeColorOr(Color(0xFFFAE6E6), "mobAuthMessageDropShadow")
    /**
     * Auth variant of sysNotificationAccent. Only the first key differs, so without
     * mobAuthSysNotificationAccent both resolve from the same remaining three keys.
     */
    val authSysNotificationAccent: Color = getFirstRuntimeColor(
        Color(0xFFC35500),
        listOf(
            ColorKey.MobKey("mobAuthSysNotificationAccent"),
            ColorKey.MobKey("mobStoplightWarning"),
            ColorKey.PaletteVarsKey("uux-color-status-warning"),
            ColorKey.ConstantsKey("CONST_STOPLIGHT_WARNING")
        )
    )
    /**
     * Only the first key differs from sysNotificationBg; both fall back to mobStoplightWarningBg
     * and then uux-color-base.
     */
    val authSysNotificationBg: Color = getFirstRuntimeColor(
        Color(0xFFF9EEE5),
        listOf(
            ColorKey.MobKey("mobAuthSysNotificationBg"),
            ColorKey.MobKey("mobStoplightWarningBg"),
            ColorKey.PaletteVarsKey("uux-color-base")
        )
    )
    /**
     * Uses the auth text-contrast chain and the 0xFF404040 default, whereas
     * sysNotificationContrast uses uux-color-text and 0xFF4D4D4D. The two therefore differ on a
     * palette-only theme.
     */
    val authSysNotificationContrast: Color = getFirstRuntimeColor(
        Color(0xFF404040),
        listOf(
            ColorKey.MobKey("mobAuthSysNotificationContrast"),
            ColorKey.MobKey("mobAuthTextContrast"),
            ColorKey.MobKey("mobTextContrast"),
            ColorKey.PaletteVarsKey("uux-color-gray5")
        )
    )
    /**
     * Link chain runs from auth-specific, to auth link contrast, to generic link contrast, then
     * uux-color-primary-d3. sysNotificationLink below skips the auth link step.
     */
    val authSysNotificationLink: Color = getFirstRuntimeColor(
        Color(0xFF005587),
        listOf(
            ColorKey.MobKey("mobAuthSysNotificationLink"),
            ColorKey.MobKey("mobAuthLinkContrast"),
            ColorKey.MobKey("mobLinkContrast"),
            ColorKey.PaletteVarsKey("uux-color-primary-d3")
        )
    )
    /**
     * Because there is no mobAuthLinkContrast step, an auth-only link color never reaches this
     * non-auth token.
     */
    val sysNotificationLink: Color = getFirstRuntimeColor(
        Color(0xFF005587),
        listOf(
            ColorKey.MobKey("mobSysNotificationLink"),
            ColorKey.MobKey("mobLinkContrast"),
            ColorKey.PaletteVarsKey("uux-color-primary-d3")
        )
    )
    /**
     * Two-step chain with the usual control gray default; it does not consult the non-auth
     * sysNotificationControl key.
     */
    val authSysNotificationControl: Color = getFirstRuntimeColor(
        Color(0xFF777777),
        listOf(
            ColorKey.MobKey("mobAuthSysNotificationControl"),
            ColorKey.PaletteVarsKey("uux-color-gray8")
        )
    )
    /**
     * Same name and default as authMessageDropShadow, so the two tokens read identically.
     */
    val authMessageDropShadow2: Color = getRuntimeColorOr(Color(0xFFFAE6E6), "mobAuthMessageDropShadow")
    /**
     * The auth checkbox tokens consult only their own mob key before the palette and never fall
     * back to the generic checkbox keys, so theming mobCheckboxOuterStroke does not reach this
     * one.
     */
    val authCheckboxOuterStroke: Color = getFirstRuntimeColor(
        Color(0xFF777777),
        listOf(
            ColorKey.MobKey("mobAuthCheckboxOuterStroke"),
            ColorKey.PaletteVarsKey("uux-color-gray8")
        )
    )
    /**
     * Opaque white default and uux-color-base fallback, matching checkboxOuterFill when neither
     * mob key is set.
     */
    val authCheckboxOuterFill: Color = getFirstRuntimeColor(
        Color(0xFFFFFFFF),
        listOf(
            ColorKey.MobKey("mobAuthCheckboxOuterFill"),
            ColorKey.PaletteVarsKey("uux-color-base")
        )
    )
    /**
     * Resolves like checkboxLabel but through mobAuthCheckboxLabel first.
     */
    val authCheckboxLabel: Color = getFirstRuntimeColor(
        Color(0xFF4D4D4D),
        listOf(
            ColorKey.MobKey("mobAuthCheckboxLabel"),
            ColorKey.PaletteVarsKey("uux-color-text")
        )
    )
    /**
     * This checked stroke falls back through mobAuthControlTintPressed, while the generic
     * checkboxCheckedOuterStroke uses mobAuthControlContrast at that step.
     */
    val authCheckboxCheckedOuterStroke: Color = getFirstRuntimeColor(
        Color(0xFF00619A),
        listOf(
            ColorKey.MobKey("mobAuthCheckboxCheckedOuterStroke"),
            ColorKey.MobKey("mobAuthControlTintPressed"),
            ColorKey.PaletteVarsKey("uux-color-primary-d2")
        )
    )
    /**
     * Two-step chain with no control-tint step, so fill and stroke can differ when only
     * mobAuthControlTintPressed is set.
     */
    val authCheckboxCheckedOuterFill: Color = getFirstRuntimeColor(
        Color(0xFF00619A),
        listOf(
            ColorKey.MobKey("mobAuthCheckboxCheckedOuterFill"),
            ColorKey.PaletteVarsKey("uux-color-primary-d2")
        )
    )
    /**
     * Check-mark color for the auth checkbox with the same white default as the generic one.
     */
    val authCheckboxChecked: Color = getFirstRuntimeColor(
        Color(0xFFFFFFFF),
        listOf(
            ColorKey.MobKey("mobAuthCheckboxChecked"),
            ColorKey.PaletteVarsKey("uux-color-base")
        )
    )
    /**
     * Same palette step and 0xFF005587 default as biometricsEnabledPressed; only the first key is
     * auth-specific.
     */
    val authBiometricsEnabledPressed: Color = getFirstRuntimeColor(
        Color(0xFF005587),
        listOf(
            ColorKey.MobKey("mobAuthBiometricsEnabledPressed"),
            ColorKey.PaletteVarsKey("uux-color-primary-d3")
        )
    )
    /**
     * Key-value label falls back to the shared mobCellLabel key and then uux-color-text.
     */
    val keyValuePairCellLabel: Color = getFirstRuntimeColor(
        Color(0xFF4D4D4D),
        listOf(
            ColorKey.MobKey("mobKeyValuePairCellLabel"),
            ColorKey.MobKey("mobCellLabel"),
            ColorKey.PaletteVarsKey("uux-color-text")
        )
    )
    /**
     * The default alpha is 0xC4, i.e. 196 of 255 or about 77% opacity, over the same RGB as the
     * label default. Value text therefore looks lighter than its label on an empty theme.
     */
    val keyValuePairCellText: Color = getFirstRuntimeColor(
        Color(0xC44D4D4D),
        listOf(
            ColorKey.MobKey("mobKeyValuePairCellText"),
            ColorKey.MobKey("mobCellText"),
            ColorKey.PaletteVarsKey("uux-color-textA")
        )
    )
    /**
     * Single palette key with a fully transparent default (alpha 0x00). transparentBaseOverlay2
     * further down is built from the same arguments.
     */
    val transparentBaseOverlay: Color = getFirstRuntimeColor(
        Color(0x00FFFFFF),
        listOf(ColorKey.PaletteVarsKey("uux-color-base-a0"))
    )
    /**
     * Four-step background chain: key-value cell, generic cell, grouped level-2 background, base
     * palette. An empty theme gives opaque white.
     */
    val keyValuePairCellBg: Color = getFirstRuntimeColor(
        Color(0xFFFFFFFF),
        listOf(
            ColorKey.MobKey("mobKeyValuePairCellBg"),
            ColorKey.MobKey("mobCellBg"),
            ColorKey.MobKey("mobGroupedBgLevel2"),
            ColorKey.PaletteVarsKey("uux-color-base")
        )
    )
    /**
     * Divider chain runs from the most specific key down to mobDivider and then uux-color-gray11,
     * the same tail most divider tokens here end on.
     */
    val keyValuePairCellDivider: Color = getFirstRuntimeColor(
        Color(0xFFCCCCCC),
        listOf(
            ColorKey.MobKey("mobKeyValuePairCellDivider"),
            ColorKey.MobKey("mobCellDivider"),
            ColorKey.MobKey("mobDivider"),
            ColorKey.PaletteVarsKey("uux-color-gray11")
        )
    )
    /**
     * persistentFooterBg2 further down is built from the same keys and default.
     */
    val persistentFooterBg: Color = getFirstRuntimeColor(
        Color(0xFFFFFFFF),
        listOf(
            ColorKey.MobKey("mobPersistentFooterBg"),
            ColorKey.PaletteVarsKey("uux-color-base")
        )
    )
    /**
     * Base divider token; many specific divider chains pass through mobDivider and reach the same
     * palette entry.
     */
    val divider: Color = getFirstRuntimeColor(
        Color(0xFFCCCCCC),
        listOf(
            ColorKey.MobKey("mobDivider"),
            ColorKey.PaletteVarsKey("uux-color-gray11")
        )
    )
    /**
     * The mob key overrides the uux-color-primary-d5 palette entry; 0xFF003D61 applies only when
     * both are missing.
     */
    val colorPrimaryD5: Color = getFirstRuntimeColor(
        Color(0xFF003D61),
        listOf(
            ColorKey.MobKey("mobColorPrimaryD5"),
            ColorKey.PaletteVarsKey("uux-color-primary-d5")
        )
    )
    /**
     * The default here is 0xFF6E8C9E, while other tokens falling back to uux-color-primary-d3
     * default to 0xFF005587, so they disagree on an empty theme.
     */
    val colorPrimaryD3: Color = getFirstRuntimeColor(
        Color(0xFF6E8C9E),
        listOf(
            ColorKey.MobKey("mobColorPrimaryD3"),
            ColorKey.PaletteVarsKey("uux-color-primary-d3")
        )
    )
    /**
     * Default 0xFF808080, whereas most tokens ending on uux-color-gray8 default to 0xFF777777.
     */
    val colorGray8: Color = getFirstRuntimeColor(
        Color(0xFF808080),
        listOf(
            ColorKey.MobKey("mobColorGray8"),
            ColorKey.PaletteVarsKey("uux-color-gray8")
        )
    )

    /**
     * Written on one line but built the same way: auth text, generic text, then uux-color-text.
     */
    val authText: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobAuthText"), ColorKey.MobKey("mobText"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * The non-auth text chain; mobText also appears as a middle step in authText and
     * biometricsCardLabel.
     */
    val text: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobText"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * The palette step looks up mob-color-primary, a different palette name from the
     * uux-color-primary that most primary-based tokens use.
     */
    val colorPrimary: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobColorPrimary"), ColorKey.PaletteVarsKey("mob-color-primary")))
    /**
     * Base color token; its fallback uux-color-base is the most common last palette step in this
     * file.
     */
    val colorBase: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobColorBase"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Sheet background with no level-1 step, unlike authSheetBg on the next line.
     */
    val sheetBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobSheetBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Falls through the generic sheet key and the level-1 background key before the base palette,
     * so a theme's mobBgLevel1 can color auth sheets.
     */
    val authSheetBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAuthSheetBg"), ColorKey.MobKey("mobSheetBg"), ColorKey.MobKey("mobBgLevel1"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Icon color resolves to uux-color-primary when no mob key is set, with 0xFF0079C1 as the last
     * resort.
     */
    val authAvatarIcon: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobAuthAvatarIcon"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Both the default and the base-a0 fallback are meant to be see-through; the default has alpha
     * 0x00.
     */
    val authFooterLinksContainerBg: Color = getFirstRuntimeColor(Color(0x00000000), listOf(ColorKey.MobKey("mobAuthFooterLinksContainerBg"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * The default is opaque white but the fallback is the base-a0 palette entry, so the border is
     * white only when neither key resolves.
     */
    val authFooterLinksContainerBorder: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAuthFooterLinksContainerBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * Only one key, so a theme without mobLoginObjectBgTransparency gets opaque white.
     */
    val loginObjectBgTransparency: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobLoginObjectBgTransparency")))
    /**
     * Single mob key with the 0xFF0079C1 default; there is no palette step. authLoginObjectBorder2
     * reads the same key with a transparent default.
     */
    val authLoginObjectBorder: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobAuthLoginObjectBorder")))
    /**
     * Falls back to uux-color-primary, so a palette-only theme tints the login background with its
     * primary color.
     */
    val authLoginBg: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobAuthLoginBg"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * The second auth login background falls back to mobBgLevel1 before the base palette.
     */
    val authLoginBg2: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAuthLoginBg2"), ColorKey.MobKey("mobBgLevel1"), ColorKey.PaletteVarsKey("uux-color-base")))

    // Primary button
    val btnPrimaryBg: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobBtnPrimaryBg"), ColorKey.ThemeVarsKey("app-authBtnPrimaryBg"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Primary-button tokens come in generic and auth pairs. Both background tokens share the
     * ThemeVarsKey app-authBtnPrimaryBg as their second step, so that theme variable also colors
     * the non-auth primary button.
     */
    val authBtnPrimaryBg: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobAuthBtnPrimaryBg"), ColorKey.ThemeVarsKey("app-authBtnPrimaryBg"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * There is no palette step: after the mob key and app-authBtnPrimaryContrast, the opaque white
     * default applies.
     */
    val btnPrimaryContrast: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobBtnPrimaryContrast"), ColorKey.ThemeVarsKey("app-authBtnPrimaryContrast")))
    /**
     * Same theme-variable step as btnPrimaryContrast, so the two match unless
     * mobAuthBtnPrimaryContrast is set.
     */
    val authBtnPrimaryContrast: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAuthBtnPrimaryContrast"), ColorKey.ThemeVarsKey("app-authBtnPrimaryContrast")))
    /**
     * Transparent default (alpha 0x00) with the base-a0 palette fallback.
     */
    val authBtnPrimaryBorder: Color = getFirstRuntimeColor(Color(0x00000000), listOf(ColorKey.MobKey("mobAuthBtnPrimaryBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * Pressed backgrounds step to uux-color-primary-d1, with the 0xFF006DAE default slightly apart
     * from the 0xFF0079C1 rest state.
     */
    val btnPrimaryPressedBg: Color = getFirstRuntimeColor(Color(0xFF006DAE), listOf(ColorKey.MobKey("mobBtnPrimaryPressedBg"), ColorKey.PaletteVarsKey("uux-color-primary-d1")))
    /**
     * Auth counterpart of btnPrimaryPressedBg with the same palette step and default.
     */
    val authBtnPrimaryPressedBg: Color = getFirstRuntimeColor(Color(0xFF006DAE), listOf(ColorKey.MobKey("mobAuthBtnPrimaryPressedBg"), ColorKey.PaletteVarsKey("uux-color-primary-d1")))
    /**
     * Pressed contrast adds uux-color-base as a third step, which the non-pressed contrast tokens
     * lack.
     */
    val btnPrimaryPressedContrast: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobBtnPrimaryPressedContrast"), ColorKey.ThemeVarsKey("app-authBtnPrimaryContrast"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Same three-step shape as btnPrimaryPressedContrast.
     */
    val authBtnPrimaryPressedContrast: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAuthBtnPrimaryPressedContrast"), ColorKey.ThemeVarsKey("app-authBtnPrimaryContrast"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The default has alpha 0x00, so an empty theme draws no visible pressed border.
     */
    val btnPrimaryPressedBorder: Color = getFirstRuntimeColor(Color(0x00FFFFFF), listOf(ColorKey.MobKey("mobBtnPrimaryPressedBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * Auth pressed border mirrors the generic one, including the transparent default.
     */
    val authBtnPrimaryPressedBorder: Color = getFirstRuntimeColor(Color(0x00FFFFFF), listOf(ColorKey.MobKey("mobAuthBtnPrimaryPressedBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))

    // Negative button
    val authBtnNegativeBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAuthBtnNegativeBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Generic negative background; the auth variant above shares its palette step and white
     * default.
     */
    val btnNegativeBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobBtnNegativeBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The auth variant inserts uux-color-base-primary-text before uux-color-primary while
     * btnNegativeContrast skips it, so a theme defining that palette entry makes the two differ.
     */
    val authBtnNegativeContrast: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobAuthBtnNegativeContrast"), ColorKey.PaletteVarsKey("uux-color-base-primary-text"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Two-step chain going straight to uux-color-primary.
     */
    val btnNegativeContrast: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobBtnNegativeContrast"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Same three-step shape as authBtnNegativeContrast, so border and text agree when only palette
     * entries exist.
     */
    val authBtnNegativeBorder: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobAuthBtnNegativeBorder"), ColorKey.PaletteVarsKey("uux-color-base-primary-text"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Generic negative border, mirroring btnNegativeContrast.
     */
    val btnNegativeBorder: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobBtnNegativeBorder"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Pressed background tries uux-color-base-primary2 before uux-color-base, with the 0xFFEEEDF6
     * default.
     */
    val authBtnNegativePressedBg: Color = getFirstRuntimeColor(Color(0xFFEEEDF6), listOf(ColorKey.MobKey("mobAuthBtnNegativePressedBg"), ColorKey.PaletteVarsKey("uux-color-base-primary2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Same chain as the auth pressed background apart from the first key.
     */
    val btnNegativePressedBg: Color = getFirstRuntimeColor(Color(0xFFEEEDF6), listOf(ColorKey.MobKey("mobBtnNegativePressedBg"), ColorKey.PaletteVarsKey("uux-color-base-primary2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The middle step is the ThemeVarsKey app-authBtnTextContrast, absent from the generic
     * counterpart below.
     */
    val authBtnNegativePressedContrast: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobAuthBtnNegativePressedContrast"), ColorKey.ThemeVarsKey("app-authBtnTextContrast"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Two-step chain with no theme-variable step.
     */
    val btnNegativePressedContrast: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobBtnNegativePressedContrast"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Pressed border uses the same three-step palette tail as the non-pressed auth border.
     */
    val authBtnNegativePressedBorder: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobAuthBtnNegativePressedBorder"), ColorKey.PaletteVarsKey("uux-color-base-primary-text"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Generic pressed border, two steps deep.
     */
    val btnNegativePressedBorder: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobBtnNegativePressedBorder"), ColorKey.PaletteVarsKey("uux-color-primary")))

    // Text button
    val authBtnTextBg: Color = getFirstRuntimeColor(Color(0x00FFFFFF), listOf(ColorKey.MobKey("mobAuthBtnTextBg"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * The text button has a transparent default (alpha 0x00) over the base-a0 palette entry.
     */
    val btnTextBg: Color = getFirstRuntimeColor(Color(0x00FFFFFF), listOf(ColorKey.MobKey("mobBtnTextBg"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * The middle step is a ThemeVarsKey, looked up by the name exactly as written.
     */
    val authBtnTextContrast: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobAuthBtnTextContrast"), ColorKey.ThemeVarsKey("app-AuthBtnTextContrast"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Generic text-button contrast; the biometrics contrast chain passes through
     * mobBtnTextContrast.
     */
    val btnTextContrast: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobBtnTextContrast"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Transparent border default, as for the other text-button borders.
     */
    val authBtnTextBorder: Color = getFirstRuntimeColor(Color(0x00FFFFFF), listOf(ColorKey.MobKey("mobAuthBtnTextBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * Generic counterpart with the same transparent default.
     */
    val btnTextBorder: Color = getFirstRuntimeColor(Color(0x00FFFFFF), listOf(ColorKey.MobKey("mobBtnTextBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * Same pressed-background chain shape as the negative buttons.
     */
    val authBtnTextPressedBg: Color = getFirstRuntimeColor(Color(0xFFEEEDF6), listOf(ColorKey.MobKey("mobAuthBtnTextPressedBg"), ColorKey.PaletteVarsKey("uux-color-base-primary2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The biometrics pressed background also passes through mobBtnTextPressedBg, so setting it
     * affects both.
     */
    val btnTextPressedBg: Color = getFirstRuntimeColor(Color(0xFFEEEDF6), listOf(ColorKey.MobKey("mobBtnTextPressedBg"), ColorKey.PaletteVarsKey("uux-color-base-primary2"), ColorKey.PaletteVarsKey("uux-color-base")))

    /**
     * Footer link background falls back to mobAuthLoginSurfaceBg before the base palette.
     */
    val authFooterLinkBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAuthFooterLinkBg"), ColorKey.MobKey("mobAuthLoginSurfaceBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Transparent default and base-a0 fallback, so no border shows unless a theme sets the mob
     * key.
     */
    val authFooterLinkBorder: Color = getFirstRuntimeColor(Color(0x00000000), listOf(ColorKey.MobKey("mobAuthFooterLinkBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * The bottom border follows the same transparent rule as the full border.
     */
    val authFooterLinkBottomBorder: Color = getFirstRuntimeColor(Color(0x00000000), listOf(ColorKey.MobKey("mobAuthFooterLinkBottomBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * Longest compliance chain: upper compliance, login surfaces, auth grouped level 2, grouped
     * level 2, then one more MobKey. If none resolves, 0xFFEEEDF6 applies.
     */
    val authUpperComplianceBg: Color = getFirstRuntimeColor(Color(0xFFEEEDF6), listOf(ColorKey.MobKey("mobAuthUpperComplianceBg"), ColorKey.MobKey("mobAuthLoginSurfacesBg"), ColorKey.MobKey("mobAuthGroupedBgLevel2"), ColorKey.MobKey("mobGroupedBgLevel2"), ColorKey.MobKey("uux-color-base")))
    /**
     * Shorter variant that stops after the login-surfaces key and goes to the base palette.
     */
    val authUpperComplianceBg2: Color = getFirstRuntimeColor(Color(0xFFEEEDF6), listOf(ColorKey.MobKey("mobAuthUpperComplianceBg"), ColorKey.MobKey("mobAuthLoginSurfacesBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Upper compliance text uses the standard text fallback.
     */
    val authUpperComplianceText: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobAuthUpperComplianceText"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Transparent default over base-a0; authBtnTextPressedBorder2 and authBtnTextPressedBorder3
     * are built from the same arguments.
     */
    val authBtnTextPressedBorder: Color = getFirstRuntimeColor(Color(0x00FFFFFF), listOf(ColorKey.MobKey("mobAuthBtnTextPressedBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * Lower compliance background tries login surfaces before the base palette, like
     * authUpperComplianceBg2.
     */
    val authLowerComplianceBg: Color = getFirstRuntimeColor(Color(0xFFEEEDF6), listOf(ColorKey.MobKey("mobAuthLowerComplianceBg"), ColorKey.MobKey("mobAuthLoginSurfacesBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Lower compliance text with the standard text fallback.
     */
    val authLowerComplianceText: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobAuthLowerComplianceText"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Same call as authBtnTextPressedBorder.
     */
    val authBtnTextPressedBorder2: Color = getFirstRuntimeColor(Color(0x00FFFFFF), listOf(ColorKey.MobKey("mobAuthBtnTextPressedBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * Single key with a fixed 0xFF404040 default and no palette step.
     */
    val fdicLogo: Color = getFirstRuntimeColor(Color(0xFF404040), listOf(ColorKey.MobKey("mobFDICLogo")))
    /**
     * Single key with an opaque black default and no palette step.
     */
    val fdicText: Color = getFirstRuntimeColor(Color(0xFF000000), listOf(ColorKey.MobKey("mobFDICText")))
    /**
     * Shares the 0xFF404040 default and uux-color-gray5 tail with authMessageErrorContrast.
     */
    val textContrast: Color = getFirstRuntimeColor(Color(0xFF404040), listOf(ColorKey.MobKey("mobTextContrast"), ColorKey.PaletteVarsKey("uux-color-gray5")))
    /**
     * Two-step chain; mobAuthBtnTextPressedContrast is also the second key of the biometrics
     * pressed contrast chain.
     */
    val authBtnTextPressedContrast: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobAuthBtnTextPressedContrast"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Generic text-button pressed contrast, also a step in the biometrics pressed contrast chain.
     */
    val btnTextPressedContrast: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobBtnTextPressedContrast"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Same call as authBtnTextPressedBorder.
     */
    val authBtnTextPressedBorder3: Color = getFirstRuntimeColor(Color(0x00FFFFFF), listOf(ColorKey.MobKey("mobAuthBtnTextPressedBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * Transparent generic pressed border.
     */
    val btnTextPressedBorder: Color = getFirstRuntimeColor(Color(0x00FFFFFF), listOf(ColorKey.MobKey("mobBtnTextPressedBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * The default alpha 0x1A is 26 of 255, about 10% opacity, over the RGB of 0xFF0079C1, so an
     * empty theme gives a faint wash of that color.
     */
    val authAvatarBg: Color = getFirstRuntimeColor(Color(0x1A0079C1), listOf(ColorKey.MobKey("mobAuthAvatarBg"), ColorKey.PaletteVarsKey("uux-color-base-primary2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Same keys and default as persistentFooterBg.
     */
    val persistentFooterBg2: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobPersistentFooterBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Auth footer background with only its own mob key before the base palette.
     */
    val authPersistentFooterBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAuthPersistentFooterBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Footer divider skips mobDivider and goes straight to uux-color-gray11.
     */
    val persistentFooterDivider: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobPersistentFooterDivider"), ColorKey.PaletteVarsKey("uux-color-gray11")))
    /**
     * Auth counterpart with the same palette step and default.
     */
    val authPersistentFooterDivider: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobAuthPersistentFooterDivider"), ColorKey.PaletteVarsKey("uux-color-gray11")))
    /**
     * Named gray token; its palette step uux-color-gray11 is shared by most divider tokens.
     */
    val colorGray11: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobColorGray11"), ColorKey.PaletteVarsKey("uux-color-gray11")))

    // Navigation bar
    val authAndroidNavBarControl: Color = getFirstRuntimeColor(Color(0xFF777777), listOf(ColorKey.MobKey("mobAuthAndroidNavBarControl"), ColorKey.MobKey("mobAndroidNavBarControl"), ColorKey.MobKey("mobControlContrast"), ColorKey.PaletteVarsKey("uux-color-gray8")))
    /**
     * Falls through the generic nav bar and header background keys before the base palette, so a
     * header color set for other screens also reaches auth nav bars.
     */
    val authNavBarBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAuthNavBarBg"), ColorKey.MobKey("mobNavBarBg"), ColorKey.MobKey("mobHeaderBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The title checks mobAuthText before mobNavBarTitle, so a theme's auth text color wins over
     * the generic nav bar title.
     */
    val authNavBarTitle: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobAuthNavBarTitle"), ColorKey.MobKey("mobAuthText"), ColorKey.MobKey("mobNavBarTitle"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * The drag handle falls back through the generic handle key to uux-color-gray11.
     */
    val authDragHandle: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobAuthDragHandle"), ColorKey.MobKey("mobDragHandle"), ColorKey.PaletteVarsKey("uux-color-gray11")))
    /**
     * Divider chain from auth nav bar to nav bar to the shared mobDivider, then the palette.
     */
    val authNavBarDivider: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobAuthNavBarDivider"), ColorKey.MobKey("mobNavBarDivider"), ColorKey.MobKey("mobDivider"), ColorKey.PaletteVarsKey("uux-color-gray11")))
    /**
     * Pressed control defaults to 0xFF666666 over a uux-color-gray7 tail.
     */
    val authAndroidNavBarPressedControl: Color = getFirstRuntimeColor(Color(0xFF666666), listOf(ColorKey.MobKey("mobAuthAndroidNavBarPressedControl"), ColorKey.MobKey("mobAndroidNavBarPressedControl"), ColorKey.MobKey("mobControlContrastPressed"), ColorKey.PaletteVarsKey("uux-color-gray7")))
    /**
     * Generic control chain: nav bar control, shared control contrast, then uux-color-gray8.
     */
    val androidNavBarControl: Color = getFirstRuntimeColor(Color(0xFF777777), listOf(ColorKey.MobKey("mobAndroidNavBarControl"), ColorKey.MobKey("mobControlContrast"), ColorKey.PaletteVarsKey("uux-color-gray8")))
    /**
     * Nav bar background falls to mobHeaderBg before the base palette.
     */
    val navBarBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobNavBarBg"), ColorKey.MobKey("mobHeaderBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Generic title tries mobText before the palette.
     */
    val navBarTitle: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobNavBarTitle"), ColorKey.MobKey("mobText"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Two-step handle chain.
     */
    val dragHandle: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobDragHandle"), ColorKey.PaletteVarsKey("uux-color-gray11")))
    /**
     * Generic nav bar divider tail shared with authNavBarDivider.
     */
    val navBarDivider: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobNavBarDivider"), ColorKey.MobKey("mobDivider"), ColorKey.PaletteVarsKey("uux-color-gray11")))
    /**
     * Shadow uses a gray palette step with the 0xFFCCCCCC default.
     */
    val navBarShadow: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobNavBarShadow"), ColorKey.PaletteVarsKey("uux-color-gray11")))
    /**
     * Defaults to 0xFFCCCCCC, unlike authAndroidNavBarPressedControl which defaults to 0xFF666666
     * over the same uux-color-gray7 tail.
     */
    val androidNavBarControlPressed: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobAndroidNavBarControlPressed"), ColorKey.MobKey("mobControlContrastPressed"), ColorKey.PaletteVarsKey("uux-color-gray7")))

    /**
     * The second step is the ThemeVarsKey app-toggleSwitchOnBg; there is no palette step, so
     * 0xFF0079C1 covers the rest.
     */
    val toggleActive: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobToggleActive"), ColorKey.ThemeVarsKey("app-toggleSwitchOnBg")))
    /**
     * Two-step chain to uux-color-primary.
     */
    val authBiometricsEnabledContrast: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobAuthBiometricsEnabledContrast"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Falls through the generic modal and grouped level-2 keys before the base palette.
     */
    val authModalBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAuthModalBg"), ColorKey.MobKey("mobModalBg"), ColorKey.MobKey("mobGroupedBgLevel2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Generic modal chain, the same as the auth one minus its first key.
     */
    val modalBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobModalBg"), ColorKey.MobKey("mobGroupedBgLevel2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * No palette step: after the two mob keys the warning constant is tried, then 0xFFC35500.
     */
    val authStoplightWarning: Color = getFirstRuntimeColor(Color(0xFFC35500), listOf(ColorKey.MobKey("mobAuthStoplightWarning"), ColorKey.MobKey("mobStoplightWarning"), ColorKey.ConstantsKey("CONST_STOPLIGHT_WARNING")))
    /**
     * Generic stoplight warning; mobStoplightWarning also feeds the system notification accents.
     */
    val stoplightWarning: Color = getFirstRuntimeColor(Color(0xFFC35500), listOf(ColorKey.MobKey("mobStoplightWarning"), ColorKey.ConstantsKey("CONST_STOPLIGHT_WARNING")))
    /**
     * Checks the app-inputText theme variable before the text palette. authInputLabel2 further
     * down uses the same first key but mobInputLabel as its middle step.
     */
    val authInputLabel: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobAuthInputLabel"), ColorKey.ThemeVarsKey("app-inputText"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Uses the usual control gray pair.
     */
    val authInputControl: Color = getFirstRuntimeColor(Color(0xFF777777), listOf(ColorKey.MobKey("mobAuthInputControl"), ColorKey.PaletteVarsKey("uux-color-gray8")))
    /**
     * Pressed input background falls through the auth cell-surface pressed key to
     * uux-color-gray14.
     */
    val authInputBgPressed: Color = getFirstRuntimeColor(Color(0xFFF2F2F2), listOf(ColorKey.MobKey("mobAuthInputBgPressed"), ColorKey.MobKey("mobAuthCellSurfaceBgPressed"), ColorKey.PaletteVarsKey("uux-color-gray14")))

    // Input text/control
    val inputValue: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobInputValue"), ColorKey.ThemeVarsKey("app-inputText"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Generic input control with the usual gray pair.
     */
    val inputControl: Color = getFirstRuntimeColor(Color(0xFF777777), listOf(ColorKey.MobKey("mobInputControl"), ColorKey.PaletteVarsKey("uux-color-gray8")))

    // Input background and borders
    val inputBg: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobInputBg"), ColorKey.ThemeVarsKey("app-inputBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The border checks the app-inputBorder theme variable before the gray8 palette.
     */
    val inputBorder: Color = getFirstRuntimeColor(Color(0xFF777777), listOf(ColorKey.MobKey("mobInputBorder"), ColorKey.ThemeVarsKey("app-inputBorder"), ColorKey.PaletteVarsKey("uux-color-gray8")))

    // Auth select list item
    val authSelectItemBg: Color = getFirstRuntimeColor(Color(0xFFFAE6E6), listOf(ColorKey.MobKey("mobAuthSelectItemBg"), ColorKey.MobKey("mobAuthCellSurfaceBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Divider falls from its own key to the shared mobDivider, then uux-color-gray11.
     */
    val authSelectItemDivider: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobAuthSelectItemDivider"), ColorKey.MobKey("mobDivider"), ColorKey.PaletteVarsKey("uux-color-gray11")))
    /**
     * Falls back to the uux-color-primary palette entry after its own key.
     */
    val authSelectItemControl: Color = getFirstRuntimeColor(Color(0xFF777777), listOf(ColorKey.MobKey("mobAuthSelectItemControl"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Standard text fallback.
     */
    val authSelectItemUserLabel: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobAuthSelectItemUserLabel"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Icon resolves to uux-color-primary when its key is absent.
     */
    val authSelectItemBiometricsIcon: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobAuthSelectItemBiometricsIcon"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * The palette step is uux-color-text-a, not uux-color-text.
     */
    val authSelectItemBiometricsLabel: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobAuthSelectItemBiometricsLabel"), ColorKey.PaletteVarsKey("uux-color-text-a")))
    /**
     * Four-step pressed chain ending on uux-color-gray14 with the 0xFFF2F2F2 default.
     */
    val authSelectItemBgPressed: Color = getFirstRuntimeColor(Color(0xFFF2F2F2), listOf(ColorKey.MobKey("mobAuthSelectItemBgPressed"), ColorKey.MobKey("mobAuthCellSurfaceBgPressed"), ColorKey.MobKey("mobCellSurfaceBgPressed"), ColorKey.PaletteVarsKey("uux-color-gray14")))

    // List selector
    val listSelectorBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobListSelectorBg"), ColorKey.MobKey("mobCellBg"), ColorKey.MobKey("mobGroupedBgLevel2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The pressed default 0xFF0D0D0D is far darker than the 0xFFF2F2F2 pressed defaults of the
     * auth list tokens, so the two sets look very different on an empty theme.
     */
    val listSelectorPressedBg: Color = getFirstRuntimeColor(Color(0xFF0D0D0D), listOf(ColorKey.MobKey("mobListSelectorPressedBg"), ColorKey.MobKey("mobCellPressedBg"), ColorKey.PaletteVarsKey("uux-color-gray1")))
    /**
     * Cell divider tail: generic cell divider, mobDivider, uux-color-gray11.
     */
    val listSelectorDivider: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobListSelectorDivider"), ColorKey.MobKey("mobCellDivider"), ColorKey.MobKey("mobDivider"), ColorKey.PaletteVarsKey("uux-color-gray11")))
    /**
     * Label follows the shared cell label key.
     */
    val listSelectorLabel: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobListSelectorLabel"), ColorKey.MobKey("mobCellLabel"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * The default alpha is 0xC4 (about 77%), the same as the other secondary cell text tokens.
     */
    val listSelectorText: Color = getFirstRuntimeColor(Color(0xC44D4D4D), listOf(ColorKey.MobKey("mobListSelectorText"), ColorKey.MobKey("mobCellText"), ColorKey.PaletteVarsKey("uux-color-textA")))
    /**
     * Chevron steps through the shared list chevron and control contrast keys before gray8.
     */
    val listSelectorChevron: Color = getFirstRuntimeColor(Color(0xFF808080), listOf(ColorKey.MobKey("mobListSelectorChevron"), ColorKey.MobKey("mobListChevron"), ColorKey.MobKey("mobControlContrast"), ColorKey.PaletteVarsKey("uux-color-gray8")))

    // Image capture form cell
    val imageCaptureFormCellBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobImageCaptureFormCellBg"), ColorKey.MobKey("mobCellBg"), ColorKey.MobKey("mobGroupedBgLevel2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Pressed cell chain tries uux-color-base-gray1 and then uux-color-gray14 at the palette
     * level.
     */
    val imageCaptureFormCellPressedBg: Color = getFirstRuntimeColor(Color(0xFFF3F3F3), listOf(ColorKey.MobKey("mobImageCaptureFormCellPressedBg"), ColorKey.MobKey("mobCellPressedBg"), ColorKey.PaletteVarsKey("uux-color-base-gray1"), ColorKey.PaletteVarsKey("uux-color-gray14")))
    /**
     * Label follows the shared cell label key.
     */
    val imageCaptureFormCellLabel: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobImageCaptureFormCellLabel"), ColorKey.MobKey("mobCellLabel"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Same divider tail as the other cell dividers.
     */
    val imageCaptureFormCellDivider: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobImageCaptureFormCellDivider"), ColorKey.MobKey("mobCellDivider"), ColorKey.MobKey("mobDivider"), ColorKey.PaletteVarsKey("uux-color-gray11")))

    /**
     * Shared chevron token; several chevron chains list mobListChevron as a middle step.
     */
    val listChevron: Color = getFirstRuntimeColor(Color(0xFF808080), listOf(ColorKey.MobKey("mobListChevron"), ColorKey.MobKey("mobControlContrast"), ColorKey.PaletteVarsKey("uux-color-gray8")))

    // Image capture
    val imageCaptureBg: Color = getFirstRuntimeColor(Color(0xFFF2F2F2), listOf(ColorKey.MobKey("mobImageCaptureBg"), ColorKey.PaletteVarsKey("uux-color-gray14")))
    /**
     * Pressed image-capture background uses uux-color-gray13 with the 0xFFE6E6E6 default.
     */
    val imageCapturePressedBg: Color = getFirstRuntimeColor(Color(0xFFE6E6E6), listOf(ColorKey.MobKey("mobImageCapturePressedBg"), ColorKey.PaletteVarsKey("uux-color-gray13")))
    /**
     * Border goes through mobControlContrast before gray8.
     */
    val imageCaptureBorder: Color = getFirstRuntimeColor(Color(0xFF808080), listOf(ColorKey.MobKey("mobImageCaptureBorder"), ColorKey.MobKey("mobControlContrast"), ColorKey.PaletteVarsKey("uux-color-gray8")))
    /**
     * Pressed border uses the pressed control-contrast key and uux-color-gray7.
     */
    val imageCapturePressedBorder: Color = getFirstRuntimeColor(Color(0xFF666666), listOf(ColorKey.MobKey("mobImageCapturePressedBorder"), ColorKey.MobKey("mobControlContrastPressed"), ColorKey.PaletteVarsKey("uux-color-gray7")))
    /**
     * Icon mirrors the border chain and default.
     */
    val imageCaptureIcon: Color = getFirstRuntimeColor(Color(0xFF808080), listOf(ColorKey.MobKey("mobImageCaptureIcon"), ColorKey.MobKey("mobControlContrast"), ColorKey.PaletteVarsKey("uux-color-gray8")))
    /**
     * Pressed icon mirrors the pressed border chain and default.
     */
    val imageCapturePressedIcon: Color = getFirstRuntimeColor(Color(0xFF666666), listOf(ColorKey.MobKey("mobImageCapturePressedIcon"), ColorKey.MobKey("mobControlContrastPressed"), ColorKey.PaletteVarsKey("uux-color-gray7")))
    /**
     * The error background stays white by default; only the border and icon carry the error color.
     */
    val imageCaptureErrorBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobImageCaptureErrorBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Pressed error background with two palette grays in order.
     */
    val imageCaptureErrorPressedBg: Color = getFirstRuntimeColor(Color(0xFFF3F3F3), listOf(ColorKey.MobKey("mobImageCaptureErrorPressedBg"), ColorKey.PaletteVarsKey("uux-color-base-gray1"), ColorKey.PaletteVarsKey("uux-color-gray14")))
    /**
     * Falls back to mobStoplightError with no palette step.
     */
    val imageCaptureErrorBorder: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.MobKey("mobImageCaptureErrorBorder"), ColorKey.MobKey("mobStoplightError")))
    /**
     * Same fallback as the non-pressed error border.
     */
    val imageCaptureErrorPressedBorder: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.MobKey("mobImageCaptureErrorPressedBorder"), ColorKey.MobKey("mobStoplightError")))
    /**
     * Only one key, unlike its siblings that also fall back to mobStoplightError.
     */
    val imageCaptureErrorIcon: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.MobKey("mobImageCaptureErrorIcon")))
    /**
     * Pressed icon falls back to mobStoplightError.
     */
    val imageCaptureErrorPressedIcon: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.MobKey("mobImageCaptureErrorPressedIcon"), ColorKey.MobKey("mobStoplightError")))

    // Auth list select
    val authSheetGroupedBg: Color = getFirstRuntimeColor(Color(0xFFF2F2F2), listOf(ColorKey.MobKey("mobAuthSheetGroupedBg"), ColorKey.MobKey("mobSheetGroupedBg"), ColorKey.MobKey("mobGroupedBgLevel1"), ColorKey.PaletteVarsKey("uux-color-base-gray1"), ColorKey.PaletteVarsKey("uux-color-gray14")))
    /**
     * Five-step chain through list-select item, cell and grouped level-2 keys to the base palette,
     * with the 0xFFFAE6E6 default.
     */
    val authListSelectItemBg: Color = getFirstRuntimeColor(Color(0xFFFAE6E6), listOf(ColorKey.MobKey("mobAuthListSelectItemBg"), ColorKey.MobKey("mobListSelectItemBg"), ColorKey.MobKey("mobCellBg"), ColorKey.MobKey("mobGroupedBgLevel2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Divider tail shared with the other cell dividers.
     */
    val authListSelectItemDivider: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobAuthListSelectItemDivider"), ColorKey.MobKey("mobListSelectItemDivider"), ColorKey.MobKey("mobCellDivider"), ColorKey.MobKey("mobDivider"), ColorKey.PaletteVarsKey("uux-color-gray11")))
    /**
     * Label follows the list-select and cell label keys.
     */
    val authListSelectItemLabel: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobAuthListSelectItemLabel"), ColorKey.MobKey("mobListSelectItemLabel"), ColorKey.MobKey("mobCellLabel"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Icon goes straight to uux-color-primary.
     */
    val authListSelectItemIcon: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobAuthListSelectItemIcon"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Text chain with three mob keys before uux-color-text.
     */
    val authListSelectItemText: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobAuthListSelectItemText"), ColorKey.MobKey("mobListSelectItemText"), ColorKey.MobKey("mobcellText"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Control chain through cell control and control tint keys before uux-color-primary.
     */
    val authListSelectItemControl: Color = getFirstRuntimeColor(Color(0xFF777777), listOf(ColorKey.MobKey("mobAuthListSelectItemControl"), ColorKey.MobKey("mobListSelectItemControl"), ColorKey.MobKey("mobCellControl"), ColorKey.MobKey("mobControlTint"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Pressed chain ending on two palette grays.
     */
    val authListSelectItemPressedBg: Color = getFirstRuntimeColor(Color(0xFFF2F2F2), listOf(ColorKey.MobKey("mobAuthListSelectItemPressedBg"), ColorKey.MobKey("mobListSelectItemPressedBg"), ColorKey.MobKey("mobCellPressedBg"), ColorKey.PaletteVarsKey("uux-color-base-gray1"), ColorKey.PaletteVarsKey("uux-color-gray14")))

    // List select item
    val sheetGroupedBg: Color = getFirstRuntimeColor(Color(0xFFF2F2F2), listOf(ColorKey.MobKey("mobSheetGroupedBg"), ColorKey.MobKey("mobGroupedBgLevel1"), ColorKey.PaletteVarsKey("uux-color-base-gray1"), ColorKey.PaletteVarsKey("uux-color-gray14")))
    /**
     * Generic list-select background with the white default.
     */
    val listSelectItemBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobListSelectItemBg"), ColorKey.MobKey("mobCellBg"), ColorKey.MobKey("mobGroupedBgLevel2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Same divider tail as above.
     */
    val listSelectItemDivider: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobListSelectItemDivider"), ColorKey.MobKey("mobCellDivider"), ColorKey.MobKey("mobDivider"), ColorKey.PaletteVarsKey("uux-color-gray11")))
    /**
     * Label follows the cell label key.
     */
    val listSelectItemLabel: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobListSelectItemLabel"), ColorKey.MobKey("mobCellLabel"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Icon uses uux-color-primary.
     */
    val listSelectItemIcon: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobListSelectItemIcon"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * The default alpha 0xC4 gives secondary text about 77% opacity.
     */
    val listSelectItemText: Color = getFirstRuntimeColor(Color(0xC44D4D4D), listOf(ColorKey.MobKey("mobListSelectItemText"), ColorKey.MobKey("mobCellText"), ColorKey.PaletteVarsKey("uux-color-textA")))
    /**
     * Control falls through cell control and control tint before uux-color-primary.
     */
    val listSelectItemControl: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobListSelectItemControl"), ColorKey.MobKey("mobCellControl"), ColorKey.MobKey("mobControlTint"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * The pressed default 0xFF0D0D0D matches listSelectorPressedBg, not the auth pressed default.
     */
    val listSelectItemPressedBg: Color = getFirstRuntimeColor(Color(0xFF0D0D0D), listOf(ColorKey.MobKey("mobListSelectItemPressedBg"), ColorKey.MobKey("mobCellPressedBg"), ColorKey.PaletteVarsKey("uux-color-base-gray1"), ColorKey.PaletteVarsKey("uux-color-gray14")))

    // Radio button
    val authRadioBtnUnselectedBorder: Color = getFirstRuntimeColor(Color(0xFF777777), listOf(ColorKey.MobKey("mobAuthRadioBtnUnselectedBorder"), ColorKey.MobKey("mobRadioBtnUnselectedBorder"), ColorKey.MobKey("mobControlContrast"), ColorKey.PaletteVarsKey("uux-color-gray8")))
    /**
     * The unselected background defaults to 0xFFFAE6E6, while the generic radioBtnUnselectedBg
     * defaults to white.
     */
    val authRadioBtnUnselectedBg: Color = getFirstRuntimeColor(Color(0xFFFAE6E6), listOf(ColorKey.MobKey("mobAuthRadioBtnUnselectedBg"), ColorKey.MobKey("mobRadioBtnUnselectedBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The selected border passes through mobControlTint before uux-color-primary.
     */
    val authRadioBtnSelectedBorder: Color = getFirstRuntimeColor(Color(0xFF00619A), listOf(ColorKey.MobKey("mobAuthRadioBtnSelectedBorder"), ColorKey.MobKey("mobRadioBtnSelectedBorder"), ColorKey.MobKey("mobControlTint"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * The selected background mirrors the unselected one with its own keys.
     */
    val authRadioBtnSelectedBg: Color = getFirstRuntimeColor(Color(0xFFFAE6E6), listOf(ColorKey.MobKey("mobAuthRadioBtnSelectedBg"), ColorKey.MobKey("mobRadioBtnSelectedBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The selected control shares the selected border's chain shape and default.
     */
    val authRadioBtnSelectedControl: Color = getFirstRuntimeColor(Color(0xFF00619A), listOf(ColorKey.MobKey("mobAuthRadioBtnSelectedControl"), ColorKey.MobKey("mobRadioBtnSelectedControl"), ColorKey.MobKey("mobControlTint"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Generic unselected border goes through mobControlContrast to gray8.
     */
    val radioBtnUnselectedBorder: Color = getFirstRuntimeColor(Color(0xFF808080), listOf(ColorKey.MobKey("mobRadioBtnUnselectedBorder"), ColorKey.MobKey("mobControlContrast"), ColorKey.PaletteVarsKey("uux-color-gray8")))
    /**
     * White default for the generic unselected background.
     */
    val radioBtnUnselectedBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobRadioBtnUnselectedBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Generic selected border defaults to 0xFF0079C1, not the 0xFF00619A of the auth variant.
     */
    val radioBtnSelectedBorder: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobRadioBtnSelectedBorder"), ColorKey.MobKey("mobControlTint"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * White default for the generic selected background.
     */
    val radioBtnSelectedBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobRadioBtnSelectedBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The selected control follows the selected border chain.
     */
    val radioBtnSelectedControl: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobRadioBtnSelectedControl"), ColorKey.MobKey("mobControlTint"), ColorKey.PaletteVarsKey("uux-color-primary")))

    // Auth input
    val authInputBg: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobAuthInputBg"), ColorKey.MobKey("mobInputBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Auth border falls to the generic mobInputBorder before gray8.
     */
    val authInputBorder: Color = getFirstRuntimeColor(Color(0xFF777777), listOf(ColorKey.MobKey("mobAuthInputBorder"), ColorKey.MobKey("mobInputBorder"), ColorKey.PaletteVarsKey("uux-color-gray8")))
    /**
     * The pressed background tries the uux-color-gray-1 palette entry before uux-color-base.
     */
    val authInputPressedBg: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobAuthInputPressedBg"), ColorKey.MobKey("mobInputPressedBg"), ColorKey.PaletteVarsKey("uux-color-gray-1"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The pressed border ends on uux-color-gray7.
     */
    val authInputPressedBorder: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobAuthInputPressedBorder"), ColorKey.MobKey("mobInputPressedBorder"), ColorKey.PaletteVarsKey("uux-color-gray7")))
    /**
     * Focused background chain to uux-color-base.
     */
    val authInputFocusedBg: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobAuthInputFocusedBg"), ColorKey.MobKey("mobInputFocusedBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The focused border falls back to the uux-color-focus palette entry.
     */
    val authInputFocusedBorder: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobAuthInputFocusedBorder"), ColorKey.MobKey("mobInputFocusedBorder"), ColorKey.PaletteVarsKey("uux-color-focus")))
    /**
     * Error background stays on the base palette.
     */
    val authInputErrorBg: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobAuthInputErrorBg"), ColorKey.MobKey("mobInputErrorBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The error border falls to mobStoplightError, with no palette step.
     */
    val authInputErrorBorder: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.MobKey("mobAuthInputErrorBorder"), ColorKey.MobKey("mobInputErrorBorder"), ColorKey.MobKey("mobStoplightError")))
    /**
     * Same palette order as the pressed background.
     */
    val authInputErrorPressedBg: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobAuthInputErrorPressedBg"), ColorKey.MobKey("mobInputErrorPressedBg"), ColorKey.PaletteVarsKey("uux-color-gray-1"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The error pressed border ends on mobStoplightErrorContrast rather than mobStoplightError.
     */
    val authInputErrorPressedBorder: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.MobKey("mobAuthInputErrorPressedBorder"), ColorKey.MobKey("mobInputErrorPressedBorder"), ColorKey.MobKey("mobStoplightErrorContrast")))
    /**
     * Error focused background chain to uux-color-base.
     */
    val authInputErrorFocusedBg: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobAuthInputErrorFocusedBg"), ColorKey.MobKey("mobInputErrorFocusedBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The error focused border falls to mobStoplightError.
     */
    val authInputErrorFocusedBorder: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.MobKey("mobAuthInputErrorFocusedBorder"), ColorKey.MobKey("mobInputErrorFocusedBorder"), ColorKey.MobKey("mobStoplightError")))
    /**
     * Reads mobAuthInputLabel first like authInputLabel, but then mobInputLabel instead of the
     * app-inputText theme variable, so the two can resolve differently.
     */
    val authInputLabel2: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobAuthInputLabel"), ColorKey.MobKey("mobInputLabel"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Text falls through the generic input text key.
     */
    val authInputText: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobAuthInputText"), ColorKey.MobKey("mobInputText"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Password control has an opaque white default but falls back to uux-color-primary.
     */
    val authInputPasswordControl: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAuthInputPasswordControl"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Pressed password control uses uux-color-primary-d2.
     */
    val authInputPressedPasswordControl: Color = getFirstRuntimeColor(Color(0xFF00619A), listOf(ColorKey.MobKey("mobAuthInputPressedPasswordControl"), ColorKey.PaletteVarsKey("uux-color-primary-d2")))

    // Input
    val inputBg2: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobInputBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Generic input tokens mirror the auth input tokens minus their first key. inputBg and
     * inputBorder above also have a theme-variable step; inputBg2 and this token do not.
     */
    val inputBorder2: Color = getFirstRuntimeColor(Color(0xFF777777), listOf(ColorKey.MobKey("mobInputBorder"), ColorKey.PaletteVarsKey("uux-color-gray8")))
    /**
     * The pressed background tries uux-color-gray-1 first.
     */
    val inputPressedBg: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobInputPressedBg"), ColorKey.PaletteVarsKey("uux-color-gray-1"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Pressed border to uux-color-gray7.
     */
    val inputPressedBorder: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobInputPressedBorder"), ColorKey.PaletteVarsKey("uux-color-gray7")))
    /**
     * Focused background to base.
     */
    val inputFocusedBg: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobInputFocusedBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Focused border to uux-color-focus.
     */
    val inputFocusedBorder: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobInputFocusedBorder"), ColorKey.PaletteVarsKey("uux-color-focus")))
    /**
     * Error background to base.
     */
    val inputErrorBg: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobInputErrorBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Error border to mobStoplightError.
     */
    val inputErrorBorder: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.MobKey("mobInputErrorBorder"), ColorKey.MobKey("mobStoplightError")))
    /**
     * Same palette order as inputPressedBg.
     */
    val inputErrorPressedBg: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobInputErrorPressedBg"), ColorKey.PaletteVarsKey("uux-color-gray-1"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Ends on mobStoplightErrorContrast.
     */
    val inputErrorPressedBorder: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.MobKey("mobInputErrorPressedBorder"), ColorKey.MobKey("mobStoplightErrorContrast")))
    /**
     * Error focused background to base.
     */
    val inputErrorFocusedBg: Color = getFirstRuntimeColor(Color(0xFFF9EEE5), listOf(ColorKey.MobKey("mobInputErrorFocusedBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Error focused border to mobStoplightError.
     */
    val inputErrorFocusedBorder: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.MobKey("mobInputErrorFocusedBorder"), ColorKey.MobKey("mobStoplightError")))
    /**
     * Label with the standard text fallback.
     */
    val inputLabel: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobInputLabel"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Text with the standard text fallback.
     */
    val inputText: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobInputText"), ColorKey.PaletteVarsKey("uux-color-text")))

    // Inline message
    val inlineMessageErrorAccent: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.MobKey("mobInlineMessageErrorAccent"), ColorKey.PaletteVarsKey("uux-color-status-alert"), ColorKey.ConstantsKey("CONST_STOPLIGHT_ALERT")))
    /**
     * Ends on the alert palette entry with the 0xFFD20A0A default, so error text matches the
     * accent on a palette-only theme.
     */
    val authInlineMessageErrorContrast: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.MobKey("mobAuthInlineMessageErrorContrast"), ColorKey.MobKey("mobInlineMessageErrorContrast"), ColorKey.PaletteVarsKey("uux-color-status-alert")))

    // Input password control
    val inputPasswordControl: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobInputPasswordControl"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * Same palette step and default as authInputPressedPasswordControl.
     */
    val inputPressedPasswordControl: Color = getFirstRuntimeColor(Color(0xFF00619A), listOf(ColorKey.MobKey("mobInputPressedPasswordControl"), ColorKey.PaletteVarsKey("uux-color-primary-d2")))

    // Auth logo object
    val authLogoObjectBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAuthLogoObjectBg"), ColorKey.MobKey("mobAuthLoginObjectBg"), ColorKey.MobKey("mobAuthLoginSurfaceBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Transparent default with the base-a0 fallback.
     */
    val authLogoObjectBorder: Color = getFirstRuntimeColor(Color(0x00000000), listOf(ColorKey.MobKey("mobAuthLogoObjectBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))

    // Auth login object
    val authLoginObjectBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAuthLoginObjectBg"), ColorKey.MobKey("mobAuthLoginSurfacesBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Top border is transparent by default.
     */
    val authLoginObjectTopBorder: Color = getFirstRuntimeColor(Color(0x00FFFFFF), listOf(ColorKey.MobKey("mobAuthLoginObjectTopBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * Reads the same mob key as authLoginObjectBorder but with a transparent default and a base-a0
     * palette step.
     */
    val authLoginObjectBorder2: Color = getFirstRuntimeColor(Color(0x00FFFFFF), listOf(ColorKey.MobKey("mobAuthLoginObjectBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))

    // List divider
    val listDivider: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobListDivider"), ColorKey.PaletteVarsKey("mobDivider")))

    // Cell surface
    val cellSurfaceBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobCellSurfaceBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Pressed cell surface falls back to the uux-color-gray-14 palette entry with an opaque white
     * default.
     */
    val cellSurfacePressedBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobCellSurfacePressedBg"), ColorKey.PaletteVarsKey("uux-color-gray-14")))

    // Input tokens looked up through theme vars first
    val inputLabelAppRef: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.ThemeVarsKey("mobInputLabel"), ColorKey.MobKey("app-inputLabel"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * The tokens in this block put ThemeVarsKey first with mob-style names, then a MobKey with
     * app-style names, then a palette entry, the reverse of the usual kind order.
     */
    val inputPrefixAppRef: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.ThemeVarsKey("mobInputPrefix"), ColorKey.MobKey("app-inputText"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Two steps only, then the 0xFF808080 default.
     */
    val inputControlAppRef: Color = getFirstRuntimeColor(Color(0xFF808080), listOf(ColorKey.ThemeVarsKey("mobInputConrol"), ColorKey.PaletteVarsKey("uux-color-8")))
    /**
     * The pressed cell surface defaults to 0xFFF2F2F2 here, unlike the white default of
     * cellSurfacePressedBg.
     */
    val cellSurfacePressedBgAppRef: Color = getFirstRuntimeColor(Color(0xFFF2F2F2), listOf(ColorKey.ThemeVarsKey("mobCellSurfacePressedBg"), ColorKey.PaletteVarsKey("uux-gray-14")))
    /**
     * The placeholder falls back to the uux-color-text-A palette entry.
     */
    val inputPlaceholderTextAppRef: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.ThemeVarsKey("mobInputPlaceholderText"), ColorKey.MobKey("app-inputPlaceholderText"), ColorKey.PaletteVarsKey("uux-color-text-A")))
    /**
     * White default after the base palette.
     */
    val inputBgAppRef: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.ThemeVarsKey("mobInputBg"), ColorKey.MobKey("app-inputBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Border to the gray8 palette.
     */
    val inputBorderAppRef: Color = getFirstRuntimeColor(Color(0xFF808080), listOf(ColorKey.ThemeVarsKey("mobInputBorder"), ColorKey.MobKey("app-inputBorder"), ColorKey.PaletteVarsKey("uux-color-gray8")))
    /**
     * Focused background to base.
     */
    val inputFocusedBgAppRef: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.ThemeVarsKey("mobInputFocusedBg"), ColorKey.MobKey("app-inputFocusedBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * No palette step; the 0xFF0066CC default covers any theme lacking both keys.
     */
    val inputFocusedBorderAppRef: Color = getFirstRuntimeColor(Color(0xFF0066CC), listOf(ColorKey.ThemeVarsKey("mobInputFocusedBorder"), ColorKey.MobKey("app-inputFocusedBorder")))
    /**
     * Text with the standard text fallback.
     */
    val inputTextAppRef: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.ThemeVarsKey("mobInputText"), ColorKey.MobKey("app-inputText"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Error background to base.
     */
    val inputErrorBgAppRef: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.ThemeVarsKey("mobInputErrorBg"), ColorKey.MobKey("app-inputErrorBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Two steps, both named after the stoplight error color.
     */
    val inputErrorBorderAppRef: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.ThemeVarsKey("mobInputErrorBorder"), ColorKey.PaletteVarsKey("mobStoplightError")))
    /**
     * Error focused background to base.
     */
    val inputErrorFocusedBgAppRef: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.ThemeVarsKey("mobInputErrorFocusedBg"), ColorKey.MobKey("app-inputErrorFocusedBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Two steps, then the 0xFFD20A0A default.
     */
    val inputErrorFocusedBorderAppRef: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.ThemeVarsKey("mobInputErrorFocusedBorder"), ColorKey.PaletteVarsKey("app-inputErrorFocusedBorder")))
    /**
     * Same first key as navBarTitle but without the mobText step, so this goes straight to the
     * palette.
     */
    val navBarTitle2: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobNavBarTitle"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Defaults to 0xFF808080, versus 0xFF777777 for androidNavBarControl, and has no
     * mobControlContrast step.
     */
    val androidNavBarControl2: Color = getFirstRuntimeColor(Color(0xFF808080), listOf(ColorKey.MobKey("mobAndroidNavBarControl"), ColorKey.PaletteVarsKey("uux-color-gray8")))

    // Misc
    val plainText: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Built from the same arguments as transparentBaseOverlay.
     */
    val transparentBaseOverlay2: Color = getFirstRuntimeColor(Color(0x00FFFFFF), listOf(ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * Shares the text-contrast tail and 0xFF404040 default.
     */
    val flexTextContrast: Color = getFirstRuntimeColor(Color(0xFF404040), listOf(ColorKey.MobKey("mobFlexTextContrast"), ColorKey.MobKey("mobTextContrast"), ColorKey.PaletteVarsKey("uux-color-gray5")))
    /**
     * Same link tail as sysNotificationLink.
     */
    val flexTextLinkContrast: Color = getFirstRuntimeColor(Color(0xFF005587), listOf(ColorKey.MobKey("mobFlexTextLinkContrast"), ColorKey.MobKey("mobLinkContrast"), ColorKey.PaletteVarsKey("uux-color-primary-d3")))
    /**
     * Single palette key uux-color-link.
     */
    val linkColor: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.PaletteVarsKey("uux-color-link")))
    /**
     * The first step is a ThemeVarsKey, then uux-color-gray14.
     */
    val groupedBg: Color = getFirstRuntimeColor(Color(0xFFF2F2F2), listOf(ColorKey.ThemeVarsKey("mobGroupedBg"), ColorKey.PaletteVarsKey("uux-color-gray14")))

    // Switch
    val switchSelectedTrack: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.ThemeVarsKey("mobSwitchSelectedTrack"), ColorKey.ThemeVarsKey("mobTint"), ColorKey.PaletteVarsKey("uux-color-primary")))
    /**
     * The selected handle defaults to white, drawn over the selected track.
     */
    val switchSelectedHandle: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.ThemeVarsKey("mobSwitchSelectedHandle"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The pressed track passes through the mobTintContrast theme variable.
     */
    val switchSelectedPressedTrack: Color = getFirstRuntimeColor(Color(0xFF00619A), listOf(ColorKey.ThemeVarsKey("mobSwitchSelectedPressedTrack"), ColorKey.ThemeVarsKey("mobTintContrast"), ColorKey.PaletteVarsKey("uux-color-primary-d2")))
    /**
     * Pressed handle uses uux-color-primary-l5 with the 0xFF61C4FF default.
     */
    val switchSelectedPressedHandle: Color = getFirstRuntimeColor(Color(0xFF61C4FF), listOf(ColorKey.ThemeVarsKey("mobSwitchSelectedPressedHandle"), ColorKey.PaletteVarsKey("uux-color-primary-l5")))
    /**
     * Resolves from mobSwitchSelectedTrack alone, falling back to 0xFF0079C1. copy(alpha = 0.12f)
     * then replaces the alpha and keeps the RGB, so any result ends at about 31 of 255 opacity.
     * Unlike switchSelectedTrack, it has no mobTint or palette step.
     */
    val switchSelectedTrackDimmed: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.ThemeVarsKey("mobSwitchSelectedTrack"))).copy(alpha = 0.12f)
    /**
     * Track outline uses uux-color-gray6.
     */
    val switchTrackOutline: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.ThemeVarsKey("mobSwitchTrackOutline"), ColorKey.PaletteVarsKey("uux-color-gray6")))
    /**
     * The unselected handle shares the outline's default and palette step.
     */
    val switchUnselectedHandle: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.ThemeVarsKey("mobSwitchUnselectedHandle"), ColorKey.PaletteVarsKey("uux-color-gray6")))
    /**
     * The unselected track uses uux-color-base-primary2.
     */
    val switchUnselectedTrack: Color = getFirstRuntimeColor(Color(0xFFEEEDF6), listOf(ColorKey.ThemeVarsKey("mobSwitchUnselectedTrack"), ColorKey.PaletteVarsKey("uux-color-base-primary2")))
    /**
     * Pressed unselected handle uses uux-color-gray5.
     */
    val switchUnselectedPressedHandle: Color = getFirstRuntimeColor(Color(0xFF404040), listOf(ColorKey.ThemeVarsKey("mobSwitchUnselectedPressedHandle"), ColorKey.PaletteVarsKey("uux-color-gray5")))
    /**
     * Pressed unselected track uses the uux-color-primary2 palette entry.
     */
    val switchUnselectedPressedTrack: Color = getFirstRuntimeColor(Color(0xFFE6F2F9), listOf(ColorKey.ThemeVarsKey("mobSwitchUnselectedPressedTrack"), ColorKey.PaletteVarsKey("uux-color-primary2")))

    /**
     * Level-1 background tries mobBg before the base palette.
     */
    val bgLevel1: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobBgLevel1"), ColorKey.MobKey("mobBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The avatar background defaults to opaque white, whereas authAvatarBg defaults to a
     * translucent tint.
     */
    val avatarBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAvatarBg"), ColorKey.PaletteVarsKey("uux-color-base-primary2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Icon to uux-color-primary.
     */
    val avatarIcon: Color = getFirstRuntimeColor(Color(0xFF0079C1), listOf(ColorKey.MobKey("mobAvatarIcon"), ColorKey.PaletteVarsKey("uux-color-primary")))

    // Biometrics card
    val biometricsCardBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobBiometricsCardBg"), ColorKey.MobKey("mobCellBg"), ColorKey.MobKey("mobCellSurfaceBg"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Border follows the cell divider tail.
     */
    val biometricsCardBorder: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobBiometricsCardBorder"), ColorKey.MobKey("mobCellDivider"), ColorKey.MobKey("mobDivider"), ColorKey.PaletteVarsKey("uux-color-gray11")))

    // List form status cell
    val listFormStatusErrorBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobListFormStatusErrorBg"), ColorKey.MobKey("mobCellBg"), ColorKey.MobKey("mobGroupedBgLevel2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Pressed status cells stop at uux-color-base-gray1 with no gray14 step, except the warning
     * variant.
     */
    val listFormStatusErrorPressedBg: Color = getFirstRuntimeColor(Color(0xFFF3F3F3), listOf(ColorKey.MobKey("mobListFormStatusErrorPressedBg"), ColorKey.MobKey("mobCellPressedBg"), ColorKey.PaletteVarsKey("uux-color-base-gray1")))
    /**
     * Success background mirrors the error background chain.
     */
    val listFormStatusSuccessBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobListFormStatusSuccessBg"), ColorKey.MobKey("mobCellBg"), ColorKey.MobKey("mobGroupedBgLevel2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Same pressed chain as the error variant.
     */
    val listFormStatusSuccessPressedBg: Color = getFirstRuntimeColor(Color(0xFFF3F3F3), listOf(ColorKey.MobKey("mobListFormStatusSuccessPressedBg"), ColorKey.MobKey("mobCellPressedBg"), ColorKey.PaletteVarsKey("uux-color-base-gray1")))
    /**
     * Processing has no pressed token of its own here.
     */
    val listFormStatusProcessingBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobListFormStatusProcessingBg"), ColorKey.MobKey("mobCellBg"), ColorKey.MobKey("mobGroupedBgLevel2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * Warning background mirrors the others.
     */
    val listFormStatusWarningBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobListFormStatusWarningBg"), ColorKey.MobKey("mobCellBg"), ColorKey.MobKey("mobGroupedBgLevel2"), ColorKey.PaletteVarsKey("uux-color-base")))
    /**
     * The only pressed status chain that adds uux-color-gray14 as a last palette step.
     */
    val listFormStatusWarningPressedBg: Color = getFirstRuntimeColor(Color(0xFFF3F3F3), listOf(ColorKey.MobKey("mobListFormStatusWarningPressedBg"), ColorKey.MobKey("mobCellPressedBg"), ColorKey.PaletteVarsKey("uux-color-base-gray1"), ColorKey.PaletteVarsKey("uux-color-gray14")))
    /**
     * Divider follows the cell divider tail.
     */
    val listFormStatusDivider: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobListFormStatusDivider"), ColorKey.MobKey("mobCellDivider"), ColorKey.MobKey("mobDivider"), ColorKey.PaletteVarsKey("uux-color-gray11")))
    /**
     * The biometrics card label checks mobText before the palette.
     */
    val biometricsCardLabel: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobBiometricsCardLabel"), ColorKey.MobKey("mobCellLabel"), ColorKey.MobKey("mobText"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * Label follows the cell label key.
     */
    val listFormStatusLabel: Color = getFirstRuntimeColor(Color(0xFF4D4D4D), listOf(ColorKey.MobKey("mobListFormStatusLabel"), ColorKey.MobKey("mobCellLabel"), ColorKey.PaletteVarsKey("uux-color-text")))
    /**
     * The default alpha 0xC4 gives about 77% opacity.
     */
    val listFormStatusText: Color = getFirstRuntimeColor(Color(0xC44D4D4D), listOf(ColorKey.MobKey("mobListFormStatusText"), ColorKey.MobKey("mobCellText"), ColorKey.PaletteVarsKey("uux-color-textA")))
    /**
     * Chevron passes through the shared list chevron and control contrast keys.
     */
    val listFormStatusChevron: Color = getFirstRuntimeColor(Color(0xFF808080), listOf(ColorKey.MobKey("mobListFormStatusChevron"), ColorKey.MobKey("mobListChevron"), ColorKey.MobKey("mobControlContrast"), ColorKey.PaletteVarsKey("uux-color-gray8")))
    /**
     * No palette step; after mobStoplightError comes the 0xFFD20A0A default.
     */
    val listFormStatusErrorIcon: Color = getFirstRuntimeColor(Color(0xFFD20A0A), listOf(ColorKey.MobKey("mobListFormStatusErrorIcon"), ColorKey.MobKey("mobStoplightError")))
    /**
     * Falls to mobStoplightSuccess, then 0xFF0E8A00.
     */
    val listFormStatusSuccessIcon: Color = getFirstRuntimeColor(Color(0xFF0E8A00), listOf(ColorKey.MobKey("mobListFormStatusSuccessIcon"), ColorKey.MobKey("mobStoplightSuccess")))
    /**
     * Falls to mobStoplightWarning, then 0xFFC35500.
     */
    val listFormStatusWarningIcon: Color = getFirstRuntimeColor(Color(0xFFC35500), listOf(ColorKey.MobKey("mobListFormStatusWarningIcon"), ColorKey.MobKey("mobStoplightWarning")))

    // Auth FDIC
    val authFdicLogo: Color = getFirstRuntimeColor(Color(0xFF003256), listOf(ColorKey.MobKey("mobAuthFDICLogo")))
    /**
     * Single key with an opaque black default.
     */
    val authFdicText: Color = getFirstRuntimeColor(Color(0xFF000000), listOf(ColorKey.MobKey("mobAuthFDICText")))
    /**
     * Top border falls back to uux-color-gray11.
     */
    val authFdicTopBorder: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobAuthFDICTopBorder"), ColorKey.PaletteVarsKey("uux-color-gray11")))
    /**
     * Same fallback as the top border.
     */
    val authFdicBottomBorder: Color = getFirstRuntimeColor(Color(0xFFCCCCCC), listOf(ColorKey.MobKey("mobAuthFDICBottomBorder"), ColorKey.PaletteVarsKey("uux-color-gray11")))
    /**
     * Transparent default over base-a0.
     */
    val authFdicBorder: Color = getFirstRuntimeColor(Color(0x00FFFFFF), listOf(ColorKey.MobKey("mobAuthFDICBorder"), ColorKey.PaletteVarsKey("uux-color-base-a0")))
    /**
     * Opaque white default with no palette step.
     */
    val authFdicBg: Color = getFirstRuntimeColor(Color(0xFFFFFFFF), listOf(ColorKey.MobKey("mobAuthFDICBg")))
}

/*
 * Declares a fixed set of read-only theme color properties for a nullable theme JSONObject, which
 * is handed with a ColorConverter (DefaultColorConverter unless one is given) to the
 * ThemeColorSource constructor. Kotlin runs that superclass constructor before any property
 * initializer here, so the helpers inherited from ThemeColorSource already hold obj and the
 * converter when the first property is built. Each property is then initialized once, in
 * declaration order, from a hard-coded ARGB Color plus one key string. themePrimary alone passes a
 * list of ColorKey candidates through getFirstRuntimeColor. Keys are grouped by the prefixes
 * theme-, app-, desktop-, tablet- and phone-, plus the unprefixed navIconColor.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import converter.DefaultColorConverter
import org.json.JSONObject

/**
 * Provides access to base theme colors in the JSON.
 *
 * @param obj a theme colors JSONObject
 */
internal class ThemeColors(obj: JSONObject?, colorConverter: ColorConverter = DefaultColorConverter()) :
  ThemeColorSource(obj, colorConverter) {

  // The first key found in the JSON wins
  val themePrimary = getFirstRuntimeColor(
    Color(0xFF0079C1),
    listOf(
      ColorKey.ThemeVarsKey(key = "theme-primary"),
      ColorKey.PaletteVarsKey(key = "uux-color-primary")
    )
  )

  /**
   * Unlike themePrimary, each status color passes exactly one key string to getRuntimeColorOr. The
   * Color literal comes first and the key second. Only that string literal is passed as a key; the
   * property name plays no part in the call, so renaming a property never changes which key is
   * requested.
   */
  val themeSuccess = getRuntimeColorOr(Color(0xFF0E8A00), "theme-success")
  /**
   * Compose reads the hex literal as 0xAARRGGBB. Here FF is alpha 255, fully opaque, and C3, 55
   * and 00 are the red, green and blue bytes. Every Color literal in this class uses that layout,
   * so the first two hex digits always set opacity.
   */
  val themeWarning = getRuntimeColorOr(Color(0xFFC35500), "theme-warning")
  val themeDanger = getRuntimeColorOr(Color(0xFFD20A0A), "theme-danger")
  /**
   * themeInfo is given the same Color literal, 0xFF0079C1, as the first argument to themePrimary's
   * getFirstRuntimeColor call. The two are still separate properties with different keys, and
   * nothing links one to the other.
   */
  val themeInfo = getRuntimeColorOr(Color(0xFF0079C1), "theme-info")

  /**
   * Each Text variant repeats the Color literal of its matching status color above: success
   * 0xFF0E8A00, warning 0xFFC35500, danger 0xFFD20A0A, info 0xFF0079C1. It passes its own key, so
   * editing one literal does not change the other.
   */
  val themeSuccessText = getRuntimeColorOr(Color(0xFF0E8A00), "theme-successText")
  val themeWarningText = getRuntimeColorOr(Color(0xFFC35500), "theme-warningText")
  val themeDangerText = getRuntimeColorOr(Color(0xFFD20A0A), "theme-dangerText")
  val themeInfoText = getRuntimeColorOr(Color(0xFF0079C1), "theme-infoText")

  /**
   * Three contrast literals are 0xFFFFFFFF, but themeWarningContrast uses 0xFF0D0D0D. No property
   * in this class is computed from another, so a change to a status color's literal must be
   * matched here by hand if its contrast partner should follow.
   */
  val themeSuccessContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "theme-successContrast")
  val themeWarningContrast = getRuntimeColorOr(Color(0xFF0D0D0D), "theme-warningContrast")
  val themeDangerContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "theme-dangerContrast")
  val themeInfoContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "theme-infoContrast")

  /**
   * The app- block is the largest group. Related entries share literals but stay independent. For
   * example, app-btnPrimaryBg and app-authBtnPrimaryBg both use 0xFF0079C1, yet each passes its
   * own key.
   */
  val appBgColor = getRuntimeColorOr(Color(0xFF556851), "app-bgColor")
  val appTextColor = getRuntimeColorOr(Color(0xFF0D0D0D), "app-textColor")
  val appContentBorder = getRuntimeColorOr(Color(0xFFCCCCCC), "app-contentBorder")
  val appContentDarkShadows = getRuntimeColorOr(Color(0xFFB3B3B3), "app-contentDarkShadows")
  val appContentBg = getRuntimeColorOr(Color(0xFFFFFFFF), "app-contentBg")
  val appContentInnerBg = getRuntimeColorOr(Color(0xFFFFFFFF), "app-contentInnerBg")
  val appContentBgContrast = getRuntimeColorOr(Color(0xFF4D4D4D), "app-contentBgContrast")
  /**
   * appLinkColor reuses 0xFF0079C1, the literal given to themePrimary and themeInfo. Many link,
   * nav and primary-button entries below repeat it as well, so a global search for that literal
   * finds all of them.
   */
  val appLinkColor = getRuntimeColorOr(Color(0xFF0079C1), "app-linkColor")
  val appLinkHover = getRuntimeColorOr(Color(0xFF004974), "app-linkHover")
  val appLinkDesaturatedColor = getRuntimeColorOr(Color(0xFFCCCCCC), "app-linkDesaturatedColor")
  val appLinkDesaturatedHover = getRuntimeColorOr(Color(0xFF999999), "app-linkDesaturatedHover")
  val appDisabledLinkColor = getRuntimeColorOr(Color(0xFF808080), "app-disabledLinkColor")
  val appAuthBorder = getRuntimeColorOr(Color(0xFFDEDEDE), "app-authBorder")
  /**
   * The app-auth literals from here to appAuthLinkActive are repeated under tablet-auth keys
   * further down: border and input border 0xFFDEDEDE, input text 0xFF262626, placeholder
   * 0xFF4D4D4D, and links 0xFF0079C1, 0xFF01A0FF and 0xFF008DE1.
   */
  val appAuthInputBg = getRuntimeColorOr(Color(0xFFFFFFFF), "app-authInputBg")
  val appAuthInputText = getRuntimeColorOr(Color(0xFF262626), "app-authInputText")
  val appAuthInputPlaceholderText = getRuntimeColorOr(Color(0xFF4D4D4D), "app-authInputPlaceholderText")
  val appAuthInputBorder = getRuntimeColorOr(Color(0xFFDEDEDE), "app-authInputBorder")
  val appAuthBtnPrimaryBg = getRuntimeColorOr(Color(0xFF0079C1), "app-authBtnPrimaryBg")
  val appAuthBtnPrimaryContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "app-authBtnPrimaryContrast")
  /**
   * app-authBtnPrimaryHoverBg and app-btnPrimaryHoverBg both use 0xFF006BA8. They stay two
   * separate keys and properties.
   */
  val appAuthBtnPrimaryHoverBg = getRuntimeColorOr(Color(0xFF006BA8), "app-authBtnPrimaryHoverBg")
  val appAuthContentBg = getRuntimeColorOr(Color(0xFFFFFFFF), "app-authContentBg")
  val appAuthHeaderBg = getRuntimeColorOr(Color(0xFF0079C1), "app-authHeaderBg")
  val appAuthLinkColor = getRuntimeColorOr(Color(0xFF0079C1), "app-authLinkColor")
  val appAuthLinkHover = getRuntimeColorOr(Color(0xFF01A0FF), "app-authLinkHover")
  val appAuthLinkActive = getRuntimeColorOr(Color(0xFF008DE1), "app-authLinkActive")
  val appBrandingBarBg = getRuntimeColorOr(Color(0xFFFFFFFF), "app-brandingBarBg")
  val appBrandingBarContrast = getRuntimeColorOr(Color(0xFF2E2E2E), "app-brandingBarContrast")
  val appBrandingBarSubtext = getRuntimeColorOr(Color(0xFF2E2E2E), "app-brandingBarSubtext")
  /**
   * The default button group pairs each background with 0xFF2E2E2E contrast. Active and hover both
   * use 0xFFE1E1E1, and the resting background uses 0xFFEAEAEA.
   */
  val appBtnDefaultActiveBg = getRuntimeColorOr(Color(0xFFE1E1E1), "app-btnDefaultActiveBg")
  val appBtnDefaultActiveContrast = getRuntimeColorOr(Color(0xFF2E2E2E), "app-btnDefaultActiveContrast")
  val appBtnDefaultBg = getRuntimeColorOr(Color(0xFFEAEAEA), "app-btnDefaultBg")
  val appBtnDefaultContrast = getRuntimeColorOr(Color(0xFF2E2E2E), "app-btnDefaultContrast")
  val appBtnDefaultHoverBg = getRuntimeColorOr(Color(0xFFE1E1E1), "app-btnDefaultHoverBg")
  val appBtnDefaultHoverContrast = getRuntimeColorOr(Color(0xFF2E2E2E), "app-btnDefaultHoverContrast")
  /**
   * 0x00FFFFFF fits in an Int, so the Int overload of Color is used. It is still read as ARGB, and
   * its 00 alpha byte makes this literal fully transparent rather than white. The same holds for
   * every 0x00FFFFFF literal further down.
   */
  val appBtnNegativeBg = getRuntimeColorOr(Color(0x00FFFFFF), "app-btnNegativeBg")
  val appBtnNegativeHoverBg = getRuntimeColorOr(Color(0xFFE1E1E1), "app-btnNegativeHoverBg")
  /**
   * In the negative button group, only the resting contrast, 0xFF003D61, differs from the
   * neighbouring hover and active contrasts, which are 0xFF2E2E2E.
   */
  val appBtnNegativeContrast = getRuntimeColorOr(Color(0xFF003D61), "app-btnNegativeContrast")
  val appBtnNegativeHoverContrast = getRuntimeColorOr(Color(0xFF2E2E2E), "app-btnNegativeHoverContrast")
  val appBtnNegativeActiveBg = getRuntimeColorOr(Color(0xFFE1E1E1), "app-btnNegativeActiveBg")
  val appBtnNegativeActiveContrast = getRuntimeColorOr(Color(0xFF2E2E2E), "app-btnNegativeActiveContrast")
  val appBtnPrimaryBg = getRuntimeColorOr(Color(0xFF0079C1), "app-btnPrimaryBg")
  val appBtnPrimaryContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "app-btnPrimaryContrast")
  val appBtnPrimaryHoverBg = getRuntimeColorOr(Color(0xFF006BA8), "app-btnPrimaryHoverBg")

  /**
   * appBtnPrimaryHoverContrast keeps the same 0xFFFFFFFF literal as appBtnPrimaryContrast. Between
   * the resting and hover states, only the background literal changes, from 0xFF0079C1 to
   * 0xFF006BA8.
   */
  val appBtnPrimaryHoverContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "app-btnPrimaryHoverContrast")
  /**
   * The tab group pairs Color, Hover, Selected and Border entries. The selected and hover border
   * literals match the selected color, 0xFF0079C1, while the resting border is transparent.
   */
  val appTabColor = getRuntimeColorOr(Color(0xFF4D4D4D), "app-tabColor")
  val appTabColorHover = getRuntimeColorOr(Color(0xFF0079C1), "app-tabColorHover")
  val appTabColorHoverText = getRuntimeColorOr(Color(0x4D4D4DC4), "app-tabColorHoverText")
  val appTabColorSelected = getRuntimeColorOr(Color(0xFF0079C1), "app-tabColorSelected")
  val appTabBorderColor = getRuntimeColorOr(Color(0x00FFFFFF), "app-tabBorderColor")
  val appTabBorderColorSelected = getRuntimeColorOr(Color(0xFF0079C1), "app-tabBorderColorSelected")
  val appTabBorderColorHover = getRuntimeColorOr(Color(0xFF0079C1), "app-tabBorderColorHover")
  val appTabContainerBorder = getRuntimeColorOr(Color(0xFFE6E6E6), "app-tabContainerBorder")
  /**
   * The dark datatable group uses 0xFF0079C1 for the border and header row, and 0xFF003D61 for the
   * title row. Both rows take a 0xFFFFFFFF contrast literal.
   */
  val appDatatableDarkBorderColor = getRuntimeColorOr(Color(0xFF0079C1), "app-datatableDarkBorderColor")
  val appDatatableDarkHeaderRowBg = getRuntimeColorOr(Color(0xFF0079C1), "app-datatableDarkHeaderRowBg")
  val appDatatableDarkHeaderRowContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "app-datatableDarkHeaderRowContrast")
  val appDatatableDarkSelectedRowBg = getRuntimeColorOr(Color(0xFFD9E1E6), "app-datatableDarkSelectedRowBg")
  val appDatatableDarkTitleRowBg = getRuntimeColorOr(Color(0xFF003D61), "app-datatableDarkTitleRowBg")
  val appDatatableDarkTitleRowContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "app-datatableDarkTitleRowContrast")
  val appDatatableDarkTitleRowLinkColor = getRuntimeColorOr(Color(0xFFBEE1F6), "app-datatableDarkTitleRowLinkColor")
  /**
   * The input entries cover a normal state, a Focus state and an Alt variant, then Warning, Error
   * and Success states. Each has its own key, so a theme can supply any one without the others.
   */
  val appInputBg = getRuntimeColorOr(Color(0xFFFFFFFF), "app-inputBg")
  val appInputBorder = getRuntimeColorOr(Color(0xFF808080), "app-inputBorder")
  val appInputText = getRuntimeColorOr(Color(0xFF262626), "app-inputText")
  val appInputPlaceholderText = getRuntimeColorOr(Color(0xFF666666), "app-inputPlaceholderText")
  val appInputFocusBg = getRuntimeColorOr(Color(0xFFFFFFFF), "app-inputFocusBg")
  val appInputFocusBorder = getRuntimeColorOr(Color(0xFF0079C1), "app-inputFocusBorder")
  val appInputFocusGlow = getRuntimeColorOr(Color(0xFF0079C1), "app-inputFocusGlow")
  val appInputAltFocusBg = getRuntimeColorOr(Color(0xFFFFFFFF), "app-inputAltFocusBg")
  val appInputAltBorder = getRuntimeColorOr(Color(0xFFCCCCCC), "app-inputAltBorder")
  val appInputAltText = getRuntimeColorOr(Color(0xFFCCCCCC), "app-inputAltText")
  val appInputAltPlaceholderText = getRuntimeColorOr(Color(0xFF999999), "app-inputAltPlaceholderText")
  /**
   * The Warning, Error and Success FocusBg, FocusBorder and FocusGlow trios reuse the
   * theme-warning, theme-danger and theme-success literals. Because every value is a literal,
   * editing a theme- fallback does not carry over to these.
   */
  val appInputWarningText = getRuntimeColorOr(Color(0xFF0D0D0D), "app-inputWarningText")
  val appInputWarningFocusBg = getRuntimeColorOr(Color(0xFFC35500), "app-inputWarningFocusBg")
  val appInputWarningFocusBorder = getRuntimeColorOr(Color(0xFFC35500), "app-inputWarningFocusBorder")
  val appInputWarningFocusGlow = getRuntimeColorOr(Color(0xFFC35500), "app-inputWarningFocusGlow")
  /**
   * As with the status contrasts, the error and success text literals are 0xFFFFFFFF, while
   * appInputWarningText above is 0xFF0D0D0D.
   */
  val appInputErrorText = getRuntimeColorOr(Color(0xFFFFFFFF), "app-inputErrorText")
  /**
   * appInputErrorBorder uses 0xFFBA0909, which differs from the 0xFFD20A0A used by the error focus
   * trio and themeDanger. Keep this in mind before unifying them.
   */
  val appInputErrorBorder = getRuntimeColorOr(Color(0xFFBA0909), "app-inputErrorBorder")
  val appInputErrorFocusBg = getRuntimeColorOr(Color(0xFFD20A0A), "app-inputErrorFocusBg")
  val appInputErrorFocusBorder = getRuntimeColorOr(Color(0xFFD20A0A), "app-inputErrorFocusBorder")
  val appInputErrorFocusGlow = getRuntimeColorOr(Color(0xFFD20A0A), "app-inputErrorFocusGlow")
  val appInputSuccessText = getRuntimeColorOr(Color(0xFFFFFFFF), "app-inputSuccessText")
  val appInputSuccessFocusBg = getRuntimeColorOr(Color(0xFF0E8A00), "app-inputSuccessFocusBg")
  val appInputSuccessFocusBorder = getRuntimeColorOr(Color(0xFF0E8A00), "app-inputSuccessFocusBorder")
  val appInputSuccessFocusGlow = getRuntimeColorOr(Color(0xFF0E8A00), "app-inputSuccessFocusGlow")
  /**
   * The login ad link color and hover share 0xFFFFFFFF. Their container and the compliance logo
   * container both use 0xFF0079C1.
   */
  val appLoginAdLinkColor = getRuntimeColorOr(Color(0xFFFFFFFF), "app-loginAdLinkColor")
  val appLoginAdLinkContainerBg = getRuntimeColorOr(Color(0xFF0079C1), "app-loginAdLinkContainerBg")
  val appLoginAdLinkHover = getRuntimeColorOr(Color(0xFFFFFFFF), "app-loginAdLinkHover")
  val appLoginComplianceLogoContainerBg = getRuntimeColorOr(Color(0xFF0079C1), "app-loginComplianceLogoContainerBg")
  /**
   * These app-nav literals recur value for value under the tablet- and phone- prefixes further
   * down. Changing one default usually means checking its two counterparts.
   */
  val appNavAltChildMenuHoverBg = getRuntimeColorOr(Color(0xFFFFFFFF), "app-navAltChildMenuHoverBg")
  val appNavAltChildMenuHoverTextColor = getRuntimeColorOr(Color(0xFF262626), "app-navAltChildMenuHoverTextColor")
  val appNavbarBadgeBg = getRuntimeColorOr(Color(0xFF9DDD4F), "app-navbarBadgeBg")
  val appNavbarBadgeContrast = getRuntimeColorOr(Color(0xFF2E2E2E), "app-navbarBadgeContrast")
  val appNavBgColor = getRuntimeColorOr(Color(0xFFFFFFFF), "app-navBgColor")
  /**
   * The nav border and child menu border literals have a 00 alpha byte, so both are fully
   * transparent.
   */
  val appNavBorderColor = getRuntimeColorOr(Color(0x00FFFFFF), "app-navBorderColor")
  val appNavChildMenuBgColor = getRuntimeColorOr(Color(0xFFF2F2F2), "app-navChildMenuBgColor")
  val appNavChildMenuHighlightBg = getRuntimeColorOr(Color(0xFFE4E4E4), "app-navChildMenuHighlightBg")
  val appNavChildMenuHighlightTextColor = getRuntimeColorOr(Color(0xFF006BA8), "app-navChildMenuHighlightTextColor")
  val appNavChildMenuHoverBg = getRuntimeColorOr(Color(0xFFE4E4E4), "app-navChildMenuHoverBg")
  val appNavChildMenuHoverTextColor = getRuntimeColorOr(Color(0xFF006BA8), "app-navChildMenuHoverTextColor")
  val appNavChildMenuTextColor = getRuntimeColorOr(Color(0xFF0071B3), "app-navChildMenuTextColor")
  val appNavChildMenuBorderColor = getRuntimeColorOr(Color(0x00FFFFFF), "app-navChildMenuBorderColor")
  val appNavHighlightBg = getRuntimeColorOr(Color(0xFFF2F2F2), "app-navHighlightBg")
  /**
   * Like every key here, this literal is passed exactly as written. The same spelling recurs in
   * desktop-, tablet- and phone- keys, so search for it as spelled when editing related entries.
   */
  val appNavHightlightTextColor = getRuntimeColorOr(Color(0xFF0071B3), "app-navHightlightTextColor")
  val appNavHoverBg = getRuntimeColorOr(Color(0xFFF2F2F2), "app-navHoverBg")
  val appNavHoverTextColor = getRuntimeColorOr(Color(0xFF0071B3), "app-navHoverTextColor")
  val appNavTextColor = getRuntimeColorOr(Color(0xFF0079C1), "app-navTextColor")
  /**
   * The quick tips background and contrast reuse the nav highlight pair, 0xFFF2F2F2 and
   * 0xFF0071B3, under their own keys.
   */
  val appQuickTipsBg = getRuntimeColorOr(Color(0xFFF2F2F2), "app-quickTipsBg")
  val appQuickTipsContrast = getRuntimeColorOr(Color(0xFF0071B3), "app-quickTipsContrast")
  val appSelectedAccountTileBg = getRuntimeColorOr(Color(0xFFBAC9D1), "app-selectedAccountTileBg")
  val appSelectedAccountTileBorder = getRuntimeColorOr(Color(0xFF0079C1), "app-selectedAccountTileBorder")
  /**
   * The sidebar Clicked, Highlight and Hover states each use 0xFFF2F2F2 for the background, with
   * 0xFF2E2E2E for both text and subtext. Border, panel and widget backgrounds are 0xFFFFFFFF.
   */
  val appSidebarBg = getRuntimeColorOr(Color(0xFFFFFFFF), "app-sidebarBg")
  val appSidebarBorder = getRuntimeColorOr(Color(0xFFFFFFFF), "app-sidebarBorder")
  val appSidebarClicked = getRuntimeColorOr(Color(0xFFF2F2F2), "app-sidebarClicked")
  val appSidebarClickedSubtext = getRuntimeColorOr(Color(0xFF2E2E2E), "app-sidebarClickedSubtext")
  val appSidebarClickedText = getRuntimeColorOr(Color(0xFF2E2E2E), "app-sidebarClickedText")
  val appSidebarHighlight = getRuntimeColorOr(Color(0xFFF2F2F2), "app-sidebarHighlight")
  val appSidebarHighlightSubtext = getRuntimeColorOr(Color(0xFF2E2E2E), "app-sidebarHighlightSubtext")
  val appSidebarHighlightText = getRuntimeColorOr(Color(0xFF2E2E2E), "app-sidebarHighlightText")
  val appSidebarHover = getRuntimeColorOr(Color(0xFFF2F2F2), "app-sidebarHover")
  val appSidebarHoverSubtext = getRuntimeColorOr(Color(0xFF2E2E2E), "app-sidebarHoverSubtext")
  val appSidebarHoverText = getRuntimeColorOr(Color(0xFF2E2E2E), "app-sidebarHoverText")
  val appSidebarPanelBg = getRuntimeColorOr(Color(0xFFFFFFFF), "app-sidebarPanelBg")
  val appSidebarTextColor = getRuntimeColorOr(Color(0xFF2E2E2E), "app-sidebarTextColor")
  val appSidebarWidgetBg = getRuntimeColorOr(Color(0xFFFFFFFF), "app-sidebarWidgetBg")
  val appSidebarWidgetContrast = getRuntimeColorOr(Color(0xFF2E2E2E), "app-sidebarWidgetContrast")
  val appSidebarWidgetTitleBg = getRuntimeColorOr(Color(0xFFF2F2F2), "app-sidebarWidgetTitleBg")
  val appStackedSidebarWidgetBg = getRuntimeColorOr(Color(0xFFFFFFFF), "app-stackedSidebarWidgetBg")
  /**
   * 0x0052555B has a 00 alpha byte, so this literal is fully transparent even though its red,
   * green and blue bytes are not zero.
   */
  val appStackedSidebarWidgetBorder = getRuntimeColorOr(Color(0x0052555B), "app-stackedSidebarWidgetBorder")
  val appStackedSidebarWidgetContrast = getRuntimeColorOr(Color(0xFF0079C1), "app-stackedSidebarWidgetContrast")
  val appStackedSidebarWidgetHoverBg = getRuntimeColorOr(Color(0xFF0079C1), "app-stackedSidebarWidgetHoverBg")
  val appStackedSidebarWidgetHoverContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "app-stackedSidebarWidgetHoverContrast")
  /**
   * The toggle switch On and Off states differ only in background, 0xFF0079C1 versus 0xFF4D4D4D.
   * Both contrasts are 0xFFFFFFFF, and the nub has its own key with 0xFFE6E6E6.
   */
  val appToggleSwitchOnBg = getRuntimeColorOr(Color(0xFF0079C1), "app-toggleSwitchOnBg")
  val appToggleSwitchOnContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "app-toggleSwitchOnContrast")
  val appToggleSwitchOffBg = getRuntimeColorOr(Color(0xFF4D4D4D), "app-toggleSwitchOffBg")
  val appToggleSwitchOffContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "app-toggleSwitchOffContrast")
  val appToggleSwitchNubBg = getRuntimeColorOr(Color(0xFFE6E6E6), "app-toggleSwitchNubBg")
  /**
   * The widget button literals match the app-btnDefault ones: background 0xFFEAEAEA, hover
   * background 0xFFE1E1E1, and 0xFF2E2E2E for both contrasts.
   */
  val appWidgetButtonBg = getRuntimeColorOr(Color(0xFFEAEAEA), "app-widgetButtonBg")
  val appWidgetButtonContrast = getRuntimeColorOr(Color(0xFF2E2E2E), "app-widgetButtonContrast")
  val appWidgetButtonHoverBg = getRuntimeColorOr(Color(0xFFE1E1E1), "app-widgetButtonHoverBg")
  val appWidgetButtonHoverContrast = getRuntimeColorOr(Color(0xFF2E2E2E), "app-widgetButtonHoverContrast")
  /**
   * The overpanel entries separate the panel body, the iframe area with its border, text and hover
   * text, and the footer. Each has its own key and literal.
   */
  val appOverpanelBg = getRuntimeColorOr(Color(0xFFFFFFFF), "app-overpanelBg")
  val appOverpanelIframeBg = getRuntimeColorOr(Color(0xFF999999), "app-overpanelIframeBg")
  val appOverpanelIframeBorderColor = getRuntimeColorOr(Color(0xFFCCCCCC), "app-overpanelIframeBorderColor")
  val appOverpanelText = getRuntimeColorOr(Color(0xFF262626), "app-overpanelText")
  val appOverpanelHoverText = getRuntimeColorOr(Color(0xFF0D0D0D), "app-overpanelHoverText")
  val appOverpanelFooterBg = getRuntimeColorOr(Color(0xFFF2F2F2), "app-overpanelFooterBg")

  /**
   * Each desktop- entry uses the same literal as its app- counterpart: authLinkColor 0xFF0079C1,
   * login ad link 0xFFFFFFFF, nav text 0xFF0079C1, and nav highlight and hover text 0xFF0071B3.
   */
  val desktopAuthLinkColor = getRuntimeColorOr(Color(0xFF0079C1), "desktop-authLinkColor")
  val desktopLoginAdLinkColor = getRuntimeColorOr(Color(0xFFFFFFFF), "desktop-loginAdLinkColor")
  val desktopLoginAdLinkHover = getRuntimeColorOr(Color(0xFFFFFFFF), "desktop-loginAdLinkHover")
  val desktopNavHightlightTextColor = getRuntimeColorOr(Color(0xFF0071B3), "desktop-navHightlightTextColor")
  val desktopNavHoverTextColor = getRuntimeColorOr(Color(0xFF0071B3), "desktop-navHoverTextColor")
  val desktopNavTextColor = getRuntimeColorOr(Color(0xFF0079C1), "desktop-navTextColor")
  /**
   * navIconColor is the only key in this class with no group prefix. It uses the 0xFF0079C1
   * literal shared by the nav text entries.
   */
  val navIconColor = getRuntimeColorOr(Color(0xFF0079C1), "navIconColor")

  /**
   * The tablet branding bar literals match app-brandingBar: a 0xFFFFFFFF background, with
   * 0xFF2E2E2E for contrast and subtext. This group adds a Border entry and three button states.
   */
  val tabletBrandingBarBg = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-brandingBarBg")
  val tabletBrandingBarContrast = getRuntimeColorOr(Color(0xFF2E2E2E), "tablet-brandingBarContrast")
  val tabletBrandingBarSubtext = getRuntimeColorOr(Color(0xFF2E2E2E), "tablet-brandingBarSubtext")
  val tabletBrandingBarBorder = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-brandingBarBorder")
  /**
   * The branding bar button has an opaque 0xFF0079C1 background with white contrast at rest. Its
   * hover and active states switch to 0xFFE1E1E1 with 0xFF4D4D4D contrast.
   */
  val tabletBrandingBarButtonBg = getRuntimeColorOr(Color(0xFF0079C1), "tablet-brandingBarButtonBg")
  val tabletBrandingBarButtonContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-brandingBarButtonContrast")
  val tabletBrandingBarButtonHoverBg = getRuntimeColorOr(Color(0xFFE1E1E1), "tablet-brandingBarButtonHoverBg")
  val tabletBrandingBarButtonHoverContrast = getRuntimeColorOr(Color(0xFF4D4D4D), "tablet-brandingBarButtonHoverContrast")
  val tabletBrandingBarButtonActiveBg = getRuntimeColorOr(Color(0xFFE1E1E1), "tablet-brandingBarButtonActiveBg")
  val tabletBrandingBarButtonActiveContrast = getRuntimeColorOr(Color(0xFF4D4D4D), "tablet-brandingBarButtonActiveContrast")
  /**
   * The tablet nav entries repeat the app-nav literals in full, including the transparent child
   * menu border. The phone group later does the same.
   */
  val tabletNavBgColor = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-navBgColor")
  val tabletNavTextColor = getRuntimeColorOr(Color(0xFF0079C1), "tablet-navTextColor")
  val tabletNavHighlightBg = getRuntimeColorOr(Color(0xFFF2F2F2), "tablet-navHighlightBg")
  val tabletNavHightlightTextColor = getRuntimeColorOr(Color(0xFF0071B3), "tablet-navHightlightTextColor")
  val tabletNavHoverBg = getRuntimeColorOr(Color(0xFFF2F2F2), "tablet-navHoverBg")
  val tabletNavHoverTextColor = getRuntimeColorOr(Color(0xFF0071B3), "tablet-navHoverTextColor")
  val tabletNavChildMenuBgColor = getRuntimeColorOr(Color(0xFFF2F2F2), "tablet-navChildMenuBgColor")
  val tabletNavChildMenuTextColor = getRuntimeColorOr(Color(0xFF0071B3), "tablet-navChildMenuTextColor")
  val tabletNavChildMenuHighlightBg = getRuntimeColorOr(Color(0xFFE4E4E4), "tablet-navChildMenuHighlightBg")
  val tabletNavChildMenuHighlightTextColor = getRuntimeColorOr(Color(0xFF006BA8), "tablet-navChildMenuHighlightTextColor")
  val tabletNavChildMenuHoverBg = getRuntimeColorOr(Color(0xFFE4E4E4), "tablet-navChildMenuHoverBg")
  val tabletNavChildMenuHoverTextColor = getRuntimeColorOr(Color(0xFF006BA8), "tablet-navChildMenuHoverTextColor")
  val tabletNavChildMenuBorderColor = getRuntimeColorOr(Color(0x00FFFFFF), "tablet-navChildMenuBorderColor")
  val tabletNavAltChildMenuHoverBg = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-navAltChildMenuHoverBg")
  val tabletNavAltChildMenuHoverTextColor = getRuntimeColorOr(Color(0xFF262626), "tablet-navAltChildMenuHoverTextColor")
  /**
   * The tablet auth header keeps 0xFF0079C1, matching app-authHeaderBg. The phone version below
   * uses 0xFFFFFFFF instead.
   */
  val tabletAuthHeaderBg = getRuntimeColorOr(Color(0xFF0079C1), "tablet-authHeaderBg")
  val tabletAuthBorder = getRuntimeColorOr(Color(0xFFDEDEDE), "tablet-authBorder")
  val tabletAuthContentBg = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-authContentBg")
  val tabletAuthTextColor = getRuntimeColorOr(Color(0xFF262626), "tablet-authTextColor")
  /**
   * The auth error and success text reuse the theme-danger and theme-success literals, 0xFFD20A0A
   * and 0xFF0E8A00.
   */
  val tabletAuthErrorText = getRuntimeColorOr(Color(0xFFD20A0A), "tablet-authErrorText")
  val tabletAuthSuccessText = getRuntimeColorOr(Color(0xFF0E8A00), "tablet-authSuccessText")
  val tabletAuthInputBg = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-authInputBg")
  val tabletAuthInputText = getRuntimeColorOr(Color(0xFF262626), "tablet-authInputText")
  val tabletAuthInputPlaceholderText = getRuntimeColorOr(Color(0xFF4D4D4D),
    "tablet-authInputPlaceholderText")
  val tabletAuthInputBorder = getRuntimeColorOr(Color(0xFFDEDEDE), "tablet-authInputBorder")
  val tabletAuthLinkColor = getRuntimeColorOr(Color(0xFF0079C1), "tablet-authLinkColor")
  val tabletAuthLinkHover = getRuntimeColorOr(Color(0xFF01A0FF), "tablet-authLinkHover")
  val tabletAuthLinkActive = getRuntimeColorOr(Color(0xFF008DE1), "tablet-authLinkActive")
  /**
   * The auth buttons come in three variants: plain, Primary and Negative. Each has nine entries:
   * Bg, Contrast and Border for the resting, Hover and Active states. The phone block repeats this
   * layout with the same literals.
   */
  val tabletAuthBtnBg = getRuntimeColorOr(Color(0xFFCCCCCC), "tablet-authBtnBg")
  val tabletAuthBtnContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-authBtnContrast")
  val tabletAuthBtnBorder = getRuntimeColorOr(Color(0xFFB3B3B3), "tablet-authBtnBorder")
  val tabletAuthBtnHoverBg = getRuntimeColorOr(Color(0xFF003D61), "tablet-authBtnHoverBg")
  val tabletAuthBtnHoverContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-authBtnHoverContrast")
  val tabletAuthBtnHoverBorder = getRuntimeColorOr(Color(0xFF005587), "tablet-authBtnHoverBorder")
  val tabletAuthBtnActiveBg = getRuntimeColorOr(Color(0xFF003D61), "tablet-authBtnActiveBg")
  val tabletAuthBtnActiveContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-authBtnActiveContrast")
  val tabletAuthBtnActiveBorder = getRuntimeColorOr(Color(0xFF003D61), "tablet-authBtnActiveBorder")
  val tabletAuthBtnPrimaryBg = getRuntimeColorOr(Color(0xFF0079C1), "tablet-authBtnPrimaryBg")
  val tabletAuthBtnPrimaryContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-authBtnPrimaryContrast")
  val tabletAuthBtnPrimaryBorder = getRuntimeColorOr(Color(0xFF006DAE), "tablet-authBtnPrimaryBorder")
  val tabletAuthBtnPrimaryHoverBg = getRuntimeColorOr(Color(0xFF006BA8), "tablet-authBtnPrimaryHoverBg")
  val tabletAuthBtnPrimaryHoverContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-authBtnPrimaryHoverContrast")
  val tabletAuthBtnPrimaryHoverBorder = getRuntimeColorOr(Color(0xFF005587), "tablet-authBtnPrimaryHoverBorder")
  val tabletAuthBtnPrimaryActiveBg = getRuntimeColorOr(Color(0xFF003D61), "tablet-authBtnPrimaryActiveBg")
  val tabletAuthBtnPrimaryActiveContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-authBtnPrimaryActiveContrast")
  val tabletAuthBtnPrimaryActiveBorder = getRuntimeColorOr(Color(0xFF003D61), "tablet-authBtnPrimaryActiveBorder")
  /**
   * The negative button's resting background is transparent, with a 00 alpha byte. Its hover and
   * active states switch to opaque 0xFF4D6473 and 0xFF859EAD.
   */
  val tabletAuthBtnNegativeBg = getRuntimeColorOr(Color(0x00FFFFFF), "tablet-authBtnNegativeBg")
  val tabletAuthBtnNegativeContrast = getRuntimeColorOr(Color(0xFF003D61), "tablet-authBtnNegativeContrast")
  val tabletAuthBtnNegativeBorder = getRuntimeColorOr(Color(0xFFD9D9D9), "tablet-authBtnNegativeBorder")
  val tabletAuthBtnNegativeHoverBg = getRuntimeColorOr(Color(0xFF4D6473),
    "tablet-authBtnNegativeHoverBg")
  val tabletAuthBtnNegativeHoverContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-authBtnNegativeHoverContrast")
  val tabletAuthBtnNegativeHoverBorder = getRuntimeColorOr(Color(0xFF4D6473), "tablet-authBtnNegativeHoverBorder")
  val tabletAuthBtnNegativeActiveBg = getRuntimeColorOr(Color(0xFF859EAD), "tablet-authBtnNegativeActiveBg")
  val tabletAuthBtnNegativeActiveContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-authBtnNegativeActiveContrast")
  val tabletAuthBtnNegativeActiveBorder = getRuntimeColorOr(Color(0xFF4D6473), "tablet-authBtnNegativeActiveBorder")
  /**
   * Each login link kind (Privacy, Ad and Prelogon) has Color, Active and Hover entries. The ad
   * and prelogon links share 0xFFFFFFFF for color and hover, with 0xFF01A0FF when active.
   */
  val tabletLoginPrivacyLinkColor = getRuntimeColorOr(Color(0xFF666666), "tablet-loginPrivacyLinkColor")
  val tabletLoginPrivacyLinkActive = getRuntimeColorOr(Color(0xFF0D0D0D), "tablet-loginPrivacyLinkActive")
  val tabletLoginPrivacyLinkHover = getRuntimeColorOr(Color(0xFF0D0D0D), "tablet-loginPrivacyLinkHover")
  val tabletLoginAdLinkContainerBg = getRuntimeColorOr(Color(0xFF0079C1), "tablet-loginAdLinkContainerBg")
  val tabletLoginAdLinkColor = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-loginAdLinkColor")
  val tabletLoginAdLinkActive = getRuntimeColorOr(Color(0xFF01A0FF), "tablet-loginAdLinkActive")
  val tabletLoginAdLinkHover = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-loginAdLinkHover")
  val tabletLoginPrelogonLinkColor = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-loginPrelogonLinkColor")
  val tabletLoginPrelogonLinkActive = getRuntimeColorOr(Color(0xFF01A0FF), "tablet-loginPrelogonLinkActive")
  val tabletLoginPrelogonLinkHover = getRuntimeColorOr(Color(0xFFFFFFFF), "tablet-loginPrelogonLinkHover")

  /**
   * The phone block mirrors the tablet one. It adds a header background, customer name holder,
   * button group, login image load background and splash screen background.
   */
  val phoneHeaderBg = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-headerBg")
  val phoneBrandingBarBg = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-brandingBarBg")
  val phoneBrandingBarContrast = getRuntimeColorOr(Color(0xFF2E2E2E), "phone-brandingBarContrast")
  val phoneBrandingBarSubtext = getRuntimeColorOr(Color(0xFF2E2E2E), "phone-brandingBarSubtext")
  /**
   * The customer name holder uses a 0xFFFFFFFF background, a 0xFFCCCCCC border and 0xFF2E2E2E
   * contrast, the same literals as the app content border and the branding bar contrast.
   */
  val phoneCustomerNameHolderBg = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-customerNameHolderBg")
  val phoneCustomerNameHolderBorder = getRuntimeColorOr(Color(0xFFCCCCCC), "phone-customerNameHolderBorder")
  val phoneCustomerNameHolderContrast = getRuntimeColorOr(Color(0xFF2E2E2E), "phone-customerNameHolderContrast")
  val phoneBrandingBarButtonBg = getRuntimeColorOr(Color(0xFF0079C1), "phone-brandingBarButtonBg")
  val phoneBrandingBarButtonContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-brandingBarButtonContrast")
  val phoneBrandingBarButtonHoverBg = getRuntimeColorOr(Color(0xFFE1E1E1), "phone-brandingBarButtonHoverBg")
  val phoneBrandingBarButtonHoverContrast = getRuntimeColorOr(Color(0xFF4D4D4D), "phone-brandingBarButtonHoverContrast")
  val phoneBrandingBarButtonActiveBg = getRuntimeColorOr(Color(0xFFE1E1E1), "phone-brandingBarButtonActiveBg")
  val phoneBrandingBarButtonActiveContrast = getRuntimeColorOr(Color(0xFF4D4D4D), "phone-brandingBarButtonActiveContrast")
  val phoneNavBgColor = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-navBgColor")
  val phoneNavTextColor = getRuntimeColorOr(Color(0xFF0079C1), "phone-navTextColor")
  val phoneNavHighlightBg = getRuntimeColorOr(Color(0xFFF2F2F2), "phone-navHighlightBg")
  val phoneNavHightlightTextColor = getRuntimeColorOr(Color(0xFF0071B3), "phone-navHightlightTextColor")
  val phoneNavHoverBg = getRuntimeColorOr(Color(0xFFF2F2F2), "phone-navHoverBg")
  val phoneNavHoverTextColor = getRuntimeColorOr(Color(0xFF0071B3), "phone-navHoverTextColor")
  val phoneNavChildMenuBgColor = getRuntimeColorOr(Color(0xFFF2F2F2), "phone-navChildMenuBgColor")
  val phoneNavChildMenuTextColor = getRuntimeColorOr(Color(0xFF0071B3), "phone-navChildMenuTextColor")
  val phoneNavChildMenuHighlightBg = getRuntimeColorOr(Color(0xFFE4E4E4), "phone-navChildMenuHighlightBg")
  val phoneNavChildMenuHighlightTextColor = getRuntimeColorOr(Color(0xFF006BA8),
    "phone-navChildMenuHighlightTextColor")
  val phoneNavChildMenuHoverBg = getRuntimeColorOr(Color(0xFFE4E4E4), "phone-navChildMenuHoverBg")
  val phoneNavChildMenuHoverTextColor = getRuntimeColorOr(Color(0xFF006BA8), "phone-navChildMenuHoverTextColor")
  val phoneNavChildMenuBorderColor = getRuntimeColorOr(Color(0x00FFFFFF), "phone-navChildMenuBorderColor")
  val phoneNavAltChildMenuHoverBg = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-navAltChildMenuHoverBg")
  val phoneNavAltChildMenuHoverTextColor = getRuntimeColorOr(Color(0xFF262626), "phone-navAltChildMenuHoverTextColor")
  /**
   * The phone button group uses 0xFFEBEBEB for both its active background and its border. Its
   * resting background is 0xFFFFFFFF and its contrast is 0xFF4D4D4D.
   */
  val phoneButtonGroupBg = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-buttonGroupBg")
  val phoneButtonGroupActiveBg = getRuntimeColorOr(Color(0xFFEBEBEB), "phone-buttonGroupActiveBg")
  val phoneButtonGroupBorder = getRuntimeColorOr(Color(0xFFEBEBEB), "phone-buttonGroupBorder")
  val phoneButtonGroupContrast = getRuntimeColorOr(Color(0xFF4D4D4D), "phone-buttonGroupContrast")
  /**
   * Among the auth and login entries, this is the only literal that differs between the phone and
   * tablet groups. phone-authHeaderBg is 0xFFFFFFFF, whereas tablet-authHeaderBg is 0xFF0079C1.
   */
  val phoneAuthHeaderBg = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-authHeaderBg")
  val phoneAuthBorder = getRuntimeColorOr(Color(0xFFDEDEDE), "phone-authBorder")
  val phoneAuthContentBg = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-authContentBg")
  val phoneAuthTextColor = getRuntimeColorOr(Color(0xFF262626), "phone-authTextColor")
  val phoneAuthErrorText = getRuntimeColorOr(Color(0xFFD20A0A), "phone-authErrorText")
  val phoneAuthSuccessText = getRuntimeColorOr(Color(0xFF0E8A00), "phone-authSuccessText")
  val phoneAuthInputBg = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-authInputBg")
  val phoneAuthInputText = getRuntimeColorOr(Color(0xFF262626), "phone-authInputText")
  val phoneAuthInputPlaceholderText = getRuntimeColorOr(Color(0xFF4D4D4D), "phone-authInputPlaceholderText")
  val phoneAuthInputBorder = getRuntimeColorOr(Color(0xFFDEDEDE), "phone-authInputBorder")
  val phoneAuthLinkColor = getRuntimeColorOr(Color(0xFF0079C1), "phone-authLinkColor")
  val phoneAuthLinkHover = getRuntimeColorOr(Color(0xFF01A0FF), "phone-authLinkHover")
  val phoneAuthLinkActive = getRuntimeColorOr(Color(0xFF008DE1), "phone-authLinkActive")
  /**
   * The phone auth buttons repeat the tablet auth button literals entry for entry, across the
   * plain, Primary and Negative variants.
   */
  val phoneAuthBtnBg = getRuntimeColorOr(Color(0xFFCCCCCC), "phone-authBtnBg")
  val phoneAuthBtnContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-authBtnContrast")
  val phoneAuthBtnBorder = getRuntimeColorOr(Color(0xFFB3B3B3), "phone-authBtnBorder")
  val phoneAuthBtnHoverBg = getRuntimeColorOr(Color(0xFF003D61), "phone-authBtnHoverBg")
  val phoneAuthBtnHoverContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-authBtnHoverContrast")
  val phoneAuthBtnHoverBorder = getRuntimeColorOr(Color(0xFF005587), "phone-authBtnHoverBorder")
  val phoneAuthBtnActiveBg = getRuntimeColorOr(Color(0xFF003D61), "phone-authBtnActiveBg")
  val phoneAuthBtnActiveContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-authBtnActiveContrast")
  val phoneAuthBtnActiveBorder = getRuntimeColorOr(Color(0xFF003D61), "phone-authBtnActiveBorder")
  val phoneAuthBtnPrimaryBg = getRuntimeColorOr(Color(0xFF0079C1), "phone-authBtnPrimaryBg")
  val phoneAuthBtnPrimaryContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-authBtnPrimaryContrast")
  val phoneAuthBtnPrimaryBorder = getRuntimeColorOr(Color(0xFF006DAE), "phone-authBtnPrimaryBorder")
  val phoneAuthBtnPrimaryHoverBg = getRuntimeColorOr(Color(0xFF006BA8), "phone-authBtnPrimaryHoverBg")
  val phoneAuthBtnPrimaryHoverContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-authBtnPrimaryHoverContrast")
  val phoneAuthBtnPrimaryHoverBorder = getRuntimeColorOr(Color(0xFF005587), "phone-authBtnPrimaryHoverBorder")
  val phoneAuthBtnPrimaryActiveBg = getRuntimeColorOr(Color(0xFF003D61), "phone-authBtnPrimaryActiveBg")
  val phoneAuthBtnPrimaryActiveContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-authBtnPrimaryActiveContrast")
  val phoneAuthBtnPrimaryActiveBorder = getRuntimeColorOr(Color(0xFF003D61), "phone-authBtnPrimaryActiveBorder")
  val phoneAuthBtnNegativeBg = getRuntimeColorOr(Color(0x00FFFFFF), "phone-authBtnNegativeBg")
  val phoneAuthBtnNegativeContrast = getRuntimeColorOr(Color(0xFF003D61), "phone-authBtnNegativeContrast")
  val phoneAuthBtnNegativeBorder = getRuntimeColorOr(Color(0xFFD9D9D9), "phone-authBtnNegativeBorder")
  val phoneAuthBtnNegativeHoverBg = getRuntimeColorOr(Color(0xFF4D6473), "phone-authBtnNegativeHoverBg")
  val phoneAuthBtnNegativeHoverContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-authBtnNegativeHoverContrast")
  val phoneAuthBtnNegativeHoverBorder = getRuntimeColorOr(Color(0xFF4D6473), "phone-authBtnNegativeHoverBorder")
  val phoneAuthBtnNegativeActiveBg = getRuntimeColorOr(Color(0xFF859EAD), "phone-authBtnNegativeActiveBg")
  val phoneAuthBtnNegativeActiveContrast = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-authBtnNegativeActiveContrast")
  val phoneAuthBtnNegativeActiveBorder = getRuntimeColorOr(Color(0xFF4D6473), "phone-authBtnNegativeActiveBorder")
  /**
   * The phone login link entries copy the tablet ones exactly, including the 0xFF666666 privacy
   * link color and the 0xFF0D0D0D privacy active and hover colors.
   */
  val phoneLoginPrivacyLinkColor = getRuntimeColorOr(Color(0xFF666666), "phone-loginPrivacyLinkColor")
  val phoneLoginPrivacyLinkActive = getRuntimeColorOr(Color(0xFF0D0D0D), "phone-loginPrivacyLinkActive")
  val phoneLoginPrivacyLinkHover = getRuntimeColorOr(Color(0xFF0D0D0D), "phone-loginPrivacyLinkHover")
  val phoneLoginAdLinkContainerBg = getRuntimeColorOr(Color(0xFF0079C1), "phone-loginAdLinkContainerBg")
  val phoneLoginAdLinkColor = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-loginAdLinkColor")
  val phoneLoginAdLinkActive = getRuntimeColorOr(Color(0xFF01A0FF), "phone-loginAdLinkActive")
  val phoneLoginAdLinkHover = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-loginAdLinkHover")
  val phoneLoginPrelogonLinkColor = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-loginPrelogonLinkColor")
  val phoneLoginPrelogonLinkActive = getRuntimeColorOr(Color(0xFF01A0FF), "phone-loginPrelogonLinkActive")
  val phoneLoginPrelogonLinkHover = getRuntimeColorOr(Color(0xFFFFFFFF), "phone-loginPrelogonLinkHover")
  /**
   * The last two literals, 0xFF82AC10 and 0xFFCEF109, appear nowhere else in this class, and
   * neither key has a tablet- or app- counterpart.
   */
  val phoneLoginImgLoadBackgroundColor = getRuntimeColorOr(Color(0xFF82AC10), "phone-loginImgLoadBackgroundColor")
  val phoneSplashScreenBackground = getRuntimeColorOr(Color(0xFFCEF109), "phone-splashScreenBackground")
}

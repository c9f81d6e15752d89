/*
 * Holds a theme as public mutable fields: mostly colour strings, plus font names, background image
 * and position strings, and one Float. Theme reads the instance the repository returns, passes the
 * button colour fields to Color.parseColor when styling buttons, and serializes the whole object
 * with Gson. Gson uses each field name as a JSON key, so renaming a field changes that output.
 * Fields that are never set remain null.
 */
package com.q2.q2_ui_components.theme;

public class AppColors {
    /**
     * Read by Theme.themeNormalButton. buttonColor fills the normal and pressed states and strokes
     * the normal and focused ones. buttonHighlightColor fills the focused state, and
     * buttonDisabledColor both strokes and fills the disabled one.
     */
    public String buttonColor;
    public String buttonTextColor;
    public String buttonHighlightColor;
    public String buttonDisabledColor;

    public String contentBackgroundColor;
    public String contentTextColor;

    public String headerBackgroundColor;
    public String headerBorderColor;
    public String headerTextColor;

    /**
     * Read by Theme.themePrimaryButton, which also uses primaryButtonColor for the disabled state,
     * so a disabled primary button gets the same fill and stroke as an enabled one.
     */
    public String primaryButtonColor;
    public String primaryButtonTextColor;
    public String primaryButtonHighlightColor;

    public String inputFieldColor;
    public String inputFieldTextColor;
    public String inputFieldBorderColor;

    public String inputFieldPlaceholderTextColor;

    public String inputFieldErrorBgColor;
    public String inputFieldErrorTextColor;
    public String inputFieldErrorBorderColor;

    /**
     * The submit colours feed three styles. themeSubmitButton uses them for its states.
     * themePrimaryButtonV2 uses submitButtonTextColor for the text and submitButtonColor for the
     * fill layer. themeSecondaryButtonV2 draws the text and a thin stroke in submitButtonColor on
     * white. The V2 methods do not catch parse errors, so a null or malformed value here throws to
     * their caller.
     */
    public String submitButtonColor;
    public String submitButtonTextColor;
    public String submitButtonHighlightColor;
    public String submitButtonTextHighlightColor;

    public String primaryFont;
    public String secondaryFont;
    public String secondaryFontBaseFileName;
    public String primaryFontBaseFileName;

    /**
     * In themeNegativeButton, negativeButtonTextColor is the stroke colour of the normal and
     * focused states, not a text colour, and negativeButtonColor also styles the disabled state.
     */
    public String negativeButtonColor;
    public String negativeButtonTextColor;
    public String negativeButtonHighlightColor;
    public String negativeButtonTextHighlightColor;
    /**
     * Also supplies the disabled state of the branding bar button.
     */
    public String submitButtonDisabledColor;

    /**
     * themeBrandingBarButton uses buttonBrandingBarColor for both fill and stroke, and
     * buttonBrandingBarHighlightColor for the focused fill.
     */
    public String buttonBrandingBarColor;
    public String buttonBrandingBarTextColor;
    public String buttonBrandingBarHighlightColor;
    public String buttonBrandingBarTextHighlightColor;

    public String buttonFooterColor;
    public String buttonFooterHighlightColor;
    public String buttonTextHighlightColor;

    public String checkboxOff;

    public String constStoplightAlert;

    public String overpanelBackGround;
    public String overpanelTextColor;

    public String quicktipBackgroundColor;
    public String quicktipTextColor;

    public String rightrailActiveTabBorderColor;
    public String rightrailBackgroundColor;
    public String rightrailDividerColor;
    public String rightrailLinkColor;
    public String rightrailTextColor;
    public String rightrailTitleBackgroundColor;
    public String rightrailTitleColor;

    public String errorBackgroundColor;
    public String errorBorderColor;
    public String errorTextColor;

    public String loginBackgroundColor;
    public String loginHeaderColor;
    public String loginFooterColor;
    public String loginBodyColor;
    public String loginLinkColor;
    public String loginImgLoadBackgroundColor;
    public String switchButtonColorOn;
    public String switchButtonColorOff;

    public String loginInputFieldColor;
    public String loginInputFieldBorderColor;
    public String loginInputFieldTextColor;
    public String loginInputFieldPlaceholderTextColor;
    public String loginComplianceLogoContainerBg;

    public String switchButtonTrackColorOn;
    public String switchButtonTrackColorOff;

    public String loginBackgroundPortraitImg;
    public String loginBackgroundLandscapeImg;
    public String loginBackgroundPortraitPos;
    public String loginBackgroundLandscapePos;

    public String menuBackground;
    public String menuDivider;
    public String menuIconColor;
    public String menuCellColor;
    public String menuCellTextColor;
    public String menuCellSelectedColor;
    public String menuCellTextSelectedColor;
    public String menuCellHighlightColor;
    public String menuCellPressColor;
    public String menuCellPressTextColor;
    public String menuChildColor;
    public String menuChildDivider;
    public String menuChildPressColor;
    public String menuChildTextColor;
    public String menuChildSelectedColor;
    public String menuChildTextSelectedColor;
    public String menuChildHighlightColor;
    public String menuChildPressTextColor;

    public String uuxColorBase;
    public String uuxColorPrimary;
    public String uuxColorText;
    public String uuxColorPrimaryText;
    public String uuxColorGray1;
    public String uuxColorGray5;
    public String uuxColorGray7;
    public String uuxColorGray8;
    public String uuxColorGray9;
    public String uuxColorGray10;
    public String uuxColorGray12;
    public String uuxColorGray13;
    public String uuxColorGray14;

    public String menuBadgeBackground;
    public String menuBadgeText;

    public String mobAuthBg;
    /**
     * The only field that is not a String; being boxed, it can be null when no value was set.
     */
    public Float mobAuthLoginObjectBgTransparency;
    public String mobAuthLoginObjectBg;
    public String mobAuthSysNotificationControl;
    public String mobAuthSysNotificationBg;
    public String mobAuthBiometricsEnabledPressed;
    public String mobAuthBiometricsEnabledContrast;
    public String mobAuthCheckboxCheckedOuterStroke;
    public String mobAuthCheckboxCheckedOuterFill;
    public String mobAuthCheckboxChecked;
    public String mobAuthCheckboxOuterStroke;
    public String mobAuthCheckboxOuterFill;
    public String mobAuthCheckboxLabel;
    public String mobAuthMessageAccent;
    public String mobAuthMessageBg;
    public String mobAuthMessageContrast;
    public String mobAuthSysNotificationAccent;
    public String mobAuthSysNotificationContrast;


    public String mobColorPrimary;
    public String mobColorText;
    public String mobColorGray11;
    public String mobColorGray8;

    public String mobColorPrimaryD3;
    public String mobColorPrimaryD5;
    public String mobColorBase;
    public String mobPersistentFooterBg;
    public String mobPersistentFooterDivider;
    public String mobAvatarBg;
    public String mobAvatarIcon;
    public String mobNavBarTitle;
    public String mobNavBarBg;
    public String mobNavBarShadow;
    public String mobNavBarDivider;
    public String mobBg;
    public String menuItemIndicator;
    public String mobSheetBg;
    public String mobAndroidSheetGrabber;
    public String mobAndroidNavBarControl;
    public String mobAndroidNavBarControlPressedBg;
    public String mobToggleActive;


    /**
     * Returned as-is by Theme.getRawTheme.
     */
    public String rawTheme;
    public String themePrimary;


}

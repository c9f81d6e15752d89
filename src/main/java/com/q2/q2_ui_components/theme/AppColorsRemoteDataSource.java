/*
 * Downloads a theme document over HTTP or HTTPS on a background thread, parses it as a JSON object
 * and turns it into an AppColors instance handed to a ThemeRepository callback. downloadTheme
 * packs the URL, default colors and callback into a DownloadThemeArgs whose DownloadThemeResult
 * travels through DownloadThemeTask: doInBackground fills in the parsed JSON, and onPostExecute
 * either translates it and calls onSuccess or calls onFailure. The translation reads the
 * themevars, palettevars, constants and mob sections. Color values read from the JSON pass through
 * cleanupColor, which turns CSS-style values into strings Color.parseColor accepts and falls back
 * to transparent #00000000.
 */
package com.q2.q2_ui_components.theme;

import android.graphics.Color;
import android.os.AsyncTask;

import com.bugsnag.android.Bugsnag;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import logging.AppLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Package-private, so only code in the theme package can start a download. It holds no state of
 * its own, and each download gets its own args, result and task, so one instance can start several
 * downloads at once.
 */
class AppColorsRemoteDataSource {

    public AppColorsRemoteDataSource() {}

    /**
     * Returns at once; the outcome arrives later through callback, from onPostExecute. Nothing
     * here checks themeUrl, so a malformed URL shows up as an onFailure call rather than an
     * exception to the caller.
     */
    public void downloadTheme(String themeUrl, AppColors defaultColors, final ThemeRepository.ThemeDownloadedCallback callback) {

        // The callback always receives exactly one of onSuccess or onFailure.
        DownloadThemeArgs args = new DownloadThemeArgs(themeUrl, defaultColors, callback);
        // Executes the AsyncTask to download the themeData on the shared thread pool so that it can run concurrently with other tasks
        new DownloadThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    }

    public static class DownloadThemeTask extends AsyncTask<DownloadThemeArgs, Void, DownloadThemeResult> {

        /**
         * Private, so tasks are created only from the enclosing class, through downloadTheme.
         */
        private DownloadThemeTask() {}

        /**
         * Runs off the main thread. Only args[0] is used; its DownloadThemeResult already holds
         * the callback, and defaults is copied onto it because onPostExecute receives only the
         * result object. Every download or parse failure is logged and leaves themeData null
         * instead of throwing.
         */
        @Override
        public DownloadThemeResult doInBackground(DownloadThemeArgs... args) {

            String urlString;
            DownloadThemeResult result;

            // Get the url, result and defaults off of the arg object
            urlString = args[0].url;
            result = args[0].result;
            result.defaults = args[0].defaults;

            // Prepare local variable for the async call
            String theme = null;
            // A MalformedURLException, a failed connection, an error status that makes
            // getInputStream throw, or a failed cast all land in the catch below and leave theme
            // null.
            try {
                URL themeURL = new URL(urlString);
                StringBuilder themeBuilder = new StringBuilder();
                InputStream themeStream;
                HttpURLConnection myConnection;

                // Filter for HTTPS vs HTTP and open an HttpsURLConnection or HttpURLConnection based on that
                if ((urlString.toLowerCase()).contains("https"))
                    myConnection = (HttpsURLConnection) themeURL.openConnection();
                else
                    myConnection = (HttpURLConnection) themeURL.openConnection();

                // Gets the input stream from the connection - starts the call
                themeStream = myConnection.getInputStream();
                // Uses the platform default charset. readLine drops line terminators, so the lines
                // are joined with no separator, which only removes whitespace between JSON tokens.
                BufferedReader themeReader = new BufferedReader(new InputStreamReader(themeStream));
                String themeLine;

                // Read in the themeData.
                while ((themeLine = themeReader.readLine()) != null)
                    themeBuilder.append(themeLine);

                // Save the theme themeData to a string and clean up resources
                theme = themeBuilder.toString();
                myConnection.disconnect();
                themeStream.close();
                themeBuilder.delete(0, themeBuilder.length());

            } catch (Exception e) {
                AppLogger.withTag("ContentValues").log("Exception downloading theme themeData: " + e.getMessage());
            }

            // An empty or failed download leaves themeData null, which onPostExecute reports as a
            // failure. Non-JSON text or a non-object root is caught here and also leaves
            // themeData null.
            if (theme != null && !theme.isEmpty()) {
                try {
                    JsonParser parser = new JsonParser();
                    result.themeData = parser.parse(theme).getAsJsonObject();
                } catch (Exception e) {
                    AppLogger.withTag("ContentValues").log("Exception parsing theme themeData: " + e.getMessage());
                }
            }

            // Always returns the same result instance created with the args, so the callback
            // reaches onPostExecute even when the download or parse failed.
            return result;
        }

        /**
         * Runs on the main thread after doInBackground, so both callbacks are invoked there.
         * Translation catches its own exceptions, so a parsed object leads to onSuccess even when
         * sections of the theme were missing.
         */
        @Override
        public void onPostExecute(DownloadThemeResult result) {
            super.onPostExecute(result);

            if (result.themeData != null) {
                AppColors colors = translateJsonColorsToAppColors(result.themeData, result.defaults);
                result.callback.onSuccess(colors);
            } else
                result.callback.onFailure("Json object null for theme");

        }


        /**
         * Builds a fresh AppColors from the parsed theme. All the work sits in one try, so the
         * first exception stops the mapping and returns the fields filled so far, the rest keeping
         * whatever AppColors starts them at. Gson's getAsJsonObject returns null for an absent
         * section; cleanupColor tolerates that, but the direct themeVars.get for the header color
         * throws on it.
         */
        private AppColors translateJsonColorsToAppColors(JsonObject themeJSONObject, AppColors appColorsDefault) {

            AppColors appColors = new AppColors();

            try {

                // Stored first, so the raw theme text survives even if a later step throws.
                appColors.rawTheme = themeJSONObject.toString();

                // Extract the themevars section out of the theme
                JsonObject themeVars = themeJSONObject.getAsJsonObject("themevars");

                // Extract the palettevars section out of the theme
                JsonObject paletteVars = themeJSONObject.getAsJsonObject("palettevars");

                // Extract the const section out of the theme
                JsonObject constVars = themeJSONObject.getAsJsonObject("constants");

                // Extract the mob section out of the theme
                JsonObject mobVars = themeJSONObject.getAsJsonObject("mob");

                // Cleanup and set the colors for the AppColors
                appColors.submitButtonColor = cleanupColor(themeVars, "app-authBtnPrimaryBg");
                appColors.submitButtonHighlightColor = cleanupColor(themeVars, "app-authBtnPrimaryHoverBg");
                // Derived from the cleaned submit color, so it must follow it: a six-digit value
                // such as #336699 becomes #22336699, with 22 in the alpha byte. Other lengths pass
                // through unchanged.
                appColors.submitButtonDisabledColor = addAlphaToHexColor("22", appColors.submitButtonColor);
                appColors.submitButtonTextColor = cleanupColor(themeVars, "app-btnPrimaryContrast");
                appColors.submitButtonTextHighlightColor = cleanupColor(themeVars, "app-btnPrimaryHoverContrast");
                appColors.themePrimary = cleanupColor(themeVars, "theme-primary");
                appColors.primaryButtonColor = cleanupColor(themeVars, "app-btnPrimaryBg");
                appColors.primaryButtonHighlightColor = cleanupColor(themeVars, "app-btnPrimaryHoverBg");
                appColors.primaryButtonTextColor = cleanupColor(themeVars, "app-btnPrimaryContrast");
                appColors.buttonColor = cleanupColor(themeVars, "app-btnDefaultBg");
                appColors.buttonHighlightColor = cleanupColor(themeVars, "app-btnDefaultHoverBg");
                // Same derivation as the submit disabled color, applied to the cleaned default
                // button color.
                appColors.buttonDisabledColor = addAlphaToHexColor("22", appColors.buttonColor);
                appColors.buttonTextColor = cleanupColor(themeVars, "app-btnDefaultContrast");
                appColors.buttonTextHighlightColor = cleanupColor(themeVars, "app-btnDefaultHoverContrast");
                appColors.negativeButtonColor = cleanupColor(themeVars, "app-btnNegativeBg");
                appColors.negativeButtonHighlightColor = cleanupColor(themeVars, "app-btnNegativeHoverBg");
                appColors.negativeButtonTextColor = cleanupColor(themeVars, "app-btnNegativeContrast");
                appColors.negativeButtonTextHighlightColor = cleanupColor(themeVars, "app-btnNegativeHoverContrast");
                appColors.buttonBrandingBarColor = cleanupColor(themeVars, "phone-brandingBarButtonBg");
                appColors.buttonBrandingBarHighlightColor = cleanupColor(themeVars, "phone-brandingBarButtonHoverBg");
                appColors.buttonBrandingBarTextColor = cleanupColor(themeVars, "phone-brandingBarButtonContrast");
                appColors.buttonBrandingBarTextHighlightColor = cleanupColor(themeVars, "phone-brandingBarButtonHoverContrast");
                appColors.buttonFooterColor = cleanupColor(themeVars, "app-loginAdLinkColor");
                appColors.buttonFooterHighlightColor = cleanupColor(themeVars, "app-loginAdLinkHover");

                appColors.errorBackgroundColor = cleanupColor(themeVars, "theme-danger");
                appColors.errorBorderColor = cleanupColor(themeVars, "theme-danger");
                appColors.errorTextColor = cleanupColor(themeVars, "theme-dangerContrast");

                appColors.loginInputFieldPlaceholderTextColor = cleanupColor(themeVars, "app-authInputPlaceholderText");
                appColors.loginInputFieldTextColor = cleanupColor(themeVars, "app-authInputText");
                appColors.loginInputFieldBorderColor = cleanupColor(themeVars, "app-authInputBorder");
                appColors.loginInputFieldColor = cleanupColor(themeVars, "app-authInputBg");
                appColors.loginLinkColor = cleanupColor(themeVars, "app-authLinkColor");

                appColors.loginBackgroundColor = cleanupColor(themeVars, "app-bgColor");
                // Prefers the phone-specific header key and falls back to the app one. This is the
                // first call on themeVars outside cleanupColor, so a missing themevars section
                // throws here and ends the mapping.
                if (themeVars.get("phone-authHeaderBg") != null)
                    appColors.loginHeaderColor = cleanupColor(themeVars, "phone-authHeaderBg");
                else
                    appColors.loginHeaderColor = cleanupColor(themeVars, "app-authHeaderBg");
                appColors.loginBodyColor = cleanupColor(themeVars, "app-authContentBg");
                appColors.loginFooterColor = cleanupColor(themeVars, "app-loginAdLinkContainerBg");
                appColors.loginComplianceLogoContainerBg = cleanupColor(themeVars, "app-loginComplianceLogoContainerBg") != null ? cleanupColor(themeVars, "app-loginComplianceLogoContainerBg") : appColors.loginFooterColor;

                appColors.quicktipTextColor = cleanupColor(themeVars, "app-quickTipsContrast");
                appColors.quicktipBackgroundColor = cleanupColor(themeVars, "app-quickTipsBg");

                appColors.menuBackground = cleanupColor(themeVars, "app-navBgColor");
                appColors.menuCellColor = cleanupColor(themeVars, "app-navBgColor");
                appColors.menuChildColor = cleanupColor(themeVars, "app-navChildMenuBgColor");
                appColors.menuCellHighlightColor = cleanupColor(themeVars, "app-navHoverBg");
                appColors.menuCellSelectedColor = cleanupColor(themeVars, "app-navHighlightBg");
                appColors.menuChildHighlightColor = cleanupColor(themeVars, "app-navChildMenuHoverBg");
                appColors.menuChildSelectedColor = cleanupColor(themeVars, "app-navChildMenuHighlightBg");
                appColors.menuIconColor = cleanupColor(themeVars, "navIconColor");
                appColors.menuCellTextColor = cleanupColor(themeVars, "app-navTextColor");
                appColors.menuChildTextColor = cleanupColor(themeVars, "app-navChildMenuTextColor");
                appColors.menuCellPressTextColor = cleanupColor(themeVars, "app-navHoverTextColor");
                appColors.menuCellTextSelectedColor = cleanupColor(themeVars, "app-navHightlightTextColor");
                appColors.menuChildTextSelectedColor = cleanupColor(themeVars, "app-navChildMenuHighlightTextColor");
                appColors.menuCellPressTextColor = cleanupColor(themeVars, "app-navChildMenuHoverTextColor");
                appColors.menuBadgeBackground = cleanupColor(themeVars, "app-navbarBadgeBg");
                appColors.menuBadgeText = cleanupColor(themeVars, "app-navbarBadgeContrast");
                appColors.menuDivider = cleanupColor(themeVars, "app-navChildMenuBorderColor");
                appColors.menuChildDivider = cleanupColor(themeVars, "app-navChildMenuBorderColor");

                appColors.rightrailActiveTabBorderColor = cleanupColor(themeVars, "app-sidebarClicked");
                appColors.rightrailBackgroundColor = cleanupColor(themeVars, "app-sidebarBg");
                appColors.rightrailDividerColor = cleanupColor(themeVars, "app-sidebarBorder");
                appColors.rightrailTextColor = cleanupColor(themeVars, "app-sidebarTextColor");
                appColors.rightrailLinkColor = cleanupColor(themeVars, "app-sidebarTextColor");
                appColors.rightrailTitleBackgroundColor = cleanupColor(themeVars, "app-sidebarWidgetTitleBg");
                appColors.rightrailTitleColor = cleanupColor(themeVars, "app-sidebarWidgetContrast");

                appColors.headerBackgroundColor = cleanupColor(themeVars, "phone-brandingBarBg");
                appColors.headerTextColor = cleanupColor(themeVars, "phone-brandingBarContrast");
                appColors.headerBorderColor = cleanupColor(themeVars, "app-contentBorder");

                appColors.contentBackgroundColor = cleanupColor(themeVars, "app-contentInnerBg");
                appColors.contentTextColor = cleanupColor(themeVars, "app-textColor");

                appColors.inputFieldPlaceholderTextColor = cleanupColor(themeVars, "app-inputPlaceholderText");
                appColors.inputFieldTextColor = cleanupColor(themeVars, "app-inputText");
                appColors.inputFieldBorderColor = cleanupColor(themeVars, "app-inputBorder");
                appColors.inputFieldColor = cleanupColor(themeVars, "app-inputBg");
                appColors.inputFieldErrorTextColor = cleanupColor(themeVars, "app-inputErrorText");
                appColors.inputFieldErrorBorderColor = cleanupColor(themeVars, "app-inputErrorFocusBorder");
                appColors.inputFieldErrorBgColor = cleanupColor(themeVars, "app-inputErrorFocusBg");

                appColors.overpanelBackGround = cleanupColor(themeVars, "app-overpanelBg");
                appColors.overpanelTextColor = cleanupColor(themeVars, "app-overpanelText");

                appColors.menuItemIndicator = cleanupColor(themeVars, "app-navTextColor");
                appColors.menuCellPressColor = cleanupColor(themeVars, "app-navHoverBg");
                appColors.menuChildPressColor = cleanupColor(themeVars, "app-navChildMenuHoverBg");

                // Switch and checkbox colors come from palettevars, not themevars; a missing
                // palettevars section makes each of them the transparent default.
                appColors.switchButtonColorOn = cleanupColor(paletteVars, "uux-color-primary");
                appColors.switchButtonColorOff = cleanupColor(paletteVars, "uux-color-gray9");
                appColors.switchButtonTrackColorOff = cleanupColor(paletteVars, "uux-color-gray11");
                appColors.switchButtonTrackColorOn = cleanupColor(paletteVars, "uux-color-primary-l5");
                appColors.checkboxOff = cleanupColor(paletteVars, "uux-color-gray9");

                // Background image entries are not colors, so they go through cleanupUrlString,
                // which gives an empty string when the key is missing.
                appColors.loginBackgroundLandscapeImg = cleanupUrlString(themeVars, "phone-loginBackgroundLandscapeImg");
                appColors.loginBackgroundLandscapePos = cleanupUrlString(themeVars, "phone-loginBackgroundLandscapePos");
                appColors.loginBackgroundPortraitImg = cleanupUrlString(themeVars, "phone-loginBackgroundPortraitImg");
                appColors.loginBackgroundPortraitPos = cleanupUrlString(themeVars, "phone-loginBackgroundPortraitPos");
                appColors.loginImgLoadBackgroundColor = cleanupColor(themeVars, "phone-loginImgLoadBackgroundColor");
                // From here each mob value uses getOrDefault: the mob entry wins when its key
                // exists, otherwise the fallback, either a fixed hex string or a cleaned
                // palettevars or themevars color. Java evaluates the fallback argument first, so
                // its cleanupColor call and log line run even when the mob entry is present.
                appColors.mobAuthMessageAccent = getOrDefault(mobVars, "mobAuthMessageAccent", "#D20A0A");
                appColors.mobAuthMessageContrast = getOrDefault(mobVars, "mobAuthMessageContrast", cleanupColor(paletteVars, "uux-color-text"));
                appColors.mobAuthMessageBg = getOrDefault(mobVars, "mobAuthMessageBg", "#FAE6E6");
                appColors.mobAuthSysNotificationAccent = getOrDefault(mobVars, "mobAuthSysNotificationAccent", "#C35500");
                appColors.mobAuthSysNotificationBg = getOrDefault(mobVars, "mobAuthSysNotificationBg", "#F9EEE5");
                appColors.mobAuthSysNotificationContrast = getOrDefault(mobVars, "mobAuthSysNotificationContrast", cleanupColor(paletteVars, "uux-color-text"));
                appColors.mobAuthSysNotificationControl = getOrDefault(mobVars, "mobAuthSysNotificationControl", cleanupColor(paletteVars, "uux-color-gray8"));
                appColors.mobAuthCheckboxOuterStroke = getOrDefault(mobVars, "mobAuthCheckboxOuterStroke", cleanupColor(paletteVars, "uux-color-gray8"));
                appColors.mobAuthCheckboxOuterFill = getOrDefault(mobVars, "mobAuthCheckboxOuterFill", cleanupColor(paletteVars, "uux-color-base"));
                appColors.mobAuthCheckboxLabel = getOrDefault(mobVars, "mobAuthCheckboxLabel", cleanupColor(paletteVars, "uux-color-text"));
                appColors.mobAuthCheckboxCheckedOuterStroke = getOrDefault(mobVars, "mobAuthCheckboxCheckedOuterStroke", cleanupColor(paletteVars, "uux-color-primary-d2"));
                appColors.mobAuthCheckboxCheckedOuterFill = getOrDefault(mobVars, "mobAuthCheckboxCheckedOuterFill", cleanupColor(paletteVars, "uux-color-primary-d2"));
                appColors.mobAuthCheckboxChecked = getOrDefault(mobVars, "mobAuthCheckboxChecked", cleanupColor(paletteVars, "uux-color-base"));
                appColors.mobAuthBiometricsEnabledPressed = getOrDefault(mobVars, "mobAuthBiometricsEnabledPressed", cleanupColor(paletteVars, "uux-color-primary-d3"));
                appColors.mobColorPrimaryD5 = getOrDefault(mobVars, "mobColorPrimaryD5", cleanupColor(paletteVars, "uux-color-primary-d5"));
                appColors.mobColorPrimaryD3 = getOrDefault(mobVars, "mobColorPrimaryD3", cleanupColor(paletteVars, "uux-color-primary-d3"));
                appColors.mobColorGray8 = getOrDefault(mobVars, "mobColorGray8", cleanupColor(paletteVars, "uux-color-gray8"));
                appColors.mobColorText = getOrDefault(mobVars, "mobColorText", cleanupColor(paletteVars, "uux-color-text"));
                appColors.mobColorPrimary = getOrDefault(mobVars, "mobColorPrimary", cleanupColor(paletteVars, "uux-color-primary"));
                appColors.mobColorBase = getOrDefault(mobVars, "mobColorBase", cleanupColor(paletteVars, "uux-color-base"));
                appColors.mobSheetBg = getOrDefault(mobVars, "mobSheetBg", cleanupColor(paletteVars, "uux-color-base"));
                appColors.mobAvatarIcon = getOrDefault(mobVars, "mobAvatarIcon", cleanupColor(paletteVars, "uux-color-primary"));
                appColors.mobAuthLoginObjectBg = getOrDefault(mobVars, "mobAuthLoginObjectBg", cleanupColor(paletteVars, "uux-color-base"));
                appColors.mobAuthBg = getOrDefault(mobVars, "mobAuthBg", cleanupColor(paletteVars, "uux-color-primary"));
                appColors.mobBg = getOrDefault(mobVars, "mobBg", cleanupColor(themeVars, "app-contentInnerBg"));

                try{
                    // A missing mob section or key throws NullPointerException, which reaches the
                    // second catch and sets 1.0f without reporting. A value that is present but
                    // not readable as a float is logged and sent to Bugsnag before the same 1.0f
                    // default.
                    appColors.mobAuthLoginObjectBgTransparency = mobVars.get("mobAuthLoginObjectBgTransparency").getAsFloat();
                }catch (UnsupportedOperationException | NumberFormatException | IllegalStateException e) {
                    AppLogger.logException(e);
                    Bugsnag.notify(e);
                    appColors.mobAuthLoginObjectBgTransparency = 1.0f;
                } catch (Exception e){
                    appColors.mobAuthLoginObjectBgTransparency = 1.0f;
                }

                String fallBackValue;
                try {
                    // Puts 1A in the alpha byte ahead of the cleaned primary color, e.g. #336699
                    // becomes #1A336699. The result is passed to getOrDefault as a fallback, so it
                    // does not go through cleanupColor.
                    fallBackValue = "#1A" + cleanupColor(paletteVars, "uux-color-primary").substring(1);
                } catch (Exception e) {
                    fallBackValue = cleanupColor(paletteVars, appColors.uuxColorBase);
                    Bugsnag.notify(e);
                }
                appColors.mobAvatarBg = getOrDefault(mobVars, "mobAvatarBg", fallBackValue);
                appColors.mobPersistentFooterBg = getOrDefault(mobVars, "mobPersistentFooterBg", cleanupColor(paletteVars, "uux-color-base"));
                appColors.mobPersistentFooterDivider = getOrDefault(mobVars, "mobPersistentFooterDivider", cleanupColor(paletteVars, "uux-color-gray11"));
                // mobColorGray11 and mobNavBarShadow are looked up in themevars rather than mob
                // and fall back to the caller's defaults; these two lines are the only reads of
                // appColorsDefault.
                appColors.mobColorGray11 = getOrDefault(themeVars, "mobColorGray11", appColorsDefault.mobColorGray11);
                appColors.mobNavBarBg = getOrDefault(mobVars, "mobNavBarBg", cleanupColor(paletteVars, "uux-color-base"));
                appColors.mobAndroidSheetGrabber = getOrDefault(mobVars, "mobAndroidSheetGrabber", cleanupColor(paletteVars, "uux-color-gray11"));
                appColors.mobNavBarDivider = getOrDefault(mobVars, "mobNavBarDivider", cleanupColor(paletteVars, "uux-color-gray11"));
                appColors.mobNavBarShadow = getOrDefault(themeVars, "mobNavBarShadow", appColorsDefault.mobNavBarShadow);
                appColors.mobAndroidNavBarControl = getOrDefault(mobVars, "mobAndroidNavBarControl", cleanupColor(paletteVars, "uux-color-text"));
                appColors.mobAndroidNavBarControlPressedBg = getOrDefault(mobVars, "mobAndroidNavBarControlPressedBg", cleanupColor(paletteVars, "uux-color-gray11"));
                appColors.mobNavBarTitle = getOrDefault(mobVars, "mobNavBarTitle", cleanupColor(paletteVars, "uux-color-text"));
                appColors.mobToggleActive = getOrDefault(mobVars, "mobToggleActive", cleanupColor(themeVars, "app-toggleSwitchOnBg"));
                appColors.mobAuthBiometricsEnabledContrast = getOrDefault(mobVars, "mobAuthBiometricsEnabledContrast", cleanupColor(paletteVars, "uux-color-primary"));


                // Plain palettevars copies with no fallback; a missing palette key yields
                // transparent #00000000 from cleanupColor.
                appColors.uuxColorBase = cleanupColor(paletteVars, "uux-color-base");
                appColors.uuxColorGray1 = cleanupColor(paletteVars, "uux-color-gray1");
                appColors.uuxColorGray5 = cleanupColor(paletteVars, "uux-color-gray5");
                appColors.uuxColorGray7 = cleanupColor(paletteVars, "uux-color-gray7");
                appColors.uuxColorGray8 = cleanupColor(paletteVars, "uux-color-gray8");
                appColors.uuxColorGray9 = cleanupColor(paletteVars, "uux-color-gray9");
                appColors.uuxColorGray10 = cleanupColor(paletteVars, "uux-color-gray10");
                appColors.uuxColorGray12 = cleanupColor(paletteVars, "uux-color-gray12");
                appColors.uuxColorGray13 = cleanupColor(paletteVars, "uux-color-gray13");
                appColors.uuxColorGray14 = cleanupColor(paletteVars, "uux-color-gray14");
                appColors.uuxColorPrimary = cleanupColor(paletteVars, "uux-color-primary");
                appColors.uuxColorPrimaryText = cleanupColor(paletteVars, "uux-color-primary-text");
                appColors.uuxColorText = cleanupColor(paletteVars, "uux-color-text");
                // The stoplight alert color is the only value read from the constants section.
                appColors.constStoplightAlert = cleanupColor(constVars, "CONST_STOPLIGHT_ALERT");

                // Font entries stay raw strings with no color cleanup and are null when the
                // section or key is absent.
                appColors.primaryFont = getFont(mobVars, "mobPrimaryFont");
                appColors.primaryFontBaseFileName = getFont(mobVars, "mobPrimaryFontBaseFileName");
                appColors.secondaryFont = getFont(mobVars, "mobSecondaryFont");
                appColors.secondaryFontBaseFileName = getFont(mobVars, "mobSecondaryFontBaseFileName");

            } catch (Exception e) {
                // Logs the whole theme JSON with the exception message; appColors is still
                // returned with the fields set before the failure.
                AppLogger.withTag("ContentValues").log("Exception translating theme themeData: " + themeJSONObject.toString() + "\n\tException: " + e.getMessage());
            }
            return appColors;
        }


        /**
         * Turns one entry into a string Color.parseColor accepts, or #00000000 (transparent) when
         * the key is missing, its value is not a primitive, or the text does not parse. The steps
         * run in order: the name gray, cutting a hex code at its first space, rgba conversion, the
         * transparent keyword, #rgb expansion, then a final parseColor check. A null section makes
         * get throw, which is caught and logged, so it also yields the transparent default.
         */
        private String cleanupColor(JsonObject themeJSONObject, String attribute) {

            AppLogger.withTag("ContentValues").log("Parsing color: " + attribute);
            String colorHexCode = "#00000000";
            try{
                JsonElement elem = themeJSONObject.get(attribute);
                if (elem != null) {
                    colorHexCode = elem.getAsString();
                } else {
                    AppLogger.withTag("ContentValues").log("Can't find color: " + attribute);
                }

            } catch (Exception e) {
                AppLogger.withTag("ContentValues").log("Exception getting color: " + attribute + ".\n\t Got Exception: " + e.getMessage());
            }

            // TODO: Get this from the theme
            if (colorHexCode.equals("gray"))
                return "#808080";

            // Hex codes may be followed by further tokens after a space; rgba strings are converted to hex
            if (colorHexCode.contains(" ") && colorHexCode.startsWith("#"))
                colorHexCode = colorHexCode.split(" ")[0];
            // Example: rgba(255, 0, 0, 0.5) loses its five-character prefix and closing
            // parenthesis, is stripped of spaces to 255,0,0,0.5, is formatted as #ff0000, and gets
            // alpha round(0.5 * 255) = 128, which is 80 in hex, giving #80ff0000. A one-digit
            // alpha is zero-padded, e.g. 0.02 gives 5 and then 05. The result returns without the
            // final parseColor check, while any parse error resets to transparent and continues
            // with the checks below.
            if (colorHexCode.startsWith("rgba")) {
                try {
                    int r, g, b;
                    double a;
                    colorHexCode = colorHexCode.substring(5, colorHexCode.length() - 1);
                    colorHexCode = colorHexCode.replaceAll("\\s", "");
                    String[] rgba = colorHexCode.split(",");
                    r = Integer.parseInt(rgba[0]);
                    g = Integer.parseInt(rgba[1]);
                    b = Integer.parseInt(rgba[2]);
                    a = Double.parseDouble(rgba[3]);
                    colorHexCode = String.format("#%02x%02x%02x", r, g, b);
                    String alphaTransparency = Long.toHexString(Math.round(a * 255));
                    alphaTransparency = alphaTransparency.length() == 1 ? "0" + alphaTransparency : alphaTransparency;
                    colorHexCode = colorHexCode.replace("#", "#" + alphaTransparency);
                    return colorHexCode;
                } catch (Exception e) {
                    AppLogger.withTag("ContentValues").log("Exception cleaning color: " + colorHexCode + "\n\tException: " + e.getMessage());
                    colorHexCode = "#00000000";
                }

            }

            // Some themes had TRANSPARENT as part of their theme Colors. Android's Color.parseColor does not like transparent and throws an
            // exception. Catch transparent and set the appropriate hex code
            if (colorHexCode.toLowerCase().equalsIgnoreCase("transparent"))
                colorHexCode = "#00000000";

            // Expand a short #rgb code to #rrggbb
            if (colorHexCode.length() == 4 && colorHexCode.startsWith("#"))
                return "#" + colorHexCode.substring(1, 2) + colorHexCode.substring(1, 2) + colorHexCode.substring(2, 3) + colorHexCode.substring(2, 3) + colorHexCode.substring(3) + colorHexCode.substring(3);


            // Validation only: parseColor's return value is dropped and the string is kept when it
            // parses, so names that parseColor knows, such as red, stay as names.
            try {
                Color.parseColor(colorHexCode);
            } catch (Exception e) {
                AppLogger.withTag("ContentValues").log("Exception parsing color: " + colorHexCode + "\n\tException: " + e.getMessage());
                colorHexCode = "#00000000";
            }
            return colorHexCode;
        }

        /**
         * Returns the string value of attribute and unwraps a CSS url("...") form: substring(5,
         * length - 2) drops the five characters url(" and the two trailing ones ", so
         * url("bg.png") becomes bg.png. Values without the url( prefix pass through as they are,
         * and a missing key returns an empty string. On an exception the log line is written and
         * url is returned as it stood, which is empty when reading the value itself failed.
         */
        private String cleanupUrlString(JsonObject themeJSONObject, String attribute){
            String url = "";

            try{
                JsonElement elem = themeJSONObject.get(attribute);
                if (elem != null) {
                    url = elem.getAsString();
                    if(url.startsWith("url("))
                        url = url.substring(5, url.length() - 2);

                    return url;
                } else {
                    AppLogger.withTag("ContentValues").log("Can't find key: " + attribute);
                    return "";
                }


            } catch (Exception e) {
                AppLogger.withTag("ContentValues").log("Exception while getting or cleaning the value of key : " + attribute + ".\n\t Got Exception: " + e.getMessage());
            }

            return  url;
        }

        /**
         * Adds the alpha prefix only to strings of length 5 to 7, which covers #rrggbb and six hex
         * digits without a #, e.g. ("22", "336699") becomes #22336699. Shorter codes such as #rgb
         * and codes that already carry alpha, such as #80ff0000, are returned unchanged.
         */
        private String addAlphaToHexColor(String hexAlpha, String hexCode) {
            String result = "";

            if (hexCode.length() < 8 && hexCode.length() > 4) {
                if (hexCode.startsWith("#"))
                    result = "#" + hexAlpha + hexCode.substring(1);
                else
                    result = "#" + hexAlpha + hexCode;
            }

            return (result != "") ? result : hexCode;
        }

        /**
         * Returns the raw string with no cleanup. A missing section or key (a
         * NullPointerException) or a non-primitive value is logged through logFormatted and gives
         * null.
         */
        private String getFont(JsonObject jsonObject, String key) {
            String param = null;
            try {
                param = jsonObject.get(key).getAsString();
            } catch (Exception e) {
                AppLogger.logFormatted(e, "%s not available.", key);
            }
            return param;
        }

        /**
         * Uses has rather than a null check on get, so a key holding JSON null still goes to
         * cleanupColor, where getAsString throws, and comes back as #00000000 instead of
         * defaultValue. A null section always returns defaultValue.
         */
        private String getOrDefault(JsonObject jsonObject, String key, String defaultValue) {
            if (jsonObject != null && jsonObject.has(key)) {
            	return cleanupColor(jsonObject, key);
            } else {
            	return defaultValue;
            }
        }

    }

    /**
     * Inner, non-static class, so each instance needs an enclosing AppColorsRemoteDataSource,
     * which downloadTheme supplies implicitly. The constructor creates the DownloadThemeResult at
     * once so the callback travels with the task; defaults stays here until doInBackground copies
     * it onto the result.
     */
    public class DownloadThemeArgs {
        String url;
        DownloadThemeResult result;
        AppColors defaults;

        public DownloadThemeArgs(String themeUrl, AppColors defaultColors, ThemeRepository.ThemeDownloadedCallback callback) {
            url = themeUrl;
            defaults = defaultColors;
            result = new DownloadThemeResult(callback);

        }
    }

    /**
     * Carries data between the two task phases: doInBackground sets themeData and defaults, and
     * onPostExecute reads them. A themeData left null signals failure.
     */
    public class DownloadThemeResult {
        JsonObject themeData;
        ThemeRepository.ThemeDownloadedCallback callback;
        AppColors defaults;

        public DownloadThemeResult(ThemeRepository.ThemeDownloadedCallback cb) {
            callback = cb;
        }
    }

}

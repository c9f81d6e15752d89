/*
 * Serves the app's color theme and primary font from one shared instance. Construction reads the
 * stored colors and loads their font into FontDataSource, so the font matching the saved theme is
 * set before any download. updateTheme passes the stored colors and the base URL to the remote
 * download. On success it saves the new colors, reloads the font and then notifies the caller; on
 * failure it hands back the locally stored colors with the error message.
 */
package com.q2.q2_ui_components.theme;

import android.content.Context;

class ThemeRepositoryImpl implements ThemeRepository {
    private static ThemeRepositoryImpl INSTANCE;
    private final FontDataSource fontDataSource = FontDataSource.INSTANCE;
    
    private AppColorsLocalStorage localDataSource;
    private AppColorsRemoteDataSource remoteDataSource;
    
    private ThemeRepositoryImpl(Context context) {
        localDataSource = new AppColorsLocalStorage(context);
        remoteDataSource = new AppColorsRemoteDataSource();
        final AppColors storedColors = localDataSource.getAppColors(context);
        fontDataSource.updateFont(context.getAssets(), storedColors.primaryFont, storedColors.primaryFontBaseFileName);
    }
    
    /**
     * Only the first call's context builds the instance; any context passed on a later call is
     * ignored.
     */
    public static ThemeRepositoryImpl getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ThemeRepositoryImpl(context);
        }
        return INSTANCE;
    }
    
    @Override
    public Q2FontFamily getFont() {
        return fontDataSource.getQ2Font();
    }
    
    @Override
    public AppColors getStoredTheme(Context context) {
        return localDataSource.getAppColors(context);
    }
    
    @Override
    public void updateTheme(Context context, final String companyBaseURL, final ThemeUpdatedCallback callback) {
        final AppColors storedColors = getStoredTheme(context);
        remoteDataSource.downloadTheme(companyBaseURL, storedColors, new ThemeDownloadedCallback() {
            @Override
            public void onFailure(String errorMessage) {
                // Even on failure the caller gets a usable theme, namely the colors last saved
                // locally.
                final AppColors colors = localDataSource.getAppColors(context);
                callback.onFailure(colors, errorMessage);
            }
    
            @Override
            public void onSuccess(AppColors colors) {
                // The colors are saved before the callback runs, so a getStoredTheme call made
                // from onSuccess already returns the new colors.
                localDataSource.saveAppColors(colors);
                fontDataSource.updateFont(context.getAssets(), colors.primaryFont,colors.primaryFontBaseFileName);
                callback.onSuccess(colors);
            }
        });
    }
}

/*
 * Defines what Theme needs from a theme store: the stored AppColors, the font, and an update that
 * reports its outcome through ThemeUpdatedCallback, with colours given on failure as well as on
 * success.
 */
package com.q2.q2_ui_components.theme;

import android.content.Context;

public interface ThemeRepository {

    AppColors getStoredTheme(Context context);

    void updateTheme(Context context, String colors, ThemeUpdatedCallback callback);

    Q2FontFamily getFont();

    interface ThemeDownloadedCallback {
        void onSuccess(AppColors colors);
        void onFailure(String errorMessage);
    }

    interface ThemeUpdatedCallback {
        void onSuccess(AppColors colors);
        void onFailure(AppColors colors, String message);
    }

}

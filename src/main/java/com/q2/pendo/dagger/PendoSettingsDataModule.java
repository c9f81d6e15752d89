package com.q2.pendo.dagger;

import android.content.Context;

import com.q2.pendo.PendoSettingsData;

/**
 * Provides the application context and the analytics settings built from it. The hand-copied
 * PendoSettingsDataModule_*Factory classes call these methods (no annotation processor runs here).
 */
public class PendoSettingsDataModule {
    private final Context context;

    public PendoSettingsDataModule(Context context) {
        // Kept as given; context() hands this same object to the factories.
        this.context = context;
    }

    public Context context() {
        return context;
    }

    /** Builds a fresh settings object on each call; it becomes the shared PendoSettingsData instance. */
    public PendoSettingsData pendoSettingsData(Context context) {
        return new PendoSettingsData(context);
    }
}

package com.q2.pendo.dagger;

import android.content.Context;

import com.q2.pendo.PendoSettingsData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The type Pendo settings data module pendo settings data factory.
 */
public final class PendoSettingsDataModule_PendoSettingsDataFactory implements Factory<PendoSettingsData> {
    private final PendoSettingsDataModule module;

    private final javax.inject.Provider contextProvider;

    /**
     * Instantiates a new Pendo settings data module pendo settings data factory.
     *
     * @param module          the module
     * @param contextProvider the context provider
     */
    public PendoSettingsDataModule_PendoSettingsDataFactory(PendoSettingsDataModule module,
            javax.inject.Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public PendoSettingsData get() {
        // The provider is read on every get(), so each call may yield a new settings object.
        return pendoSettingsData(module, (Context) contextProvider.get());
    }

    /**
     * Pendo settings data pendo settings data.
     *
     * @param module  the module
     * @param context the context
     * @return the pendo settings data
     */
    public static PendoSettingsData pendoSettingsData(PendoSettingsDataModule module, Context context) {
        // Throws instead of returning null when the module gives no settings.
        return Preconditions.checkNotNullFromProvides(module.pendoSettingsData(context));
    }

    /**
     * Create pendo settings data module pendo settings data factory.
     *
     * @param module          the module
     * @param contextProvider the context provider
     * @return the pendo settings data module pendo settings data factory
     */
    public static PendoSettingsDataModule_PendoSettingsDataFactory create(
            PendoSettingsDataModule module, javax.inject.Provider contextProvider) {
        return new PendoSettingsDataModule_PendoSettingsDataFactory(module, contextProvider);
    }
}

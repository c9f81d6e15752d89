package com.q2.pendo.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The type Pendo settings data module context factory.
 */
public final class PendoSettingsDataModule_ContextFactory implements Factory<Context> {
    private final PendoSettingsDataModule module;

    /**
     * Instantiates a new Pendo settings data module context factory.
     *
     * @param module the module
     */
    public PendoSettingsDataModule_ContextFactory(PendoSettingsDataModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        // Delegates to the static form so instance and static paths behave the same.
        return context(module);
    }

    /**
     * Context context.
     *
     * @param module the module
     * @return the context
     */
    public static Context context(PendoSettingsDataModule module) {
        // Fails if the module returns a null context, so consumers never get null.
        return Preconditions.checkNotNullFromProvides(module.context());
    }

    /**
     * Create pendo settings data module context factory.
     *
     * @param module the module
     * @return the pendo settings data module context factory
     */
    public static PendoSettingsDataModule_ContextFactory create(PendoSettingsDataModule module) {
        return new PendoSettingsDataModule_ContextFactory(module);
    }
}

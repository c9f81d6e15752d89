/*
 * Builds the Pendo settings component by hand in the Dagger style. The Builder must receive a
 * non-null PendoSettingsDataModule before build(), and the component's pendoSettingsData() asks
 * the module for its context and then its settings on each call, so nothing is cached at this
 * level.
 */
package com.q2.pendo.dagger;

import com.q2.pendo.PendoSettingsData;

import dagger.internal.Preconditions;

public final class DaggerPendoEntryPointComponent {
    private DaggerPendoEntryPointComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private PendoSettingsDataModule pendoSettingsDataModule;

        private Builder() {
        }

        public Builder pendoSettingsDataModule(PendoSettingsDataModule pendoSettingsDataModule) {
            // A null module is rejected at once here, before build() is ever reached.
            this.pendoSettingsDataModule = Preconditions.checkNotNull(pendoSettingsDataModule);
            return this;
        }

        public PendoEntryPointComponent build() {
            // Throws if the module setter was never called, so a component always holds a module.
            Preconditions.checkBuilderRequirement(pendoSettingsDataModule, PendoSettingsDataModule.class);
            return new PendoEntryPointComponentImpl(pendoSettingsDataModule);
        }
    }

    public static final class PendoEntryPointComponentImpl implements PendoEntryPointComponent {
        private final PendoEntryPointComponentImpl pendoEntryPointComponentImpl = this;
        private final PendoSettingsDataModule pendoSettingsDataModule;

        @Override
        public PendoSettingsData pendoSettingsData() {
            // Calls into the module on every request, and a null context or null settings from the
            // module fails through checkNotNullFromProvides.
            return PendoSettingsDataModule_PendoSettingsDataFactory.pendoSettingsData(pendoSettingsDataModule, PendoSettingsDataModule_ContextFactory.context(pendoSettingsDataModule));
        }

        private PendoEntryPointComponentImpl(PendoSettingsDataModule pendoSettingsDataModuleParam) {
            this.pendoSettingsDataModule = pendoSettingsDataModuleParam;
        }
    }
}

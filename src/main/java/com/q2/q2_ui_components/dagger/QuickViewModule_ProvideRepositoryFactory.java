/*
 * Adapts QuickViewModule.provideRepository to Dagger's Factory. get() pulls storage, registration
 * and context from three providers and hands them to the static method, which rejects a null
 * repository.
 */
package com.q2.q2_ui_components.dagger;

import android.content.Context;

import com.q2.q2_ui_components.utils.LocalStorage;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewContract;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewRegistration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QuickViewModule_ProvideRepositoryFactory implements Factory {
    /**
     * Fields are declared in a different order from the constructor; the constructor order is the
     * one that matters.
     */
    private final javax.inject.Provider contextProvider;
    private final javax.inject.Provider localStorageProvider;
    private final javax.inject.Provider quickViewRegistrationProvider;

    /**
     * Arguments must come in the order storage, registration, context, matching provideRepository;
     * swapping two would make the casts in get() throw ClassCastException.
     */
    public QuickViewModule_ProvideRepositoryFactory(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3) {
        this.localStorageProvider = provider;
        this.quickViewRegistrationProvider = provider2;
        this.contextProvider = provider3;
    }

    public static QuickViewModule_ProvideRepositoryFactory create(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3) {
        return new QuickViewModule_ProvideRepositoryFactory(provider, provider2, provider3);
    }

    public static QuickViewContract.Repository provideRepository(LocalStorage localStorage, QuickViewRegistration quickViewRegistration, Context context) {
        return (QuickViewContract.Repository) Preconditions.checkNotNullFromProvides(QuickViewModule.provideRepository(localStorage, quickViewRegistration, context));
    }

    @Override
    public QuickViewContract.Repository get() {
        // Each call asks all three providers again, so new objects result unless the providers
        // themselves reuse theirs.
        return provideRepository((LocalStorage) this.localStorageProvider.get(), (QuickViewRegistration) this.quickViewRegistrationProvider.get(), (Context) this.contextProvider.get());
    }
}

/*
 * Dagger factory that builds QuickViewRepositoryImpl from providers for its three constructor
 * arguments. Each get call creates a new repository from the providers' current values.
 */
package com.q2.q2_ui_components.widgets.q2quickview.quick_view.domain;

import android.content.Context;

import com.q2.q2_ui_components.utils.LocalStorage;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewRegistration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuickViewRepositoryImpl_Factory implements Factory {
    private final Provider localStorageProvider;
    private final Provider quickViewRegistrationProvider;
    private final Provider contextProvider;

    public QuickViewRepositoryImpl_Factory(Provider localStorageProvider, Provider quickViewRegistrationProvider, Provider contextProvider) {
        this.localStorageProvider = localStorageProvider;
        this.quickViewRegistrationProvider = quickViewRegistrationProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Wraps the three providers without resolving them. They are resolved only when get is called.
     */
    public static QuickViewRepositoryImpl_Factory create(Provider localStorageProvider, Provider quickViewRegistrationProvider, Provider contextProvider) {
        return new QuickViewRepositoryImpl_Factory(localStorageProvider, quickViewRegistrationProvider, contextProvider);
    }

    /**
     * Builds the repository directly from ready values, bypassing the providers.
     */
    public static QuickViewRepositoryImpl newInstance(LocalStorage localStorage, QuickViewRegistration quickViewRegistration, Context context) {
        return new QuickViewRepositoryImpl(localStorage, quickViewRegistration, context);
    }

    /**
     * The providers are raw types, so each value is cast here, and a provider bound to the wrong
     * type fails with a ClassCastException at this point.
     */
    @Override
    public QuickViewRepositoryImpl get() {
        return newInstance((LocalStorage) localStorageProvider.get(), (QuickViewRegistration) quickViewRegistrationProvider.get(), (Context) contextProvider.get());
    }
}

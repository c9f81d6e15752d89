/*
 * Adapts QuickViewModule.provideLocalStorage to Dagger's Factory. get() takes a context from the
 * stored provider and passes it to the static method, which null-checks the result. The component
 * calls the static method directly.
 */
package com.q2.q2_ui_components.dagger;

import android.content.Context;

import com.q2.q2_ui_components.utils.LocalStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QuickViewModule_ProvideLocalStorageFactory implements Factory {
    private final javax.inject.Provider contextProvider;

    public QuickViewModule_ProvideLocalStorageFactory(javax.inject.Provider provider) {
        this.contextProvider = provider;
    }

    public static QuickViewModule_ProvideLocalStorageFactory create(javax.inject.Provider provider) {
        return new QuickViewModule_ProvideLocalStorageFactory(provider);
    }

    public static LocalStorage provideLocalStorage(Context context) {
        return (LocalStorage) Preconditions.checkNotNullFromProvides(QuickViewModule.provideLocalStorage(context));
    }

    @Override
    public LocalStorage get() {
        // A provider yielding anything other than a Context fails here with ClassCastException.
        return provideLocalStorage((Context) this.contextProvider.get());
    }
}

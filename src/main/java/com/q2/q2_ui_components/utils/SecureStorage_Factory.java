/*
 * Builds SecureStorage instances for Dagger: get pulls a Context from the supplied provider and
 * passes it to the SecureStorage constructor, so each call yields a new instance.
 */
package com.q2.q2_ui_components.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecureStorage_Factory implements Factory {
    private final Provider provider;

    public SecureStorage_Factory(Provider provider) {
        this.provider = provider;
    }

    public static SecureStorage_Factory create(Provider provider) {
        return new SecureStorage_Factory(provider);
    }

    /**
     * Static path for callers that already hold a Context, skipping the provider.
     */
    public static SecureStorage newInstance(Context context) {
        return new SecureStorage(context);
    }

    @Override
    public SecureStorage get() {
        return newInstance((Context) this.provider.get());
    }
}

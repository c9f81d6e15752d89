/*
 * Supplies SharedPreferences from FingerprintModule and a Context. get() pulls a Context from the
 * provider each time and passes it through the static method, which throws NullPointerException if
 * the module returns null. The main component uses the static method with its own freshly fetched
 * Context, so no instance is kept between calls.
 */
package com.q2.app.core.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class FingerprintModule_ProvidesSharedPreferencesFactory
		implements dagger.internal.Provider<SharedPreferences> {
	private final FingerprintModule module;

	private final Provider<Context> contextProvider;

	public FingerprintModule_ProvidesSharedPreferencesFactory(FingerprintModule module,
			Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public SharedPreferences get() {
		return providesSharedPreferences(module, contextProvider.get());
	}

	public static FingerprintModule_ProvidesSharedPreferencesFactory create(FingerprintModule module,
			Provider<Context> contextProvider) {
		return new FingerprintModule_ProvidesSharedPreferencesFactory(module, contextProvider);
	}

	public static SharedPreferences providesSharedPreferences(FingerprintModule instance,
			Context context) {
		return Preconditions.checkNotNullFromProvides(instance.providesSharedPreferences(context));
	}
}

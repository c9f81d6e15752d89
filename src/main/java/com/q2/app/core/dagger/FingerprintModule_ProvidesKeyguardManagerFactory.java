/*
 * Supplies a KeyguardManager from FingerprintModule and a Context. get() reads a Context from the
 * injected provider on every call, then defers to the static method. That method hands the Context
 * to the module and throws NullPointerException if the result is null. The main component calls
 * the static method directly with a Context from the context factory.
 */
package com.q2.app.core.dagger;

import android.app.KeyguardManager;
import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class FingerprintModule_ProvidesKeyguardManagerFactory
		implements dagger.internal.Provider<KeyguardManager> {
	private final FingerprintModule module;

	private final Provider<Context> contextProvider;

	public FingerprintModule_ProvidesKeyguardManagerFactory(FingerprintModule module,
			Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public KeyguardManager get() {
		return providesKeyguardManager(module, contextProvider.get());
	}

	public static FingerprintModule_ProvidesKeyguardManagerFactory create(FingerprintModule module,
			Provider<Context> contextProvider) {
		return new FingerprintModule_ProvidesKeyguardManagerFactory(module, contextProvider);
	}

	public static KeyguardManager providesKeyguardManager(FingerprintModule instance, Context context) {
		return Preconditions.checkNotNullFromProvides(instance.providesKeyguardManager(context));
	}
}

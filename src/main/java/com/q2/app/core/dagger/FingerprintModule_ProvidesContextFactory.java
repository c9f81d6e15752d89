/*
 * Provider of Context backed by FingerprintModule.providesContext(). get() and the static method
 * share one path: the module is called each time, and a null result throws NullPointerException.
 */
package com.q2.app.core.dagger;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FingerprintModule_ProvidesContextFactory implements Provider<Context> {
	private final FingerprintModule module;

	public FingerprintModule_ProvidesContextFactory(FingerprintModule module) {
		this.module = module;
	}

	@Override
	public Context get() {
		return providesContext(module);
	}

	public static FingerprintModule_ProvidesContextFactory create(FingerprintModule module) {
		return new FingerprintModule_ProvidesContextFactory(module);
	}

	public static Context providesContext(FingerprintModule instance) {
		return Preconditions.checkNotNullFromProvides(instance.providesContext());
	}
}

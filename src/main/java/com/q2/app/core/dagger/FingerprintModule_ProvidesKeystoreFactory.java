/*
 * Provider of KeyStore backed by FingerprintModule.providesKeystore(). Every get() or static call
 * asks the module again and throws NullPointerException on null. Whether repeated calls share one
 * KeyStore is therefore up to the module.
 */
package com.q2.app.core.dagger;

import java.security.KeyStore;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FingerprintModule_ProvidesKeystoreFactory implements Provider<KeyStore> {
	private final FingerprintModule module;

	public FingerprintModule_ProvidesKeystoreFactory(FingerprintModule module) {
		this.module = module;
	}

	@Override
	public KeyStore get() {
		return providesKeystore(module);
	}

	public static FingerprintModule_ProvidesKeystoreFactory create(FingerprintModule module) {
		return new FingerprintModule_ProvidesKeystoreFactory(module);
	}

	public static KeyStore providesKeystore(FingerprintModule instance) {
		return Preconditions.checkNotNullFromProvides(instance.providesKeystore());
	}
}

/*
 * Provider of KeyGenerator that needs only FingerprintModule. get() and the static
 * providesKeyGenerator both call the module afresh and throw NullPointerException if it returns
 * null, so nothing is cached between calls.
 */
package com.q2.app.core.dagger;

import javax.crypto.KeyGenerator;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FingerprintModule_ProvidesKeyGeneratorFactory implements Provider<KeyGenerator> {
	private final FingerprintModule module;

	public FingerprintModule_ProvidesKeyGeneratorFactory(FingerprintModule module) {
		this.module = module;
	}

	@Override
	public KeyGenerator get() {
		return providesKeyGenerator(module);
	}

	public static FingerprintModule_ProvidesKeyGeneratorFactory create(FingerprintModule module) {
		return new FingerprintModule_ProvidesKeyGeneratorFactory(module);
	}

	public static KeyGenerator providesKeyGenerator(FingerprintModule instance) {
		return Preconditions.checkNotNullFromProvides(instance.providesKeyGenerator());
	}
}

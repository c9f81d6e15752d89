/*
 * Adapts FingerprintModule.providesCipher to a Provider of Cipher. get() pulls a KeyStore from the
 * supplied provider on every call, then delegates to the static providesCipher, which throws if
 * the module returns null. Callers that already hold a KeyStore, such as the main component, use
 * the static method directly and skip the provider.
 */
package com.q2.app.core.dagger;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class FingerprintModule_ProvidesCipherFactory implements dagger.internal.Provider<Cipher> {
	private final FingerprintModule module;

	private final Provider<KeyStore> keyStoreProvider;

	public FingerprintModule_ProvidesCipherFactory(FingerprintModule module,
			Provider<KeyStore> keyStoreProvider) {
		this.module = module;
		this.keyStoreProvider = keyStoreProvider;
	}

	@Override
	public Cipher get() {
		return providesCipher(module, keyStoreProvider.get());
	}

	public static FingerprintModule_ProvidesCipherFactory create(FingerprintModule module,
			Provider<KeyStore> keyStoreProvider) {
		return new FingerprintModule_ProvidesCipherFactory(module, keyStoreProvider);
	}

	public static Cipher providesCipher(FingerprintModule instance, KeyStore keyStore) {
		return Preconditions.checkNotNullFromProvides(instance.providesCipher(keyStore));
	}
}

/*
 * Provider of FingerprintManager built from FingerprintModule plus a Context provider. get() takes
 * a fresh Context on every call and passes it through the static method to the module.
 */
package com.q2.app.core.dagger;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import androidx.annotation.Nullable;

import javax.inject.Provider;

public final class FingerprintModule_ProvidesFingerprintManagerFactory implements dagger.internal.Provider<FingerprintManager> {
	private final FingerprintModule module;

	private final Provider<Context> contextProvider;

	public FingerprintModule_ProvidesFingerprintManagerFactory(FingerprintModule module,
			Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	@Nullable
	public FingerprintManager get() {
		return providesFingerprintManager(module, contextProvider.get());
	}

	public static FingerprintModule_ProvidesFingerprintManagerFactory create(FingerprintModule module,
			Provider<Context> contextProvider) {
		return new FingerprintModule_ProvidesFingerprintManagerFactory(module, contextProvider);
	}

	@Nullable
	public static FingerprintManager providesFingerprintManager(FingerprintModule instance, Context context) {
		return instance.providesFingerprintManager(context);
	}
}

/*
 * Supplies an InputMethodManager by asking FingerprintModule with a Context. get() reads the
 * Context provider on each call and routes through the static method. That method throws
 * NullPointerException if the module yields null, so a caller of get() never receives null. The
 * static method can also be called alone when a Context is already at hand.
 */
package com.q2.app.core.dagger;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class FingerprintModule_ProvidesInputMethodManagerFactory
		implements dagger.internal.Provider<InputMethodManager> {
	private final FingerprintModule module;

	private final Provider<Context> contextProvider;

	public FingerprintModule_ProvidesInputMethodManagerFactory(FingerprintModule module,
			Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public InputMethodManager get() {
		return providesInputMethodManager(module, contextProvider.get());
	}

	public static FingerprintModule_ProvidesInputMethodManagerFactory create(FingerprintModule module,
			Provider<Context> contextProvider) {
		return new FingerprintModule_ProvidesInputMethodManagerFactory(module, contextProvider);
	}

	public static InputMethodManager providesInputMethodManager(FingerprintModule instance, Context context) {
		return Preconditions.checkNotNullFromProvides(instance.providesInputMethodManager(context));
	}
}

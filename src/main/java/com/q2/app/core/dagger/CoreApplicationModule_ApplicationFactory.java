/*
 * Provider of Application backed by CoreApplicationModule. get() goes through the static
 * application(), which asks the module each time and throws NullPointerException if the result is
 * null. The application component's scoped provider calls that static method directly.
 */
package com.q2.app.core.dagger;

import android.app.Application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreApplicationModule_ApplicationFactory implements Provider<Application> {
	private final CoreApplicationModule module;

	public CoreApplicationModule_ApplicationFactory(CoreApplicationModule module) {
		this.module = module;
	}

	@Override
	public Application get() {
		return application(module);
	}

	public static CoreApplicationModule_ApplicationFactory create(CoreApplicationModule module) {
		return new CoreApplicationModule_ApplicationFactory(module);
	}

	public static Application application(CoreApplicationModule instance) {
		return Preconditions.checkNotNullFromProvides(instance.application());
	}
}

/*
 * Provider of Activity backed by ActivityModule. get() routes through the static activity(), which
 * calls the module and throws NullPointerException on a null result. The activity components call
 * that static method directly from their SwitchingProvider.
 */
package com.q2.app.core.dagger;

import android.app.Activity;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ActivityModule_ActivityFactory implements Provider<Activity> {
	private final ActivityModule module;

	public ActivityModule_ActivityFactory(ActivityModule module) {
		this.module = module;
	}

	@Override
	public Activity get() {
		return activity(module);
	}

	public static ActivityModule_ActivityFactory create(ActivityModule module) {
		return new ActivityModule_ActivityFactory(module);
	}

	public static Activity activity(ActivityModule instance) {
		return Preconditions.checkNotNullFromProvides(instance.activity());
	}
}

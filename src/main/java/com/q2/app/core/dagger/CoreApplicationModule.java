/*
 * Holds the Application given at construction and returns it from application(), which is the only
 * value this module supplies.
 */
package com.q2.app.core.dagger;

import android.app.Application;

public class CoreApplicationModule {

	private final Application application;

	public CoreApplicationModule(Application application) {
		this.application = application;
	}

	public Application application() {
		return application;
	}
}

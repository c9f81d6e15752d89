/*
 * Holds the Activity given at construction and returns that same reference from activity().
 */
package com.q2.app.core.dagger;

import android.app.Activity;

public class ActivityModule {

	private final Activity activity;

	public ActivityModule(Activity activity) {
		this.activity = activity;
	}

	@PerActivity
	public Activity activity() {
		return activity;
	}
}

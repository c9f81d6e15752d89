/*
 * Application-wide component contract: it exposes the Application and accepts a CoreApplication
 * for member injection.
 */
package com.q2.app.core.dagger;

import android.app.Application;

import com.q2.app.core.CoreApplication;

public interface ApplicationComponent {
	Application application();
	void inject(CoreApplication coreApplication);
}

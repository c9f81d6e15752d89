/*
 * A component contract, scoped per activity, that exposes the Activity it holds.
 */
package com.q2.app.core.dagger;

import android.app.Activity;

@PerActivity
public interface AbstractActivityComponent {
	Activity activity();
}

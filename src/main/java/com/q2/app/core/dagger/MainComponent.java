/*
 * Per-activity component that adds MainActivity member injection to the inherited activity()
 * accessor.
 */
package com.q2.app.core.dagger;

import com.q2.app.core.ui.MainActivity;

@PerActivity
public interface MainComponent extends AbstractActivityComponent {
	void inject(MainActivity activity);
}

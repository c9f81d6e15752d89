/*
 * Builds the per-activity component. The Builder collects an ActivityModule and an
 * ApplicationComponent, and build() refuses to proceed unless both were set. The resulting
 * implementation serves activity() through a memoizing provider whose first call runs
 * ActivityModule_ActivityFactory, with its null check.
 */
package com.q2.app.core.dagger;

import android.app.Activity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaggerAbstractActivityComponent {

	private DaggerAbstractActivityComponent() {
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private ActivityModule activityModule;

		private ApplicationComponent applicationComponent;

		private Builder() {
		}

		public Builder activityModule(ActivityModule activityModule) {
			// Null is rejected right away, so a bad argument fails here rather than at build().
			this.activityModule = Preconditions.checkNotNull(activityModule);
			return this;
		}

		public Builder applicationComponent(ApplicationComponent applicationComponent) {
			this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
			return this;
		}

		public AbstractActivityComponent build() {
			// Both setters must have been called first; a missing one makes build() throw, naming
			// that module's class.
			Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
			Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
			return new AbstractActivityComponentImpl(activityModule, applicationComponent);
		}
	}

	public static final class AbstractActivityComponentImpl implements AbstractActivityComponent {
		private final ActivityModule activityModule;

		/**
		 * Self reference handed to SwitchingProvider so it can reach activityModule.
		 */
		private final AbstractActivityComponentImpl abstractActivityComponentImpl = this;

		private Provider<Activity> activityProvider;

		private AbstractActivityComponentImpl(ActivityModule activityModuleParam,
				ApplicationComponent applicationComponentParam) {
			this.activityModule = activityModuleParam;
			initialize(activityModuleParam, applicationComponentParam);
		}

		private void initialize(final ActivityModule activityModuleParam,
				final ApplicationComponent applicationComponentParam) {
			// DoubleCheck memoizes: the first get() runs SwitchingProvider id 0, and every later
			// get() returns that cached Activity without asking the module again.
			this.activityProvider = DoubleCheck.provider(new SwitchingProvider<Activity>(abstractActivityComponentImpl, 0));
		}

		@Override
		public Activity activity() {
			return activityProvider.get();
		}

		public static final class SwitchingProvider<T> implements Provider<T> {
			private final AbstractActivityComponentImpl abstractActivityComponentImpl;

			private final int id;

			public SwitchingProvider(AbstractActivityComponentImpl abstractActivityComponentImpl, int id) {
				this.abstractActivityComponentImpl = abstractActivityComponentImpl;
				this.id = id;
			}

			@SuppressWarnings("unchecked")
			@Override
			public T get() {
				// Id 0 is the only binding; any other id throws AssertionError with the id as its
				// message.
				switch (id) {
					case 0:
						return (T) ActivityModule_ActivityFactory.activity(abstractActivityComponentImpl.activityModule);

					default:
						throw new AssertionError(id);
				}
			}
		}
	}
}

/*
 * Builds the application-wide component. The Builder takes a CoreApplicationModule, and build()
 * throws unless it was set. The implementation serves application() through a memoizing provider,
 * so the module is asked once and the same Application is returned afterwards. SwitchingProvider
 * maps id 0 to CoreApplicationModule_ApplicationFactory, whose null check turns a null module
 * result into an exception.
 */
package com.q2.app.core.dagger;

import android.app.Application;

import com.q2.app.core.CoreApplication;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaggerApplicationComponent {

	private DaggerApplicationComponent() {
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private CoreApplicationModule coreApplicationModule;

		private Builder() {
		}

		public Builder coreApplicationModule(CoreApplicationModule coreApplicationModule) {
			// Null is rejected here, before build() is reached.
			this.coreApplicationModule = Preconditions.checkNotNull(coreApplicationModule);
			return this;
		}

		public ApplicationComponent build() {
			// Without a prior coreApplicationModule() call this throws, naming
			// CoreApplicationModule.
			Preconditions.checkBuilderRequirement(coreApplicationModule, CoreApplicationModule.class);
			return new ApplicationComponentImpl(coreApplicationModule);
		}
	}

	public static final class ApplicationComponentImpl implements ApplicationComponent {
		private final CoreApplicationModule coreApplicationModule;

		/**
		 * Self reference given to SwitchingProvider so it can read coreApplicationModule.
		 */
		private final ApplicationComponentImpl applicationComponentImpl = this;

		private Provider<Application> applicationProvider;

		private ApplicationComponentImpl(CoreApplicationModule coreApplicationModuleParam) {
			this.coreApplicationModule = coreApplicationModuleParam;
			initialize(coreApplicationModuleParam);
		}

		private void initialize(final CoreApplicationModule coreApplicationModuleParam) {
			// Wraps id 0 in DoubleCheck, which caches the first result and returns it for every
			// later get() call.
			this.applicationProvider = DoubleCheck.provider(new SwitchingProvider<Application>(applicationComponentImpl, 0));
		}

		@Override
		public Application application() {
			return applicationProvider.get();
		}

		@Override
		public void inject(CoreApplication coreApplication) {
		}

		public static final class SwitchingProvider<T> implements Provider<T> {
			private final ApplicationComponentImpl applicationComponentImpl;

			private final int id;

			public SwitchingProvider(ApplicationComponentImpl applicationComponentImpl, int id) {
				this.applicationComponentImpl = applicationComponentImpl;
				this.id = id;
			}

			@SuppressWarnings("unchecked")
			@Override
			public T get() {
				// Any id other than 0 throws AssertionError carrying the id.
				switch (id) {
					case 0:
						return (T) CoreApplicationModule_ApplicationFactory.application(applicationComponentImpl.coreApplicationModule);

					default:
						throw new AssertionError(id);
				}
			}
		}
	}
}

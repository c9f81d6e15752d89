/*
 * Assembles the main-activity component from an ActivityModule, a FingerprintModule and an
 * ApplicationComponent, and build() requires all three. activity() is memoized, while the
 * fingerprint-related objects are made fresh by private helper methods on each call. inject()
 * fills six MainActivity members in this order: keyguard manager, fingerprint manager, shared
 * preferences, key store, key generator and cipher. Each of them comes from a call into
 * FingerprintModule, mostly through its factory's static method.
 */
package com.q2.app.core.dagger;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;

import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.ui.MainActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import javax.crypto.Cipher;

public final class DaggerMainComponent {

	private DaggerMainComponent() {
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private ActivityModule activityModule;

		private FingerprintModule fingerprintModule;

		private ApplicationComponent applicationComponent;

		private Builder() {
		}

		public Builder activityModule(ActivityModule activityModule) {
			// Each setter rejects null at once, so a bad module fails here rather than at build().
			this.activityModule = Preconditions.checkNotNull(activityModule);
			return this;
		}

		public Builder fingerprintModule(FingerprintModule fingerprintModule) {
			this.fingerprintModule = Preconditions.checkNotNull(fingerprintModule);
			return this;
		}

		public Builder applicationComponent(ApplicationComponent applicationComponent) {
			this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
			return this;
		}

		public MainComponent build() {
			// If any of the three setters was never called, build() throws, naming the missing
			// class.
			Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
			Preconditions.checkBuilderRequirement(fingerprintModule, FingerprintModule.class);
			Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
			return new MainComponentImpl(activityModule, fingerprintModule, applicationComponent);
		}
	}

	public static final class MainComponentImpl implements MainComponent {
		private final ActivityModule activityModule;

		private final MainComponentImpl mainComponentImpl = this;

		private final FingerprintModule fingerprintModule;

		private Provider<Activity> activityProvider;

		private MainComponentImpl(ActivityModule activityModuleParam, FingerprintModule fingerprintModuleParam,
				ApplicationComponent applicationComponentParam) {
			this.activityModule = activityModuleParam;
			this.fingerprintModule = fingerprintModuleParam;
			initialize(activityModuleParam, fingerprintModuleParam, applicationComponentParam);
		}

		/**
		 * The cipher depends on a key store, so this asks the module for a new KeyStore first and
		 * passes it in; nothing is cached across calls.
		 */
		private Cipher cipher() {
			return FingerprintModule_ProvidesCipherFactory.providesCipher(fingerprintModule, FingerprintModule_ProvidesKeystoreFactory.providesKeystore(fingerprintModule));
		}

		private FingerprintManager fingerprintManager() {
			// Calls the module directly rather than through the factory's static method, so no
			// null check applies and a null FingerprintManager reaches MainActivity as is.
			return fingerprintModule.providesFingerprintManager(FingerprintModule_ProvidesContextFactory.providesContext(fingerprintModule));
		}

		private KeyguardManager keyguardManager() {
			// Like sharedPreferences(), this fetches the Context anew from the module on each call
			// before asking for the service.
			return FingerprintModule_ProvidesKeyguardManagerFactory.providesKeyguardManager(fingerprintModule, FingerprintModule_ProvidesContextFactory.providesContext(fingerprintModule));
		}

		private SharedPreferences sharedPreferences() {
			return FingerprintModule_ProvidesSharedPreferencesFactory.providesSharedPreferences(fingerprintModule, FingerprintModule_ProvidesContextFactory.providesContext(fingerprintModule));
		}

		private void initialize(final ActivityModule activityModuleParam,
				final FingerprintModule fingerprintModuleParam, final ApplicationComponent applicationComponentParam) {
			// Only the Activity binding is memoized; the scoped wrapper makes every activity()
			// call after the first return the same instance.
			this.activityProvider = DoubleCheck.provider(new SwitchingProvider<Activity>(mainComponentImpl, 0));
		}

		@Override
		public Activity activity() {
			return activityProvider.get();
		}

		private MainActivity injectMainActivity(MainActivity instance) {
			// The key store injected below and the one used inside cipher() come from two separate
			// providesKeystore calls; whether they are the same object depends on
			// FingerprintModule.
			MainActivity_MembersInjector.injectMKeyguardManager(instance, keyguardManager());
			MainActivity_MembersInjector.injectMFingerprintManager(instance, fingerprintManager());
			MainActivity_MembersInjector.injectMSharedPreferences(instance, sharedPreferences());
			MainActivity_MembersInjector.injectMKeyStore(instance, FingerprintModule_ProvidesKeystoreFactory.providesKeystore(fingerprintModule));
			MainActivity_MembersInjector.injectMKeyGenerator(instance, FingerprintModule_ProvidesKeyGeneratorFactory.providesKeyGenerator(fingerprintModule));
			MainActivity_MembersInjector.injectMCipher(instance, cipher());
			return instance;
		}

		@Override
		public void inject(MainActivity mainActivity) {
			// Fills the passed activity in place; the value returned by injectMainActivity is
			// dropped.
			injectMainActivity(mainActivity);
		}

		public static final class SwitchingProvider<T> implements Provider<T> {
			private final MainComponentImpl mainComponentImpl;

			private final int id;

			public SwitchingProvider(MainComponentImpl mainComponentImpl, int id) {
				this.mainComponentImpl = mainComponentImpl;
				this.id = id;
			}

			@SuppressWarnings("unchecked")
			@Override
			public T get() {
				// Id 0 is the only case; any other id throws AssertionError.
				switch (id) {
					case 0:
						return (T) ActivityModule_ActivityFactory.activity(mainComponentImpl.activityModule);

					default:
						throw new AssertionError(id);
				}
			}
		}
	}
}

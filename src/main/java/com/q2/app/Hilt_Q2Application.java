/*
 * Builds the application's dependency component on first request through an
 * ApplicationComponentManager and injects the application into it once, before CoreApplication's
 * own onCreate runs. The supplier creates the component from Q2ComponentFactory, passing an
 * ApplicationContextModule that wraps this application; injectIfNecessary then casts that
 * component to Q2ApplicationInjector and this object to Q2Application.
 */
package com.q2.app;

import com.q2.app.core.CoreApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.UnsafeCasts;
import injection.Q2ApplicationInjector;

public abstract class Hilt_Q2Application extends CoreApplication {

  public boolean injected = false;

  public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier()
      {
        @Override
        public Object get()
        {
            return Q2ComponentFactory.builder().applicationModule(new ApplicationContextModule(Hilt_Q2Application.this)).build();
        }
      });

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Injects the application only once, on first creation.
  public void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((Q2ApplicationInjector) generatedComponent()).inject(((Q2Application) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate so it is finished before the base class's startup code
    // runs, and the injected flag stops a second call from injecting again.
    injectIfNecessary();
    super.onCreate();
  }

}

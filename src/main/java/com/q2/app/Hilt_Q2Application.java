package com.q2.app;

import com.q2.app.core.CoreApplication;

import casts.ApplicationHelper;
import components.ComponentManager;
import components.Provider;
import injection.Q2ApplicationInjector;
import modules.ApplicationModule;

/**
 * Base for the application class: builds the dependency component on demand and injects the
 * application once, before the rest of startup runs.
 */
public abstract class Hilt_Q2Application extends CoreApplication {

  public boolean injected = false;

  public final ComponentManager componentManager =
      new ComponentManager(new Provider()
      {
        @Override
        public Object get()
        {
            // Runs only when the component manager asks for the component; the module receives
            // this application instance.
            return Q2ComponentFactory.builder().applicationModule(new ApplicationModule(Hilt_Q2Application.this)).build();
        }
      });

  public final ComponentManager componentManager() {
    return componentManager;
  }

  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Injects the application only once, on first creation.
  public void injectIfNecessary() {
    // The flag is set before inject runs, so a re-entrant or later call does nothing even if
    // inject throws.
    if (!injected) {
      injected = true;
      ((Q2ApplicationInjector) generatedComponent()).inject(((Q2Application) ApplicationHelper.unwrap(this)));
    }
  }

  @Override
  public void onCreate() {
    // Injection must come before super.onCreate so anything reached from the parent's startup
    // already sees injected fields.
    injectIfNecessary();
    super.onCreate();
  }

}

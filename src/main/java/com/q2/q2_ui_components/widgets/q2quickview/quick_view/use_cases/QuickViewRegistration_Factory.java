/*
 * Dagger factory that builds a QuickViewRegistration from a LocalStorage provider. get() asks the
 * provider for storage on every call and wraps it in a new QuickViewRegistration, and newInstance
 * does the same for storage passed in directly.
 */
package com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases;

import com.q2.q2_ui_components.utils.LocalStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuickViewRegistration_Factory implements Factory<QuickViewRegistration> {
  private final Provider<LocalStorage> localStorageProvider;

  public QuickViewRegistration_Factory(Provider<LocalStorage> localStorageProvider) {
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public QuickViewRegistration get() {
    return newInstance(localStorageProvider.get());
  }

  public static QuickViewRegistration_Factory create(Provider<LocalStorage> localStorageProvider) {
    return new QuickViewRegistration_Factory(localStorageProvider);
  }

  public static QuickViewRegistration newInstance(LocalStorage localStorage) {
    return new QuickViewRegistration(localStorage);
  }
}

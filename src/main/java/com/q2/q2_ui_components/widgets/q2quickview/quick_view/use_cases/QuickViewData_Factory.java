/*
 * Dagger factory that builds a QuickViewData from a repository provider. get() asks the provider
 * for a repository on every call, so each call yields a new QuickViewData, and newInstance builds
 * one directly from a given repository.
 */
package com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuickViewData_Factory implements Factory<QuickViewData> {
  private final Provider<QuickViewContract.Repository> repositoryProvider;

  public QuickViewData_Factory(Provider<QuickViewContract.Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public QuickViewData get() {
    return newInstance(repositoryProvider.get());
  }

  public static QuickViewData_Factory create(
      Provider<QuickViewContract.Repository> repositoryProvider) {
    return new QuickViewData_Factory(repositoryProvider);
  }

  public static QuickViewData newInstance(QuickViewContract.Repository repository) {
    return new QuickViewData(repository);
  }
}

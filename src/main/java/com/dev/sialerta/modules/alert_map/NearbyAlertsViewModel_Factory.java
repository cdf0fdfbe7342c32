/*
 * Builds NearbyAlertsViewModel from GetNearbyAlertsUseCase and UserLocationResolver. create()
 * stores the two providers, and get() resolves them in that order and passes the results to
 * newInstance, which calls the constructor. It uses the same nearby-alerts use case as the alert
 * list factory but pairs it with a location resolver instead of user preferences.
 */
package com.dev.sialerta.modules.alert_map;

import com.dev.sialerta.core.location.UserLocationResolver;
import com.dev.sialerta.modules.alert.domain.GetNearbyAlertsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NearbyAlertsViewModel_Factory implements Factory<NearbyAlertsViewModel> {
  private final Provider<GetNearbyAlertsUseCase> getNearbyAlertsUseCaseProvider;

  private final Provider<UserLocationResolver> userLocationResolverProvider;

  private NearbyAlertsViewModel_Factory(
      Provider<GetNearbyAlertsUseCase> getNearbyAlertsUseCaseProvider,
      Provider<UserLocationResolver> userLocationResolverProvider) {
    this.getNearbyAlertsUseCaseProvider = getNearbyAlertsUseCaseProvider;
    this.userLocationResolverProvider = userLocationResolverProvider;
  }

  /**
   * Builds a new view model on every call; any reuse of the use case or resolver depends on how
   * their providers are scoped.
   */
  @Override
  public NearbyAlertsViewModel get() {
    return newInstance(getNearbyAlertsUseCaseProvider.get(), userLocationResolverProvider.get());
  }

  public static NearbyAlertsViewModel_Factory create(
      Provider<GetNearbyAlertsUseCase> getNearbyAlertsUseCaseProvider,
      Provider<UserLocationResolver> userLocationResolverProvider) {
    return new NearbyAlertsViewModel_Factory(getNearbyAlertsUseCaseProvider, userLocationResolverProvider);
  }

  public static NearbyAlertsViewModel newInstance(GetNearbyAlertsUseCase getNearbyAlertsUseCase,
      UserLocationResolver userLocationResolver) {
    return new NearbyAlertsViewModel(getNearbyAlertsUseCase, userLocationResolver);
  }
}

/*
 * Builds AlertListViewModel instances for the dependency graph. create() wraps a
 * GetNearbyAlertsUseCase provider and a UserPreferences provider, and get() resolves both and
 * passes them to the constructor through newInstance; the private constructor forces callers
 * through create().
 */
package com.dev.sialerta.modules.alert.ui.alert_list;

import com.dev.sialerta.core.data.local.UserPreferences;
import com.dev.sialerta.modules.alert.domain.GetNearbyAlertsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlertListViewModel_Factory implements Factory<AlertListViewModel> {
  private final Provider<GetNearbyAlertsUseCase> getNearbyAlertsUseCaseProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private AlertListViewModel_Factory(
      Provider<GetNearbyAlertsUseCase> getNearbyAlertsUseCaseProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.getNearbyAlertsUseCaseProvider = getNearbyAlertsUseCaseProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  /**
   * Asks each provider again on every call and builds a new view model each time, so nothing is
   * cached here; whether the two dependencies are shared depends on how their providers are
   * scoped.
   */
  @Override
  public AlertListViewModel get() {
    return newInstance(getNearbyAlertsUseCaseProvider.get(), userPreferencesProvider.get());
  }

  public static AlertListViewModel_Factory create(
      Provider<GetNearbyAlertsUseCase> getNearbyAlertsUseCaseProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new AlertListViewModel_Factory(getNearbyAlertsUseCaseProvider, userPreferencesProvider);
  }

  public static AlertListViewModel newInstance(GetNearbyAlertsUseCase getNearbyAlertsUseCase,
      UserPreferences userPreferences) {
    return new AlertListViewModel(getNearbyAlertsUseCase, userPreferences);
  }
}

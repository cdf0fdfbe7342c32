/*
 * Creates HomeViewModel instances for Dagger from six providers: three alert use cases (primary
 * alerts, KPI and security score), UserPreferences, a UserLocationResolver and a UserRepository.
 * create stores the providers without calling them. get then asks each provider for a value and
 * passes the six values, in a fixed order, to newInstance, which calls the HomeViewModel
 * constructor. Each get call therefore yields a new view model, while whether the dependencies
 * themselves are shared depends on how each provider is bound.
 */
package com.dev.sialerta.modules.home.ui;

import com.dev.sialerta.core.data.local.UserPreferences;
import com.dev.sialerta.core.location.UserLocationResolver;
import com.dev.sialerta.modules.alert.domain.GetAlertsKpiUseCase;
import com.dev.sialerta.modules.alert.domain.GetPrimaryAlertsUseCase;
import com.dev.sialerta.modules.alert.domain.GetSecurityScoreUseCase;
import com.dev.sialerta.modules.user.data.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<GetPrimaryAlertsUseCase> getPrimaryAlertsUseCaseProvider;

  private final Provider<GetAlertsKpiUseCase> getAlertsKpiUseCaseProvider;

  private final Provider<GetSecurityScoreUseCase> getSecurityScoreUseCaseProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<UserLocationResolver> userLocationResolverProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private HomeViewModel_Factory(Provider<GetPrimaryAlertsUseCase> getPrimaryAlertsUseCaseProvider,
      Provider<GetAlertsKpiUseCase> getAlertsKpiUseCaseProvider,
      Provider<GetSecurityScoreUseCase> getSecurityScoreUseCaseProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<UserLocationResolver> userLocationResolverProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.getPrimaryAlertsUseCaseProvider = getPrimaryAlertsUseCaseProvider;
    this.getAlertsKpiUseCaseProvider = getAlertsKpiUseCaseProvider;
    this.getSecurityScoreUseCaseProvider = getSecurityScoreUseCaseProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.userLocationResolverProvider = userLocationResolverProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in field-declaration
    // order, from primary alerts first to the user repository last. This order must match
    // newInstance's parameter list.
    return newInstance(getPrimaryAlertsUseCaseProvider.get(), getAlertsKpiUseCaseProvider.get(), getSecurityScoreUseCaseProvider.get(), userPreferencesProvider.get(), userLocationResolverProvider.get(), userRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<GetPrimaryAlertsUseCase> getPrimaryAlertsUseCaseProvider,
      Provider<GetAlertsKpiUseCase> getAlertsKpiUseCaseProvider,
      Provider<GetSecurityScoreUseCase> getSecurityScoreUseCaseProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<UserLocationResolver> userLocationResolverProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new HomeViewModel_Factory(getPrimaryAlertsUseCaseProvider, getAlertsKpiUseCaseProvider, getSecurityScoreUseCaseProvider, userPreferencesProvider, userLocationResolverProvider, userRepositoryProvider);
  }

  /**
   * Forwards the resolved dependencies unchanged and in the same order to the HomeViewModel
   * constructor. It does no checks of its own, so a null argument reaches the constructor as is.
   */
  public static HomeViewModel newInstance(GetPrimaryAlertsUseCase getPrimaryAlertsUseCase,
      GetAlertsKpiUseCase getAlertsKpiUseCase, GetSecurityScoreUseCase getSecurityScoreUseCase,
      UserPreferences userPreferences, UserLocationResolver userLocationResolver,
      UserRepository userRepository) {
    return new HomeViewModel(getPrimaryAlertsUseCase, getAlertsKpiUseCase, getSecurityScoreUseCase, userPreferences, userLocationResolver, userRepository);
  }
}

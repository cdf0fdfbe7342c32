/*
 * Builds LoginAuthViewModel objects for Dagger from four dependencies: an auth repository, user
 * preferences, a token manager and an FCM API service. create stores one provider per dependency;
 * each get call pulls a value from every provider and hands them to newInstance, which calls the
 * constructor directly. No view model is cached here, so each get yields a new one.
 */
package com.dev.sialerta.modules.auth.ui;

import com.dev.sialerta.core.data.local.UserPreferences;
import com.dev.sialerta.core.data.remote.FcmApiService;
import com.dev.sialerta.core.di.TokenManager;
import com.dev.sialerta.modules.auth.data.ApiAuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginAuthViewModel_Factory implements Factory<LoginAuthViewModel> {
  /**
   * Providers are kept instead of values so each dependency is resolved at get time under its own
   * scope.
   */
  private final Provider<ApiAuthRepository> authRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<FcmApiService> fcmApiServiceProvider;

  private LoginAuthViewModel_Factory(Provider<ApiAuthRepository> authRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<FcmApiService> fcmApiServiceProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.fcmApiServiceProvider = fcmApiServiceProvider;
  }

  @Override
  public LoginAuthViewModel get() {
    // Arguments follow newInstance's parameter order; all four providers are read on every call,
    // and if any provider throws, no view model is built.
    return newInstance(authRepositoryProvider.get(), userPreferencesProvider.get(), tokenManagerProvider.get(), fcmApiServiceProvider.get());
  }

  public static LoginAuthViewModel_Factory create(
      Provider<ApiAuthRepository> authRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<FcmApiService> fcmApiServiceProvider) {
    return new LoginAuthViewModel_Factory(authRepositoryProvider, userPreferencesProvider, tokenManagerProvider, fcmApiServiceProvider);
  }

  /**
   * Static path that skips providers, for callers that already hold all four dependencies.
   */
  public static LoginAuthViewModel newInstance(ApiAuthRepository authRepository,
      UserPreferences userPreferences, TokenManager tokenManager, FcmApiService fcmApiService) {
    return new LoginAuthViewModel(authRepository, userPreferences, tokenManager, fcmApiService);
  }
}

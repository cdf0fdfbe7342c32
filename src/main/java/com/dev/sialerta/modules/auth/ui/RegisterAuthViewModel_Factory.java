/*
 * Builds RegisterAuthViewModel objects for Dagger from an auth repository, user preferences and a
 * token manager. create keeps a provider for each; get reads all three providers and passes the
 * values in constructor order to newInstance. Each get call makes a fresh view model.
 */
package com.dev.sialerta.modules.auth.ui;

import com.dev.sialerta.core.data.local.UserPreferences;
import com.dev.sialerta.core.di.TokenManager;
import com.dev.sialerta.modules.auth.data.ApiAuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegisterAuthViewModel_Factory implements Factory<RegisterAuthViewModel> {
  /**
   * Dependencies stay behind providers so that each is obtained at get time, honoring its own
   * scope.
   */
  private final Provider<ApiAuthRepository> authRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private RegisterAuthViewModel_Factory(Provider<ApiAuthRepository> authRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public RegisterAuthViewModel get() {
    // All three providers are read on every call; the argument order must match newInstance, whose
    // parameters share some types with other factories but not their count.
    return newInstance(authRepositoryProvider.get(), userPreferencesProvider.get(), tokenManagerProvider.get());
  }

  public static RegisterAuthViewModel_Factory create(
      Provider<ApiAuthRepository> authRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new RegisterAuthViewModel_Factory(authRepositoryProvider, userPreferencesProvider, tokenManagerProvider);
  }

  /**
   * Static path that skips providers, for callers holding all three dependencies.
   */
  public static RegisterAuthViewModel newInstance(ApiAuthRepository authRepository,
      UserPreferences userPreferences, TokenManager tokenManager) {
    return new RegisterAuthViewModel(authRepository, userPreferences, tokenManager);
  }
}

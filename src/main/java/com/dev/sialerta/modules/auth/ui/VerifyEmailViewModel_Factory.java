/*
 * Builds VerifyEmailViewModel objects for Dagger from an auth repository, user preferences and a
 * token manager. create stores a provider for each; every get call reads all three and forwards
 * them, in constructor order, to newInstance, which calls the constructor. Nothing is cached, so
 * each get yields a new view model.
 */
package com.dev.sialerta.modules.auth.ui;

import com.dev.sialerta.core.data.local.UserPreferences;
import com.dev.sialerta.core.di.TokenManager;
import com.dev.sialerta.modules.auth.data.ApiAuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VerifyEmailViewModel_Factory implements Factory<VerifyEmailViewModel> {
  /**
   * Providers are stored rather than values so each dependency is resolved at get time under its
   * own scope.
   */
  private final Provider<ApiAuthRepository> authRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private VerifyEmailViewModel_Factory(Provider<ApiAuthRepository> authRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public VerifyEmailViewModel get() {
    // Reads the three providers in parameter order; a failure in any of them means no view model
    // is built.
    return newInstance(authRepositoryProvider.get(), userPreferencesProvider.get(), tokenManagerProvider.get());
  }

  public static VerifyEmailViewModel_Factory create(
      Provider<ApiAuthRepository> authRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new VerifyEmailViewModel_Factory(authRepositoryProvider, userPreferencesProvider, tokenManagerProvider);
  }

  /**
   * Static path that skips providers, for callers holding all three dependencies.
   */
  public static VerifyEmailViewModel newInstance(ApiAuthRepository authRepository,
      UserPreferences userPreferences, TokenManager tokenManager) {
    return new VerifyEmailViewModel(authRepository, userPreferences, tokenManager);
  }
}

/*
 * Creates MainViewModel from UserPreferences and TokenManager providers. Each get() reads both
 * providers and calls the constructor, preferences first, giving a new view model each time.
 * Whether the two dependencies are shared instances depends on their bindings elsewhere.
 */
package com.dev.sialerta.main;

import com.dev.sialerta.core.data.local.UserPreferences;
import com.dev.sialerta.core.di.TokenManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private MainViewModel_Factory(Provider<UserPreferences> userPreferencesProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(userPreferencesProvider.get(), tokenManagerProvider.get());
  }

  public static MainViewModel_Factory create(Provider<UserPreferences> userPreferencesProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new MainViewModel_Factory(userPreferencesProvider, tokenManagerProvider);
  }

  /**
   * Builds the view model from values already in hand, without touching any provider.
   */
  public static MainViewModel newInstance(UserPreferences userPreferences,
      TokenManager tokenManager) {
    return new MainViewModel(userPreferences, tokenManager);
  }
}

/*
 * Creates TokenRefreshAuthenticator from three providers: the token manager, user preferences and
 * a base URL string. get() reads each provider once per call and hands the values to the
 * constructor in that order.
 */
package com.dev.sialerta.core.di;

import com.dev.sialerta.core.data.local.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TokenRefreshAuthenticator_Factory implements Factory<TokenRefreshAuthenticator> {
  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  /**
   * A plain String provider; which string is bound is decided where it is supplied, not here.
   */
  private final Provider<String> baseUrlProvider;

  private TokenRefreshAuthenticator_Factory(Provider<TokenManager> tokenManagerProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<String> baseUrlProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public TokenRefreshAuthenticator get() {
    return newInstance(tokenManagerProvider.get(), userPreferencesProvider.get(), baseUrlProvider.get());
  }

  public static TokenRefreshAuthenticator_Factory create(
      Provider<TokenManager> tokenManagerProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<String> baseUrlProvider) {
    return new TokenRefreshAuthenticator_Factory(tokenManagerProvider, userPreferencesProvider, baseUrlProvider);
  }

  /**
   * Builds an authenticator directly from ready values, bypassing the providers entirely.
   */
  public static TokenRefreshAuthenticator newInstance(TokenManager tokenManager,
      UserPreferences userPreferences, String baseUrl) {
    return new TokenRefreshAuthenticator(tokenManager, userPreferences, baseUrl);
  }
}

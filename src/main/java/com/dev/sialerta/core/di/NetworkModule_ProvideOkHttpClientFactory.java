/*
 * Dagger Factory for the OkHttpClient, holding one Provider per dependency of
 * NetworkModule.provideOkHttpClient. Each get() pulls a value from all four providers and hands
 * them to the static helper, which calls the module and checks the result. get() builds a new
 * client on every call, so any single-instance reuse must come from whoever holds this factory.
 */
package com.dev.sialerta.core.di;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Written by hand in the shape Dagger generates for a module compiled by Kotlin before it: each
 * get() calls NetworkModule.INSTANCE.provideOkHttpClient.
 */
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Providers are stored instead of values, so each dependency is resolved only when get() runs.
   */
  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<ApiUnwrapInterceptor> apiUnwrapInterceptorProvider;

  private final Provider<TokenRefreshAuthenticator> tokenRefreshAuthenticatorProvider;

  private final Provider<String> baseUrlProvider;

  /**
   * Private, so create() is the only way to build one.
   */
  private NetworkModule_ProvideOkHttpClientFactory(Provider<TokenManager> tokenManagerProvider, Provider<ApiUnwrapInterceptor> apiUnwrapInterceptorProvider, Provider<TokenRefreshAuthenticator> tokenRefreshAuthenticatorProvider, Provider<String> baseUrlProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
    this.apiUnwrapInterceptorProvider = apiUnwrapInterceptorProvider;
    this.tokenRefreshAuthenticatorProvider = tokenRefreshAuthenticatorProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public OkHttpClient get() {
    // The four values are fetched in parameter order on each call and must stay aligned with
    // provideOkHttpClient's signature.
    return provideOkHttpClient(tokenManagerProvider.get(), apiUnwrapInterceptorProvider.get(), tokenRefreshAuthenticatorProvider.get(), baseUrlProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(Provider<TokenManager> tokenManagerProvider, Provider<ApiUnwrapInterceptor> apiUnwrapInterceptorProvider, Provider<TokenRefreshAuthenticator> tokenRefreshAuthenticatorProvider, Provider<String> baseUrlProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(tokenManagerProvider, apiUnwrapInterceptorProvider, tokenRefreshAuthenticatorProvider, baseUrlProvider);
  }

  public static OkHttpClient provideOkHttpClient(TokenManager tokenManager, ApiUnwrapInterceptor apiUnwrapInterceptor, TokenRefreshAuthenticator tokenRefreshAuthenticator, String baseUrl) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(tokenManager, apiUnwrapInterceptor, tokenRefreshAuthenticator, baseUrl));
  }
}

/*
 * Builds ApiAuthRepository objects for Dagger: create wraps a provider of AuthApiService, and each
 * get call asks that provider for a service and passes it to newInstance, which calls the
 * constructor.
 */
package com.dev.sialerta.modules.auth.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ApiAuthRepository_Factory implements Factory<ApiAuthRepository> {
  private final Provider<AuthApiService> apiServiceProvider;

  private ApiAuthRepository_Factory(Provider<AuthApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ApiAuthRepository get() {
    // A new repository is made on every call; whether the service behind it is shared depends on
    // the provider's scope.
    return newInstance(apiServiceProvider.get());
  }

  public static ApiAuthRepository_Factory create(Provider<AuthApiService> apiServiceProvider) {
    return new ApiAuthRepository_Factory(apiServiceProvider);
  }

  public static ApiAuthRepository newInstance(AuthApiService apiService) {
    return new ApiAuthRepository(apiService);
  }
}

/*
 * Hands the dependency graph a UserApiService built from a Retrofit that comes from a provider.
 * create() wraps the provider. The static provideUserApiService can also be called without an
 * instance.
 */
package com.dev.sialerta.modules.user.di;

import com.dev.sialerta.modules.user.data.UserApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Written by hand in the shape Dagger generates for a module compiled by Kotlin before it: each
 * get() calls UserNetworkModule.INSTANCE.provideUserApiService.
 */
public final class UserNetworkModule_ProvideUserApiServiceFactory implements Factory<UserApiService> {
  /**
   * Retrofit is fetched from this provider each time get() runs, not when the factory is built.
   */
  private final Provider<Retrofit> retrofitProvider;

  /**
   * The constructor is private, so instances come only from create().
   */
  private UserNetworkModule_ProvideUserApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApiService get() {
    return provideUserApiService(retrofitProvider.get());
  }

  public static UserNetworkModule_ProvideUserApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new UserNetworkModule_ProvideUserApiServiceFactory(retrofitProvider);
  }

  public static UserApiService provideUserApiService(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null, so a null service never reaches
    // the graph.
    return Preconditions.checkNotNullFromProvides(UserNetworkModule.INSTANCE.provideUserApiService(retrofit));
  }
}

/*
 * Lets Dagger obtain AuthApiService. get() pulls a Retrofit from the injected provider and hands
 * it to the static provideAuthApiService, which calls the module object's method. Through
 * checkNotNullFromProvides, it throws a NullPointerException if that method returns null.
 * Instances come only from create, because the constructor is private.
 */
package com.dev.sialerta.modules.auth.di;

import com.dev.sialerta.modules.auth.data.AuthApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Written by hand in the shape Dagger generates for a module compiled by Kotlin before it: each
 * get() calls AuthNetworkModule.INSTANCE.provideAuthApiService.
 */
public final class AuthNetworkModule_ProvideAuthApiServiceFactory implements Factory<AuthApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private AuthNetworkModule_ProvideAuthApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApiService get() {
    return provideAuthApiService(retrofitProvider.get());
  }

  public static AuthNetworkModule_ProvideAuthApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new AuthNetworkModule_ProvideAuthApiServiceFactory(retrofitProvider);
  }

  public static AuthApiService provideAuthApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.provideAuthApiService(retrofit));
  }
}

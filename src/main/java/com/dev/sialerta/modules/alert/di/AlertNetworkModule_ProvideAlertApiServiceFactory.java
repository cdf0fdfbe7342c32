/*
 * Provides AlertApiService to Dagger by taking a Retrofit from the given provider and passing it
 * to the Kotlin object module. Every get() asks the provider again and calls the module again,
 * because the factory caches nothing. The static method also lets callers build the service from a
 * Retrofit they already hold.
 */
package com.dev.sialerta.modules.alert.di;

import com.dev.sialerta.modules.alert.data.AlertApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Written by hand in the shape Dagger generates for a module compiled by Kotlin before it: each
 * get() calls AlertNetworkModule.INSTANCE.provideAlertApiService.
 */
public final class AlertNetworkModule_ProvideAlertApiServiceFactory implements Factory<AlertApiService> {
  private final Provider<Retrofit> retrofitProvider;

  /**
   * Private; instances come only from create().
   */
  private AlertNetworkModule_ProvideAlertApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AlertApiService get() {
    return provideAlertApiService(retrofitProvider.get());
  }

  public static AlertNetworkModule_ProvideAlertApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new AlertNetworkModule_ProvideAlertApiServiceFactory(retrofitProvider);
  }

  public static AlertApiService provideAlertApiService(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null, because a @Provides method must
    // not yield null.
    return Preconditions.checkNotNullFromProvides(AlertNetworkModule.INSTANCE.provideAlertApiService(retrofit));
  }
}

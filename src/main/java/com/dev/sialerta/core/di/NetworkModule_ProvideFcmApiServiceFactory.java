/*
 * Turns a Retrofit instance into an FcmApiService by calling the provider method on the
 * NetworkModule singleton. get() takes a Retrofit from its provider on every call.
 */
package com.dev.sialerta.core.di;

import com.dev.sialerta.core.data.remote.FcmApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFcmApiServiceFactory implements Factory<FcmApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideFcmApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FcmApiService get() {
    return provideFcmApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideFcmApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFcmApiServiceFactory(retrofitProvider);
  }

  public static FcmApiService provideFcmApiService(Retrofit retrofit) {
    // A null result is not injected; the check throws instead, because Dagger forbids null from
    // provides methods.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFcmApiService(retrofit));
  }
}

/*
 * Obtains the FileApiService from a Retrofit instance through NetworkModule's provider method,
 * reading a Retrofit from its provider on each get().
 */
package com.dev.sialerta.core.di;

import com.dev.sialerta.core.data.remote.file.FileApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFileApiServiceFactory implements Factory<FileApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideFileApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FileApiService get() {
    return provideFileApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideFileApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFileApiServiceFactory(retrofitProvider);
  }

  public static FileApiService provideFileApiService(Retrofit retrofit) {
    // If the module returns null, this check throws rather than letting null reach a consumer.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFileApiService(retrofit));
  }
}

/*
 * Builds ApiFileRepository objects from a FileApiService provider and a Context provider. Each
 * get() asks both providers for a value and passes them to the constructor. Whether the service or
 * context is shared across repositories depends on how those providers are scoped, not on this
 * factory.
 */
package com.dev.sialerta.core.data.remote.file;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ApiFileRepository_Factory implements Factory<ApiFileRepository> {
  private final Provider<FileApiService> apiServiceProvider;

  private final Provider<Context> contextProvider;

  private ApiFileRepository_Factory(Provider<FileApiService> apiServiceProvider,
      Provider<Context> contextProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiFileRepository get() {
    return newInstance(apiServiceProvider.get(), contextProvider.get());
  }

  public static ApiFileRepository_Factory create(Provider<FileApiService> apiServiceProvider,
      Provider<Context> contextProvider) {
    return new ApiFileRepository_Factory(apiServiceProvider, contextProvider);
  }

  /**
   * Needs no providers: it only calls the constructor with the two values it is given.
   */
  public static ApiFileRepository newInstance(FileApiService apiService, Context context) {
    return new ApiFileRepository(apiService, context);
  }
}

/*
 * Builds AlertCommentRepository from an AlertCommentApiService. create() stores the service
 * provider, and each get() fetches a service from it and hands it to the constructor through
 * newInstance, so every call yields a new repository.
 */
package com.dev.sialerta.modules.alert_comment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlertCommentRepository_Factory implements Factory<AlertCommentRepository> {
  private final Provider<AlertCommentApiService> apiServiceProvider;

  private AlertCommentRepository_Factory(Provider<AlertCommentApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AlertCommentRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static AlertCommentRepository_Factory create(
      Provider<AlertCommentApiService> apiServiceProvider) {
    return new AlertCommentRepository_Factory(apiServiceProvider);
  }

  public static AlertCommentRepository newInstance(AlertCommentApiService apiService) {
    return new AlertCommentRepository(apiService);
  }
}

/*
 * Supplies AlertCommentApiService from a Retrofit instance. get() pulls Retrofit from its provider
 * on every call and delegates to the static provideAlertCommentApiService, which calls the
 * AlertCommentNetworkModule singleton and can also be used directly with a ready Retrofit.
 */
package com.dev.sialerta.modules.alert_comment.di;

import com.dev.sialerta.modules.alert_comment.AlertCommentApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class AlertCommentNetworkModule_ProvideAlertCommentApiServiceFactory implements Factory<AlertCommentApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private AlertCommentNetworkModule_ProvideAlertCommentApiServiceFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AlertCommentApiService get() {
    return provideAlertCommentApiService(retrofitProvider.get());
  }

  public static AlertCommentNetworkModule_ProvideAlertCommentApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AlertCommentNetworkModule_ProvideAlertCommentApiServiceFactory(retrofitProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
   * service cannot enter the graph.
   */
  public static AlertCommentApiService provideAlertCommentApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AlertCommentNetworkModule.INSTANCE.provideAlertCommentApiService(retrofit));
  }
}

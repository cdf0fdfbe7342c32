/*
 * Injects the OkHttpClient into the application object: create wraps a provider, and each
 * injectMembers call pulls one client from it and stores it through injectOkHttpClient.
 */
package com.dev.sialerta;

import dagger.MembersInjector;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SiAlertaApplication_MembersInjector implements MembersInjector<SiAlertaApplication> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private SiAlertaApplication_MembersInjector(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public void injectMembers(SiAlertaApplication instance) {
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  public static MembersInjector<SiAlertaApplication> create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new SiAlertaApplication_MembersInjector(okHttpClientProvider);
  }

  // Assigns the field directly, so SiAlertaApplication must keep okHttpClient non-private and
  // non-final.
  public static void injectOkHttpClient(SiAlertaApplication instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}

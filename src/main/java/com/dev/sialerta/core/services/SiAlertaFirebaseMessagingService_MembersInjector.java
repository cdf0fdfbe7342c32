/*
 * Fills the fields of SiAlertaFirebaseMessagingService from two providers, one for FcmApiService
 * and one for UserPreferences. injectMembers() is the normal path: it reads each provider once and
 * then assigns the field through the static helpers. The static helpers can also be called alone
 * with ready values. The fields are written directly after construction, so they stay null until
 * injection runs.
 */
package com.dev.sialerta.core.services;

import com.dev.sialerta.core.data.local.UserPreferences;
import com.dev.sialerta.core.data.remote.FcmApiService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SiAlertaFirebaseMessagingService_MembersInjector implements MembersInjector<SiAlertaFirebaseMessagingService> {
  private final Provider<FcmApiService> fcmApiServiceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private SiAlertaFirebaseMessagingService_MembersInjector(
      Provider<FcmApiService> fcmApiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.fcmApiServiceProvider = fcmApiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public void injectMembers(SiAlertaFirebaseMessagingService instance) {
    // The service field is set before the preferences field; the two assignments do not depend on
    // each other.
    injectFcmApiService(instance, fcmApiServiceProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static MembersInjector<SiAlertaFirebaseMessagingService> create(
      Provider<FcmApiService> fcmApiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new SiAlertaFirebaseMessagingService_MembersInjector(fcmApiServiceProvider, userPreferencesProvider);
  }

  public static void injectFcmApiService(SiAlertaFirebaseMessagingService instance,
      FcmApiService fcmApiService) {
    // Direct field write: it needs the field to be non-private and visible from this package.
    instance.fcmApiService = fcmApiService;
  }

  public static void injectUserPreferences(SiAlertaFirebaseMessagingService instance,
      UserPreferences userPreferences) {
    // Any existing value is overwritten without a check.
    instance.userPreferences = userPreferences;
  }
}

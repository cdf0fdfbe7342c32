/*
 * Produces NotificationViewModel from an Application provider. Each get() reads the provider and
 * constructs a new view model with that Application.
 */
package com.dev.sialerta.core.notifications;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationViewModel_Factory implements Factory<NotificationViewModel> {
  private final Provider<Application> applicationProvider;

  private NotificationViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NotificationViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static NotificationViewModel_Factory create(
      Provider<Application> applicationProvider) {
    return new NotificationViewModel_Factory(applicationProvider);
  }

  /**
   * Direct construction path that takes an Application already in hand.
   */
  public static NotificationViewModel newInstance(Application application) {
    return new NotificationViewModel(application);
  }
}

/*
 * Constructs UserLocationResolver from a Context and UserPreferences, each taken from its provider
 * every time get() runs. create() only stores the providers; nothing is resolved until get() is
 * called, so a missing binding fails then, not at creation.
 */
package com.dev.sialerta.core.location;

import android.content.Context;

import com.dev.sialerta.core.data.local.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserLocationResolver_Factory implements Factory<UserLocationResolver> {
  private final Provider<Context> contextProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private UserLocationResolver_Factory(Provider<Context> contextProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public UserLocationResolver get() {
    // Context is read before preferences, matching the constructor's parameter order.
    return newInstance(contextProvider.get(), userPreferencesProvider.get());
  }

  public static UserLocationResolver_Factory create(Provider<Context> contextProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new UserLocationResolver_Factory(contextProvider, userPreferencesProvider);
  }

  public static UserLocationResolver newInstance(Context context,
      UserPreferences userPreferences) {
    return new UserLocationResolver(context, userPreferences);
  }
}

package com.dev.sialerta.core.di;


import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Written by hand in the shape Dagger generates for a module compiled by Kotlin before it: each
 * get() calls NetworkModule.INSTANCE.provideBaseUrl.
 */
public final class NetworkModule_ProvideBaseUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return provideBaseUrl();
  }

  public static NetworkModule_ProvideBaseUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideBaseUrl() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBaseUrl());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvideBaseUrlFactory INSTANCE = new NetworkModule_ProvideBaseUrlFactory();
  }
}

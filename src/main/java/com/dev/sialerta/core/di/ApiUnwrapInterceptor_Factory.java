/*
 * Supplies ApiUnwrapInterceptor, which takes no dependencies, so one shared factory object is
 * enough, yet every get() still builds a new interceptor.
 */
package com.dev.sialerta.core.di;

import dagger.internal.Factory;

public final class ApiUnwrapInterceptor_Factory implements Factory<ApiUnwrapInterceptor> {
  @Override
  public ApiUnwrapInterceptor get() {
    return newInstance();
  }

  public static ApiUnwrapInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiUnwrapInterceptor newInstance() {
    return new ApiUnwrapInterceptor();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE once, on first use, with thread-safe class
   * initialisation.
   */
  private static final class InstanceHolder {
    static final ApiUnwrapInterceptor_Factory INSTANCE = new ApiUnwrapInterceptor_Factory();
  }
}

/*
 * Wraps KeyModule.provide in a Factory of Boolean; create always returns the one shared instance,
 * and get boxes the true result.
 */
package com.dev.sialerta.modules.auth.ui;

import dagger.internal.Factory;

public final class LoginAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoginAuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoginAuthViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class builds that instance only when create first touches it, through lazy class
   * initialization.
   */
  private static final class InstanceHolder {
    static final LoginAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginAuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

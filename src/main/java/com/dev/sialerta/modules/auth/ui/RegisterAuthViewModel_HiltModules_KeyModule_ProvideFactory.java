/*
 * Presents KeyModule.provide as a Factory of Boolean: create hands back one shared instance, and
 * get boxes the true value from provide.
 */
package com.dev.sialerta.modules.auth.ui;

import dagger.internal.Factory;

public final class RegisterAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RegisterAuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RegisterAuthViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class builds the single instance only on first use of create, through lazy class
   * initialization.
   */
  private static final class InstanceHolder {
    static final RegisterAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegisterAuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

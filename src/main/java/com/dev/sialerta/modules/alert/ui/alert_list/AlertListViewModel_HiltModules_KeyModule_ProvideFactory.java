/*
 * Supplies the boolean for KeyModule's key-set entry by delegating to KeyModule.provide(), which
 * always returns true.
 */
package com.dev.sialerta.modules.alert.ui.alert_list;

import dagger.internal.Factory;

public final class AlertListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AlertListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AlertListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom makes the JVM build the single stateless instance lazily and thread-safely on
   * first use of create().
   */
  private static final class InstanceHolder {
    static final AlertListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlertListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

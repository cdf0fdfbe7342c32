/*
 * Supplies the boolean for NearbyAlertsViewModel's key-set entry by calling KeyModule.provide(),
 * which always returns true.
 */
package com.dev.sialerta.modules.alert_map;

import dagger.internal.Factory;

public final class NearbyAlertsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NearbyAlertsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NearbyAlertsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The factory has no fields, so the nested holder class creates one instance lazily and
   * thread-safely, and create() always returns that instance.
   */
  private static final class InstanceHolder {
    static final NearbyAlertsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NearbyAlertsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

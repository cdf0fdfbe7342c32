/*
 * Exposes KeyModule's constant flag as a Factory<Boolean> through a single shared stateless
 * instance.
 */
package com.dev.sialerta.modules.alert.ui.alert_detail;

import dagger.internal.Factory;

public final class AlertDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result into a Boolean.
    return provide();
  }

  public static AlertDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AlertDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating INSTANCE until create first reads it, and JVM class initialization
   * makes that happen once and thread-safely.
   */
  private static final class InstanceHolder {
    static final AlertDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlertDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Carries the class-name key for KeyModule's key-set entry, and the typed field keeps
 * NearbyAlertsViewModel referenced so the name stays valid.
 */
package com.dev.sialerta.modules.alert_map;

public final class NearbyAlertsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NearbyAlertsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dev.sialerta.modules.alert_map.NearbyAlertsViewModel";
}

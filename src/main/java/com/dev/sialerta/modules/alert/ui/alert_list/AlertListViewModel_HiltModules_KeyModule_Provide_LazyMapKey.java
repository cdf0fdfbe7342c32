/*
 * Carries the class-name key for KeyModule's key-set entry, and the typed field keeps
 * AlertListViewModel referenced so the name stays valid.
 */
package com.dev.sialerta.modules.alert.ui.alert_list;

public final class AlertListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AlertListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dev.sialerta.modules.alert.ui.alert_list.AlertListViewModel";
}

/*
 * Holds the same class-name key as the binds entry, so both map entries line up under
 * AlertCreateViewModel.
 */
package com.dev.sialerta.modules.alert.ui.alert_create;

public final class AlertCreateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dev.sialerta.modules.alert.ui.alert_create.AlertCreateViewModel";

  static AlertCreateViewModel keepFieldType;
}

/*
 * Same class-name key as the binds entry, so both entries match AlertEditViewModel.
 */
package com.dev.sialerta.modules.alert.ui.alert_edit;

public final class AlertEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dev.sialerta.modules.alert.ui.alert_edit.AlertEditViewModel";

  static AlertEditViewModel keepFieldType;
}

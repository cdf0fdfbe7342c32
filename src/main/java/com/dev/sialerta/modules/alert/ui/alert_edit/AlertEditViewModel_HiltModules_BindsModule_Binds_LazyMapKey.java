/*
 * String key for AlertEditViewModel, which must equal its fully qualified class name.
 */
package com.dev.sialerta.modules.alert.ui.alert_edit;

public final class AlertEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dev.sialerta.modules.alert.ui.alert_edit.AlertEditViewModel";

  static AlertEditViewModel keepFieldType;
}

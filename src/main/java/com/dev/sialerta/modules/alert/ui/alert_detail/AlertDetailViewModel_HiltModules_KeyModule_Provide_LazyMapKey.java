/*
 * Carries the same class-name key as the binds entry, so both map entries line up under
 * AlertDetailViewModel.
 */
package com.dev.sialerta.modules.alert.ui.alert_detail;

public final class AlertDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dev.sialerta.modules.alert.ui.alert_detail.AlertDetailViewModel";

  static AlertDetailViewModel keepFieldType;
}

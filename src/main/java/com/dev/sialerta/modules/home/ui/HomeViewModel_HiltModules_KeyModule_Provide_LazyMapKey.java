package com.dev.sialerta.modules.home.ui;

/**
 * Holds the class name used as the lazy map key for {@link HomeViewModel}.
 */
public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HomeViewModel keepFieldType;

  /**
   * Must equal HomeViewModel's fully qualified name, or the lazy key no longer matches.
   */
  public static String lazyClassKeyName = "com.dev.sialerta.modules.home.ui.HomeViewModel";
}

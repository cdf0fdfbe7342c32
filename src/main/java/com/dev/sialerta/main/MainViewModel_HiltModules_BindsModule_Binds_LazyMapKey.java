/*
 * Holds the binds entry's class-name key; the field keeps MainViewModel referenced.
 */
package com.dev.sialerta.main;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dev.sialerta.main.MainViewModel";
}

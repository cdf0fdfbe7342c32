/*
 * Holds the class name used as the lazy key for the binds entry, plus a typed field.
 */
package com.dev.sialerta.modules.auth.ui;

public final class LoginAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dev.sialerta.modules.auth.ui.LoginAuthViewModel";

  static LoginAuthViewModel keepFieldType;
}

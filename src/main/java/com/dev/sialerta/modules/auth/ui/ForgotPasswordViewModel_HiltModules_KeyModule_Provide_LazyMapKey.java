/*
 * Names the class used as the lazy key for the key-set entry, with a typed field for that class.
 */
package com.dev.sialerta.modules.auth.ui;

public final class ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dev.sialerta.modules.auth.ui.ForgotPasswordViewModel";

  static ForgotPasswordViewModel keepFieldType;
}

package com.dev.sialerta.modules.profile;

/**
 * Holds the class name used as the lazy map key for {@link ChangePasswordViewModel}.
 */
public final class ChangePasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChangePasswordViewModel keepFieldType;

  /**
   * Must equal ChangePasswordViewModel's fully qualified name, or the lazy key no longer matches.
   */
  public static String lazyClassKeyName = "com.dev.sialerta.modules.profile.ChangePasswordViewModel";
}

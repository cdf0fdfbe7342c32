package com.dev.sialerta.modules.profile;

/**
 * Holds the class name used as the lazy map key for {@link ProfileViewModel}.
 */
public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProfileViewModel keepFieldType;

  /**
   * Must equal ProfileViewModel's fully qualified name, or the lazy key no longer matches.
   */
  public static String lazyClassKeyName = "com.dev.sialerta.modules.profile.ProfileViewModel";
}

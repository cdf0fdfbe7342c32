/*
 * Gives the key-set entry's map key as a class-name string; the typed field keeps the type
 * referenced.
 */
package com.dev.sialerta.core.notifications;

public final class NotificationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NotificationViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dev.sialerta.core.notifications.NotificationViewModel";
}

package com.dev.sialerta.modules.chat.ui;

/**
 * Holds the class name used as the lazy map key for {@link ChatViewModel}.
 */
public final class ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChatViewModel keepFieldType;

  /**
   * Must equal ChatViewModel's fully qualified name, or the lazy key no longer matches.
   */
  public static String lazyClassKeyName = "com.dev.sialerta.modules.chat.ui.ChatViewModel";
}

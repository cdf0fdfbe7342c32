/*
 * Supplies ChatbotRepository instances to Dagger. The constructor only stores the
 * ChatbotApiService provider, and each get call asks that provider for a service and passes it to
 * newInstance, which always builds a new repository.
 */
package com.dev.sialerta.modules.chat.data.repository;

import com.dev.sialerta.modules.chat.data.remote.ChatbotApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatbotRepository_Factory implements Factory<ChatbotRepository> {
  private final Provider<ChatbotApiService> apiServiceProvider;

  private ChatbotRepository_Factory(Provider<ChatbotApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ChatbotRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  /**
   * create only wraps the provider, so no ChatbotApiService is requested until get runs.
   */
  public static ChatbotRepository_Factory create(Provider<ChatbotApiService> apiServiceProvider) {
    return new ChatbotRepository_Factory(apiServiceProvider);
  }

  public static ChatbotRepository newInstance(ChatbotApiService apiService) {
    return new ChatbotRepository(apiService);
  }
}

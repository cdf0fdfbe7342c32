/*
 * Adapts ChatModule's provideChatbotApiService method to Dagger's Factory interface. Each get call
 * fetches a Retrofit instance from the stored provider and hands it to the ChatModule singleton.
 * The result is checked for null before it is returned, so dependents never receive a null
 * service.
 */
package com.dev.sialerta.modules.chat.di;

import com.dev.sialerta.modules.chat.data.remote.ChatbotApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ChatModule_ProvideChatbotApiServiceFactory implements Factory<ChatbotApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private ChatModule_ProvideChatbotApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatbotApiService get() {
    return provideChatbotApiService(retrofitProvider.get());
  }

  public static ChatModule_ProvideChatbotApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ChatModule_ProvideChatbotApiServiceFactory(retrofitProvider);
  }

  public static ChatbotApiService provideChatbotApiService(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // the failure shows up here rather than later in a dependent.
    return Preconditions.checkNotNullFromProvides(ChatModule.INSTANCE.provideChatbotApiService(retrofit));
  }
}

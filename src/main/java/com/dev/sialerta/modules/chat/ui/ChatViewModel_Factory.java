/*
 * Builds ChatViewModel instances for Dagger from three providers: a ChatbotRepository,
 * UserPreferences and a UserLocationResolver. The constructor only stores the providers. get asks
 * each provider for a value and passes all three to newInstance, which calls the ChatViewModel
 * constructor, so every get call produces a new view model.
 */
package com.dev.sialerta.modules.chat.ui;

import com.dev.sialerta.core.data.local.UserPreferences;
import com.dev.sialerta.core.location.UserLocationResolver;
import com.dev.sialerta.modules.chat.data.repository.ChatbotRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<ChatbotRepository> repositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<UserLocationResolver> userLocationResolverProvider;

  private ChatViewModel_Factory(Provider<ChatbotRepository> repositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<UserLocationResolver> userLocationResolverProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.userLocationResolverProvider = userLocationResolverProvider;
  }

  @Override
  public ChatViewModel get() {
    // Java evaluates arguments left to right, so the repository is resolved first and the location
    // resolver last; any side effects of building them happen in that order.
    return newInstance(repositoryProvider.get(), userPreferencesProvider.get(), userLocationResolverProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<ChatbotRepository> repositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<UserLocationResolver> userLocationResolverProvider) {
    return new ChatViewModel_Factory(repositoryProvider, userPreferencesProvider, userLocationResolverProvider);
  }

  /**
   * Takes dependencies that are already resolved and forwards them unchanged to the constructor,
   * so callers that already hold them can skip the providers.
   */
  public static ChatViewModel newInstance(ChatbotRepository repository,
      UserPreferences userPreferences, UserLocationResolver userLocationResolver) {
    return new ChatViewModel(repository, userPreferences, userLocationResolver);
  }
}

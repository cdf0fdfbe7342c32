/*
 * Builds CreateAlertCommentUseCase from three dependencies: the comment repository,
 * UserPreferences and ApiFileRepository. create() captures one provider for each, and get()
 * resolves all three in constructor order and hands the results to newInstance, which calls the
 * constructor directly.
 */
package com.dev.sialerta.modules.alert_comment.domain;

import com.dev.sialerta.core.data.local.UserPreferences;
import com.dev.sialerta.core.data.remote.file.ApiFileRepository;
import com.dev.sialerta.modules.alert_comment.AlertCommentRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateAlertCommentUseCase_Factory implements Factory<CreateAlertCommentUseCase> {
  private final Provider<AlertCommentRepository> repositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<ApiFileRepository> apiFileRepositoryProvider;

  private CreateAlertCommentUseCase_Factory(Provider<AlertCommentRepository> repositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<ApiFileRepository> apiFileRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiFileRepositoryProvider = apiFileRepositoryProvider;
  }

  /**
   * Each call resolves the providers again and builds a new use case. The arguments are passed by
   * position, so their order here must match newInstance's parameters: repository, then
   * preferences, then file repository.
   */
  @Override
  public CreateAlertCommentUseCase get() {
    return newInstance(repositoryProvider.get(), userPreferencesProvider.get(), apiFileRepositoryProvider.get());
  }

  public static CreateAlertCommentUseCase_Factory create(
      Provider<AlertCommentRepository> repositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<ApiFileRepository> apiFileRepositoryProvider) {
    return new CreateAlertCommentUseCase_Factory(repositoryProvider, userPreferencesProvider, apiFileRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds the three instances can build the use case without
   * going through providers.
   */
  public static CreateAlertCommentUseCase newInstance(AlertCommentRepository repository,
      UserPreferences userPreferences, ApiFileRepository apiFileRepository) {
    return new CreateAlertCommentUseCase(repository, userPreferences, apiFileRepository);
  }
}

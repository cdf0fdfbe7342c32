/*
 * Builds UpdateAlertCommentUseCase from the same three dependencies as the create use case: the
 * comment repository, UserPreferences and ApiFileRepository. create() stores a provider for each,
 * and get() resolves them and forwards the instances to newInstance, which invokes the
 * constructor.
 */
package com.dev.sialerta.modules.alert_comment.domain;

import com.dev.sialerta.core.data.local.UserPreferences;
import com.dev.sialerta.core.data.remote.file.ApiFileRepository;
import com.dev.sialerta.modules.alert_comment.AlertCommentRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateAlertCommentUseCase_Factory implements Factory<UpdateAlertCommentUseCase> {
  private final Provider<AlertCommentRepository> repositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<ApiFileRepository> apiFileRepositoryProvider;

  private UpdateAlertCommentUseCase_Factory(Provider<AlertCommentRepository> repositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<ApiFileRepository> apiFileRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiFileRepositoryProvider = apiFileRepositoryProvider;
  }

  /**
   * No caching happens here, so every call produces a separate use case. The three instances are
   * passed by position, so reordering the provider fields or newInstance parameters would pass the
   * wrong instance or fail to compile.
   */
  @Override
  public UpdateAlertCommentUseCase get() {
    return newInstance(repositoryProvider.get(), userPreferencesProvider.get(), apiFileRepositoryProvider.get());
  }

  public static UpdateAlertCommentUseCase_Factory create(
      Provider<AlertCommentRepository> repositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<ApiFileRepository> apiFileRepositoryProvider) {
    return new UpdateAlertCommentUseCase_Factory(repositoryProvider, userPreferencesProvider, apiFileRepositoryProvider);
  }

  /**
   * Lets code that already has the repository, preferences and file repository build the use case
   * directly, bypassing the providers.
   */
  public static UpdateAlertCommentUseCase newInstance(AlertCommentRepository repository,
      UserPreferences userPreferences, ApiFileRepository apiFileRepository) {
    return new UpdateAlertCommentUseCase(repository, userPreferences, apiFileRepository);
  }
}

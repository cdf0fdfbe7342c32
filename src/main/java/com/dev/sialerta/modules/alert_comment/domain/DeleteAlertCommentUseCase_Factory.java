/*
 * Builds DeleteAlertCommentUseCase from the comment repository and UserPreferences. Unlike the
 * create and update use cases in this package, it takes no ApiFileRepository. create() captures
 * both providers, and get() resolves them and passes them to newInstance.
 */
package com.dev.sialerta.modules.alert_comment.domain;

import com.dev.sialerta.core.data.local.UserPreferences;
import com.dev.sialerta.modules.alert_comment.AlertCommentRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteAlertCommentUseCase_Factory implements Factory<DeleteAlertCommentUseCase> {
  private final Provider<AlertCommentRepository> repositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private DeleteAlertCommentUseCase_Factory(Provider<AlertCommentRepository> repositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  /**
   * Resolves both providers on every call, so each request yields a new use case built from
   * whatever instances the providers return at that moment.
   */
  @Override
  public DeleteAlertCommentUseCase get() {
    return newInstance(repositoryProvider.get(), userPreferencesProvider.get());
  }

  public static DeleteAlertCommentUseCase_Factory create(
      Provider<AlertCommentRepository> repositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new DeleteAlertCommentUseCase_Factory(repositoryProvider, userPreferencesProvider);
  }

  public static DeleteAlertCommentUseCase newInstance(AlertCommentRepository repository,
      UserPreferences userPreferences) {
    return new DeleteAlertCommentUseCase(repository, userPreferences);
  }
}

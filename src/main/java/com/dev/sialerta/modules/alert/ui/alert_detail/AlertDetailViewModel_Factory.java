/*
 * Builds AlertDetailViewModel instances for Dagger from six providers. They cover alert lookup and
 * deletion; comment creation, update and deletion; and user preferences. The providers are stored
 * when the factory is constructed and resolved only in get, which passes the six values in
 * constructor order to newInstance, the single place the ViewModel constructor is invoked. The
 * field names for the comment use cases drop the word Alert, but each field holds the matching
 * Alert comment use case type.
 */
package com.dev.sialerta.modules.alert.ui.alert_detail;

import com.dev.sialerta.core.data.local.UserPreferences;
import com.dev.sialerta.modules.alert.domain.DeleteAlertUseCase;
import com.dev.sialerta.modules.alert.domain.GetAlertByIdUseCase;
import com.dev.sialerta.modules.alert_comment.domain.CreateAlertCommentUseCase;
import com.dev.sialerta.modules.alert_comment.domain.DeleteAlertCommentUseCase;
import com.dev.sialerta.modules.alert_comment.domain.UpdateAlertCommentUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlertDetailViewModel_Factory implements Factory<AlertDetailViewModel> {
  private final Provider<GetAlertByIdUseCase> getAlertByIdUseCaseProvider;

  private final Provider<DeleteAlertUseCase> deleteAlertUseCaseProvider;

  private final Provider<CreateAlertCommentUseCase> createCommentUseCaseProvider;

  private final Provider<UpdateAlertCommentUseCase> updateCommentUseCaseProvider;

  private final Provider<DeleteAlertCommentUseCase> deleteCommentUseCaseProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  /**
   * Private, so instances come only through create, and no provider is called here.
   */
  private AlertDetailViewModel_Factory(
      Provider<GetAlertByIdUseCase> getAlertByIdUseCaseProvider,
      Provider<DeleteAlertUseCase> deleteAlertUseCaseProvider,
      Provider<CreateAlertCommentUseCase> createCommentUseCaseProvider,
      Provider<UpdateAlertCommentUseCase> updateCommentUseCaseProvider,
      Provider<DeleteAlertCommentUseCase> deleteCommentUseCaseProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.getAlertByIdUseCaseProvider = getAlertByIdUseCaseProvider;
    this.deleteAlertUseCaseProvider = deleteAlertUseCaseProvider;
    this.createCommentUseCaseProvider = createCommentUseCaseProvider;
    this.updateCommentUseCaseProvider = updateCommentUseCaseProvider;
    this.deleteCommentUseCaseProvider = deleteCommentUseCaseProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public AlertDetailViewModel get() {
    // Every call resolves all six providers and returns a new ViewModel; whether the dependencies
    // themselves are reused depends on how each provider is bound.
    return newInstance(getAlertByIdUseCaseProvider.get(), deleteAlertUseCaseProvider.get(), createCommentUseCaseProvider.get(), updateCommentUseCaseProvider.get(), deleteCommentUseCaseProvider.get(), userPreferencesProvider.get());
  }

  /**
   * The six parameter types all differ, so passing them in the wrong order fails to compile rather
   * than swapping dependencies.
   */
  public static AlertDetailViewModel_Factory create(
      Provider<GetAlertByIdUseCase> getAlertByIdUseCaseProvider,
      Provider<DeleteAlertUseCase> deleteAlertUseCaseProvider,
      Provider<CreateAlertCommentUseCase> createCommentUseCaseProvider,
      Provider<UpdateAlertCommentUseCase> updateCommentUseCaseProvider,
      Provider<DeleteAlertCommentUseCase> deleteCommentUseCaseProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new AlertDetailViewModel_Factory(getAlertByIdUseCaseProvider, deleteAlertUseCaseProvider, createCommentUseCaseProvider, updateCommentUseCaseProvider, deleteCommentUseCaseProvider, userPreferencesProvider);
  }

  /**
   * Takes its arguments in the same order as the constructor, so callers can pass ready
   * dependencies with no providers.
   */
  public static AlertDetailViewModel newInstance(GetAlertByIdUseCase getAlertByIdUseCase,
      DeleteAlertUseCase deleteAlertUseCase, CreateAlertCommentUseCase createCommentUseCase,
      UpdateAlertCommentUseCase updateCommentUseCase, DeleteAlertCommentUseCase deleteCommentUseCase,
      UserPreferences userPreferences) {
    return new AlertDetailViewModel(getAlertByIdUseCase, deleteAlertUseCase, createCommentUseCase, updateCommentUseCase, deleteCommentUseCase, userPreferences);
  }
}

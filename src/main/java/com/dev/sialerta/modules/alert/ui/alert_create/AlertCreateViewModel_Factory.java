/*
 * Builds AlertCreateViewModel instances for Dagger from three providers: a create-alert use case,
 * user preferences and a file repository. The factory stores the providers when it is constructed
 * and resolves them only when get is called. It then hands the resolved values to newInstance,
 * which is the single place the ViewModel constructor is invoked.
 */
package com.dev.sialerta.modules.alert.ui.alert_create;

import com.dev.sialerta.core.data.local.UserPreferences;
import com.dev.sialerta.core.data.remote.file.ApiFileRepository;
import com.dev.sialerta.modules.alert.domain.CreateAlertUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlertCreateViewModel_Factory implements Factory<AlertCreateViewModel> {
  private final Provider<CreateAlertUseCase> createAlertUseCaseProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<ApiFileRepository> apiFileRepositoryProvider;

  /**
   * Private, so instances come only through create, and the providers are stored without being
   * called.
   */
  private AlertCreateViewModel_Factory(
      Provider<CreateAlertUseCase> createAlertUseCaseProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<ApiFileRepository> apiFileRepositoryProvider) {
    this.createAlertUseCaseProvider = createAlertUseCaseProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiFileRepositoryProvider = apiFileRepositoryProvider;
  }

  @Override
  public AlertCreateViewModel get() {
    // Each call resolves all three providers again and builds a new ViewModel; whether the
    // dependencies themselves are shared depends on how each provider is bound.
    return newInstance(createAlertUseCaseProvider.get(), userPreferencesProvider.get(), apiFileRepositoryProvider.get());
  }

  public static AlertCreateViewModel_Factory create(
      Provider<CreateAlertUseCase> createAlertUseCaseProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<ApiFileRepository> apiFileRepositoryProvider) {
    return new AlertCreateViewModel_Factory(createAlertUseCaseProvider, userPreferencesProvider, apiFileRepositoryProvider);
  }

  /**
   * Lets callers pass ready dependencies directly, with no providers involved.
   */
  public static AlertCreateViewModel newInstance(CreateAlertUseCase createAlertUseCase,
      UserPreferences userPreferences, ApiFileRepository apiFileRepository) {
    return new AlertCreateViewModel(createAlertUseCase, userPreferences, apiFileRepository);
  }
}

/*
 * Builds AlertEditViewModel instances for Dagger from providers of an alert lookup use case, an
 * update use case and a file repository. The providers are stored when the factory is constructed
 * and resolved only in get. That method hands the three values to newInstance, the single place
 * the ViewModel constructor is called.
 */
package com.dev.sialerta.modules.alert.ui.alert_edit;

import com.dev.sialerta.core.data.remote.file.ApiFileRepository;
import com.dev.sialerta.modules.alert.domain.GetAlertByIdUseCase;
import com.dev.sialerta.modules.alert.domain.UpdateAlertUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlertEditViewModel_Factory implements Factory<AlertEditViewModel> {
  private final Provider<GetAlertByIdUseCase> getAlertByIdUseCaseProvider;

  private final Provider<UpdateAlertUseCase> updateAlertUseCaseProvider;

  private final Provider<ApiFileRepository> apiFileRepositoryProvider;

  /**
   * Private, so instances come only through create, and the providers are not called here.
   */
  private AlertEditViewModel_Factory(Provider<GetAlertByIdUseCase> getAlertByIdUseCaseProvider,
      Provider<UpdateAlertUseCase> updateAlertUseCaseProvider,
      Provider<ApiFileRepository> apiFileRepositoryProvider) {
    this.getAlertByIdUseCaseProvider = getAlertByIdUseCaseProvider;
    this.updateAlertUseCaseProvider = updateAlertUseCaseProvider;
    this.apiFileRepositoryProvider = apiFileRepositoryProvider;
  }

  @Override
  public AlertEditViewModel get() {
    // Returns a new ViewModel on every call, with all three providers resolved again each time.
    return newInstance(getAlertByIdUseCaseProvider.get(), updateAlertUseCaseProvider.get(), apiFileRepositoryProvider.get());
  }

  public static AlertEditViewModel_Factory create(
      Provider<GetAlertByIdUseCase> getAlertByIdUseCaseProvider,
      Provider<UpdateAlertUseCase> updateAlertUseCaseProvider,
      Provider<ApiFileRepository> apiFileRepositoryProvider) {
    return new AlertEditViewModel_Factory(getAlertByIdUseCaseProvider, updateAlertUseCaseProvider, apiFileRepositoryProvider);
  }

  /**
   * Lets callers supply ready dependencies directly, in constructor order.
   */
  public static AlertEditViewModel newInstance(GetAlertByIdUseCase getAlertByIdUseCase,
      UpdateAlertUseCase updateAlertUseCase, ApiFileRepository apiFileRepository) {
    return new AlertEditViewModel(getAlertByIdUseCase, updateAlertUseCase, apiFileRepository);
  }
}

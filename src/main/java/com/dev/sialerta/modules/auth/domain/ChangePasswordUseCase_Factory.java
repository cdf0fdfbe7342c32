/*
 * Supplies ChangePasswordUseCase instances to Dagger, each built around an ApiAuthRepository. The
 * repository provider is stored at creation and read only inside get, so the repository is
 * resolved when a use case is requested, not when the factory is built.
 */
package com.dev.sialerta.modules.auth.domain;

import com.dev.sialerta.modules.auth.data.ApiAuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChangePasswordUseCase_Factory implements Factory<ChangePasswordUseCase> {
  private final Provider<ApiAuthRepository> authRepositoryProvider;

  private ChangePasswordUseCase_Factory(Provider<ApiAuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public ChangePasswordUseCase get() {
    return newInstance(authRepositoryProvider.get());
  }

  public static ChangePasswordUseCase_Factory create(
      Provider<ApiAuthRepository> authRepositoryProvider) {
    return new ChangePasswordUseCase_Factory(authRepositoryProvider);
  }

  /**
   * Static path that skips providers, for callers that already hold a repository.
   */
  public static ChangePasswordUseCase newInstance(ApiAuthRepository authRepository) {
    return new ChangePasswordUseCase(authRepository);
  }
}

/*
 * Creates ProfileViewModel instances for Dagger from five providers: UserPreferences, a
 * TokenManager and three user use cases for uploading a photo, getting a photo URL and updating
 * the user. create stores the providers without calling them. get resolves each provider and
 * passes the five values to newInstance, which calls the ProfileViewModel constructor, so each get
 * call yields a new view model.
 */
package com.dev.sialerta.modules.profile;

import com.dev.sialerta.core.data.local.UserPreferences;
import com.dev.sialerta.core.di.TokenManager;
import com.dev.sialerta.modules.user.domain.GetPhotoUrlUseCase;
import com.dev.sialerta.modules.user.domain.UpdateUserUseCase;
import com.dev.sialerta.modules.user.domain.UploadPhotoUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<UploadPhotoUseCase> uploadPhotoUseCaseProvider;

  private final Provider<GetPhotoUrlUseCase> getPhotoUrlUseCaseProvider;

  private final Provider<UpdateUserUseCase> updateUserUseCaseProvider;

  private ProfileViewModel_Factory(Provider<UserPreferences> userPreferencesProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<UploadPhotoUseCase> uploadPhotoUseCaseProvider,
      Provider<GetPhotoUrlUseCase> getPhotoUrlUseCaseProvider,
      Provider<UpdateUserUseCase> updateUserUseCaseProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.uploadPhotoUseCaseProvider = uploadPhotoUseCaseProvider;
    this.getPhotoUrlUseCaseProvider = getPhotoUrlUseCaseProvider;
    this.updateUserUseCaseProvider = updateUserUseCaseProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Arguments are evaluated left to right, so UserPreferences is resolved first and
    // UpdateUserUseCase last. This positional order must match newInstance's parameter list.
    return newInstance(userPreferencesProvider.get(), tokenManagerProvider.get(), uploadPhotoUseCaseProvider.get(), getPhotoUrlUseCaseProvider.get(), updateUserUseCaseProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<UserPreferences> userPreferencesProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<UploadPhotoUseCase> uploadPhotoUseCaseProvider,
      Provider<GetPhotoUrlUseCase> getPhotoUrlUseCaseProvider,
      Provider<UpdateUserUseCase> updateUserUseCaseProvider) {
    return new ProfileViewModel_Factory(userPreferencesProvider, tokenManagerProvider, uploadPhotoUseCaseProvider, getPhotoUrlUseCaseProvider, updateUserUseCaseProvider);
  }

  /**
   * Forwards already-resolved dependencies unchanged and in the same order to the ProfileViewModel
   * constructor, with no checks of its own, so a null argument reaches the constructor as is.
   */
  public static ProfileViewModel newInstance(UserPreferences userPreferences,
      TokenManager tokenManager, UploadPhotoUseCase uploadPhotoUseCase,
      GetPhotoUrlUseCase getPhotoUrlUseCase, UpdateUserUseCase updateUserUseCase) {
    return new ProfileViewModel(userPreferences, tokenManager, uploadPhotoUseCase, getPhotoUrlUseCase, updateUserUseCase);
  }
}

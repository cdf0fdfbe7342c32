/*
 * Registers ChangePasswordViewModel with Hilt's view model lookup through two map entries that
 * share the ChangePasswordViewModel class key. BindsModule maps that key to the
 * ChangePasswordViewModel binding, typed as ViewModel. KeyModule adds the same key to the key set.
 */
package com.dev.sialerta.modules.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt modules that register {@link ChangePasswordViewModel} in the ViewModel map.
 */
public final class ChangePasswordViewModel_HiltModules {
  private ChangePasswordViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ChangePasswordViewModel.class)
    public abstract ViewModel binds(ChangePasswordViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ChangePasswordViewModel.class)
    public static boolean provide() {
      // The map value is always true; the entry exists only to add the key, so the value is never
      // consulted.
      return true;
    }
  }
}

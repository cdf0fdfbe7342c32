/*
 * Registers RegisterAuthViewModel in Hilt's view-model maps under its class key, letting the
 * view-model factory build it by class.
 */
package com.dev.sialerta.modules.auth.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RegisterAuthViewModel_HiltModules {
  /**
   * Private constructor; the outer class only groups the two nested modules.
   */
  private RegisterAuthViewModel_HiltModules() {
  }

  /**
   * Binds the concrete view model as a ViewModel map entry, keyed lazily by class name.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(RegisterAuthViewModel.class)
    public abstract ViewModel binds(RegisterAuthViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(RegisterAuthViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

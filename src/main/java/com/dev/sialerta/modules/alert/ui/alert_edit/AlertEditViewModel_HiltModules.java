/*
 * Registers AlertEditViewModel with Hilt's ViewModel map through two Dagger modules keyed by one
 * lazy class key. BindsModule maps the class to the injected instance, and KeyModule lists the
 * class in the key set.
 */
package com.dev.sialerta.modules.alert.ui.alert_edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AlertEditViewModel_HiltModules {
  private AlertEditViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AlertEditViewModel.class)
    public abstract ViewModel binds(AlertEditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AlertEditViewModel.class)
    public static boolean provide() {
      // A constant true, so only the key of this entry matters.
      return true;
    }
  }
}

/*
 * Registers AlertListViewModel with Hilt's view-model map through two Dagger modules. BindsModule
 * adds the view model under its class key, and KeyModule adds the same key to the key set that
 * marks it as a Hilt view model.
 */
package com.dev.sialerta.modules.alert.ui.alert_list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AlertListViewModel_HiltModules {
  private AlertListViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AlertListViewModel.class)
    public abstract ViewModel binds(AlertListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the presence of the key in the key set matters; the returned boolean carries nothing
     * more.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AlertListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Registers NearbyAlertsViewModel with Hilt's view-model map. BindsModule binds the concrete view
 * model as a ViewModel under its class key, and KeyModule puts that same key in the key set that
 * Hilt consults to recognise its view models.
 */
package com.dev.sialerta.modules.alert_map;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NearbyAlertsViewModel_HiltModules {
  private NearbyAlertsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(NearbyAlertsViewModel.class)
    public abstract ViewModel binds(NearbyAlertsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key set is read only for its keys; the boolean value here carries no further meaning.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(NearbyAlertsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

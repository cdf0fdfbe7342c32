/*
 * Registers NotificationViewModel with Hilt's view-model map in two halves. BindsModule maps the
 * class key to the instance binding. KeyModule adds the same key to the key set that marks the
 * view model as injectable. Both must carry the same LazyClassKey or the entries will not match.
 */
package com.dev.sialerta.core.notifications;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotificationViewModel_HiltModules {
  private NotificationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(NotificationViewModel.class)
    public abstract ViewModel binds(NotificationViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(NotificationViewModel.class)
    public static boolean provide() {
      // Only the key carries meaning here; the boolean fills the map entry.
      return true;
    }
  }
}

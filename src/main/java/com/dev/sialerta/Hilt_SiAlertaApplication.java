/*
 * Base Application class that owns the app-wide SingletonC component and fills
 * SiAlertaApplication's @Inject fields during startup. The component manager builds the component
 * through the supplier below, and generatedComponent() always reads it through that manager.
 * Injection must run inside onCreate before Application.onCreate, and the injected flag keeps it
 * to one run.
 */
package com.dev.sialerta;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Written by hand in the shape Hilt generates for @HiltAndroidApp. It owns the SingletonC
 * component and injects SiAlertaApplication before its own onCreate body runs.
 */
public abstract class Hilt_SiAlertaApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Plain boolean, so the once-only guard assumes onCreate and hiltInternalInject are called on
   * one thread.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The context module gets this application, so @ApplicationContext bindings resolve to this
      // same instance.
      return DaggerSiAlertaApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_SiAlertaApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes first so that when SiAlertaApplication's onCreate continues after its
    // super.onCreate() call, its fields are already set.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((SiAlertaApplication_GeneratedInjector) generatedComponent()).injectSiAlertaApplication(UnsafeCasts.<SiAlertaApplication>unsafeCast(this));
    }
  }
}

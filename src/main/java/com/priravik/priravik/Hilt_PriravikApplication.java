package com.priravik.priravik;

import android.app.Application;

import app.di.RootComponent;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of PriravikApplication: holds the app's root (singleton) component and assigns the
 * application's injected fields before PriravikApplication.onCreate reads them.
 */
public abstract class Hilt_PriravikApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return new RootComponent(new ApplicationContextModule(Hilt_PriravikApplication.this));
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag keeps the fields from being assigned a second time.
    if (!injected) {
      injected = true;
      ((RootComponent) generatedComponent()).injectPriravikApplication(UnsafeCasts.<PriravikApplication>unsafeCast(this));
    }
  }
}

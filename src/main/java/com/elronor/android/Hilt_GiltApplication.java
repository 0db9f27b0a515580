package com.elronor.android;

import androidx.annotation.CallSuper;

import com.dortavan.common.base.BaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of GiltApplication, in the shape hilt-compiler writes for a @HiltAndroidApp class:
 * it builds the singleton component and injects the application before its onCreate runs.
 * Compiled in the dagger-compiler pass, since it names the component Dagger writes there.
 */
public abstract class Hilt_GiltApplication extends BaseApplication implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerGiltApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_GiltApplication.this))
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
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      // This is a known unsafe cast, but is safe in the only correct use case:
      // GiltApplication extends Hilt_GiltApplication
      ((GiltApplication_GeneratedInjector) generatedComponent()).injectGiltApplication(UnsafeCasts.<GiltApplication>unsafeCast(this));
    }
  }
}

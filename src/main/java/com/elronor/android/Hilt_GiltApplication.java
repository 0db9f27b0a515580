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
 * The component Dagger writes in the second javac pass is built through its builder, looked up by name.
 */
public abstract class Hilt_GiltApplication extends BaseApplication implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // DaggerGiltApplication_HiltComponents_SingletonC.builder().applicationContextModule(...).build(),
      // looked up by name: dagger-compiler writes that class in the second javac pass, while the Java
      // classes of the first pass that use GiltApplication make javac load this class already.
      try {
        Object builder = Class.forName("com.elronor.android.DaggerGiltApplication_HiltComponents_SingletonC")
            .getMethod("builder").invoke(null);
        builder.getClass().getMethod("applicationContextModule", ApplicationContextModule.class)
            .invoke(builder, new ApplicationContextModule(Hilt_GiltApplication.this));
        return builder.getClass().getMethod("build").invoke(builder);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("The Hilt component of GiltApplication is missing", e);
      }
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

/*
 * Supplies the StartupView from an MvpModule, either as a Dagger Factory object or through static
 * calls. Both get and provideInstance go to proxyStartupView.
 */
package com.dortavan.common.di;

import com.dortavan.common.pages.views.StartupView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MvpModule_StartupViewFactory implements Factory<StartupView> {
  private final MvpModule module;

  public MvpModule_StartupViewFactory(MvpModule module) {
    this.module = module;
  }

  @Override
  public StartupView get() {
    return provideInstance(module);
  }

  public static StartupView provideInstance(MvpModule module) {
    return proxyStartupView(module);
  }

  public static MvpModule_StartupViewFactory create(MvpModule module) {
    return new MvpModule_StartupViewFactory(module);
  }

  /**
   * This calls the module's startupView on every call and turns a null result into a
   * NullPointerException with the given message.
   */
  public static StartupView proxyStartupView(MvpModule instance) {
    return Preconditions.checkNotNull(
        instance.startupView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

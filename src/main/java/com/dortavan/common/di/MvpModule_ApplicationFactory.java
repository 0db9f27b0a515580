/*
 * Supplies the BaseApplication from an MvpModule, either as a Dagger Factory object or through
 * static calls. Both get and provideInstance go to proxyApplication.
 */
package com.dortavan.common.di;

import com.dortavan.common.base.BaseApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MvpModule_ApplicationFactory implements Factory<BaseApplication> {
  private final MvpModule module;

  public MvpModule_ApplicationFactory(MvpModule module) {
    this.module = module;
  }

  @Override
  public BaseApplication get() {
    return provideInstance(module);
  }

  public static BaseApplication provideInstance(MvpModule module) {
    return proxyApplication(module);
  }

  public static MvpModule_ApplicationFactory create(MvpModule module) {
    return new MvpModule_ApplicationFactory(module);
  }

  /**
   * This asks the module on every call and turns a null result into a NullPointerException with
   * the given message. DaggerMvpComponent calls it directly.
   */
  public static BaseApplication proxyApplication(MvpModule instance) {
    return Preconditions.checkNotNull(
        instance.application(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

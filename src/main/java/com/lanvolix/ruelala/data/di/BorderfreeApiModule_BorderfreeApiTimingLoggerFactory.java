/*
 * Hands out the BorderfreeApiTimingLogger made by BorderfreeApiModule. It has no other
 * dependencies, so get() needs only the module held since construction.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.client.BorderfreeApiTimingLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BorderfreeApiModule_BorderfreeApiTimingLoggerFactory implements Factory<BorderfreeApiTimingLogger> {
  private final BorderfreeApiModule module;

  public BorderfreeApiModule_BorderfreeApiTimingLoggerFactory(BorderfreeApiModule module) {
    this.module = module;
  }

  @Override
  public BorderfreeApiTimingLogger get() {
    return provideInstance(module);
  }

  /**
   * No provider is involved, so this is a direct call into the module.
   */
  public static BorderfreeApiTimingLogger provideInstance(BorderfreeApiModule module) {
    return proxyBorderfreeApiTimingLogger(module);
  }

  public static BorderfreeApiModule_BorderfreeApiTimingLoggerFactory create(
      BorderfreeApiModule module) {
    return new BorderfreeApiModule_BorderfreeApiTimingLoggerFactory(module);
  }

  /**
   * Proxies {@link BorderfreeApiModule#borderfreeApiTimingLogger()}.
   */
  public static BorderfreeApiTimingLogger proxyBorderfreeApiTimingLogger(
      BorderfreeApiModule instance) {
    // A null from borderfreeApiTimingLogger() becomes a NullPointerException here, so callers of
    // get() receive a non-null logger or an exception, not null.
    return Preconditions.checkNotNull(
        instance.borderfreeApiTimingLogger(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

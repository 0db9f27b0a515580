/*
 * Returns the CacheControlInterceptor that BorderfreeApiModule constructs, taking no input besides
 * the module and rejecting a null result.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.client.CacheControlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BorderfreeApiModule_CacheControlInterceptorFactory implements Factory<CacheControlInterceptor> {
  private final BorderfreeApiModule module;

  public BorderfreeApiModule_CacheControlInterceptorFactory(BorderfreeApiModule module) {
    this.module = module;
  }

  /**
   * Each call goes back to cacheControlInterceptor() on the module. Any reuse of one interceptor
   * across calls has to come from the module or from scoping around this factory.
   */
  @Override
  public CacheControlInterceptor get() {
    return provideInstance(module);
  }

  public static CacheControlInterceptor provideInstance(BorderfreeApiModule module) {
    return proxyCacheControlInterceptor(module);
  }

  public static BorderfreeApiModule_CacheControlInterceptorFactory create(
      BorderfreeApiModule module) {
    return new BorderfreeApiModule_CacheControlInterceptorFactory(module);
  }

  /**
   * Proxies {@link BorderfreeApiModule#cacheControlInterceptor()}.
   */
  public static CacheControlInterceptor proxyCacheControlInterceptor(
      BorderfreeApiModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(
        instance.cacheControlInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

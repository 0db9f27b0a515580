/*
 * Supplies the BorderfreeRequestInterceptor from BorderfreeApiModule with no other inputs. get(),
 * provideInstance and the proxy form one chain that ends in a null check.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.client.BorderfreeRequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BorderfreeApiModule_BorderfreeRequestInterceptorFactory implements Factory<BorderfreeRequestInterceptor> {
  private final BorderfreeApiModule module;

  public BorderfreeApiModule_BorderfreeRequestInterceptorFactory(BorderfreeApiModule module) {
    this.module = module;
  }

  @Override
  public BorderfreeRequestInterceptor get() {
    return provideInstance(module);
  }

  public static BorderfreeRequestInterceptor provideInstance(BorderfreeApiModule module) {
    return proxyBorderfreeRequestInterceptor(module);
  }

  /**
   * Keeps a reference to the module only; the interceptor itself is not asked for until get() is
   * called.
   */
  public static BorderfreeApiModule_BorderfreeRequestInterceptorFactory create(
      BorderfreeApiModule module) {
    return new BorderfreeApiModule_BorderfreeRequestInterceptorFactory(module);
  }

  /**
   * Proxies {@link BorderfreeApiModule#borderfreeRequestInterceptor()}.
   */
  public static BorderfreeRequestInterceptor proxyBorderfreeRequestInterceptor(
      BorderfreeApiModule instance) {
    // A null from the module method raises a NullPointerException with this message instead of
    // passing null on.
    return Preconditions.checkNotNull(
        instance.borderfreeRequestInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

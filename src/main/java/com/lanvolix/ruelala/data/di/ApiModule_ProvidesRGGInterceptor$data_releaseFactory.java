/*
 * Supplies an RGGRequestInterceptor straight from ApiModule.providesRGGInterceptor$data_release,
 * which needs no other dependency. get(), provideInstance and the static proxy form a chain that
 * ends in a single module call whose result must not be null.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.client.RGGRequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvidesRGGInterceptor$data_releaseFactory implements Factory<RGGRequestInterceptor> {
  private final ApiModule module;

  public ApiModule_ProvidesRGGInterceptor$data_releaseFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public RGGRequestInterceptor get() {
    // Each get() calls the module again, since this factory stores no interceptor.
    return provideInstance(module);
  }

  public static RGGRequestInterceptor provideInstance(ApiModule module) {
    return proxyProvidesRGGInterceptor$data_release(module);
  }

  public static ApiModule_ProvidesRGGInterceptor$data_releaseFactory create(ApiModule module) {
    return new ApiModule_ProvidesRGGInterceptor$data_releaseFactory(module);
  }

  public static RGGRequestInterceptor proxyProvidesRGGInterceptor$data_release(ApiModule instance) {
    // A null interceptor throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesRGGInterceptor$data_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

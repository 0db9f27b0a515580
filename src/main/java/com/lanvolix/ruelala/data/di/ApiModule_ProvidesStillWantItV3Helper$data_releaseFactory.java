/*
 * Builds a StillWantItV3Helper around a SwiApi client obtained from its provider. A get() call
 * resolves the provider, asks ApiModule for the helper, and fails with a NullPointerException if
 * the module yields null.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.StillWantItService;
import com.lanvolix.ruelala.data.remote.helper.StillWantItV3Helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidesStillWantItV3Helper$data_releaseFactory implements Factory<StillWantItV3Helper> {
  private final ApiModule module;

  private final Provider<StillWantItService.SwiApi> apiProvider;

  public ApiModule_ProvidesStillWantItV3Helper$data_releaseFactory(ApiModule module,
      Provider<StillWantItService.SwiApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  /**
   * Each call resolves apiProvider again and calls the module again. Whether the same helper comes
   * back depends on the module and on any scoping wrapped around this factory.
   */
  @Override
  public StillWantItV3Helper get() {
    return provideInstance(module, apiProvider);
  }

  public static StillWantItV3Helper provideInstance(ApiModule module,
      Provider<StillWantItService.SwiApi> apiProvider) {
    return proxyProvidesStillWantItV3Helper$data_release(module, apiProvider.get());
  }

  /**
   * Stores the module and provider without resolving either, so no SwiApi is requested until get()
   * runs.
   */
  public static ApiModule_ProvidesStillWantItV3Helper$data_releaseFactory create(ApiModule module,
      Provider<StillWantItService.SwiApi> apiProvider) {
    return new ApiModule_ProvidesStillWantItV3Helper$data_releaseFactory(module, apiProvider);
  }

  /**
   * Proxies {@link ApiModule#providesStillWantItV3Helper$data_release(StillWantItService.SwiApi)}.
   */
  public static StillWantItV3Helper proxyProvidesStillWantItV3Helper$data_release(
      ApiModule instance, StillWantItService.SwiApi api) {
    return Preconditions.checkNotNull(
        instance.providesStillWantItV3Helper$data_release(api),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

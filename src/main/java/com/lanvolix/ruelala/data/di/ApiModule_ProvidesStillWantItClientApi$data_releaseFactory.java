/*
 * Produces the StillWantItService.SwiApi by taking a Retrofit.Builder from its provider and
 * handing it to ApiModule, which turns the builder into the client interface. The instance get()
 * route and the static provideInstance route both end in the proxy method. That method rejects a
 * null result with a NullPointerException, so consumers of SwiApi get either a non-null value or a
 * failure.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.StillWantItService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesStillWantItClientApi$data_releaseFactory implements Factory<StillWantItService.SwiApi> {
  private final ApiModule module;

  /**
   * Read through get() on each request, and the builder it returns goes straight to the module
   * unchanged.
   */
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public ApiModule_ProvidesStillWantItClientApi$data_releaseFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public StillWantItService.SwiApi get() {
    return provideInstance(module, retrofitBuilderProvider);
  }

  public static StillWantItService.SwiApi provideInstance(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return proxyProvidesStillWantItClientApi$data_release(module, retrofitBuilderProvider.get());
  }

  public static ApiModule_ProvidesStillWantItClientApi$data_releaseFactory create(
      ApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new ApiModule_ProvidesStillWantItClientApi$data_releaseFactory(module, retrofitBuilderProvider);
  }

  /**
   * Proxies {@link ApiModule#providesStillWantItClientApi$data_release(Retrofit.Builder)}.
   */
  public static StillWantItService.SwiApi proxyProvidesStillWantItClientApi$data_release(
      ApiModule instance, Retrofit.Builder retrofitBuilder) {
    return Preconditions.checkNotNull(
        instance.providesStillWantItClientApi$data_release(retrofitBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

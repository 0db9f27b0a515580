/*
 * Produces the SettingsService.SettingsApi by feeding a Retrofit.Builder from its provider into
 * ApiModule.providesSettingsApi$data_release. get() forwards to provideInstance, which resolves
 * the builder and passes it to the static proxy. The proxy calls the module and throws if the api
 * is null. create only stores its arguments.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.SettingsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesSettingsApi$data_releaseFactory implements Factory<SettingsService.SettingsApi> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public ApiModule_ProvidesSettingsApi$data_releaseFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public SettingsService.SettingsApi get() {
    return provideInstance(module, retrofitBuilderProvider);
  }

  public static SettingsService.SettingsApi provideInstance(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    // The builder provider is resolved on each call, and no api is kept between calls.
    return proxyProvidesSettingsApi$data_release(module, retrofitBuilderProvider.get());
  }

  public static ApiModule_ProvidesSettingsApi$data_releaseFactory create(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new ApiModule_ProvidesSettingsApi$data_releaseFactory(module, retrofitBuilderProvider);
  }

  public static SettingsService.SettingsApi proxyProvidesSettingsApi$data_release(ApiModule instance,
      Retrofit.Builder retrofit) {
    // A null api from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesSettingsApi$data_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

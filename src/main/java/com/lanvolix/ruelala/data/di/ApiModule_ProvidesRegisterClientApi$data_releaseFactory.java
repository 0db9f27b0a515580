/*
 * Produces the RegisterService.RegisterApi by giving a Retrofit.Builder from its provider to
 * ApiModule.providesRegisterClientApi$data_release. get() forwards to provideInstance, which
 * resolves the builder and calls the static proxy. The proxy invokes the module and throws if the
 * api is null. create only records the module and provider.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.RegisterService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesRegisterClientApi$data_releaseFactory implements Factory<RegisterService.RegisterApi> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public ApiModule_ProvidesRegisterClientApi$data_releaseFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public RegisterService.RegisterApi get() {
    return provideInstance(module, retrofitBuilderProvider);
  }

  public static RegisterService.RegisterApi provideInstance(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    // The builder is requested from its provider on every call, and the resulting api is not kept
    // here.
    return proxyProvidesRegisterClientApi$data_release(module, retrofitBuilderProvider.get());
  }

  public static ApiModule_ProvidesRegisterClientApi$data_releaseFactory create(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new ApiModule_ProvidesRegisterClientApi$data_releaseFactory(module, retrofitBuilderProvider);
  }

  public static RegisterService.RegisterApi proxyProvidesRegisterClientApi$data_release(ApiModule instance,
      Retrofit.Builder retrofit) {
    // If the module yields null, this throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesRegisterClientApi$data_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the ProductsService.ProductsApi by giving a Retrofit.Builder from its provider to
 * ApiModule.providesProductsClientApi$data_release. get() delegates to provideInstance, which
 * resolves the builder and passes it to the static proxy. The proxy calls the module and throws on
 * null. Constructing the factory through create or the constructor resolves nothing.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.ProductsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesProductsClientApi$data_releaseFactory implements Factory<ProductsService.ProductsApi> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public ApiModule_ProvidesProductsClientApi$data_releaseFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public ProductsService.ProductsApi get() {
    return provideInstance(module, retrofitBuilderProvider);
  }

  public static ProductsService.ProductsApi provideInstance(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    // A fresh resolution of the builder provider happens on every call, and no api object is
    // cached by this factory.
    return proxyProvidesProductsClientApi$data_release(module, retrofitBuilderProvider.get());
  }

  public static ApiModule_ProvidesProductsClientApi$data_releaseFactory create(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new ApiModule_ProvidesProductsClientApi$data_releaseFactory(module, retrofitBuilderProvider);
  }

  public static ProductsService.ProductsApi proxyProvidesProductsClientApi$data_release(ApiModule instance,
      Retrofit.Builder retrofit) {
    // A null api returned by the module causes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesProductsClientApi$data_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

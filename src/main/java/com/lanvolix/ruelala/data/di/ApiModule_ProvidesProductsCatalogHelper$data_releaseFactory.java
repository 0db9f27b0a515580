/*
 * Creates a ProductsCatalogHelper by feeding a ProductsCatalogService.ProductsCatalogApi from its
 * provider into ApiModule.providesProductsCatalogHelper$data_release. The instance get() and the
 * static provideInstance follow the same path: resolve the api first, then call the static proxy.
 * The proxy invokes the module and refuses a null result. create builds the factory without
 * touching the provider.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.ProductsCatalogService;
import com.lanvolix.ruelala.data.remote.helper.ProductsCatalogHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidesProductsCatalogHelper$data_releaseFactory implements Factory<ProductsCatalogHelper> {
  private final ApiModule module;

  private final Provider<ProductsCatalogService.ProductsCatalogApi> apiProvider;

  public ApiModule_ProvidesProductsCatalogHelper$data_releaseFactory(ApiModule module,
      Provider<ProductsCatalogService.ProductsCatalogApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public ProductsCatalogHelper get() {
    return provideInstance(module, apiProvider);
  }

  public static ProductsCatalogHelper provideInstance(ApiModule module,
      Provider<ProductsCatalogService.ProductsCatalogApi> apiProvider) {
    // The api is fetched from its provider on each request, and no helper is held between calls.
    return proxyProvidesProductsCatalogHelper$data_release(module, apiProvider.get());
  }

  public static ApiModule_ProvidesProductsCatalogHelper$data_releaseFactory create(ApiModule module,
      Provider<ProductsCatalogService.ProductsCatalogApi> apiProvider) {
    return new ApiModule_ProvidesProductsCatalogHelper$data_releaseFactory(module, apiProvider);
  }

  public static ProductsCatalogHelper proxyProvidesProductsCatalogHelper$data_release(
      ApiModule instance, ProductsCatalogService.ProductsCatalogApi api) {
    // If the module returns null, a NullPointerException with this message is thrown.
    return Preconditions.checkNotNull(instance.providesProductsCatalogHelper$data_release(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}

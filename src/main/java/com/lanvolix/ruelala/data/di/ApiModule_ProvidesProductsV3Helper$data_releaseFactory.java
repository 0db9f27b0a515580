/*
 * Provides a ProductsV3Helper by passing a ProductsService.ProductsApi, drawn from its provider,
 * to ApiModule.providesProductsV3Helper$data_release. get() routes through provideInstance, which
 * resolves the api, and then through the static proxy. The proxy calls the module and rejects a
 * null helper.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.ProductsService;
import com.lanvolix.ruelala.data.remote.helper.ProductsV3Helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidesProductsV3Helper$data_releaseFactory implements Factory<ProductsV3Helper> {
  private final ApiModule module;

  private final Provider<ProductsService.ProductsApi> apiProvider;

  public ApiModule_ProvidesProductsV3Helper$data_releaseFactory(ApiModule module,
      Provider<ProductsService.ProductsApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public ProductsV3Helper get() {
    return provideInstance(module, apiProvider);
  }

  public static ProductsV3Helper provideInstance(ApiModule module,
      Provider<ProductsService.ProductsApi> apiProvider) {
    // apiProvider is resolved on each call, so any reuse of the api comes from that provider, not
    // from this class.
    return proxyProvidesProductsV3Helper$data_release(module, apiProvider.get());
  }

  public static ApiModule_ProvidesProductsV3Helper$data_releaseFactory create(ApiModule module,
      Provider<ProductsService.ProductsApi> apiProvider) {
    return new ApiModule_ProvidesProductsV3Helper$data_releaseFactory(module, apiProvider);
  }

  public static ProductsV3Helper proxyProvidesProductsV3Helper$data_release(ApiModule instance,
      ProductsService.ProductsApi api) {
    // A null helper from the module is reported as a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesProductsV3Helper$data_release(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}

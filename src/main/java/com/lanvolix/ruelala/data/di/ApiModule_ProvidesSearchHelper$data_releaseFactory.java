/*
 * Creates a SearchHelper by passing a SearchService.SearchApi, obtained from its provider, to
 * ApiModule.providesSearchHelper$data_release. get() calls provideInstance, which resolves the api
 * and then uses the static proxy to call the module. A null helper causes a failure.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.SearchService;
import com.lanvolix.ruelala.data.remote.helper.SearchHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidesSearchHelper$data_releaseFactory implements Factory<SearchHelper> {
  private final ApiModule module;

  private final Provider<SearchService.SearchApi> apiProvider;

  public ApiModule_ProvidesSearchHelper$data_releaseFactory(ApiModule module,
      Provider<SearchService.SearchApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public SearchHelper get() {
    return provideInstance(module, apiProvider);
  }

  public static SearchHelper provideInstance(ApiModule module,
      Provider<SearchService.SearchApi> apiProvider) {
    // apiProvider is resolved on every call, so this factory caches neither the api nor the
    // helper.
    return proxyProvidesSearchHelper$data_release(module, apiProvider.get());
  }

  public static ApiModule_ProvidesSearchHelper$data_releaseFactory create(ApiModule module,
      Provider<SearchService.SearchApi> apiProvider) {
    return new ApiModule_ProvidesSearchHelper$data_releaseFactory(module, apiProvider);
  }

  public static SearchHelper proxyProvidesSearchHelper$data_release(ApiModule instance,
      SearchService.SearchApi api) {
    // A null helper triggers a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesSearchHelper$data_release(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}

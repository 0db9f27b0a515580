/*
 * Supplies the SearchService.SearchApi by handing a Retrofit.Builder from its provider to
 * ApiModule.providesSearchApi$data_release. get() delegates to provideInstance, which resolves the
 * builder and hands it to the static proxy. The proxy invokes the module and rejects null. The
 * factory's constructor and create resolve nothing.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.SearchService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesSearchApi$data_releaseFactory implements Factory<SearchService.SearchApi> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public ApiModule_ProvidesSearchApi$data_releaseFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public SearchService.SearchApi get() {
    return provideInstance(module, retrofitBuilderProvider);
  }

  public static SearchService.SearchApi provideInstance(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    // The builder is fetched anew on each call, and the api is not stored by this class.
    return proxyProvidesSearchApi$data_release(module, retrofitBuilderProvider.get());
  }

  public static ApiModule_ProvidesSearchApi$data_releaseFactory create(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new ApiModule_ProvidesSearchApi$data_releaseFactory(module, retrofitBuilderProvider);
  }

  public static SearchService.SearchApi proxyProvidesSearchApi$data_release(ApiModule instance,
      Retrofit.Builder retrofit) {
    // A null api from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesSearchApi$data_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Yields a Retrofit.Builder by passing an OkHttpClient, resolved from its provider, to
 * ApiModule.providesRetrofitBuilder$data_release. get() runs through provideInstance and then the
 * static proxy, which calls the module and throws if the builder is null.
 */
package com.lanvolix.ruelala.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesRetrofitBuilder$data_releaseFactory implements Factory<Retrofit.Builder> {
  private final ApiModule module;

  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvidesRetrofitBuilder$data_releaseFactory(ApiModule module,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit.Builder get() {
    return provideInstance(module, clientProvider);
  }

  public static Retrofit.Builder provideInstance(ApiModule module,
      Provider<OkHttpClient> clientProvider) {
    // The client provider is resolved on every call, and this factory holds no builder between
    // calls.
    return proxyProvidesRetrofitBuilder$data_release(module, clientProvider.get());
  }

  public static ApiModule_ProvidesRetrofitBuilder$data_releaseFactory create(ApiModule module,
      Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvidesRetrofitBuilder$data_releaseFactory(module, clientProvider);
  }

  public static Retrofit.Builder proxyProvidesRetrofitBuilder$data_release(ApiModule instance,
      OkHttpClient client) {
    // A null builder from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesRetrofitBuilder$data_release(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}

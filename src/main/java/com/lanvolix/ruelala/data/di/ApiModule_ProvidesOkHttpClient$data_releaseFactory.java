/*
 * Builds the OkHttpClient by fetching an HttpLoggingInterceptor and an RGGRequestInterceptor from
 * their providers and handing both to ApiModule.providesOkHttpClient$data_release. get() forwards
 * to provideInstance, which resolves the two providers and passes the interceptors to the static
 * proxy. The proxy calls the module and fails on a null client. create only wraps the module and
 * providers, so nothing is resolved until get() is called.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.client.RGGRequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ApiModule_ProvidesOkHttpClient$data_releaseFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<RGGRequestInterceptor> rGGRequestInterceptorProvider;

  /**
   * The constructor only stores references and resolves neither provider, so building the factory
   * triggers no interceptor construction.
   */
  public ApiModule_ProvidesOkHttpClient$data_releaseFactory(ApiModule module,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<RGGRequestInterceptor> rGGRequestInterceptorProvider) {
    this.module = module;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.rGGRequestInterceptorProvider = rGGRequestInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, httpLoggingInterceptorProvider, rGGRequestInterceptorProvider);
  }

  public static OkHttpClient provideInstance(ApiModule module,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<RGGRequestInterceptor> rGGRequestInterceptorProvider) {
    // Java evaluates arguments left to right, so the logging interceptor is resolved before the
    // request interceptor.
    return proxyProvidesOkHttpClient$data_release(module, httpLoggingInterceptorProvider.get(), rGGRequestInterceptorProvider.get());
  }

  public static ApiModule_ProvidesOkHttpClient$data_releaseFactory create(ApiModule module,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<RGGRequestInterceptor> rGGRequestInterceptorProvider) {
    return new ApiModule_ProvidesOkHttpClient$data_releaseFactory(module, httpLoggingInterceptorProvider, rGGRequestInterceptorProvider);
  }

  public static OkHttpClient proxyProvidesOkHttpClient$data_release(ApiModule instance,
      HttpLoggingInterceptor httpLoggingInterceptor, RGGRequestInterceptor rGGRequestInterceptor) {
    // A null client from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesOkHttpClient$data_release(httpLoggingInterceptor, rGGRequestInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}

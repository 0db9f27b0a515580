/*
 * Produces the PaymentsService.PaymentsApi by handing a Retrofit.Builder, taken from its provider,
 * to ApiModule.providesPaymentsClientApi$data_release. get() goes through provideInstance, which
 * resolves the builder, then through the static proxy, which invokes the module and rejects null.
 * create and the constructor only store the module and provider.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.PaymentsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesPaymentsClientApi$data_releaseFactory implements Factory<PaymentsService.PaymentsApi> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public ApiModule_ProvidesPaymentsClientApi$data_releaseFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public PaymentsService.PaymentsApi get() {
    return provideInstance(module, retrofitBuilderProvider);
  }

  public static PaymentsService.PaymentsApi provideInstance(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    // The builder provider is resolved on each call, and this factory keeps no api instance
    // between calls.
    return proxyProvidesPaymentsClientApi$data_release(module, retrofitBuilderProvider.get());
  }

  public static ApiModule_ProvidesPaymentsClientApi$data_releaseFactory create(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new ApiModule_ProvidesPaymentsClientApi$data_releaseFactory(module, retrofitBuilderProvider);
  }

  public static PaymentsService.PaymentsApi proxyProvidesPaymentsClientApi$data_release(ApiModule instance,
      Retrofit.Builder retrofit) {
    // A null api from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesPaymentsClientApi$data_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

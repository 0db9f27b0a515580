/*
 * Hands out a PaymentsV3Helper built by ApiModule.providesPaymentsV3Helper$data_release from a
 * PaymentsService.PaymentsApi that a provider supplies. get() calls provideInstance, which
 * resolves the api and passes it to the static proxy. The proxy calls the module and throws if the
 * helper is null.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.PaymentsService;
import com.lanvolix.ruelala.data.remote.helper.PaymentsV3Helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidesPaymentsV3Helper$data_releaseFactory implements Factory<PaymentsV3Helper> {
  private final ApiModule module;

  private final Provider<PaymentsService.PaymentsApi> apiProvider;

  public ApiModule_ProvidesPaymentsV3Helper$data_releaseFactory(ApiModule module,
      Provider<PaymentsService.PaymentsApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public PaymentsV3Helper get() {
    return provideInstance(module, apiProvider);
  }

  public static PaymentsV3Helper provideInstance(ApiModule module,
      Provider<PaymentsService.PaymentsApi> apiProvider) {
    // Every call resolves apiProvider again, so how often the api itself is rebuilt depends on
    // that provider's scoping.
    return proxyProvidesPaymentsV3Helper$data_release(module, apiProvider.get());
  }

  public static ApiModule_ProvidesPaymentsV3Helper$data_releaseFactory create(ApiModule module,
      Provider<PaymentsService.PaymentsApi> apiProvider) {
    return new ApiModule_ProvidesPaymentsV3Helper$data_releaseFactory(module, apiProvider);
  }

  public static PaymentsV3Helper proxyProvidesPaymentsV3Helper$data_release(ApiModule instance,
      PaymentsService.PaymentsApi api) {
    // A null helper is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesPaymentsV3Helper$data_release(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}

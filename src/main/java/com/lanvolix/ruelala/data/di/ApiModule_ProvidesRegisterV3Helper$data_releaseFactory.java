/*
 * Hands out a RegisterV3Helper made by ApiModule.providesRegisterV3Helper$data_release from a
 * RegisterService.RegisterApi supplied by a provider. get() calls provideInstance, which resolves
 * the api and passes it to the static proxy. The proxy calls the module and refuses a null result.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.RegisterService;
import com.lanvolix.ruelala.data.remote.helper.RegisterV3Helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidesRegisterV3Helper$data_releaseFactory implements Factory<RegisterV3Helper> {
  private final ApiModule module;

  private final Provider<RegisterService.RegisterApi> apiProvider;

  public ApiModule_ProvidesRegisterV3Helper$data_releaseFactory(ApiModule module,
      Provider<RegisterService.RegisterApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public RegisterV3Helper get() {
    return provideInstance(module, apiProvider);
  }

  public static RegisterV3Helper provideInstance(ApiModule module,
      Provider<RegisterService.RegisterApi> apiProvider) {
    // Each call re-resolves apiProvider, and no helper is cached between calls.
    return proxyProvidesRegisterV3Helper$data_release(module, apiProvider.get());
  }

  public static ApiModule_ProvidesRegisterV3Helper$data_releaseFactory create(ApiModule module,
      Provider<RegisterService.RegisterApi> apiProvider) {
    return new ApiModule_ProvidesRegisterV3Helper$data_releaseFactory(module, apiProvider);
  }

  public static RegisterV3Helper proxyProvidesRegisterV3Helper$data_release(ApiModule instance,
      RegisterService.RegisterApi api) {
    // A null helper from the module leads to a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesRegisterV3Helper$data_release(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a LoginV3Helper by passing a LoginService.LoginApi, taken from its provider on each
 * request, to ApiModule.providesLoginV3Helper$data_release. get() delegates to the static
 * provideInstance, which resolves the api and hands it to the static proxy. The proxy invokes the
 * module and rejects a null result.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.LoginService;
import com.lanvolix.ruelala.data.remote.helper.LoginV3Helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidesLoginV3Helper$data_releaseFactory implements Factory<LoginV3Helper> {
  private final ApiModule module;

  private final Provider<LoginService.LoginApi> apiProvider;

  public ApiModule_ProvidesLoginV3Helper$data_releaseFactory(ApiModule module,
      Provider<LoginService.LoginApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public LoginV3Helper get() {
    return provideInstance(module, apiProvider);
  }

  public static LoginV3Helper provideInstance(ApiModule module, Provider<LoginService.LoginApi> apiProvider) {
    // The api provider is resolved on every call and no helper is cached here, so each get() asks
    // the module for a fresh helper.
    return proxyProvidesLoginV3Helper$data_release(module, apiProvider.get());
  }

  public static ApiModule_ProvidesLoginV3Helper$data_releaseFactory create(ApiModule module,
      Provider<LoginService.LoginApi> apiProvider) {
    return new ApiModule_ProvidesLoginV3Helper$data_releaseFactory(module, apiProvider);
  }

  public static LoginV3Helper proxyProvidesLoginV3Helper$data_release(ApiModule instance,
      LoginService.LoginApi api) {
    // If the module method returns null, this throws a NullPointerException carrying the message,
    // instead of letting null reach the injection site.
    return Preconditions.checkNotNull(instance.providesLoginV3Helper$data_release(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a SettingsHelper by first obtaining a SettingsService.SettingsApi from its provider and
 * then passing it to the ApiModule method that builds the helper. The instance get() path and the
 * static provideInstance path follow the same steps. The proxy method turns a null from the module
 * into a NullPointerException with a fixed message.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.SettingsService;
import com.lanvolix.ruelala.data.remote.helper.SettingsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidesSettingsHelper$data_releaseFactory implements Factory<SettingsHelper> {
  private final ApiModule module;

  /**
   * Resolved on every get() call, so the api handed to the module is whatever this provider yields
   * at that moment.
   */
  private final Provider<SettingsService.SettingsApi> apiProvider;

  public ApiModule_ProvidesSettingsHelper$data_releaseFactory(ApiModule module,
      Provider<SettingsService.SettingsApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public SettingsHelper get() {
    return provideInstance(module, apiProvider);
  }

  public static SettingsHelper provideInstance(ApiModule module,
      Provider<SettingsService.SettingsApi> apiProvider) {
    return proxyProvidesSettingsHelper$data_release(module, apiProvider.get());
  }

  public static ApiModule_ProvidesSettingsHelper$data_releaseFactory create(ApiModule module,
      Provider<SettingsService.SettingsApi> apiProvider) {
    return new ApiModule_ProvidesSettingsHelper$data_releaseFactory(module, apiProvider);
  }

  /**
   * Proxies {@link ApiModule#providesSettingsHelper$data_release(SettingsService.SettingsApi)}.
   */
  public static SettingsHelper proxyProvidesSettingsHelper$data_release(ApiModule instance,
      SettingsService.SettingsApi api) {
    return Preconditions.checkNotNull(
        instance.providesSettingsHelper$data_release(api),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Produces a BorderfreeHelper by first resolving a BorderfreeService.BorderfreeApi through its
 * provider and then asking BorderfreeApiModule to wrap it. The same module builds that api type
 * from an OkHttpClient in borderfreeApi(), giving the chain client, then api, then helper.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.BorderfreeService;
import com.lanvolix.ruelala.data.remote.helper.BorderfreeHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BorderfreeApiModule_ProvidesBorderfreeHelperFactory implements Factory<BorderfreeHelper> {
  private final BorderfreeApiModule module;

  private final Provider<BorderfreeService.BorderfreeApi> apiProvider;

  public BorderfreeApiModule_ProvidesBorderfreeHelperFactory(BorderfreeApiModule module,
      Provider<BorderfreeService.BorderfreeApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public BorderfreeHelper get() {
    return provideInstance(module, apiProvider);
  }

  /**
   * apiProvider.get() runs before the module call. A failure while obtaining the api therefore
   * surfaces here, and the module is not reached.
   */
  public static BorderfreeHelper provideInstance(BorderfreeApiModule module,
      Provider<BorderfreeService.BorderfreeApi> apiProvider) {
    return proxyProvidesBorderfreeHelper(module, apiProvider.get());
  }

  public static BorderfreeApiModule_ProvidesBorderfreeHelperFactory create(
      BorderfreeApiModule module, Provider<BorderfreeService.BorderfreeApi> apiProvider) {
    return new BorderfreeApiModule_ProvidesBorderfreeHelperFactory(module, apiProvider);
  }

  /**
   * Proxies {@link BorderfreeApiModule#providesBorderfreeHelper(BorderfreeService.BorderfreeApi)}.
   */
  public static BorderfreeHelper proxyProvidesBorderfreeHelper(BorderfreeApiModule instance,
      BorderfreeService.BorderfreeApi api) {
    return Preconditions.checkNotNull(
        instance.providesBorderfreeHelper(api),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Yields the BorderfreeService.BorderfreeApi by pulling an OkHttpClient from its provider and
 * passing it to BorderfreeApiModule, which builds the api around that client. The proxy method
 * checks the module's result and throws a NullPointerException with a fixed message if it is null.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.BorderfreeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class BorderfreeApiModule_BorderfreeApiFactory implements Factory<BorderfreeService.BorderfreeApi> {
  private final BorderfreeApiModule module;

  private final Provider<OkHttpClient> clientProvider;

  public BorderfreeApiModule_BorderfreeApiFactory(BorderfreeApiModule module,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public BorderfreeService.BorderfreeApi get() {
    return provideInstance(module, clientProvider);
  }

  /**
   * Resolves the client first, then delegates to the module. The static form lets callers build
   * the api from a module and a provider without holding a factory instance.
   */
  public static BorderfreeService.BorderfreeApi provideInstance(BorderfreeApiModule module,
      Provider<OkHttpClient> clientProvider) {
    return proxyBorderfreeApi(module, clientProvider.get());
  }

  public static BorderfreeApiModule_BorderfreeApiFactory create(BorderfreeApiModule module,
      Provider<OkHttpClient> clientProvider) {
    return new BorderfreeApiModule_BorderfreeApiFactory(module, clientProvider);
  }

  /**
   * Proxies {@link BorderfreeApiModule#borderfreeApi(OkHttpClient)}.
   */
  public static BorderfreeService.BorderfreeApi proxyBorderfreeApi(BorderfreeApiModule instance,
      OkHttpClient client) {
    return Preconditions.checkNotNull(
        instance.borderfreeApi(client),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

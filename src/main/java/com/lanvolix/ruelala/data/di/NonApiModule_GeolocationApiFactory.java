/*
 * Supplies the geolocation API by passing an OkHttpClient to NonApiModule.geolocationApi. The
 * instance get() reads the client provider on each call. The static proxy takes a ready client,
 * and the component calls it directly. Both paths throw a NullPointerException with a fixed
 * message if the module returns null.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.GeolocationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NonApiModule_GeolocationApiFactory implements Factory<GeolocationService.GeolocationApi> {
  private final NonApiModule module;

  private final Provider<OkHttpClient> clientProvider;

  public NonApiModule_GeolocationApiFactory(NonApiModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public GeolocationService.GeolocationApi get() {
    return provideInstance(module, clientProvider);
  }

  public static GeolocationService.GeolocationApi provideInstance(NonApiModule module, Provider<OkHttpClient> clientProvider) {
    // Calls get() on the provider each time; whether repeated calls see one client depends on the
    // provider that was passed to create.
    return proxyGeolocationApi(module, clientProvider.get());
  }

  public static NonApiModule_GeolocationApiFactory create(NonApiModule module, Provider<OkHttpClient> clientProvider) {
    return new NonApiModule_GeolocationApiFactory(module, clientProvider);
  }

  public static GeolocationService.GeolocationApi proxyGeolocationApi(NonApiModule instance, OkHttpClient client) {
    return Preconditions.checkNotNull(instance.geolocationApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds a LocationHelper by passing a geolocation API to NonApiModule.providesLocationHelper. The
 * instance get() pulls a fresh API from its provider on every call and returns a new helper each
 * time unless the module caches one. The static proxy takes a ready API, and the component calls
 * it directly.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.GeolocationService;
import com.lanvolix.ruelala.data.remote.helper.LocationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NonApiModule_ProvidesLocationHelperFactory implements Factory<LocationHelper> {
  private final NonApiModule module;

  private final Provider<GeolocationService.GeolocationApi> apiProvider;

  public NonApiModule_ProvidesLocationHelperFactory(NonApiModule module, Provider<GeolocationService.GeolocationApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public LocationHelper get() {
    return provideInstance(module, apiProvider);
  }

  public static LocationHelper provideInstance(NonApiModule module, Provider<GeolocationService.GeolocationApi> apiProvider) {
    return proxyProvidesLocationHelper(module, apiProvider.get());
  }

  public static NonApiModule_ProvidesLocationHelperFactory create(NonApiModule module,
      Provider<GeolocationService.GeolocationApi> apiProvider) {
    return new NonApiModule_ProvidesLocationHelperFactory(module, apiProvider);
  }

  public static LocationHelper proxyProvidesLocationHelper(NonApiModule instance, GeolocationService.GeolocationApi api) {
    // A null from the module becomes a NullPointerException with this fixed message, so callers
    // never receive a null helper.
    return Preconditions.checkNotNull(instance.providesLocationHelper(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger members injector that fills RggGlideModule's client field. injectMembers asks the stored
 * provider for an OkHttpClient on every call and passes it to injectClient, which assigns the
 * field directly.
 */
package com.lanvolix.ruelala.data.image;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RggGlideModule_MembersInjector implements MembersInjector<RggGlideModule> {
  private final Provider<OkHttpClient> clientProvider;

  public RggGlideModule_MembersInjector(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static MembersInjector<RggGlideModule> create(Provider<OkHttpClient> clientProvider) {
    return new RggGlideModule_MembersInjector(clientProvider);
  }

  @Override
  public void injectMembers(RggGlideModule instance) {
    // Calls get once per injection, so whether modules share one client depends on the provider's
    // scope.
    injectClient(instance, clientProvider.get());
  }

  public static void injectClient(RggGlideModule instance, OkHttpClient client) {
    instance.client = client;
  }
}

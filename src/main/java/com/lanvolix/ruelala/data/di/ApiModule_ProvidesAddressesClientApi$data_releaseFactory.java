/*
 * Supplies the addresses Retrofit interface by feeding a Retrofit.Builder from the injected
 * provider into ApiModule.providesAddressesClientApi$data_release. The instance holds only the
 * module and the provider; the static provideInstance does the provider lookup, and the static
 * proxy does the module call plus the null check.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.AddressesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class ApiModule_ProvidesAddressesClientApi$data_releaseFactory implements Factory<AddressesService.AddressesApi> {

	private final ApiModule module;
	// Stored unresolved; the builder is fetched again on every get().
	private final Provider<Retrofit.Builder> retrofitBuilderProvider;

	public ApiModule_ProvidesAddressesClientApi$data_releaseFactory(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		this.module = module;
		this.retrofitBuilderProvider = retrofitBuilderProvider;
	}

	@Override public AddressesService.AddressesApi get() {
		return provideInstance(module, retrofitBuilderProvider);
	}

	// Static, so callers can produce the API from any module and provider pair without a factory
	// object.
	public static AddressesService.AddressesApi provideInstance(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return proxyProvidesAddressesClientApi$data_release(module, retrofitBuilderProvider.get());
	}

	public static ApiModule_ProvidesAddressesClientApi$data_releaseFactory create(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return new ApiModule_ProvidesAddressesClientApi$data_releaseFactory(module, retrofitBuilderProvider);
	}

	public static AddressesService.AddressesApi proxyProvidesAddressesClientApi$data_release(final ApiModule instance,
			final Retrofit.Builder retrofitBuilder) {
		// A null API throws NullPointerException here rather than reaching the caller.
		return Preconditions.checkNotNull(instance.providesAddressesClientApi$data_release(retrofitBuilder), "Cannot return null from a non-@Nullable @Provides method");
	}
}

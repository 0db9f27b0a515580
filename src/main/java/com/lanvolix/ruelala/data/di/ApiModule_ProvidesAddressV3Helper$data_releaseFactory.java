/*
 * Produces an AddressV3Helper by resolving an AddressesService.AddressesApi from its provider and
 * handing it to ApiModule.providesAddressV3Helper$data_release. get(), provideInstance and the
 * proxy form a chain in that order, and only the proxy talks to the module, so its non-null check
 * covers every path.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.AddressesService;
import com.lanvolix.ruelala.data.remote.helper.AddressV3Helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class ApiModule_ProvidesAddressV3Helper$data_releaseFactory implements Factory<AddressV3Helper> {

	private final ApiModule module;
	// Read only inside provideInstance, so a failure to obtain the API surfaces from get() rather
	// than at construction.
	private final Provider<AddressesService.AddressesApi> apiProvider;

	public ApiModule_ProvidesAddressV3Helper$data_releaseFactory(final ApiModule module,
			final Provider<AddressesService.AddressesApi> apiProvider) {
		this.module = module;
		this.apiProvider = apiProvider;
	}

	@Override public AddressV3Helper get() {
		return provideInstance(module, apiProvider);
	}

	public static AddressV3Helper provideInstance(final ApiModule module,
			final Provider<AddressesService.AddressesApi> apiProvider) {
		return proxyProvidesAddressV3Helper$data_release(module, apiProvider.get());
	}

	public static ApiModule_ProvidesAddressV3Helper$data_releaseFactory create(final ApiModule module,
			final Provider<AddressesService.AddressesApi> apiProvider) {
		return new ApiModule_ProvidesAddressV3Helper$data_releaseFactory(module, apiProvider);
	}

	// Usable directly when the caller already holds an AddressesApi, skipping the provider.
	public static AddressV3Helper proxyProvidesAddressV3Helper$data_release(final ApiModule instance,
			final AddressesService.AddressesApi api) {
		return Preconditions.checkNotNull(instance.providesAddressV3Helper$data_release(api), "Cannot return null from a non-@Nullable @Provides method");
	}
}

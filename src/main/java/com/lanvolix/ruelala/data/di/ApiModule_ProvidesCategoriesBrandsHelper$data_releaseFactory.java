/*
 * Builds a CategoriesBrandsHelper around a CategoriesBrandsService.CategoriesBrandsApi. The chain
 * runs from get() to provideInstance, which resolves the API from the provider, and then to the
 * proxy, which calls ApiModule.providesCategoriesBrandsHelper$data_release and rejects null. Only
 * the proxy touches the module, so changes to how the helper is built belong in the module method,
 * not here.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.CategoriesBrandsService;
import com.lanvolix.ruelala.data.remote.helper.CategoriesBrandsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class ApiModule_ProvidesCategoriesBrandsHelper$data_releaseFactory implements Factory<CategoriesBrandsHelper> {

	private final ApiModule module;
	// The API is resolved lazily, inside provideInstance, each time a helper is requested.
	private final Provider<CategoriesBrandsService.CategoriesBrandsApi> apiProvider;

	public ApiModule_ProvidesCategoriesBrandsHelper$data_releaseFactory(final ApiModule module,
			final Provider<CategoriesBrandsService.CategoriesBrandsApi> apiProvider) {
		this.module = module;
		this.apiProvider = apiProvider;
	}

	@Override public CategoriesBrandsHelper get() {
		return provideInstance(module, apiProvider);
	}

	public static CategoriesBrandsHelper provideInstance(final ApiModule module,
			final Provider<CategoriesBrandsService.CategoriesBrandsApi> apiProvider) {
		return proxyProvidesCategoriesBrandsHelper$data_release(module, apiProvider.get());
	}

	public static ApiModule_ProvidesCategoriesBrandsHelper$data_releaseFactory create(final ApiModule module,
			final Provider<CategoriesBrandsService.CategoriesBrandsApi> apiProvider) {
		return new ApiModule_ProvidesCategoriesBrandsHelper$data_releaseFactory(module, apiProvider);
	}

	// A null from the module raises NullPointerException with the fixed message.
	public static CategoriesBrandsHelper proxyProvidesCategoriesBrandsHelper$data_release(final ApiModule instance,
			final CategoriesBrandsService.CategoriesBrandsApi api) {
		return Preconditions.checkNotNull(instance.providesCategoriesBrandsHelper$data_release(api), "Cannot return null from a non-@Nullable @Provides method");
	}
}

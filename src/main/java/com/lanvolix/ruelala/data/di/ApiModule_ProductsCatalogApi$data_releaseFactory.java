/*
 * Supplies the products-catalog Retrofit interface. A Retrofit.Builder is pulled from the injected
 * provider and passed to ApiModule.productsCatalogApi$data_release, whose result must be non-null.
 * get() forwards to the static provideInstance, which resolves the builder and calls the static
 * proxy, so both paths share one null check.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.ProductsCatalogService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class ApiModule_ProductsCatalogApi$data_releaseFactory implements Factory<ProductsCatalogService.ProductsCatalogApi> {

	private final ApiModule module;
	// Resolved lazily, once per get() call, and never in the constructor.
	private final Provider<Retrofit.Builder> retrofitBuilderProvider;

	public ApiModule_ProductsCatalogApi$data_releaseFactory(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		this.module = module;
		this.retrofitBuilderProvider = retrofitBuilderProvider;
	}

	// Nothing is cached, so two calls hit the provider and the module method twice.
	@Override public ProductsCatalogService.ProductsCatalogApi get() {
		return provideInstance(module, retrofitBuilderProvider);
	}

	public static ProductsCatalogService.ProductsCatalogApi provideInstance(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return proxyProductsCatalogApi$data_release(module, retrofitBuilderProvider.get());
	}

	public static ApiModule_ProductsCatalogApi$data_releaseFactory create(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return new ApiModule_ProductsCatalogApi$data_releaseFactory(module, retrofitBuilderProvider);
	}

	// A null from the module method becomes a NullPointerException with the fixed message.
	public static ProductsCatalogService.ProductsCatalogApi proxyProductsCatalogApi$data_release(final ApiModule instance,
			final Retrofit.Builder retrofitBuilder) {
		return Preconditions.checkNotNull(instance.productsCatalogApi$data_release(retrofitBuilder), "Cannot return null from a non-@Nullable @Provides method");
	}
}

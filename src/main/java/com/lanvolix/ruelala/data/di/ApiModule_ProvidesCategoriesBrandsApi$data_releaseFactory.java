/*
 * Supplies the categories and brands Retrofit interface. get() passes the stored module and
 * builder provider to provideInstance, which fetches a Retrofit.Builder and hands it to the proxy;
 * the proxy calls ApiModule.providesCategoriesBrandsApi$data_release and throws
 * NullPointerException if it returns null. Every step except get() is static, so the same creation
 * logic is reachable with or without a factory instance.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.CategoriesBrandsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class ApiModule_ProvidesCategoriesBrandsApi$data_releaseFactory implements Factory<CategoriesBrandsService.CategoriesBrandsApi> {

	private final ApiModule module;
	// Fetched on each call, so if the provider returns a new builder each time, each API is built
	// from its own builder.
	private final Provider<Retrofit.Builder> retrofitBuilderProvider;

	public ApiModule_ProvidesCategoriesBrandsApi$data_releaseFactory(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		this.module = module;
		this.retrofitBuilderProvider = retrofitBuilderProvider;
	}

	@Override public CategoriesBrandsService.CategoriesBrandsApi get() {
		return provideInstance(module, retrofitBuilderProvider);
	}

	public static CategoriesBrandsService.CategoriesBrandsApi provideInstance(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return proxyProvidesCategoriesBrandsApi$data_release(module, retrofitBuilderProvider.get());
	}

	// Plain construction; neither argument is checked.
	public static ApiModule_ProvidesCategoriesBrandsApi$data_releaseFactory create(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return new ApiModule_ProvidesCategoriesBrandsApi$data_releaseFactory(module, retrofitBuilderProvider);
	}

	public static CategoriesBrandsService.CategoriesBrandsApi proxyProvidesCategoriesBrandsApi$data_release(final ApiModule instance,
			final Retrofit.Builder retrofitBuilder) {
		return Preconditions.checkNotNull(instance.providesCategoriesBrandsApi$data_release(retrofitBuilder), "Cannot return null from a non-@Nullable @Provides method");
	}
}

/*
 * Creates the boutiques Retrofit interface. provideInstance obtains a Retrofit.Builder from the
 * provider and passes it with the module to the proxy, which calls
 * ApiModule.providesBoutiquesApi$data_release and insists on a non-null result. Anything that
 * takes BoutiquesService.BoutiquesApi from this factory gets it through get(), which adds no
 * caching of its own.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.BoutiquesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class ApiModule_ProvidesBoutiquesApi$data_releaseFactory implements Factory<BoutiquesService.BoutiquesApi> {

	private final ApiModule module;
	// Dereferenced only when an API is requested, not when the factory is built.
	private final Provider<Retrofit.Builder> retrofitBuilderProvider;

	public ApiModule_ProvidesBoutiquesApi$data_releaseFactory(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		this.module = module;
		this.retrofitBuilderProvider = retrofitBuilderProvider;
	}

	@Override public BoutiquesService.BoutiquesApi get() {
		return provideInstance(module, retrofitBuilderProvider);
	}

	public static BoutiquesService.BoutiquesApi provideInstance(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return proxyProvidesBoutiquesApi$data_release(module, retrofitBuilderProvider.get());
	}

	public static ApiModule_ProvidesBoutiquesApi$data_releaseFactory create(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return new ApiModule_ProvidesBoutiquesApi$data_releaseFactory(module, retrofitBuilderProvider);
	}

	// On null, the module's result is replaced by a NullPointerException carrying the fixed
	// message.
	public static BoutiquesService.BoutiquesApi proxyProvidesBoutiquesApi$data_release(final ApiModule instance,
			final Retrofit.Builder retrofitBuilder) {
		return Preconditions.checkNotNull(instance.providesBoutiquesApi$data_release(retrofitBuilder), "Cannot return null from a non-@Nullable @Provides method");
	}
}

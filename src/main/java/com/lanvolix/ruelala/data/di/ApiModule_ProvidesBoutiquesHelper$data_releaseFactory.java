/*
 * Turns a BoutiquesService.BoutiquesApi into a BoutiquesHelper through
 * ApiModule.providesBoutiquesHelper$data_release. get() forwards to provideInstance, which
 * resolves the API from its provider and then calls the proxy, so the API is always obtained
 * before the module method runs.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.BoutiquesService;
import com.lanvolix.ruelala.data.remote.helper.BoutiquesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class ApiModule_ProvidesBoutiquesHelper$data_releaseFactory implements Factory<BoutiquesHelper> {

	private final ApiModule module;
	// Holding a Provider rather than the API defers obtaining it until a helper is requested.
	private final Provider<BoutiquesService.BoutiquesApi> apiProvider;

	public ApiModule_ProvidesBoutiquesHelper$data_releaseFactory(final ApiModule module,
			final Provider<BoutiquesService.BoutiquesApi> apiProvider) {
		this.module = module;
		this.apiProvider = apiProvider;
	}

	@Override public BoutiquesHelper get() {
		return provideInstance(module, apiProvider);
	}

	public static BoutiquesHelper provideInstance(final ApiModule module,
			final Provider<BoutiquesService.BoutiquesApi> apiProvider) {
		return proxyProvidesBoutiquesHelper$data_release(module, apiProvider.get());
	}

	// Returns a new factory; neither argument is validated here.
	public static ApiModule_ProvidesBoutiquesHelper$data_releaseFactory create(final ApiModule module,
			final Provider<BoutiquesService.BoutiquesApi> apiProvider) {
		return new ApiModule_ProvidesBoutiquesHelper$data_releaseFactory(module, apiProvider);
	}

	// Fails with a NullPointerException if the module hands back null.
	public static BoutiquesHelper proxyProvidesBoutiquesHelper$data_release(final ApiModule instance,
			final BoutiquesService.BoutiquesApi api) {
		return Preconditions.checkNotNull(instance.providesBoutiquesHelper$data_release(api), "Cannot return null from a non-@Nullable @Provides method");
	}
}

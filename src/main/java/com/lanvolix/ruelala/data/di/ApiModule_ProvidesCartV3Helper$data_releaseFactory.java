/*
 * Produces a CartV3Helper from a CartService.CartApi. provideInstance asks the API provider for an
 * instance, and the proxy passes it to ApiModule.providesCartV3Helper$data_release, rejecting a
 * null return. The helper therefore depends only on the cart API, and each get() repeats both
 * steps.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.CartService;
import com.lanvolix.ruelala.data.remote.helper.CartV3Helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class ApiModule_ProvidesCartV3Helper$data_releaseFactory implements Factory<CartV3Helper> {

	private final ApiModule module;
	// Kept unresolved so the cart API is fetched only when a helper is built.
	private final Provider<CartService.CartApi> apiProvider;

	public ApiModule_ProvidesCartV3Helper$data_releaseFactory(final ApiModule module,
			final Provider<CartService.CartApi> apiProvider) {
		this.module = module;
		this.apiProvider = apiProvider;
	}

	@Override public CartV3Helper get() {
		return provideInstance(module, apiProvider);
	}

	public static CartV3Helper provideInstance(final ApiModule module,
			final Provider<CartService.CartApi> apiProvider) {
		return proxyProvidesCartV3Helper$data_release(module, apiProvider.get());
	}

	public static ApiModule_ProvidesCartV3Helper$data_releaseFactory create(final ApiModule module,
			final Provider<CartService.CartApi> apiProvider) {
		return new ApiModule_ProvidesCartV3Helper$data_releaseFactory(module, apiProvider);
	}

	// A null helper from the module becomes a NullPointerException.
	public static CartV3Helper proxyProvidesCartV3Helper$data_release(final ApiModule instance,
			final CartService.CartApi api) {
		return Preconditions.checkNotNull(instance.providesCartV3Helper$data_release(api), "Cannot return null from a non-@Nullable @Provides method");
	}
}

/*
 * Supplies the cart Retrofit interface on request. The builder provider yields a Retrofit.Builder,
 * which the proxy passes to ApiModule.providesCartClientApi$data_release before checking that the
 * result is not null. get() and provideInstance only forward, so the module method is the single
 * place where the CartApi is actually built.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.CartService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class ApiModule_ProvidesCartClientApi$data_releaseFactory implements Factory<CartService.CartApi> {

	private final ApiModule module;
	// Resolved inside provideInstance on every call rather than stored as a builder.
	private final Provider<Retrofit.Builder> retrofitBuilderProvider;

	public ApiModule_ProvidesCartClientApi$data_releaseFactory(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		this.module = module;
		this.retrofitBuilderProvider = retrofitBuilderProvider;
	}

	// No result is remembered between calls.
	@Override public CartService.CartApi get() {
		return provideInstance(module, retrofitBuilderProvider);
	}

	public static CartService.CartApi provideInstance(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return proxyProvidesCartClientApi$data_release(module, retrofitBuilderProvider.get());
	}

	public static ApiModule_ProvidesCartClientApi$data_releaseFactory create(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return new ApiModule_ProvidesCartClientApi$data_releaseFactory(module, retrofitBuilderProvider);
	}

	// Takes an already-resolved builder; a null result raises NullPointerException.
	public static CartService.CartApi proxyProvidesCartClientApi$data_release(final ApiModule instance,
			final Retrofit.Builder retrofitBuilder) {
		return Preconditions.checkNotNull(instance.providesCartClientApi$data_release(retrofitBuilder), "Cannot return null from a non-@Nullable @Provides method");
	}
}

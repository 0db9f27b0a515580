/*
 * Builds the account Retrofit interface on demand. get() hands the module and the builder provider
 * to provideInstance, which takes a Retrofit.Builder from the provider and passes it to
 * ApiModule.providesAccountClientApi$data_release through the proxy method. The proxy turns a null
 * module result into a NullPointerException, so consumers of AccountApi never receive null from
 * this path.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.AccountService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class ApiModule_ProvidesAccountClientApi$data_releaseFactory implements Factory<AccountService.AccountApi> {

	private final ApiModule module;
	// Kept as a Provider so the builder is only obtained when get() runs.
	private final Provider<Retrofit.Builder> retrofitBuilderProvider;

	public ApiModule_ProvidesAccountClientApi$data_releaseFactory(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		this.module = module;
		this.retrofitBuilderProvider = retrofitBuilderProvider;
	}

	@Override public AccountService.AccountApi get() {
		return provideInstance(module, retrofitBuilderProvider);
	}

	public static AccountService.AccountApi provideInstance(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return proxyProvidesAccountClientApi$data_release(module, retrofitBuilderProvider.get());
	}

	// Lets wiring code obtain the factory without calling the constructor directly; it adds no
	// checks of its own.
	public static ApiModule_ProvidesAccountClientApi$data_releaseFactory create(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return new ApiModule_ProvidesAccountClientApi$data_releaseFactory(module, retrofitBuilderProvider);
	}

	public static AccountService.AccountApi proxyProvidesAccountClientApi$data_release(final ApiModule instance,
			final Retrofit.Builder retrofitBuilder) {
		return Preconditions.checkNotNull(instance.providesAccountClientApi$data_release(retrofitBuilder), "Cannot return null from a non-@Nullable @Provides method");
	}
}

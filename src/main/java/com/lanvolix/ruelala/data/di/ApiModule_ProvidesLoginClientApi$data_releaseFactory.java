/*
 * Supplies the login Retrofit interface by resolving a Retrofit.Builder from the provider and
 * passing it to ApiModule.providesLoginClientApi$data_release. get() delegates to provideInstance,
 * which does the lookup and then calls the proxy, which makes the module call and enforces a
 * non-null result.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.LoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class ApiModule_ProvidesLoginClientApi$data_releaseFactory implements Factory<LoginService.LoginApi> {

	private final ApiModule module;
	// Not resolved in the constructor, so building the factory never triggers the builder
	// provider.
	private final Provider<Retrofit.Builder> retrofitBuilderProvider;

	public ApiModule_ProvidesLoginClientApi$data_releaseFactory(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		this.module = module;
		this.retrofitBuilderProvider = retrofitBuilderProvider;
	}

	// No caching here; repeated calls repeat the lookup and the module call.
	@Override public LoginService.LoginApi get() {
		return provideInstance(module, retrofitBuilderProvider);
	}

	public static LoginService.LoginApi provideInstance(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return proxyProvidesLoginClientApi$data_release(module, retrofitBuilderProvider.get());
	}

	public static ApiModule_ProvidesLoginClientApi$data_releaseFactory create(final ApiModule module,
			final Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return new ApiModule_ProvidesLoginClientApi$data_releaseFactory(module, retrofitBuilderProvider);
	}

	// A null from the module is turned into a NullPointerException.
	public static LoginService.LoginApi proxyProvidesLoginClientApi$data_release(final ApiModule instance,
			final Retrofit.Builder retrofitBuilder) {
		return Preconditions.checkNotNull(instance.providesLoginClientApi$data_release(retrofitBuilder), "Cannot return null from a non-@Nullable @Provides method");
	}
}

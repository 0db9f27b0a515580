/*
 * Supplies an OkHttp HttpLoggingInterceptor by calling
 * ApiModule.providesHttpLoggingInterceptor$data_release with no arguments. With no dependencies to
 * resolve, get() and provideInstance simply forward to the proxy, which checks that the module's
 * result is not null.
 */
package com.lanvolix.ruelala.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class ApiModule_ProvidesHttpLoggingInterceptor$data_releaseFactory implements Factory<HttpLoggingInterceptor> {

	// The only state; this factory configures nothing about the interceptor itself.
	private final ApiModule module;

	public ApiModule_ProvidesHttpLoggingInterceptor$data_releaseFactory(final ApiModule module) {
		this.module = module;
	}

	@Override public HttpLoggingInterceptor get() {
		return provideInstance(module);
	}

	public static HttpLoggingInterceptor provideInstance(final ApiModule module) {
		return proxyProvidesHttpLoggingInterceptor$data_release(module);
	}

	public static ApiModule_ProvidesHttpLoggingInterceptor$data_releaseFactory create(final ApiModule module) {
		return new ApiModule_ProvidesHttpLoggingInterceptor$data_releaseFactory(module);
	}

	// Throws NullPointerException if the module returns null.
	public static HttpLoggingInterceptor proxyProvidesHttpLoggingInterceptor$data_release(final ApiModule instance) {
		return Preconditions.checkNotNull(instance.providesHttpLoggingInterceptor$data_release(), "Cannot return null from a non-@Nullable @Provides method");
	}
}

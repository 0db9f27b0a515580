/*
 * Produces an AccountV3Helper from an AccountService.AccountApi. get() calls provideInstance,
 * which pulls the API from its provider and passes it to
 * ApiModule.providesAccountV3Helper$data_release through the proxy. The helper sits one step
 * downstream of the Retrofit interface, so creating a helper also triggers whatever the API
 * provider does.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.AccountService;
import com.lanvolix.ruelala.data.remote.helper.AccountV3Helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class ApiModule_ProvidesAccountV3Helper$data_releaseFactory implements Factory<AccountV3Helper> {

	private final ApiModule module;
	private final Provider<AccountService.AccountApi> apiProvider;

	public ApiModule_ProvidesAccountV3Helper$data_releaseFactory(final ApiModule module,
			final Provider<AccountService.AccountApi> apiProvider) {
		this.module = module;
		this.apiProvider = apiProvider;
	}

	// Each call resolves the API again; the factory holds no helper instance.
	@Override public AccountV3Helper get() {
		return provideInstance(module, apiProvider);
	}

	public static AccountV3Helper provideInstance(final ApiModule module,
			final Provider<AccountService.AccountApi> apiProvider) {
		return proxyProvidesAccountV3Helper$data_release(module, apiProvider.get());
	}

	public static ApiModule_ProvidesAccountV3Helper$data_releaseFactory create(final ApiModule module,
			final Provider<AccountService.AccountApi> apiProvider) {
		return new ApiModule_ProvidesAccountV3Helper$data_releaseFactory(module, apiProvider);
	}

	// A null from the module method is rejected with a NullPointerException.
	public static AccountV3Helper proxyProvidesAccountV3Helper$data_release(final ApiModule instance,
			final AccountService.AccountApi api) {
		return Preconditions.checkNotNull(instance.providesAccountV3Helper$data_release(api), "Cannot return null from a non-@Nullable @Provides method");
	}
}

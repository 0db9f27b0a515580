/*
 * Dagger module that assembles the HTTP stack and Retrofit service interfaces for the API at the
 * constructor's baseUrl. The logging and RGG interceptors feed a singleton OkHttpClient. That
 * client feeds an unscoped Retrofit.Builder, which every Api provider builds and turns into a
 * service proxy. Each helper provider then wraps one of those proxies. baseUrl is used twice, as
 * the Retrofit base URL and as the argument to NetworkRequestInterceptor, so both always agree.
 * Only the client, the logging interceptor and SwiApi are singletons; everything else is created
 * anew for each injection.
 */
package com.lanvolix.ruelala.data.di

import com.google.gson.GsonBuilder
import com.lornelio.ruelala.core.configuration.AppConfig
import com.lanvolix.ruelala.data.remote.AccountService
import com.lanvolix.ruelala.data.remote.AddressesService
import com.lanvolix.ruelala.data.remote.BoutiquesService
import com.lanvolix.ruelala.data.remote.CartService
import com.lanvolix.ruelala.data.remote.CategoriesBrandsService
import com.lanvolix.ruelala.data.remote.LoginService
import com.lanvolix.ruelala.data.remote.PaymentsService
import com.lanvolix.ruelala.data.remote.ProductsCatalogService
import com.lanvolix.ruelala.data.remote.ProductsService
import com.lanvolix.ruelala.data.remote.RegisterService
import com.lanvolix.ruelala.data.remote.RequestStore
import com.lanvolix.ruelala.data.remote.SearchService
import com.lanvolix.ruelala.data.remote.SettingsService
import com.lanvolix.ruelala.data.remote.StillWantItService
import com.lanvolix.ruelala.data.remote.client.NetworkRequestInterceptor
import com.lanvolix.ruelala.data.remote.client.RGGRequestInterceptor
import com.lanvolix.ruelala.data.remote.helper.AccountV3Helper
import com.lanvolix.ruelala.data.remote.helper.AddressV3Helper
import com.lanvolix.ruelala.data.remote.helper.BoutiquesHelper
import com.lanvolix.ruelala.data.remote.helper.CartV3Helper
import com.lanvolix.ruelala.data.remote.helper.CategoriesBrandsHelper
import com.lanvolix.ruelala.data.remote.helper.LoginV3Helper
import com.lanvolix.ruelala.data.remote.helper.PaymentsV3Helper
import com.lanvolix.ruelala.data.remote.helper.ProductsCatalogHelper
import com.lanvolix.ruelala.data.remote.helper.ProductsV3Helper
import com.lanvolix.ruelala.data.remote.helper.RegisterV3Helper
import com.lanvolix.ruelala.data.remote.helper.SearchHelper
import com.lanvolix.ruelala.data.remote.helper.SettingsHelper
import com.lanvolix.ruelala.data.remote.helper.StillWantItV3Helper
import com.lanvolix.ruelala.data.remote.response.GetOfferResponse
import com.lanvolix.ruelala.data.remote.response.GetOfferResponseDeserializer
import com.lanvolix.ruelala.data.remote.response.GetProductResponse
import com.lanvolix.ruelala.data.remote.response.GetProductResponseDeserializer
import com.lanvolix.ruelala.data.remote.response.GetProductsCatalogResponse
import com.lanvolix.ruelala.data.remote.response.GetProductsCatalogResponseDeserializer
import com.lanvolix.ruelala.data.remote.response.GetSiteSectionResponse
import com.lanvolix.ruelala.data.remote.response.GetSiteSectionResponseDeserializer
import com.lanvolix.ruelala.data.remote.response.GetSwitchesResponse
import com.lanvolix.ruelala.data.remote.response.GetSwitchesResponseDeserializer

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * baseUrl is read every time a provider runs, so every Retrofit instance and the network
 * interceptor resolve against the same host.
 */
@Module
class ApiModule(private var baseUrl: String) {

    @Provides
    internal fun providesPaymentsV3Helper(api: PaymentsService.PaymentsApi): PaymentsV3Helper {
        return PaymentsV3Helper(api)
    }

    /**
     * Like the other Api providers, this calls build() on a fresh builder, so each injection
     * creates a separate Retrofit instance over the shared singleton client.
     */
    @Provides
    internal fun providesPaymentsClientApi(retrofitBuilder: Retrofit.Builder): PaymentsService.PaymentsApi {
        return retrofitBuilder.build().create(PaymentsService.PaymentsApi::class.java)
    }

    /**
     * Unscoped, so each Api provider gets its own Builder and build() calls never share mutable
     * builder state.
     */
    @Provides
    internal fun providesRetrofitBuilder(client: OkHttpClient): Retrofit.Builder {
        // These deserializers apply only to Retrofit response parsing.
        val gson = GsonBuilder()
                .registerTypeAdapter(GetProductResponse::class.java, GetProductResponseDeserializer())
                .registerTypeAdapter(GetOfferResponse::class.java, GetOfferResponseDeserializer())
                .registerTypeAdapter(GetSiteSectionResponse::class.java, GetSiteSectionResponseDeserializer())
                .registerTypeAdapter(GetProductsCatalogResponse::class.java, GetProductsCatalogResponseDeserializer())
                .registerTypeAdapter(GetSwitchesResponse::class.java, GetSwitchesResponseDeserializer())
                .create()

        // Retrofit asks converter factories in the order they are added, so the custom Gson with
        // the registered deserializers is consulted before the default one.
        return Retrofit.Builder().baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    }

    /**
     * Scoped as a singleton so every Retrofit instance built from this module shares one
     * connection pool, cache and set of interceptors.
     */
    @Provides
    @Singleton
    internal fun providesOkHttpClient(httpLoggingInterceptor: HttpLoggingInterceptor, RGGRequestInterceptor: RGGRequestInterceptor): OkHttpClient {
        // Connect, read and write timeouts are each 15000 ms, which is 15 seconds. The response
        // cache is the one held by the RequestStore instance.
        return OkHttpClient().newBuilder()
                .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .cache(RequestStore.getInstance().cache)
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .addInterceptor(RGGRequestInterceptor)
                .addNetworkInterceptor(httpLoggingInterceptor)
                .addNetworkInterceptor(NetworkRequestInterceptor(baseUrl))
                .build()
    }

    @Provides
    @Singleton
    internal fun providesHttpLoggingInterceptor(): HttpLoggingInterceptor {
        // The logger is shared as a singleton, so its level is fixed when it is first created.
        val interceptor = HttpLoggingInterceptor()
        // BODY logs request and response headers and bodies, but only in development builds; NONE
        // disables logging entirely.
        interceptor.level = if (AppConfig.getInstance().isDevelopmentApp) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        return interceptor
    }

    /**
     * Unscoped, so the singleton client captures whichever instance exists when that client is
     * first built.
     */
    @Provides
    internal fun providesRGGInterceptor(): RGGRequestInterceptor {
        return RGGRequestInterceptor()
    }

    @Provides
    internal fun providesAddressV3Helper(api: AddressesService.AddressesApi): AddressV3Helper {
        return AddressV3Helper(api)
    }

    @Provides
    internal fun providesAddressesClientApi(retrofitBuilder: Retrofit.Builder): AddressesService.AddressesApi {
        return retrofitBuilder.build().create(AddressesService.AddressesApi::class.java)
    }

    /**
     * Receives the singleton SwiApi, so every StillWantItV3Helper wraps the same proxy.
     */
    @Provides
    internal fun providesStillWantItV3Helper(api: StillWantItService.SwiApi): StillWantItV3Helper {
        return StillWantItV3Helper(api)
    }

    /**
     * Unlike the other Api providers, this one is cached in the singleton component, so its
     * Retrofit instance is built once.
     */
    @Provides
    @Singleton
    internal fun providesStillWantItClientApi(retrofitBuilder: Retrofit.Builder): StillWantItService.SwiApi {
        return retrofitBuilder.build().create(StillWantItService.SwiApi::class.java)
    }

    @Provides
    internal fun providesProductsV3Helper(api: ProductsService.ProductsApi): ProductsV3Helper {
        return ProductsV3Helper(api)
    }

    @Provides
    internal fun providesProductsClientApi(retrofitBuilder: Retrofit.Builder): ProductsService.ProductsApi {
        return retrofitBuilder.build().create(ProductsService.ProductsApi::class.java)
    }

    @Provides
    internal fun providesLoginV3Helper(api: LoginService.LoginApi): LoginV3Helper {
        return LoginV3Helper(api)
    }

    @Provides
    internal fun providesRegisterV3Helper(api: RegisterService.RegisterApi): RegisterV3Helper {
        return RegisterV3Helper(api)
    }

    @Provides
    internal fun providesAccountV3Helper(api: AccountService.AccountApi): AccountV3Helper {
        return AccountV3Helper(api)
    }

    /**
     * Each helper provider is unscoped and constructs a new helper around whatever Api instance
     * Dagger supplies for its parameter.
     */
    @Provides
    internal fun providesBoutiquesHelper(api: BoutiquesService.BoutiquesApi): BoutiquesHelper {
        return BoutiquesHelper(api)
    }

    @Provides
    internal fun providesLoginClientApi(retrofitBuilder: Retrofit.Builder): LoginService.LoginApi {
        return retrofitBuilder.build().create(LoginService.LoginApi::class.java)
    }

    @Provides
    internal fun providesRegisterClientApi(retrofitBuilder: Retrofit.Builder): RegisterService.RegisterApi {
        return retrofitBuilder.build().create(RegisterService.RegisterApi::class.java)
    }

    @Provides
    internal fun providesAccountClientApi(retrofitBuilder: Retrofit.Builder): AccountService.AccountApi {
        return retrofitBuilder.build().create(AccountService.AccountApi::class.java)
    }

    @Provides
    internal fun providesCategoriesBrandsHelper(api: CategoriesBrandsService.CategoriesBrandsApi): CategoriesBrandsHelper {
        return CategoriesBrandsHelper(api)
    }

    @Provides
    internal fun providesCategoriesBrandsApi(retrofitBuilder: Retrofit.Builder): CategoriesBrandsService.CategoriesBrandsApi {
        return retrofitBuilder.build().create(CategoriesBrandsService.CategoriesBrandsApi::class.java)
    }

    @Provides
    internal fun providesCartV3Helper(api: CartService.CartApi): CartV3Helper {
        return CartV3Helper(api)
    }

    @Provides
    internal fun providesCartClientApi(retrofitBuilder: Retrofit.Builder): CartService.CartApi {
        return retrofitBuilder.build().create(CartService.CartApi::class.java)
    }

    @Provides
    internal fun providesBoutiquesApi(retrofitBuilder: Retrofit.Builder): BoutiquesService.BoutiquesApi {
        return retrofitBuilder.build().create(BoutiquesService.BoutiquesApi::class.java)
    }


    @Provides
    internal fun providesSettingsHelper(api: SettingsService.SettingsApi): SettingsHelper {
        return SettingsHelper(api)
    }

    @Provides
    internal fun providesSettingsApi(retrofitBuilder: Retrofit.Builder): SettingsService.SettingsApi {
        return retrofitBuilder.build().create(SettingsService.SettingsApi::class.java)
    }

    @Provides
    internal fun providesProductsCatalogHelper(api: ProductsCatalogService.ProductsCatalogApi): ProductsCatalogHelper {
        return ProductsCatalogHelper(api)
    }

    /**
     * Dagger binds by return type, so the order of these providers within the module has no
     * effect.
     */
    @Provides
    internal fun providesSearchApi(retrofitBuilder: Retrofit.Builder): SearchService.SearchApi {
        return retrofitBuilder.build().create(SearchService.SearchApi::class.java)
    }

    @Provides
    internal fun providesSearchHelper(api: SearchService.SearchApi): SearchHelper {
        return SearchHelper(api)
    }

    /**
     * The method name does not follow the provides prefix used elsewhere. That does not matter,
     * because Dagger matches this binding by its ProductsCatalogApi return type.
     */
    @Provides
    internal fun productsCatalogApi(retrofitBuilder: Retrofit.Builder): ProductsCatalogService.ProductsCatalogApi {
        return retrofitBuilder.build().create(ProductsCatalogService.ProductsCatalogApi::class.java)
    }
}

/*
 * Builds one shared HTTP stack and gives out one helper per remote API area. Touching any member
 * first initializes the object, which reads the base URL from RequestStore. Everything else is
 * built lazily on first access, following the dependency chain: a helper needs its API proxy,
 * which needs Retrofit, which needs the OkHttp client and its interceptors. All proxies share the
 * one Retrofit and client, so they share timeouts, cache, interceptors and the custom Gson.
 * Callers reach only okHttpClient and the helper properties.
 */
package com.lanvolix.ruelala.data.di

import com.datadog.android.DatadogEventListener
import com.datadog.android.tracing.TracingInterceptor
import com.google.gson.GsonBuilder
import com.lanvolix.ruelala.data.remote.AccountService
import com.lanvolix.ruelala.data.remote.AddressesService
import com.lanvolix.ruelala.data.remote.BoutiquesService
import com.lanvolix.ruelala.data.remote.CartService
import com.lanvolix.ruelala.data.remote.CategoriesBrandsService
import com.lanvolix.ruelala.data.remote.DataPrivacyService
import com.lanvolix.ruelala.data.remote.EADService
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
import com.lanvolix.ruelala.data.remote.helper.DataPrivacyHelper
import com.lanvolix.ruelala.data.remote.helper.EADHelper
import com.lanvolix.ruelala.data.remote.helper.LoginV3Helper
import com.lanvolix.ruelala.data.remote.helper.PaymentsV3Helper
import com.lanvolix.ruelala.data.remote.helper.ProductsCatalogHelper
import com.lanvolix.ruelala.data.remote.helper.ProductsV3Helper
import com.lanvolix.ruelala.data.remote.helper.RegisterV3Helper
import com.lanvolix.ruelala.data.remote.helper.ReturnsHelper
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
import com.lanvolix.ruelala.data.remote.response.ReturnsService
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * A Kotlin object is a single instance per process, and the default `lazy` delegate is
 * synchronized. So concurrent first accesses still build each client, proxy or helper exactly
 * once.
 */
internal object RestApiServiceLocator {

    /**
     * Read eagerly during object initialization, not lazily. RequestStore must therefore be ready
     * before any member of this object is first used. The same value serves as Retrofit's base URL
     * and is passed to NetworkRequestInterceptor.
     */
    private val baseUrl = RequestStore.getInstance().baseApiUrl
    /**
     * An application interceptor: OkHttp runs it once per call, before the cache is consulted. It
     * therefore also sees requests that are answered from the cache.
     */
    private val rggRequestInterceptor by lazy { RGGRequestInterceptor() }
    /**
     * Added below as the first network interceptor. It runs only for requests that actually go to
     * the network, and it sees each request before the tracing and NetworkRequestInterceptor steps
     * after it.
     */
    private val httpLoggingInterceptor by lazy { HttpLoggingInterceptor() }

    // Hosts whose requests are traced by the Datadog interceptor
    private val tracedHosts = listOf("ruelala.com", "elronor.com")

    /**
     * Public so other code can reuse the same client, and with it the same connection pool and
     * cache. Network interceptors run in the order added: logging, then Datadog tracing for the
     * hosts listed above, then NetworkRequestInterceptor. Responses return back through them in
     * reverse.
     */
    val okHttpClient by lazy {
        // The builder starts from a default client's settings. Write, read and connect timeouts
        // are each set to 15000 ms, which is 15 seconds.
        OkHttpClient()
            .newBuilder()
            .writeTimeout(15000, TimeUnit.MILLISECONDS)
            .readTimeout(15000, TimeUnit.MILLISECONDS)
            .cache(RequestStore.getInstance().cache)
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .addInterceptor(rggRequestInterceptor)
            .addNetworkInterceptor(httpLoggingInterceptor)
            .addNetworkInterceptor(TracingInterceptor(tracedHosts))
            .addNetworkInterceptor(NetworkRequestInterceptor(baseUrl))
            .eventListenerFactory(DatadogEventListener.Factory())
            .build()
    }

    /**
     * Built on first access of any API proxy, which also forces okHttpClient into existence.
     */
    private val retrofit by lazy {
        // This Gson is built with custom deserializers for five response types. Any other type
        // falls back to Gson's normal reflective mapping.
        val gson = GsonBuilder()
            .registerTypeAdapter(GetProductResponse::class.java, GetProductResponseDeserializer())
            .registerTypeAdapter(GetOfferResponse::class.java, GetOfferResponseDeserializer())
            .registerTypeAdapter(
                GetSiteSectionResponse::class.java,
                GetSiteSectionResponseDeserializer()
            )
            .registerTypeAdapter(
                GetProductsCatalogResponse::class.java,
                GetProductsCatalogResponseDeserializer()
            )
            .registerTypeAdapter(
                GetSwitchesResponse::class.java,
                GetSwitchesResponseDeserializer()
            )
            .create()

        // Retrofit asks converter factories in the order added, so the customized Gson is
        // consulted first. The RxJava2 adapter lets service interface methods return RxJava types
        // rather than a plain Call.
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Each retrofit.create call makes a runtime proxy for one service interface. Because each
     * proxy is lazy, only the interfaces whose helpers are actually used get proxied.
     */
    private val paymentsApi by lazy { retrofit.create(PaymentsService.PaymentsApi::class.java) }
    private val addressesApi by lazy { retrofit.create(AddressesService.AddressesApi::class.java) }
    private val stillWantItApi by lazy { retrofit.create(StillWantItService.SwiApi::class.java) }
    private val productsApi by lazy { retrofit.create(ProductsService.ProductsApi::class.java) }
    private val loginClientApi by lazy { retrofit.create(LoginService.LoginApi::class.java) }
    private val registerApi by lazy { retrofit.create(RegisterService.RegisterApi::class.java) }
    private val accountClientApi by lazy { retrofit.create(AccountService.AccountApi::class.java) }
    private val categoriesBrandsApi by lazy { retrofit.create(CategoriesBrandsService.CategoriesBrandsApi::class.java) }
    private val cartClientApi by lazy { retrofit.create(CartService.CartApi::class.java) }
    private val boutiquesApi by lazy { retrofit.create(BoutiquesService.BoutiquesApi::class.java) }
    private val settingsApi by lazy { retrofit.create(SettingsService.SettingsApi::class.java) }
    private val searchApi by lazy { retrofit.create(SearchService.SearchApi::class.java) }
    private val returnsApi by lazy { retrofit.create(ReturnsService.ReturnsApi::class.java) }
    private val productsCatalogApi by lazy { retrofit.create(ProductsCatalogService.ProductsCatalogApi::class.java) }
    private val eadApi by lazy { retrofit.create(EADService.EADApi::class.java) }
    private val dataPrivacyApi by lazy { retrofit.create(DataPrivacyService.DataPrivacyApi::class.java) }

    /**
     * The public entry points. Each helper wraps exactly one API proxy, and the first access of a
     * helper triggers that proxy's creation and, if needed, Retrofit's.
     */
    val paymentsV3Helper by lazy { PaymentsV3Helper(paymentsApi) }
    val addressV3Helper by lazy { AddressV3Helper(addressesApi) }
    val stillWantItV3Helper by lazy { StillWantItV3Helper(stillWantItApi) }
    val productsV3Helper by lazy { ProductsV3Helper(productsApi) }
    val loginV3Helper by lazy { LoginV3Helper(loginClientApi) }
    val registerV3Helper by lazy { RegisterV3Helper(registerApi) }
    val accountV3Helper by lazy { AccountV3Helper(accountClientApi) }
    val boutiquesHelper by lazy { BoutiquesHelper(boutiquesApi) }
    val categoriesBrandsHelper by lazy { CategoriesBrandsHelper(categoriesBrandsApi) }
    val cartV3Helper by lazy { CartV3Helper(cartClientApi) }
    val settingsHelper by lazy { SettingsHelper(settingsApi) }
    val productsCatalogHelper by lazy { ProductsCatalogHelper(productsCatalogApi) }
    val searchHelper by lazy { SearchHelper(searchApi) }
    /**
     * ReturnsApi is imported from the response package, unlike the other services, but it is wired
     * the same way.
     */
    val returnsHelper by lazy { ReturnsHelper(returnsApi) }
    val eadHelper by lazy { EADHelper(eadApi) }
    /**
     * The same pattern holds here: the data privacy API is reached through its own helper and
     * proxy.
     */
    val dpHelper by lazy { DataPrivacyHelper(dataPrivacyApi) }

}

/*
 * Wires the data layer's network stack into a DataManager and an RggGlideModule. A Builder
 * collects three required modules. initialize then sets up lazily resolved providers: one shared
 * OkHttpClient, built from a logging interceptor and a second interceptor from ApiModule, and one
 * shared StillWantIt API. Every other API is rebuilt on request: a private getter asks ApiModule
 * for a Retrofit.Builder over the shared client, gets the service interface from a module, and
 * wraps it in its helper. The two inject methods push these helpers, or the client, into the
 * target's fields.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.DataManager;
import com.lanvolix.ruelala.data.DataManager_MembersInjector;
import com.lanvolix.ruelala.data.image.RggGlideModule;
import com.lanvolix.ruelala.data.image.RggGlideModule_MembersInjector;
import com.lanvolix.ruelala.data.remote.AccountService;
import com.lanvolix.ruelala.data.remote.AddressesService;
import com.lanvolix.ruelala.data.remote.BorderfreeService;
import com.lanvolix.ruelala.data.remote.BoutiquesService;
import com.lanvolix.ruelala.data.remote.CartService;
import com.lanvolix.ruelala.data.remote.CategoriesBrandsService;
import com.lanvolix.ruelala.data.remote.GeolocationService;
import com.lanvolix.ruelala.data.remote.LoginService;
import com.lanvolix.ruelala.data.remote.PaymentsService;
import com.lanvolix.ruelala.data.remote.ProductsCatalogService;
import com.lanvolix.ruelala.data.remote.ProductsService;
import com.lanvolix.ruelala.data.remote.RegisterService;
import com.lanvolix.ruelala.data.remote.SearchService;
import com.lanvolix.ruelala.data.remote.SettingsService;
import com.lanvolix.ruelala.data.remote.StillWantItService;
import com.lanvolix.ruelala.data.remote.helper.AccountV3Helper;
import com.lanvolix.ruelala.data.remote.helper.AddressV3Helper;
import com.lanvolix.ruelala.data.remote.helper.BorderfreeHelper;
import com.lanvolix.ruelala.data.remote.helper.BoutiquesHelper;
import com.lanvolix.ruelala.data.remote.helper.CartV3Helper;
import com.lanvolix.ruelala.data.remote.helper.CategoriesBrandsHelper;
import com.lanvolix.ruelala.data.remote.helper.LocationHelper;
import com.lanvolix.ruelala.data.remote.helper.LoginV3Helper;
import com.lanvolix.ruelala.data.remote.helper.PaymentsV3Helper;
import com.lanvolix.ruelala.data.remote.helper.ProductsCatalogHelper;
import com.lanvolix.ruelala.data.remote.helper.ProductsV3Helper;
import com.lanvolix.ruelala.data.remote.helper.RegisterV3Helper;
import com.lanvolix.ruelala.data.remote.helper.SearchHelper;
import com.lanvolix.ruelala.data.remote.helper.SettingsHelper;
import com.lanvolix.ruelala.data.remote.helper.StillWantItV3Helper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Implements ApiComponent; it is only constructed through Builder.build, so every module field is
 * non-null once initialize has run.
 */
public final class DaggerApiComponent implements ApiComponent {
  /**
   * Wrapped in DoubleCheck, so the client factory always receives the same logging interceptor
   * instance.
   */
  private Provider<HttpLoggingInterceptor> providesHttpLoggingInterceptor$data_releaseProvider;

  /**
   * Kept as its concrete factory type and not wrapped in DoubleCheck, so its only reuse comes from
   * the memoized client that consumes it.
   */
  private ApiModule_ProvidesRGGInterceptor$data_releaseFactory providesRGGInterceptor$data_releaseProvider;

  /**
   * The one client shared by every Retrofit builder, the geolocation and Borderfree APIs and the
   * Glide module; DoubleCheck builds it on the first get() and returns that instance afterwards.
   */
  private Provider<OkHttpClient> providesOkHttpClient$data_releaseProvider;

  /**
   * Read only when the StillWantIt provider is created; getBuilder calls the module's proxy
   * directly instead of going through this factory.
   */
  private ApiModule_ProvidesRetrofitBuilder$data_releaseFactory providesRetrofitBuilder$data_releaseProvider;

  /**
   * Unlike every other API here, this one is memoized, so all StillWantIt helpers wrap the same
   * API object.
   */
  private Provider<StillWantItService.SwiApi> providesStillWantItClientApi$data_releaseProvider;

  /**
   * Stored so the getters can call the module's provides methods directly each time a helper is
   * requested.
   */
  private ApiModule apiModule;

  private NonApiModule nonApiModule;

  private BorderfreeApiModule borderfreeApiModule;

  private DaggerApiComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Asks ApiModule for a Retrofit.Builder on every call and passes it the shared client, so the
   * first call anywhere forces the client to be built.
   */
  private Retrofit.Builder getBuilder() {
    return ApiModule_ProvidesRetrofitBuilder$data_releaseFactory.proxyProvidesRetrofitBuilder$data_release(apiModule, providesOkHttpClient$data_releaseProvider.get());
  }

  /**
   * Each API getter makes its own getBuilder() call, so apart from StillWantIt no API object is
   * cached by this component.
   */
  private PaymentsService.PaymentsApi getPaymentsApi() {
    return ApiModule_ProvidesPaymentsClientApi$data_releaseFactory.proxyProvidesPaymentsClientApi$data_release(apiModule, getBuilder());
  }

  /**
   * Each helper getter pairs with the API getter above it, so one helper request produces a
   * builder, an API and a helper, in that order.
   */
  private PaymentsV3Helper getPaymentsV3Helper() {
    return ApiModule_ProvidesPaymentsV3Helper$data_releaseFactory.proxyProvidesPaymentsV3Helper$data_release(apiModule, getPaymentsApi());
  }

  private AddressesService.AddressesApi getAddressesApi() {
    return ApiModule_ProvidesAddressesClientApi$data_releaseFactory.proxyProvidesAddressesClientApi$data_release(apiModule, getBuilder());
  }

  private AddressV3Helper getAddressV3Helper() {
    return ApiModule_ProvidesAddressV3Helper$data_releaseFactory.proxyProvidesAddressV3Helper$data_release(apiModule, getAddressesApi());
  }

  /**
   * Reads the memoized StillWantIt API instead of building one, so only the helper is new on each
   * call.
   */
  private StillWantItV3Helper getStillWantItV3Helper() {
    return ApiModule_ProvidesStillWantItV3Helper$data_releaseFactory.proxyProvidesStillWantItV3Helper$data_release(apiModule, providesStillWantItClientApi$data_releaseProvider.get());
  }

  private ProductsService.ProductsApi getProductsApi() {
    return ApiModule_ProvidesProductsClientApi$data_releaseFactory.proxyProvidesProductsClientApi$data_release(apiModule, getBuilder());
  }

  private ProductsV3Helper getProductsV3Helper() {
    return ApiModule_ProvidesProductsV3Helper$data_releaseFactory.proxyProvidesProductsV3Helper$data_release(apiModule, getProductsApi());
  }

  private CategoriesBrandsService.CategoriesBrandsApi getCategoriesBrandsApi() {
    return ApiModule_ProvidesCategoriesBrandsApi$data_releaseFactory.proxyProvidesCategoriesBrandsApi$data_release(apiModule, getBuilder());
  }

  private CategoriesBrandsHelper getCategoriesBrandsHelper() {
    return ApiModule_ProvidesCategoriesBrandsHelper$data_releaseFactory.proxyProvidesCategoriesBrandsHelper$data_release(apiModule, getCategoriesBrandsApi());
  }

  private LoginService.LoginApi getLoginApi() {
    return ApiModule_ProvidesLoginClientApi$data_releaseFactory.proxyProvidesLoginClientApi$data_release(apiModule, getBuilder());
  }

  private LoginV3Helper getLoginV3Helper() {
    return ApiModule_ProvidesLoginV3Helper$data_releaseFactory.proxyProvidesLoginV3Helper$data_release(apiModule, getLoginApi());
  }

  private RegisterService.RegisterApi getRegisterApi() {
    return ApiModule_ProvidesRegisterClientApi$data_releaseFactory.proxyProvidesRegisterClientApi$data_release(apiModule, getBuilder());
  }

  private RegisterV3Helper getRegisterV3Helper() {
    return ApiModule_ProvidesRegisterV3Helper$data_releaseFactory.proxyProvidesRegisterV3Helper$data_release(apiModule, getRegisterApi());
  }

  private AccountService.AccountApi getAccountApi() {
    return ApiModule_ProvidesAccountClientApi$data_releaseFactory.proxyProvidesAccountClientApi$data_release(apiModule, getBuilder());
  }

  private AccountV3Helper getAccountV3Helper() {
    return ApiModule_ProvidesAccountV3Helper$data_releaseFactory.proxyProvidesAccountV3Helper$data_release(apiModule, getAccountApi());
  }

  private CartService.CartApi getCartApi() {
    return ApiModule_ProvidesCartClientApi$data_releaseFactory.proxyProvidesCartClientApi$data_release(apiModule, getBuilder());
  }

  private CartV3Helper getCartV3Helper() {
    return ApiModule_ProvidesCartV3Helper$data_releaseFactory.proxyProvidesCartV3Helper$data_release(apiModule, getCartApi());
  }

  private BoutiquesService.BoutiquesApi getBoutiquesApi() {
    return ApiModule_ProvidesBoutiquesApi$data_releaseFactory.proxyProvidesBoutiquesApi$data_release(apiModule, getBuilder());
  }

  private BoutiquesHelper getBoutiquesHelper() {
    return ApiModule_ProvidesBoutiquesHelper$data_releaseFactory.proxyProvidesBoutiquesHelper$data_release(apiModule, getBoutiquesApi());
  }

  private SettingsService.SettingsApi getSettingsApi() {
    return ApiModule_ProvidesSettingsApi$data_releaseFactory.proxyProvidesSettingsApi$data_release(apiModule, getBuilder());
  }

  private SettingsHelper getSettingsHelper() {
    return ApiModule_ProvidesSettingsHelper$data_releaseFactory.proxyProvidesSettingsHelper$data_release(apiModule, getSettingsApi());
  }

  private ProductsCatalogService.ProductsCatalogApi getProductsCatalogApi() {
    return ApiModule_ProductsCatalogApi$data_releaseFactory.proxyProductsCatalogApi$data_release(apiModule, getBuilder());
  }

  private ProductsCatalogHelper getProductsCatalogHelper() {
    return ApiModule_ProvidesProductsCatalogHelper$data_releaseFactory.proxyProvidesProductsCatalogHelper$data_release(apiModule, getProductsCatalogApi());
  }

  /**
   * Skips the Retrofit builder path: NonApiModule receives the shared client itself and produces
   * the geolocation API from it.
   */
  private GeolocationService.GeolocationApi getGeolocationApi() {
    return NonApiModule_GeolocationApiFactory.proxyGeolocationApi(nonApiModule, providesOkHttpClient$data_releaseProvider.get());
  }

  private LocationHelper getLocationHelper() {
    return NonApiModule_ProvidesLocationHelperFactory.proxyProvidesLocationHelper(nonApiModule, getGeolocationApi());
  }

  /**
   * Like geolocation, Borderfree gets the shared client directly and is built by its own module,
   * not by ApiModule.
   */
  private BorderfreeService.BorderfreeApi getBorderfreeApi() {
    return BorderfreeApiModule_BorderfreeApiFactory.proxyBorderfreeApi(borderfreeApiModule, providesOkHttpClient$data_releaseProvider.get());
  }

  private BorderfreeHelper getBorderfreeHelper() {
    return BorderfreeApiModule_ProvidesBorderfreeHelperFactory.proxyProvidesBorderfreeHelper(borderfreeApiModule, getBorderfreeApi());
  }

  private SearchService.SearchApi getSearchApi() {
    return ApiModule_ProvidesSearchApi$data_releaseFactory.proxyProvidesSearchApi$data_release(apiModule, getBuilder());
  }

  private SearchHelper getSearchHelper() {
    return ApiModule_ProvidesSearchHelper$data_releaseFactory.proxyProvidesSearchHelper$data_release(apiModule, getSearchApi());
  }

  /**
   * Order matters because each provider is created from the ones before it: interceptors, then
   * client, then Retrofit builder, then StillWantIt API. DoubleCheck defers the memoized ones, so
   * no client or StillWantIt API is requested from ApiModule until a get() runs.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.apiModule = builder.apiModule;
    this.providesHttpLoggingInterceptor$data_releaseProvider = DoubleCheck.provider(ApiModule_ProvidesHttpLoggingInterceptor$data_releaseFactory.create(builder.apiModule));
    this.providesRGGInterceptor$data_releaseProvider = ApiModule_ProvidesRGGInterceptor$data_releaseFactory.create(builder.apiModule);
    this.providesOkHttpClient$data_releaseProvider = DoubleCheck.provider(ApiModule_ProvidesOkHttpClient$data_releaseFactory.create(builder.apiModule, providesHttpLoggingInterceptor$data_releaseProvider, providesRGGInterceptor$data_releaseProvider));
    this.providesRetrofitBuilder$data_releaseProvider = ApiModule_ProvidesRetrofitBuilder$data_releaseFactory.create(builder.apiModule, providesOkHttpClient$data_releaseProvider);
    this.providesStillWantItClientApi$data_releaseProvider = DoubleCheck.provider(ApiModule_ProvidesStillWantItClientApi$data_releaseFactory.create(builder.apiModule, providesRetrofitBuilder$data_releaseProvider));
    // These two modules get no providers; the getters read them at request time.
    this.nonApiModule = builder.nonApiModule;
    this.borderfreeApiModule = builder.borderfreeApiModule;
  }

  /**
   * Every call rebuilds all fifteen helpers. Injecting the same DataManager twice therefore gives
   * it new helpers, but they still share one client and one StillWantIt API.
   */
  @Override
  public void inject(DataManager dataManager) {
    injectDataManager(dataManager);
  }

  @Override
  public void inject(RggGlideModule rggGlideModule) {
    injectRggGlideModule(rggGlideModule);
  }

  /**
   * If any getter throws part-way through, the fields set by earlier lines stay set and the later
   * ones are left unchanged.
   */
  private DataManager injectDataManager(DataManager instance) {
    DataManager_MembersInjector.injectPaymentsV3Helper(instance, getPaymentsV3Helper());
    DataManager_MembersInjector.injectAddressV3Helper(instance, getAddressV3Helper());
    DataManager_MembersInjector.injectStillWantItV3Helper(instance, getStillWantItV3Helper());
    DataManager_MembersInjector.injectProductsV3Helper(instance, getProductsV3Helper());
    DataManager_MembersInjector.injectCategoriesBrandsHelper(instance, getCategoriesBrandsHelper());
    DataManager_MembersInjector.injectLoginV3Helper(instance, getLoginV3Helper());
    DataManager_MembersInjector.injectRegisterV3Helper(instance, getRegisterV3Helper());
    DataManager_MembersInjector.injectAccountV3Helper(instance, getAccountV3Helper());
    DataManager_MembersInjector.injectCartV3Helper(instance, getCartV3Helper());
    DataManager_MembersInjector.injectBoutiquesHelper(instance, getBoutiquesHelper());
    DataManager_MembersInjector.injectSettingsHelper(instance, getSettingsHelper());
    DataManager_MembersInjector.injectProductsCatalogHelper(instance, getProductsCatalogHelper());
    DataManager_MembersInjector.injectLocationHelper(instance, getLocationHelper());
    DataManager_MembersInjector.injectBorderfreeHelper(instance, getBorderfreeHelper());
    DataManager_MembersInjector.injectSearchHelper(instance, getSearchHelper());
    return instance;
  }

  private RggGlideModule injectRggGlideModule(RggGlideModule instance) {
    // The Glide module receives the same client instance that the API builders use.
    RggGlideModule_MembersInjector.injectClient(instance, providesOkHttpClient$data_releaseProvider.get());
    return instance;
  }

  /**
   * Each setter may be called more than once, and the last value is kept; build() needs all three
   * modules.
   */
  public static final class Builder {
    private ApiModule apiModule;

    private NonApiModule nonApiModule;

    private BorderfreeApiModule borderfreeApiModule;

    private Builder() {
    }

    /**
     * The checks run in this order, so when several modules are missing, only the first one
     * (apiModule before the others) is named in the exception.
     */
    public ApiComponent build() {
      if (apiModule == null) {
        throw new IllegalStateException(ApiModule.class.getCanonicalName() + " must be set");
      }
      if (nonApiModule == null) {
        throw new IllegalStateException(NonApiModule.class.getCanonicalName() + " must be set");
      }
      if (borderfreeApiModule == null) {
        throw new IllegalStateException(BorderfreeApiModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApiComponent(this);
    }

    public Builder apiModule(ApiModule apiModule) {
      // Null is rejected here with a NullPointerException. This is why build() can treat a null
      // field as "never set".
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder nonApiModule(NonApiModule nonApiModule) {
      this.nonApiModule = Preconditions.checkNotNull(nonApiModule);
      return this;
    }

    public Builder borderfreeApiModule(BorderfreeApiModule borderfreeApiModule) {
      this.borderfreeApiModule = Preconditions.checkNotNull(borderfreeApiModule);
      return this;
    }
  }
}

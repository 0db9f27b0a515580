/*
 * Fills fifteen helper fields of a DataManager from injected Provider instances. The constructor,
 * or the static create factory, stores one provider per helper. injectMembers then calls get on
 * each provider and hands the result to the matching static setter, which writes the DataManager
 * field directly. The setters are public and static, so a single field can be set without building
 * this injector. Nothing here checks for null, so whatever a provider returns, null included, is
 * assigned as is.
 */
package com.lanvolix.ruelala.data;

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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The only instance state is the fifteen final providers, set once by the constructor, so one
 * injector can fill any number of DataManager instances.
 */
public final class DataManager_MembersInjector implements MembersInjector<DataManager> {
  /**
   * Each provider stays unresolved until injectMembers runs, so get is called at injection time
   * rather than when the injector is built.
   */
  private final Provider<PaymentsV3Helper> paymentsV3HelperProvider;

  private final Provider<AddressV3Helper> addressV3HelperProvider;

  private final Provider<StillWantItV3Helper> stillWantItV3HelperProvider;

  private final Provider<ProductsV3Helper> productsV3HelperProvider;

  private final Provider<CategoriesBrandsHelper> categoriesBrandsHelperProvider;

  private final Provider<LoginV3Helper> loginV3HelperProvider;

  private final Provider<RegisterV3Helper> registerV3HelperProvider;

  private final Provider<AccountV3Helper> accountV3HelperProvider;

  private final Provider<CartV3Helper> cartV3HelperProvider;

  private final Provider<BoutiquesHelper> boutiquesHelperProvider;

  private final Provider<SettingsHelper> settingsHelperProvider;

  private final Provider<ProductsCatalogHelper> productsCatalogHelperProvider;

  private final Provider<LocationHelper> locationHelperProvider;

  private final Provider<BorderfreeHelper> borderfreeHelperProvider;

  private final Provider<SearchHelper> searchHelperProvider;

  /**
   * Every parameter has a distinct helper type, so passing providers in the wrong order fails to
   * compile rather than injecting the wrong helper.
   */
  public DataManager_MembersInjector(
      Provider<PaymentsV3Helper> paymentsV3HelperProvider,
      Provider<AddressV3Helper> addressV3HelperProvider,
      Provider<StillWantItV3Helper> stillWantItV3HelperProvider,
      Provider<ProductsV3Helper> productsV3HelperProvider,
      Provider<CategoriesBrandsHelper> categoriesBrandsHelperProvider,
      Provider<LoginV3Helper> loginV3HelperProvider,
      Provider<RegisterV3Helper> registerV3HelperProvider,
      Provider<AccountV3Helper> accountV3HelperProvider,
      Provider<CartV3Helper> cartV3HelperProvider,
      Provider<BoutiquesHelper> boutiquesHelperProvider,
      Provider<SettingsHelper> settingsHelperProvider,
      Provider<ProductsCatalogHelper> productsCatalogHelperProvider,
      Provider<LocationHelper> locationHelperProvider,
      Provider<BorderfreeHelper> borderfreeHelperProvider,
      Provider<SearchHelper> searchHelperProvider) {
    // The providers are stored without being called, so building the injector creates no helpers.
    this.paymentsV3HelperProvider = paymentsV3HelperProvider;
    this.addressV3HelperProvider = addressV3HelperProvider;
    this.stillWantItV3HelperProvider = stillWantItV3HelperProvider;
    this.productsV3HelperProvider = productsV3HelperProvider;
    this.categoriesBrandsHelperProvider = categoriesBrandsHelperProvider;
    this.loginV3HelperProvider = loginV3HelperProvider;
    this.registerV3HelperProvider = registerV3HelperProvider;
    this.accountV3HelperProvider = accountV3HelperProvider;
    this.cartV3HelperProvider = cartV3HelperProvider;
    this.boutiquesHelperProvider = boutiquesHelperProvider;
    this.settingsHelperProvider = settingsHelperProvider;
    this.productsCatalogHelperProvider = productsCatalogHelperProvider;
    this.locationHelperProvider = locationHelperProvider;
    this.borderfreeHelperProvider = borderfreeHelperProvider;
    this.searchHelperProvider = searchHelperProvider;
  }

  /**
   * Static factory that returns the injector through the MembersInjector interface. It does
   * nothing beyond calling the constructor with the same fifteen providers.
   */
  public static MembersInjector<DataManager> create(
      Provider<PaymentsV3Helper> paymentsV3HelperProvider,
      Provider<AddressV3Helper> addressV3HelperProvider,
      Provider<StillWantItV3Helper> stillWantItV3HelperProvider,
      Provider<ProductsV3Helper> productsV3HelperProvider,
      Provider<CategoriesBrandsHelper> categoriesBrandsHelperProvider,
      Provider<LoginV3Helper> loginV3HelperProvider,
      Provider<RegisterV3Helper> registerV3HelperProvider,
      Provider<AccountV3Helper> accountV3HelperProvider,
      Provider<CartV3Helper> cartV3HelperProvider,
      Provider<BoutiquesHelper> boutiquesHelperProvider,
      Provider<SettingsHelper> settingsHelperProvider,
      Provider<ProductsCatalogHelper> productsCatalogHelperProvider,
      Provider<LocationHelper> locationHelperProvider,
      Provider<BorderfreeHelper> borderfreeHelperProvider,
      Provider<SearchHelper> searchHelperProvider) {
    // Arguments are forwarded by position and match the constructor's parameter order one for one.
    return new DataManager_MembersInjector(paymentsV3HelperProvider, addressV3HelperProvider, stillWantItV3HelperProvider, productsV3HelperProvider, categoriesBrandsHelperProvider, loginV3HelperProvider, registerV3HelperProvider, accountV3HelperProvider, cartV3HelperProvider, boutiquesHelperProvider, settingsHelperProvider, productsCatalogHelperProvider, locationHelperProvider, borderfreeHelperProvider, searchHelperProvider);
  }

  /**
   * Calls get on each provider exactly once per call, in the order shown. A provider that makes a
   * new object therefore yields a fresh helper for every DataManager injected. If any get throws,
   * the helpers before it are already set and the rest keep their old values.
   */
  @Override
  public void injectMembers(DataManager instance) {
    // Each line pairs a provider with the setter for the same helper type. Adding a helper
    // therefore takes a field, a constructor parameter, a create parameter, a line here and a
    // setter.
    injectPaymentsV3Helper(instance, paymentsV3HelperProvider.get());
    injectAddressV3Helper(instance, addressV3HelperProvider.get());
    injectStillWantItV3Helper(instance, stillWantItV3HelperProvider.get());
    injectProductsV3Helper(instance, productsV3HelperProvider.get());
    injectCategoriesBrandsHelper(instance, categoriesBrandsHelperProvider.get());
    injectLoginV3Helper(instance, loginV3HelperProvider.get());
    injectRegisterV3Helper(instance, registerV3HelperProvider.get());
    injectAccountV3Helper(instance, accountV3HelperProvider.get());
    injectCartV3Helper(instance, cartV3HelperProvider.get());
    injectBoutiquesHelper(instance, boutiquesHelperProvider.get());
    injectSettingsHelper(instance, settingsHelperProvider.get());
    injectProductsCatalogHelper(instance, productsCatalogHelperProvider.get());
    injectLocationHelper(instance, locationHelperProvider.get());
    injectBorderfreeHelper(instance, borderfreeHelperProvider.get());
    injectSearchHelper(instance, searchHelperProvider.get());
  }

  /**
   * Writes the field directly, so DataManager's paymentsV3Helper must be accessible from this
   * package, and the same holds for every setter below.
   */
  public static void injectPaymentsV3Helper(DataManager instance,
      PaymentsV3Helper paymentsV3Helper) {
    instance.paymentsV3Helper = paymentsV3Helper;
  }

  /**
   * Like every setter here, it overwrites any value already in the field without checking it.
   */
  public static void injectAddressV3Helper(DataManager instance, AddressV3Helper addressV3Helper) {
    instance.addressV3Helper = addressV3Helper;
  }

  public static void injectStillWantItV3Helper(DataManager instance,
      StillWantItV3Helper stillWantItV3Helper) {
    instance.stillWantItV3Helper = stillWantItV3Helper;
  }

  public static void injectProductsV3Helper(DataManager instance,
      ProductsV3Helper productsV3Helper) {
    instance.productsV3Helper = productsV3Helper;
  }

  public static void injectCategoriesBrandsHelper(DataManager instance,
      CategoriesBrandsHelper categoriesBrandsHelper) {
    instance.categoriesBrandsHelper = categoriesBrandsHelper;
  }

  public static void injectLoginV3Helper(DataManager instance, LoginV3Helper loginV3Helper) {
    instance.loginV3Helper = loginV3Helper;
  }

  public static void injectRegisterV3Helper(DataManager instance,
      RegisterV3Helper registerV3Helper) {
    instance.registerV3Helper = registerV3Helper;
  }

  public static void injectAccountV3Helper(DataManager instance,
      AccountV3Helper accountV3Helper) {
    instance.accountV3Helper = accountV3Helper;
  }

  /**
   * Needs no injector instance, so any code that can see this class can set this one field alone.
   */
  public static void injectCartV3Helper(DataManager instance, CartV3Helper cartV3Helper) {
    instance.cartV3Helper = cartV3Helper;
  }

  public static void injectBoutiquesHelper(DataManager instance,
      BoutiquesHelper boutiquesHelper) {
    instance.boutiquesHelper = boutiquesHelper;
  }

  /**
   * A null argument simply empties the field, because there is no guard.
   */
  public static void injectSettingsHelper(DataManager instance,
      SettingsHelper settingsHelper) {
    instance.settingsHelper = settingsHelper;
  }

  public static void injectProductsCatalogHelper(DataManager instance,
      ProductsCatalogHelper productsCatalogHelper) {
    instance.productsCatalogHelper = productsCatalogHelper;
  }

  public static void injectLocationHelper(DataManager instance,
      LocationHelper locationHelper) {
    instance.locationHelper = locationHelper;
  }

  public static void injectBorderfreeHelper(DataManager instance,
      BorderfreeHelper borderfreeHelper) {
    instance.borderfreeHelper = borderfreeHelper;
  }

  /**
   * This setter comes last in the injectMembers sequence, so the search helper is set only after
   * all fourteen other get calls succeed.
   */
  public static void injectSearchHelper(DataManager instance, SearchHelper searchHelper) {
    instance.searchHelper = searchHelper;
  }
}

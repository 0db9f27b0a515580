/*
 * Holds the header names, API version tags and relative endpoint paths used to build network
 * requests, along with fixed site hosts, a page size and error codes. Most endpoint paths are
 * composed at class load by joining a version constant and a resource segment, so one endpoint's
 * version can be changed in one place. The joins only come out right because each version string
 * and each segment agree on where the slash sits.
 */
package com.lornelio.ruelala.core.constant;

public class NetworkConstants {

    //AKAMAI
    public static final String AKAMAI_HEADER = "x-acf-sensor-data";

    //Http Headers
    public static final String HTTP_CHANNEL_HEADER = "X-Channel";

    /**
     * These version tags carry no slashes, so segments joined to them begin with one: "v3.1" plus
     * "/cart/" gives "v3.1/cart/".
     */
    public static final String VERSION = "v3";
    public static final String VERSION_3_1 = "v3.1";
    public static final String VERSION_3_2 = "v3.2";
    public static final String VERSION_3_3 = "v3.3";
    public static final String VERSION_3_4 = "v3.4";
    public static final String VERSION_3_5 = "v3.5";
    public static final String VERSION_4 = "v4";

    public static final String IMAGE_PROTOCOL = "https://";
    public static final String V3_IMAGE_PROTOCOL = "https:";

    public static final String GEOLOCATION_PING = "ping/geolocation";

    /**
     * The boutique bases end in a slash for appending paths, while the bare hosts do not.
     */
    public static final String HOST_PROD_BOUTIQUES_MAIN = "https://www.ruelala.com/boutique/";
    public static final String HOST_PROD = "https://www.ruelala.com";
    public static final String HOST_PROD_BM_GILT = "https://www.elronor.com/boutique/";
    public static final String HOST_GILT_PROD = "https://www.elronor.com";

    // version 3
    public static final String API_PATH_DEFAULT = "www.ruelala.com/";
    /**
     * Ends in a slash, so segments appended to it start without one: "v3/" plus "switches/" gives
     * "v3/switches/".
     */
    public static final String API_V3_VERSION_DEFAULT= "v3/";

    public static final String MOBILE_SEGEMENTS = API_V3_VERSION_DEFAULT + "mobileSegments/";
    public static final String API = "api/";
    public static final String SWITCHES = API_V3_VERSION_DEFAULT + "switches/";
    public static final String CATEGORIES = API_V3_VERSION_DEFAULT + "categories/";
    /**
     * Each endpoint pins its own version, orders at v3.2 and the account at v3.1, so moving one
     * endpoint to a new version leaves the others where they are.
     */
    public static final String ORDERS = VERSION_3_2 + "/orders/";
    public static final String ACCOUNT = VERSION_3_1+ "/account/";
    public static final String ORDER_HISTORY = API_V3_VERSION_DEFAULT + "orderHistory/";
    public static final String ADDRESSES = API_V3_VERSION_DEFAULT + "addresses/";
    public static final String LOGIN = VERSION_3_1 + "/login/";
    public static final String REGISTER = API_V3_VERSION_DEFAULT + "register/";
    /**
     * Contains an {id} placeholder that must be replaced with a real value before the path is
     * requested.
     */
    public static final String EXPERIMENTS = API_V3_VERSION_DEFAULT + "experiments/{id}/";
    public static final String FORGOT_PASSWORD = API_V3_VERSION_DEFAULT + "forgotPassword";
    public static final String SITE_SECTION = API_V3_VERSION_DEFAULT + "section/";
    public static final String SITE_SECTION_SORTED = API_V3_VERSION_DEFAULT + "sectionSorted/";
    public static final String PRODUCTS = API_V3_VERSION_DEFAULT + "products/";
    public static final String PRODUCT_GROUPS = API_V3_VERSION_DEFAULT + "productGroups/";
    public static final String SUGGESTIONS = API_V3_VERSION_DEFAULT + "suggestions/";
    public static final String BOUTIQUES = API_V3_VERSION_DEFAULT + "boutiques/";
    public static final String BRANDS = API_V3_VERSION_DEFAULT + "brands/";
    public static final String CATALOG_SEARCH = API_V3_VERSION_DEFAULT + "catalog/search/";
    public static final String CART = VERSION_3_1 + "/cart/";
    /**
     * Built from CART, giving "v3.1/cart/count/" and "v3.1/cart/items/", so changing CART's
     * version moves both of these with it.
     */
    public static final String CART_COUNT = CART + "count/";
    public static final String CART_ITEMS = CART + "items/";
    /**
     * Written as a literal rather than from VERSION_4, so changing VERSION_4 does not affect it.
     */
    public static final String EAD = "v4/estimatedArrival/";
    public static final int ORDER_HISTORY_PAGE_SIZE = 10;
    public static final String BORDERFREE_BASE_PATH = "borderfree-proxy/";
    /**
     * The base ends in a slash, so the countries path is the base followed directly by countries;
     * the countries, currencies and checkout paths end without a slash, while the rates path keeps
     * one.
     */
    public static final String BORDERFREE_PROXY_COUNTRIES = BORDERFREE_BASE_PATH +"countries";
    public static final String BORDERFREE_PROXY_FXRATE = BORDERFREE_BASE_PATH + "fxrates/";
    public static final String BORDERFREE_PROXY_CURRENCIES = BORDERFREE_BASE_PATH +"currencies";
    public static final String BORDERFREE_CHECKOUT = BORDERFREE_BASE_PATH + "checkout";
    /**
     * Has one %s to fill with String.format and ends in "?", so query parameters are appended
     * directly after it.
     */
    public static final String BORDERFREE_PAYPAL_RETURN_URL_BASE = "https://checkout.%s.borderfree.com/v5/htmlcheckout/views/preloadBack_pp.xhtml?";

    //INTERNATIONAL CHECKOUT ORDER CONTROLLER
    public static final String INTERNATIONAL_CHECKOUT = VERSION_4 +"/checkout/international/";

    //Afterpay
    public static final String AFTERPAY_PAYMENT_DATA = API_V3_VERSION_DEFAULT + "payments/afterpay/checkout/";

    //v4 User Preferences(OneTrust Data privacy endpoint)
    public static final String ONETRUST_DATA_PRIVACY = VERSION_4 + "/dpConsent/";

    /**
     * Two payment paths at different versions, "v3.3/payments/" and "v3.2/payments/", letting
     * callers choose which version they hit.
     */
    public static final String PAYMENTS = VERSION_3_3 + "/payments/";
    public static final String PAYMENTS_V3_2 = VERSION_3_2 + "/payments/";

    //CATALOG ENDPOINTS
    public static final String PRODUCTS_CATALOG = VERSION_3_5 + "/catalog/products/";
    /**
     * Extends the catalog path to "v3.5/catalog/products/categories/", so it follows any change to
     * PRODUCTS_CATALOG.
     */
    public static final String PRODUCTS_CATEGORIES = PRODUCTS_CATALOG + "categories/";
    /**
     * A separate catalog path at v3.3 that does not follow PRODUCTS_CATALOG when that changes.
     */
    public static final String PRODUCTS_CATALOG_33 = VERSION_3_3 + "/catalog/products/";

    //OneTrust constants
    public static final String ONETRUST_CDN_LOCATION = "cdn.cookielaw.org";
    
    // Offers Constants
    public static final String OFFER = VERSION_3_3 + "/offer/";

    // Still want it constants
    public static final String STILL_WANT_IT = VERSION + "/swi/";

    // MEMBERS SHOPPED
    public static final String MEMBER_SHOPPED = "shopped";

    //ErrorCondition 
    public static  int CLIENT_ERROR = 4000;

    // ErrorCode when the server returns 404
    public static final int ERROR_CODE_404 = 4040;

    //SECURE PROTOCOL is default https
    public static final String SECURE_PROTOCOL_DEFAULT = "https://";

    /**
     * Private, so the class serves only as a holder of static values and cannot be instantiated or
     * subclassed elsewhere.
     */
    private NetworkConstants() {}
}

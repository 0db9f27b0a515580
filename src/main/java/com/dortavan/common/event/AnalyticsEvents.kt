/*
 * Collects the app's analytics vocabulary and the helpers that build property maps. Each enum
 * constant holds a screen or event template made by the screen or event helper and hands out
 * copies of that template. The build functions turn offers, carts, products and list positions
 * into string-keyed maps. Some builders reuse others: buildCheckoutPropertiesWithExtras falls back
 * to buildEmptyCheckoutProperties, buildCartProperty starts from buildProductDetailProperties, and
 * buildInternationalCartProperties extends buildInternationalCartPropertiesForPurchaseEvent. A
 * null optional input leaves its key out instead of storing null, because the maps only take
 * non-null values.
 */
package com.dortavan.common.event

import com.lanvolix.ruelala.data.model.cart.Cart
import com.lanvolix.ruelala.data.model.cart.LocalCart
import com.lanvolix.ruelala.data.model.offer.Offer
import com.lanvolix.ruelala.data.model.offer.ShipmentItem
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.Sku
import com.dortavan.common.model.analytics.AnalyticsEventInfo
import com.dortavan.common.model.analytics.AnalyticsScreenInfo
import com.dortavan.common.model.analytics.DiscoveryType

/**
 * The analytics screens and events of the app, and the property maps sent with them. Each access
 * to info/eventInfo gives a fresh copy, so callers may fill it in.
 */
object AnalyticsEvents {

    /**
     * group2 defaults to an empty string and pageType repeats group1. For example, AccessGate
     * becomes name "Access Gate", group1 "Access", group2 "", and pageType "Access". Every screen
     * built here passes true as the fourth argument.
     */
    private fun screen(name: String, group1: String, group2: String = "", pageType: String = group1) =
            AnalyticsScreenInfo(name, group1, group2, true, pageType)

    /**
     * label defaults to null. SelectedLogIn therefore carries category "Access Gate", action
     * "Selected Log In" and no label.
     */
    private fun event(category: String, action: String, label: String? = null) =
            AnalyticsEventInfo(category, action, label)

    /**
     * Several constants keep %s and %d placeholders in both name and group2. ShopByBrandPLPage,
     * for instance, expects a brand text and then a page number in both strings.
     * ShopByCategoryDivision takes two texts.
     */
    enum class AnalyticsScreen(private val template: AnalyticsScreenInfo) {
        AccessGate(screen("Access Gate", "Access")),
        SignIn(screen("Sign In", "Access")),
        SingleStepRegistration(screen("Registration", "Access")),
        ForgotPassword(screen("Forgot Password", "Access")),
        AppDeprecationFinal(screen("App Deprecation: Final", "App Deprecation")),
        AppDeprecationGeneralMessage(screen("App Deprecation: Message", "App Deprecation")),
        AppDeprecationWarning(screen("App Deprecation: Warning", "App Deprecation")),
        MyAccount(screen("My Account", "Account")),
        EditMemberInfo(screen("Edit Member Info", "Account")),
        AtYourService(screen("At Your Service", "Account")),
        OrderHistory(screen("Order History", "Account")),
        CreditCards(screen("Credit Cards", "Account")),
        AddCreditCard(screen("Add Credit Card", "Account")),
        ShippingAddress(screen("Shipping Addresses", "Account")),
        AddShippingAddress(screen("Add Shipping Address", "Account")),
        EditShippingAddress(screen("Edit Shipping Address", "Account")),
        FAQ(screen("FAQ", "Help")),
        PrivacyPolicy(screen("Privacy Policy", "Help")),
        Returns(screen("Returns", "Help")),
        TermsOfMemberShip(screen("Terms of Membership", "Help")),
        TermsofUse(screen("Terms of Use", "Help")),
        Boutique(screen("Boutique", "Boutique")),
        BoutiqueAll(screen("All Boutiques", "Site Sections")),
        BoutiqueCollection(screen("Boutique Collection", "Boutique")),
        ProductDetail(screen("Product Detail", "Product Detail")),
        ProductDetailExperience(screen("Product Detail: Experience", "Product Detail")),
        TodaysFixProductDetail(screen("Product Detail: Today's Fix", "Product Detail")),
        FiltersSelected(screen("Filters Selected", "Product List")),
        ShopByBrand(screen("Shop By Brand", "Brands")),
        ShopByBrandPLPage(screen("Brand: %s - Product List: Page %d", "Brands", "Brand: %s - Page %d")),
        ShopBySearchPLPage(screen("Search: %s - Product List: Page %d", "Search", "Search: %s - Page %d")),
        ShopByCategoryMain(screen("Shop By Category", "Categories")),
        ShopByCategoryTab(screen("Shop By Category: %s", "Categories", "%s")),
        ShopByCategoryDivision(screen("Shop By Category: %s - %s", "Categories", "%s - %s")),
        ShopByCategoryClassPLPage(screen("Category: %s - Product List: Page %d", "Categories", "Category: %s - Page %d")),
        Cart(screen("Cart", "Checkout")),
        Checkout(screen("Checkout", "Checkout")),
        CheckoutAddPayment(screen("Checkout: Add Payment", "Checkout")),
        CheckoutAddShipping(screen("Checkout: Add Shipping Address", "Checkout")),
        CheckoutSelectPayment(screen("Checkout: Select Payment", "Checkout")),
        CheckoutSelectShipping(screen("Checkout: Select Shipping Address", "Checkout")),
        CheckoutSelectShipMethod(screen("Checkout: Select Shipping Method", "Checkout")),
        CheckoutConfirmation(screen("Checkout: Confirmation", "Checkout")),
        StillWantItRequest(screen("Still Want It: Request", "Still Want It")),
        StillWantItConfirmation(screen("Still Want It: Confirmation", "Still Want It")),
        StillWantItEditPayment(screen("Still Want It: Edit Payment", "Still Want It")),
        StillWantItEditShipping(screen("Still Want It: Edit Shipping", "Still Want It"));

        // Each constant keeps a single template for the whole process, so every read copies it.
        // Without the copy, filling in one screen's info would change it for every later use. The
        // getter is renamed to info on the JVM because a default getInfo getter would clash with
        // the getInfo function below.
        @get:JvmName("info")
        val info: AnalyticsScreenInfo
            get() = AnalyticsScreenInfo(template)

        // Gives callers a method named getInfo, which the renamed property getter no longer
        // supplies.
        fun getInfo(): AnalyticsScreenInfo = info
    }

    enum class PageType(val displayName: String) {
        SiteSection("Site Section")
    }

    enum class PageContentGroup(val displayName: String) {
        SiteSections("Site Sections")
    }

    enum class SignupMethod(val signUpName: String) {
        Email("email"),
        Google("google")
    }

    enum class AccessGateAnalyticsEvent(private val template: AnalyticsEventInfo) {
        SelectedLogIn(event("Access Gate", "Selected Log In")),
        SelectedRegistration(event("Access Gate", "Selected Registration"));

        /**
         * Each read copies the shared template, so a caller can set fields on its copy without
         * changing what the next caller receives.
         */
        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    /**
     * Each constant also names the signup method it belongs to. SelectedGPlus and
     * SuccessfullyLoggedViaGPlus are Google; the other four, Error included, are Email.
     */
    enum class LoginAnalyticsEvent(private val template: AnalyticsEventInfo, val signupMethod: SignupMethod) {
        SelectedGPlus(event("Login", "Selected Google"), SignupMethod.Google),
        SelectedShowPassword(event("Login", "Selected Show Password"), SignupMethod.Email),
        SelectedForgotPassword(event("Login", "Selected Forgot Password"), SignupMethod.Email),
        /**
         * This constant and SuccessfullyLoggedViaGPlus share category and action and differ only
         * in the label.
         */
        SuccessfullyLoggedViaEmail(event("Login", "Successfully Logged In", "Email"), SignupMethod.Email),
        SuccessfullyLoggedViaGPlus(event("Login", "Successfully Logged In", "Google"), SignupMethod.Google),
        Error(event("Login", "Error"), SignupMethod.Email);

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class RegistrationAnalyticsEvent(private val template: AnalyticsEventInfo) {
        SelectedGPlus(event("Registration", "Selected Google")),
        SelectedShowPassword(event("Registration", "Selected Show Password")),
        /**
         * The two success events differ only in the label, Google or Email, just like the login
         * pair.
         */
        SuccessfullyRegisteredViaGPlus(event("Registration", "Successfully Registered", "Google")),
        SuccessfullyRegisteredViaEmail(event("Registration", "Successfully Registered", "Email")),
        Error(event("Registration", "Error"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class ReauthenticationAnalyticsEvent(private val template: AnalyticsEventInfo) {
        Successful(event("Reauthentication", "Successful")),
        /**
         * Only the failures carry a label; the successful reauthentication has none.
         */
        FailedEmail(event("Reauthentication", "Failed", "Email")),
        FailedGPlus(event("Reauthentication", "Failed", "Google"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class ChangePasswordAnalyticsEvent(private val template: AnalyticsEventInfo) {
        Succeeded(event("Change Password", "Succeeded")),
        Error(event("Change Password", "Error")),
        SelectedShowPassword(event("Change Password", "Selected Show Password"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class EditMyInfoAnalyticsEvent(private val template: AnalyticsEventInfo) {
        Saved(event("Edit My Info", "Saved")),
        Error(event("Edit My Info", "Error"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class AtYourServiceAnalyticsEvent(private val template: AnalyticsEventInfo) {
        Call(event("At Your Service", "Called Concierge")),
        Email(event("At Your Service", "Emailed Concierge"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class OrderHistoryAnalyticsEvent(private val template: AnalyticsEventInfo) {
        CalledConcierge(event("Order History", "Called Concierge")),
        EmailedConcierge(event("Order History", "Emailed Concierge"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class OrderDetailsAnalyticsEvent(private val template: AnalyticsEventInfo) {
        TrackedPackage(event("Order Details", "Tracked Package"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class PaymentAnalyticsEvent(private val template: AnalyticsEventInfo) {
        MethodAdded(event("Payment", "Method Added")),
        MethodSaved(event("Payment", "Method Saved"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class StillWantItAnalyticsEvent(private val template: AnalyticsEventInfo) {
        Selected(event("Still Want It", "Selected")),
        Purchased(event("Still Want It", "Purchased"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class CartAnalyticsEvent(private val template: AnalyticsEventInfo) {
        /**
         * Here category and action are the same text.
         */
        ItemAdded(event("Add to Bag", "Add to Bag")),
        ItemRemoved(event("Remove from Bag", "Remove from Bag"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class CheckoutAnalyticsEvent(private val template: AnalyticsEventInfo) {
        PaymentMethodUsed(event("Checkout", "Payment Method Used")),
        CreditApplied(event("Checkout", "Credit Applied")),
        ShippingMethodUsed(event("Checkout", "Shipping Method Used"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class GooglePayAnalyticsEvent(private val template: AnalyticsEventInfo) {
        FromPDP(event("Google Pay", "Purchased From Product Detail")),
        FromCheckout(event("Google Pay", "Purchased From Checkout"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class AppDeprecationEvent(private val template: AnalyticsEventInfo) {
        AppDeprecataionWarningNotNow(event("App Deprecation", "Warning", "Not Now")),
        AppDeprecataionWarningUpgrade(event("App Deprecation", "Warning", "Upgrade")),
        AppDeprecataionFinalNoticeUpgrade(event("App Deprecation", "Final Notice", "Upgrade"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class PanalNavigationAnalyticsEvent(private val template: AnalyticsEventInfo) {
        ItemSelection(event("Panel Navigation", "Item Selected"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class FilterSelectionsAnalyticsEvent(private val template: AnalyticsEventInfo) {
        BrandSearch(event("Filter Selections", "Brand Search"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class SortingOptionsSelectedAnalyticsEvent(private val template: AnalyticsEventInfo) {
        Featured(event("Sorting Options", "Featured")),
        PriceLowToHigh(event("Sorting Options", "Price Low to High")),
        PriceHighToLow(event("Sorting Options", "Price High to Low"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class ShopByCategoryAnalyticsEvent(private val template: AnalyticsEventInfo) {
        ResultsReturned(event("Product List", "Results Returned")),
        NoResultsReturned(event("Product List", "No Results Returned"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class ShopByBoutiqueAnalyticsEvent(private val template: AnalyticsEventInfo) {
        ResultsReturned(event("Boutique", "Results Returned")),
        NoResultsReturned(event("Boutique", "No Results Returned"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    /** label and action take the subject text and then the page number. */
    enum class ResultsRenderedEvent(private val template: AnalyticsEventInfo) {
        /**
         * Unlike the action, the label leaves out the "Results Rendered:" prefix and keeps only
         * the subject and page part.
         */
        ResultsRendered(event("Product List", "Results Rendered: %s - Page %d", "%s - Page %d"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    /** action takes the search query. */
    enum class SearchSubmittedEvent(private val template: AnalyticsEventInfo) {
        SearchSubmitted(event("Search", "Search Submitted: %s"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class CardClickedEvent(private val template: AnalyticsEventInfo) {
        CardClicked(event("Boutique", "Card Clicked"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class SocialAnalyticsShareEvent(private val template: AnalyticsEventInfo) {
        ProductDetailShareEvent(event("Social", "Share Product")),
        InviteShareEvent(event("Social", "Invite"));

        val eventInfo: AnalyticsEventInfo get() = AnalyticsEventInfo(template)
    }

    enum class ProductReferrerActions(val displayName: String) {
        Recently_Viewed("Recently Viewed"),
        VIEW_CART_ITEM("View Cart Item")
    }

    /**
     * displayName holds the lowercase, underscore-joined form of each payment type.
     */
    enum class FirebasePaymentType(val displayName: String) {
        Unknown("unknown"),
        Credit("credit"),
        CreditCard("credit_card"),
        Paypal("paypal"),
        GooglePay("google_pay"),
        Masterpass("masterpass")
    }

    enum class FirebaseItemCategory(val localName: String) {
        Empty(""),
        Boutique("boutique"),
        Brand("brand"),
        CatNav("catnav"),
        Search("search"),
        Direct("direct");

        companion object {
            /**
             * Boutique and Carousel discovery both map to Boutique, and Category maps to CatNav. A
             * null type gives Empty, whose localName is the empty string. Any other DiscoveryType
             * value falls to Direct.
             */
            fun getCategory(type: DiscoveryType?): FirebaseItemCategory = when (type) {
                DiscoveryType.Boutique, DiscoveryType.Carousel -> Boutique
                DiscoveryType.Brand -> Brand
                DiscoveryType.Category -> CatNav
                DiscoveryType.Search -> Search
                null -> Empty
                else -> Direct
            }
        }
    }

    /**
     * Returns a new, mutable map each time, so callers such as buildCheckoutPropertiesWithOrderId
     * can add keys without affecting each other.
     */
    fun buildEmptyCheckoutProperties(): HashMap<String, Any> = HashMap()

    fun buildCartProperties(offer: Offer, orderId: Long? = null): HashMap<String, Any> {
        val props = HashMap<String, Any>()
        // The order id is written as a string here.
        orderId?.let { props["order_id"] = it.toString() }
        offer.subtotal?.toDollars()?.let { props["cart_subtotal"] = it.toString() }
        offer.total?.toDollars()?.let { props["cart_total"] = it.toString() }
        val ids = ArrayList<String>()
        var quantity = 0
        // Product ids are collected across every shipment in order, and an id that appears in two
        // items is listed twice. An item with no productBusinessId is skipped in the list but
        // still adds its quantity. For example, items of quantity 2 and 1 give a cart_quantity of
        // 3.
        for (shipment in offer.shipments) {
            for (item in shipment.items) {
                item.productBusinessId?.let { ids.add(it) }
                quantity += item.quantity
            }
        }
        // product_id and cart_quantity are always present, as an empty list and 0 when the offer
        // has no items.
        props["product_id"] = ids
        props["cart_quantity"] = quantity
        return props
    }

    /**
     * A null offer yields an empty map rather than null.
     */
    fun buildCheckoutPropertiesWithExtras(offer: Offer?): HashMap<String, Any> =
            offer?.let { buildCartProperties(it) } ?: buildEmptyCheckoutProperties()

    fun buildCheckoutPropertiesWithOrderId(cart: LocalCart?): HashMap<String, Any> {
        val props = buildEmptyCheckoutProperties()
        // The order id is stored as the value LocalCart holds, not converted to a string as
        // buildCartProperties does.
        cart?.orderId?.let { props["order_id"] = it }
        return props
    }

    fun buildInternationalCartProperties(cart: Cart?, orderId: Long?): HashMap<String, Any> {
        // Starts from the purchase-event map, so international and, for a non-null cart, cart are
        // already set.
        val props = buildInternationalCartPropertiesForPurchaseEvent(cart)
        orderId?.let { props["order_id"] = it.toString() }
        return props
    }

    fun buildInternationalCartPropertiesForPurchaseEvent(cart: Cart?): HashMap<String, Any> {
        val props = HashMap<String, Any>()
        // international is always "yes". The cart key depends only on whether cart is non-null,
        // and the cart's contents are not read.
        props["international"] = "yes"
        cart?.let { props["cart"] = "borderfree" }
        return props
    }

    fun buildProductDetailProperties(product: RGGProduct, boutiqueName: Any?): HashMap<String, Any> {
        val props = HashMap<String, Any>()
        product.businessId?.let { props["product_id"] = it }
        product.name?.let { props["product_name"] = it }
        product.boutiqueBusinessId?.let { props["boutique_id"] = it }
        // boutiqueName is stored through its toString form, so any non-null object is accepted.
        boutiqueName?.let { props["boutique_name"] = it.toString() }
        return props
    }

    fun buildCartProperty(product: RGGProduct, sku: Sku?, quantity: Int): HashMap<String, Any> {
        // Passing null leaves boutique_name out of cart properties.
        val props = buildProductDetailProperties(product, null)
        // The price is multiplied by quantity before being converted to dollars, so the value
        // covers the whole line. For quantity 3, it is three times the SKU price. Without a SKU or
        // a price, the product_price key is left out.
        sku?.price?.let { props["product_price"] = it.times(quantity).toDollars().toString() }
        props["product_quantity"] = quantity
        return props
    }

    /**
     * Produces the same keys and values as adding the same product, SKU and quantity.
     */
    fun buildCartRemoveProperty(product: RGGProduct, sku: Sku?, quantity: Int): HashMap<String, Any> =
            buildCartProperty(product, sku, quantity)

    /**
     * An item from a shipment carries no SKU, so this overload writes no price, only id, name and
     * quantity.
     */
    fun buildCartRemoveProperty(item: ShipmentItem, quantity: Int): HashMap<String, Any> {
        val props = HashMap<String, Any>()
        item.productBusinessId?.let { props["product_id"] = it }
        item.name?.let { props["product_name"] = it }
        props["product_quantity"] = quantity
        return props
    }

    /**
     * index, list_size and todays_fix are always present; site_section appears only when it is
     * non-null.
     */
    fun buildListProperty(index: Int, listSize: Int, siteSection: String?, isTodaysFix: Boolean): HashMap<String, Any> {
        val props = HashMap<String, Any>()
        props["index"] = index
        props["list_size"] = listSize
        siteSection?.let { props["site_section"] = it }
        props["todays_fix"] = isTodaysFix
        return props
    }
}

/*
 * Turns user actions, screen views and purchases into analytics reports for three paths: app
 * analytics events and screen views posted to EventManager as AnalyticsEvent objects, Firebase
 * events sent through tagFirebaseEvent or FirebaseAnalyticsProvider, and Branch events sent
 * through BranchHelper. The public track and tag functions pick a predefined AnalyticsEventInfo or
 * AnalyticsScreenInfo from AnalyticsEvents, fill in its name, label, action or properties, and
 * hand it to the private tagAnalyticsEvent overloads or to tagAnalyticsScreen. Discovery context
 * travels as a JSON string under the "custom_extra" property, built by buildCustomExtra or
 * buildBrandsCustomExtra with Gson. Some events read shared state from BaseApplication.getMember()
 * or DiscoverySessionManager.getSession(). Several calls sit inside try blocks, so a failure while
 * building a payload either goes to CrashlyticsHelper or is dropped without a report.
 */
package com.dortavan.common.analytics

import com.google.gson.GsonBuilder
import com.lornelio.ruelala.core.constant.Constants
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.extensions.toYesNo
import com.lornelio.ruelala.core.money.CurrencyAmount
import com.lornelio.ruelala.core.util.AnalyticsUtils
import com.lornelio.ruelala.core.util.StringUtil
import com.lanvolix.ruelala.data.event.InternationalOptionCategory
import com.lanvolix.ruelala.data.model.cart.Cart
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.offer.Offer
import com.lanvolix.ruelala.data.model.offer.ShipmentItem
import com.lanvolix.ruelala.data.model.offer.ShippingMethod
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.Sku
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.model.search.SearchActionSource
import com.lanvolix.ruelala.data.model.search.SearchTermType
import com.lanvolix.ruelala.data.store.BaseEvent
import com.lanvolix.ruelala.data.store.ChildEvent
import com.lanvolix.ruelala.data.store.NavigationSection
import com.lanvolix.ruelala.data.store.TopLevelEvent
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.event.AnalyticsEvent
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.event.TrackPurchaseEvent
import com.dortavan.common.helpers.BranchHelper
import com.dortavan.common.helpers.CrashlyticsHelper
import com.dortavan.common.login.UserInfoSocialRequestType
import com.dortavan.common.model.analytics.AnalyticsEventInfo
import com.dortavan.common.model.analytics.AnalyticsScreenInfo
import com.dortavan.common.model.analytics.FirebaseAnalyticsProvider
import com.dortavan.common.util.getResourceString

import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.CurrencyType

import java.util.Locale

/**
 * Used in tagBoutiqueView, where the page number is appended to it, e.g. page 3 gives "Product
 * List: Page 3".
 */
private const val GA_PAGE_IDENTIFIER = "Product List: Page "

/**
 * Registration and login taps map one to one onto a predefined event, each posted with tracking
 * type code 1.
 */
fun trackRegistrationSelectedGPlus() {
    tagAnalyticsEvent(1,
            AnalyticsEvents.RegistrationAnalyticsEvent.SelectedGPlus.eventInfo)
}

fun trackRegistrationSelectedShowPassword() {
    tagAnalyticsEvent(1,
            AnalyticsEvents.RegistrationAnalyticsEvent.SelectedShowPassword.eventInfo)
}

fun trackRegistrationSuccessfullyRegisteredViaGPlus(memberId: String) {
    memberId[memberId.length - 1]

    // Posts the app analytics event first, then the Firebase "sign_up" event with the Google
    // method, then the Branch standard registration event with no extra data.
    tagAnalyticsEvent(1, AnalyticsEvents
            .RegistrationAnalyticsEvent.SuccessfullyRegisteredViaGPlus.eventInfo)
    trackFirebaseSignupEvent(AnalyticsEvents.SignupMethod.Google)
    BranchHelper.trackEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION.name, null, null)
}

fun trackRegistrationSuccessfullyRegisteredViaEmail(memberId: String) {
    memberId[memberId.length - 1]

    // Same sequence as the Google path, but with the Email signup method for Firebase.
    tagAnalyticsEvent(1, AnalyticsEvents
            .RegistrationAnalyticsEvent.SuccessfullyRegisteredViaEmail.eventInfo)
    trackFirebaseSignupEvent(AnalyticsEvents.SignupMethod.Email)
    BranchHelper.trackEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION.name, null, null)
}

fun trackReauthenticationSuccessfulEmail() {
    tagAnalyticsEvent(1,
            AnalyticsEvents.ReauthenticationAnalyticsEvent.Successful.eventInfo)
}

fun trackAccessGateSelectedLogIn() {
    tagAnalyticsEvent(1,
            AnalyticsEvents.AccessGateAnalyticsEvent.SelectedLogIn.eventInfo)
}

fun trackAccessGateSelectedRegistration() {
    tagAnalyticsEvent(1,
            AnalyticsEvents.AccessGateAnalyticsEvent.SelectedRegistration.eventInfo)
}

fun trackLoginSelectedGPlus() {
    tagAnalyticsEvent(1,
            AnalyticsEvents.LoginAnalyticsEvent.SelectedGPlus.eventInfo)
}

fun trackLoginSelectedShowPassword() {
    tagAnalyticsEvent(1,
            AnalyticsEvents.LoginAnalyticsEvent.SelectedShowPassword.eventInfo)
}

fun trackLoginSelectedForgotPassword() {
    tagAnalyticsEvent(1,
            AnalyticsEvents.LoginAnalyticsEvent.SelectedForgotPassword.eventInfo)
}

/**
 * The caller chooses which AppDeprecationEvent constant to report, and its eventInfo is posted
 * unchanged.
 */
fun trackAppDeprecationEvent(event: AnalyticsEvents.AppDeprecationEvent) {
    tagAnalyticsEvent(1, event.eventInfo)
}

fun trackCartTapped() {
    // Sends nothing when there is no member or the member has no cart count; any exception is
    // swallowed without being logged.
    try {
        BaseApplication.getMember()?.cartCount?.let { cartCount ->
            tagFirebaseEvent("rll_cart_button_tapped", object : HashMap<String, Any>() {
                init {
                    // The count is sent as a Double, e.g. 4 items becomes 4.0, matching the
                    // rll_cart_count value in trackGoToCheckoutTapped.
                    put("rll_cart_count", cartCount.toDouble())
                }
            })
        }
    } catch (e: Exception) {

    }
}

/**
 * Logout goes only to Firebase and Branch; no app analytics event is posted.
 */
fun trackAppLogout() {
    tagFirebaseEvent("rll_logout")
    BranchHelper.trackEvent("APP_LOGOUT", null, null)
}

//Website Site Section Tagging
fun tagSiteSectionView(section: String?) {
    // A null section reports nothing. "All", matched in any letter case, maps to the predefined
    // BoutiqueAll screen, and any other section is reported as a site-section screen under the
    // name AnalyticsUtils derives from it.
    section?.let {
        if (!it.equals("All", ignoreCase = true)) {
            tagAnalyticsScreen(AnalyticsUtils.getSectionName(it), AnalyticsEvents.PageContentGroup.SiteSections.displayName, "", true, AnalyticsEvents.PageType.SiteSection.displayName)
        } else {
            tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.BoutiqueAll.getInfo())
        }
    }
}

fun trackReauthenticationSuccessfulSocial(type: UserInfoSocialRequestType) {

    // For a Google account the Successful event is posted with the label "Google", before the
    // unlabelled Successful event that follows.
    if (UserInfoSocialRequestType.GOOGLE_PLUS_ACCOUNT_TYPE == type) {
        tagAnalyticsEvent(1, AnalyticsEvents.ReauthenticationAnalyticsEvent.Successful.eventInfo, "Google")
    }

    tagAnalyticsEvent(1, AnalyticsEvents.ReauthenticationAnalyticsEvent.Successful.eventInfo)
}

fun trackReauthenticationFailedEmail(errorMessage: String) {
    tagAnalyticsEvent(1, AnalyticsEvents.ReauthenticationAnalyticsEvent.FailedEmail.eventInfo, errorMessage)
}

fun trackReauthenticationFailedSocial(type: UserInfoSocialRequestType, errorMessage: String) {

    // Only the Google account type has a failure event; any other type reports nothing.
    if (UserInfoSocialRequestType.GOOGLE_PLUS_ACCOUNT_TYPE == type) {
        tagAnalyticsEvent(1, AnalyticsEvents.ReauthenticationAnalyticsEvent.FailedGPlus.eventInfo, errorMessage)
    }
}

/**
 * Besides the app event, sends Firebase "login" with a "method" parameter taken from the login
 * event's own signup method, then the Branch "APP_LOGIN" event.
 */
fun trackLoginSuccessfully(loginType: AnalyticsEvents.LoginAnalyticsEvent) {
    tagAnalyticsEvent(1, loginType.eventInfo)
    val signUpName = loginType.signupMethod.signUpName
    val map = HashMap<String, Any>()
    map["method"] = signUpName
    FirebaseAnalyticsProvider.logEvent("login", map)
    BranchHelper.trackEvent("APP_LOGIN", null, null)
}

fun trackLoginError(errorMessage: String?) {
    // A null message becomes an empty label, so the Error event is still posted.
    tagAnalyticsEvent(1, AnalyticsEvents.LoginAnalyticsEvent.Error.eventInfo, errorMessage ?: "")
}

fun trackPanelNavigationItemSelection(itemName: String, firebaseTabName: String) {
    // One tap feeds two systems: the app event uses itemName as its label, and Firebase receives a
    // separate tab name under "rll_tab".
    tagAnalyticsEvent(1, AnalyticsEvents.PanalNavigationAnalyticsEvent.ItemSelection.eventInfo, itemName)
    tagFirebaseEvent("rll_tab_bar_tapped", object : HashMap<String, Any>() {
        init {
            put("rll_tab", firebaseTabName)
        }
    })
}

fun trackRegistrationError(errorMessage: String) {
    tagAnalyticsEvent(1, AnalyticsEvents.RegistrationAnalyticsEvent.Error.eventInfo, errorMessage)
}

/**
 * Uses the predefined screen's name and group2 as format patterns that receive the query and then
 * the page number; with a pattern such as "%s - Page %d", query "shoes" and page 2 give "shoes -
 * Page 2". The same two arguments fill both fields.
 */
fun trackSearchListScreen(searchQuery: String, pageNumber: Int) {
    val screenInfo = AnalyticsScreenInfo(AnalyticsEvents.AnalyticsScreen.ShopBySearchPLPage.getInfo())
    screenInfo.name = String.format(Locale.US, screenInfo.name, searchQuery, pageNumber)
    screenInfo.group2 = String.format(Locale.US, screenInfo.group2, searchQuery, pageNumber)
    tagAnalyticsScreen(screenInfo)
}

/**
 * Same formatting as trackSearchListScreen, with the brand name in the first slot.
 */
fun trackBrandsListScreen(brandName: String, pageNumber: Int) {
    val screenInfo = AnalyticsScreenInfo(AnalyticsEvents.AnalyticsScreen.ShopByBrandPLPage.getInfo())
    screenInfo.name = String.format(Locale.US, screenInfo.name, brandName, pageNumber)
    screenInfo.group2 = String.format(Locale.US, screenInfo.group2, brandName, pageNumber)
    tagAnalyticsScreen(screenInfo)
}

fun trackCatNavListScreen(categories: List<String>, pageNumber: Int) {
    val screenInfo = AnalyticsScreenInfo(AnalyticsEvents.AnalyticsScreen.ShopByCategoryClassPLPage.getInfo())
    // The category list is first reduced to one trail string by AnalyticsUtils, and that string
    // fills the first format slot of name and group2.
    val categoryTrailStringCommaSeparated = AnalyticsUtils.getCategoryTrailString(categories)
    screenInfo.name = String.format(Locale.US, screenInfo.name, categoryTrailStringCommaSeparated, pageNumber)
    screenInfo.group2 = String.format(Locale.US, screenInfo.group2, categoryTrailStringCommaSeparated, pageNumber)
    tagAnalyticsScreen(screenInfo)
}


/**
 * The filter name becomes the event label; the caller's filterType decides which filter event is
 * reported.
 */
fun trackFilterSelections(filterType: AnalyticsEvents.FilterSelectionsAnalyticsEvent, filterName: String) {
    tagAnalyticsEvent(1, filterType.eventInfo, filterName)

}

fun trackSortingOptions(sortType: AnalyticsEvents.SortingOptionsSelectedAnalyticsEvent) {
    tagAnalyticsEvent(1, sortType.eventInfo)
}

fun trackProductGroupFilterOpened(count: Int) {
    // Reports how many product groups the filter offered when it opened.
    tagFirebaseEvent("rll_product_group_filter_opened", object : HashMap<String, Any>() {
        init {
            put("rll_count", count)
        }
    })
}

fun trackProductGroupFilterSelected(count: Int, index: Int) {
    // Reports the position the user picked together with the total number of options, so index 2
    // of 5 sends rll_index=2 and rll_count=5.
    tagFirebaseEvent("rll_product_group_filter_selected", object : HashMap<String, Any>() {
        init {
            put("rll_index", index)
            put("rll_count", count)
        }
    })
}

/** Receiver form of trackCartItemRemoved(item). */
@JvmName("trackCartItemRemovedOf")
fun ShipmentItem.trackCartItemRemoved() = trackCartItemRemoved(this)

/**
 * Reports a removal from the cart screen to both app analytics and Firebase; any exception while
 * building the event is logged to Crashlytics instead of thrown.
 */
fun trackCartItemRemoved(item: ShipmentItem) {
    try {
        val action = getResourceString(R.string.analytics_remove_from_bag)
        val eventInfo = AnalyticsEvents.CartAnalyticsEvent.ItemRemoved.eventInfo
        // Category and action are both set from the same "remove from bag" string resource.
        eventInfo.category = getResourceString(R.string.analytics_remove_from_bag)
        eventInfo.action = action
        eventInfo.label = item.name
        // Cart-removal properties are built from the shipment item with a quantity of 0, which
        // marks the line as gone.
        eventInfo.properties = AnalyticsEvents.buildCartRemoveProperty(item, 0)
        tagAnalyticsEvent(1, eventInfo)
        // The Firebase event carries no parameters; item details go only to the app event.
        tagFirebaseEvent("rll_cart_item_removed")

    } catch (e: Exception) {
        CrashlyticsHelper.logException(e)
    }
}


fun trackStillWantItPurchased(productName: String) {
    // The product name is the label for both Still Want It events.
    tagAnalyticsEvent(1,
            AnalyticsEvents.StillWantItAnalyticsEvent.Purchased.eventInfo, productName)
}

fun trackStillWantItSelected(productName: String) {
    tagAnalyticsEvent(1,
            AnalyticsEvents.StillWantItAnalyticsEvent.Selected.eventInfo, productName)
}

/**
 * The label is the card type's display name read from its string resource; a failure in that
 * lookup is logged to Crashlytics rather than thrown.
 */
fun trackPaymentCreditCardAdded(card: CreditCard) {
    try {
        tagAnalyticsEvent(1, AnalyticsEvents.PaymentAnalyticsEvent.MethodAdded.eventInfo, getResourceString(card.creditCardType.getNameResourceId()))
    } catch (e: Exception) {
        CrashlyticsHelper.logException(e)
    }
}

fun trackPaymentCreditCardSaved(card: CreditCard) {
    try {
        tagAnalyticsEvent(1, AnalyticsEvents.PaymentAnalyticsEvent.MethodSaved.eventInfo, getResourceString(card.creditCardType.getNameResourceId()))
    } catch (e: Exception) {
        CrashlyticsHelper.logException(e)
    }
}

//Search Focus
fun trackBrandSearchFocus() {
    // Brand search focus is reported through the BrandSearch filter-selection event with no label.
    tagAnalyticsEvent(1, AnalyticsEvents.FilterSelectionsAnalyticsEvent.BrandSearch.eventInfo)
}

fun trackProductDetailView(product: RGGProduct,
                           endTag: String,
                           boutique_name: Any,
                           discoverySession: DiscoverySession?) {
    try {
        // Chooses the screen by product type: a Today's Fix product always uses the Today's Fix
        // detail screen, even if it is also an experience; otherwise experiences and regular
        // products get their own screens.
        val screenInfo = when (product.isTodaysFixProduct) {
            true -> AnalyticsEvents.AnalyticsScreen.TodaysFixProductDetail.getInfo()
            else -> {
                when (product.isExperience) {
                    true -> AnalyticsEvents.AnalyticsScreen.ProductDetailExperience.getInfo()

                    false -> AnalyticsEvents.AnalyticsScreen.ProductDetail.getInfo()
                }
            }
        }
        // Screen name joins boutique id, product name and caller tag, e.g. boutique 42, "Tote" and
        // tag "PDP" give "42 - Tote - PDP".
        screenInfo.name = "${product.boutiqueBusinessId.toString()} - ${product.name} - $endTag"
        // Detail properties are built first and the discovery custom_extra entry is merged in
        // afterwards, so a custom_extra key from the detail builder would be replaced.
        screenInfo.properties = AnalyticsEvents.buildProductDetailProperties(product, boutique_name)
        screenInfo.properties.putAll(buildCustomExtra(discoverySession))

        tagAnalyticsScreen(screenInfo)
    } catch (e: Exception) {
        CrashlyticsHelper.logException(e)
    }
}

fun trackFirebaseProductDetailView(product: RGGProduct, discoverySession: DiscoverySession) {
    // Starts from the same product parameters used for the size-chart event and adds the discovery
    // type as item_category before sending Firebase "view_item".
    val item = getProductViewParameters(product)
    item["item_category"] = discoverySession.discoveryType
    tagFirebaseEvent("view_item", item)
}

/**
 * Builds the shared Firebase product parameters. A null business id, name or list price leaves
 * that key out, while currency is always the USD constant.
 */
private fun getProductViewParameters(product: RGGProduct): HashMap<String, Any> {
    return object : HashMap<String, Any>() {
        init {
            product.businessId?.let {
                put("item_id", it)
            }

            product.name?.let {
                put("item_name", it)
            }

            put("currency", Constants.ISO_CURRENCY_USD)

            // Both price and value come from the top of the list-price range, as a dollar string.
            product.listPrice?.max?.let {
                put("price", it.toDollarAmountAsString())
            }

            product.listPrice?.max?.let {
                put("value", it.toDollarAmountAsString())
            }
        }
    }
}

/**
 * Track AnalyticsEvents.AnalyticsScreen.Boutique and BoutiqueCollection screens
 */
fun tagBoutiqueView(event: BaseEvent?, pageNumber: Int) {
    // Reports nothing unless the event exists and has a name.
    if (event != null && event.name != null) {
        val boutiqueTitle = event.name
        var scrInfo: AnalyticsScreenInfo = AnalyticsEvents.AnalyticsScreen.Boutique.getInfo()
        // A ChildEvent switches to the collection screen and adds its product-group id, e.g. "B12
        // - Shoes - Collection: G7 - Product List: Page 3"; a TopLevelEvent gives "B12 - Shoes -
        // Product List: Page 3". Any other BaseEvent keeps the Boutique screen's predefined name.
        if (event is ChildEvent) {
            scrInfo = AnalyticsEvents.AnalyticsScreen.BoutiqueCollection.getInfo()
            scrInfo.name = "${(event).boutiqueBusinessId} - $boutiqueTitle - Collection: ${(event).productGroupBusinessId} - " +
                    GA_PAGE_IDENTIFIER + pageNumber
        } else if (event is TopLevelEvent) {
            scrInfo.name = "${(event).boutiqueBusinessId} - $boutiqueTitle - " + GA_PAGE_IDENTIFIER + pageNumber
        }
        // Properties always come from the event itself, whichever screen was chosen.
        scrInfo.properties = event.buildBoutiqueProperties()
        tagAnalyticsScreen(scrInfo)
    }
}

fun trackCatNavResultsRenderedEvent(categories: List<String>, pageNumber: Int?,
                                    discoverySession: DiscoverySession?) {
    // The event's label and action act as format patterns that take the category trail and the
    // page number, in that order.
    val info = AnalyticsEventInfo(AnalyticsEvents.ResultsRenderedEvent.ResultsRendered.eventInfo)
    val categoryTrailStringCommaSeparated = AnalyticsUtils.getCategoryTrailString(categories)
    info.label = String.format(Locale.US, info.label, categoryTrailStringCommaSeparated, pageNumber)
    info.action = String.format(Locale.US, info.action, categoryTrailStringCommaSeparated, pageNumber)
    // Properties hold only the custom_extra JSON for the discovery session.
    info.properties = buildCustomExtra(discoverySession)
    tagAnalyticsEvent(1, info)
}

fun trackBrandResultsReturnedEvent(brandName: String,
                                   queryParams: MutableMap<String, String>,
                                   eventInfo: AnalyticsEventInfo) {

    // The brand name is passed as the label of a new AnalyticsEventInfo built from the caller's
    // event info.
    val info = AnalyticsEventInfo(eventInfo, brandName)
    // Properties are replaced with a fresh map holding only the query parameters in Map.toString
    // form, e.g. {size=M, sort=new}.
    info.properties = HashMap()
    info.properties!!["query_params"] = queryParams.toString()
    tagAnalyticsEvent(1, info)
    info.label = info.label + " - " + queryParams
}

fun trackBoutiqueResultsReturnedEvent(event: BaseEvent?,
                                      queryParams: MutableMap<String, String>,
                                      eventInfo: AnalyticsEventInfo) {
    // Reports nothing without an event and a name. The label then depends on the event type, and a
    // BaseEvent that is neither child nor top level gets an empty label.
    if (event != null && event.name != null) {
        var info: AnalyticsEventInfo

        var eventLabel = ""
        val boutiqueEventTitle = event.name
        val isCollection = event is ChildEvent
        if (isCollection) {
            (event as? ChildEvent)?.let {
                eventLabel = "${(it).boutiqueBusinessId} - $boutiqueEventTitle - Collection: ${(it).productGroupBusinessId}"
            }
        } else {
            (event as? TopLevelEvent)?.let {
                eventLabel = "${(it).boutiqueBusinessId} - $boutiqueEventTitle"
            }
        }

        info = AnalyticsEventInfo(eventInfo, eventLabel)
        info.properties = event.buildBoutiqueProperties()
        // A collection is identified by its parent event id, a top-level boutique by its own id.
        val eventId = if (isCollection) (event as ChildEvent).parentEventId else event.id
        // Adds boutiqueContextId to the caller's own map, so the caller sees the new entry, and
        // this happens before the map is turned into the query_params string.
        queryParams["boutiqueContextId"] = eventId.toString()
        // Adds query_params to the boutique properties instead of replacing them, unlike the
        // brand, category and search variants.
        info.properties!!["query_params"] = queryParams.toString()
        tagAnalyticsEvent(1, info)
        info.label = info.label + " - " + queryParams
    }
}

fun trackSearchResultsRenderedEvent(pageNumber: Int?,
                                    discoverySession: DiscoverySession?,
                                    clickSource: SearchActionSource?) {
    val info = AnalyticsEventInfo(AnalyticsEvents.ResultsRenderedEvent.ResultsRendered.eventInfo)
    // The search query and page number fill the label and action patterns; both come from the
    // discovery session, which may be null.
    info.label = String.format(Locale.US, info.label, discoverySession?.searchQuery, pageNumber)
    info.action = String.format(Locale.US, info.action, discoverySession?.searchQuery, pageNumber)
    // The click source is reported only if it maps to a navigation source; an unmapped or null
    // source leaves click_source out of custom_extra.
    val navigationSource = clickSource?.let { toSearchActionNavigationSource(it)?.analyticsName }
    info.properties = buildCustomExtra(discoverySession, navigationSource)
    tagAnalyticsEvent(1, info)
}

fun trackBrandResultsRenderedEvent(pageNumber: Int?,
                                   discoverySession: DiscoverySession?,
                                   clickSource: BrandsAnalyticsNavigationSource?) {
    val info = AnalyticsEventInfo(AnalyticsEvents.ResultsRenderedEvent.ResultsRendered.eventInfo)
    // Same pattern as the search variant, with the session's brand name in the first slot.
    info.label = String.format(Locale.US, info.label, discoverySession?.brandName, pageNumber)
    info.action = String.format(Locale.US, info.action, discoverySession?.brandName, pageNumber)
    // Brand results use buildBrandsCustomExtra, which takes the brand navigation source directly
    // instead of a string.
    info.properties = buildBrandsCustomExtra(discoverySession, clickSource)
    tagAnalyticsEvent(1, info)
}

fun trackFirebaseForYouBrandTapped(brand: Brand, countBrands: Int) {
    tagFirebaseEvent(
            "rgg_brands_for_you_tapped",
            object : HashMap<String, Any>() {
                init {
                    // The brand key is sent only when the brand has a normalized name; rll_count
                    // is always sent.
                    brand.normalizedName?.let {
                        put("rll_brand", it)
                    }
                    put("rll_count", countBrands)
                }
            }
    )
}

fun trackFirebaseFeaturedBrandTapped(brand: Brand) {
    tagFirebaseEvent("rgg_brands_featured_tapped", object : HashMap<String, Any>() {
        init {
            // A brand without a normalized name sends the event with no parameters.
            brand.normalizedName?.let { put("rll_brand", it) }
        }
    })
}

fun trackFirebaseBestSellingBrandTapped(brand: Brand) {
    tagFirebaseEvent("rgg_brands_best_selling_tapped", object : HashMap<String, Any>() {
        init {
            brand.normalizedName?.let { put("rll_brand", it) }
        }
    })
}

fun trackFirebaseViewAllBrandsTapped() {
    // Sent with an explicitly empty parameter map, which matches tagFirebaseEvent's default.
    tagFirebaseEvent("rgg_brands_view_all_tapped", HashMap())
}

fun trackFirebaseBrandAZBrandTapped(brand: Brand, wasFiltered: Boolean) {
    tagFirebaseEvent(
            "rgg_brands_az_tapped",
            object : HashMap<String, Any>() {
                init {
                    brand.normalizedName?.let { put("rll_brand", it) }
                    // Records whether the A–Z list was filtered, converted by toYesNo instead of
                    // sent as a raw Boolean.
                    put("rll_filtered", wasFiltered.toYesNo())
                }
            }
    )
}

fun trackBoutiqueDoorPositionVisibility(doorPosition: Int) {
    tagFirebaseEvent(
            "rgg_boutique_door_visible",
            object : HashMap<String, Any>() {
                init {
                    // The door position is sent as an Int.
                    put("rgg_door_position", doorPosition)
                }
            }
    )
}

fun trackBoutiqueResultsRenderedEvent(event: BaseEvent?,
                                      pageNumber: Int,
                                      discoverySession: DiscoverySession?) {
    // The info object is created before the null check, but nothing is posted unless the event
    // exists and has a name.
    val info = AnalyticsEventInfo(AnalyticsEvents.ResultsRenderedEvent.ResultsRendered.eventInfo)
    if (event != null && event.name != null) {

        var eventLabel = ""
        val boutiqueEventTitle = event.name
        // Builds the same label as trackBoutiqueResultsReturnedEvent, e.g. "B12 - Shoes -
        // Collection: G7" for a collection or "B12 - Shoes" for a top-level boutique.
        if (event is ChildEvent) {
            (event)?.let {
                eventLabel = "${it.boutiqueBusinessId} - $boutiqueEventTitle - Collection: ${it.productGroupBusinessId}"
            }
        } else if (event is TopLevelEvent) {
            (event)?.let {
                eventLabel = "${it.boutiqueBusinessId} - $boutiqueEventTitle"
            }
        }
        // The label and page number fill the rendered-event patterns, then discovery custom_extra
        // becomes the properties.
        info.label = String.format(Locale.US, info.label, eventLabel, pageNumber)
        info.action = String.format(Locale.US, info.action, eventLabel, pageNumber)
        info.properties = buildCustomExtra(discoverySession)
        tagAnalyticsEvent(1, info)
    }
}

fun trackCatNavResultsReturnedEvent(categoryTrail: List<String>,
                                    queryParams: MutableMap<String, String>,
                                    eventInfo: AnalyticsEventInfo) {
    // The trail string is used as the label, and the query parameters are stored as text, as in
    // the brand variant.
    val categoryTrailStringCommaSeparated = AnalyticsUtils.getCategoryTrailString(categoryTrail)
    val info = AnalyticsEventInfo(eventInfo, categoryTrailStringCommaSeparated)
    info.properties = HashMap()
    info.properties!!["query_params"] = queryParams.toString()
    tagAnalyticsEvent(1, info)
    info.label = info.label + " - " + queryParams
}

fun trackSearchResultsReturnedEvent(searchQuery: String,
                                    queryParams: MutableMap<String, String>,
                                    eventInfo: AnalyticsEventInfo) {
    run {
        // Posts the app event labelled with the query, then the Firebase "view_search_results"
        // event with the same term.
        val info = AnalyticsEventInfo(eventInfo, searchQuery)
        info.properties = HashMap()
        info.properties!!["query_params"] = queryParams.toString()
        tagAnalyticsEvent(1, info)
        info.label = info.label + " - " + queryParams

        //firebase
        tagFirebaseEvent("view_search_results", object : HashMap<String, Any>() {
            init {
                put("search_term", searchQuery)
            }
        })
    }
}

fun trackFirebaseViewProductListEvent(category: AnalyticsEvents.FirebaseItemCategory,
                                      searchTerm: String) {
    // item_category is always sent; search_term is added only when StringUtil reports the term as
    // non-empty.
    val properties = object : HashMap<String, Any>() {
        init {
            put("item_category", category.localName)
        }
    }

    if (!StringUtil.isEmpty(searchTerm)) {
        properties["search_term"] = searchTerm
    }
    tagFirebaseEvent("view_item_list", properties)
}

fun trackSearchSubmittedEvent(discoverySession: DiscoverySession) {
    // The query is both the label passed to the constructor and the only argument for the action
    // pattern.
    val info = AnalyticsEventInfo(AnalyticsEvents.SearchSubmittedEvent.SearchSubmitted.eventInfo, discoverySession.searchQuery)
    info.action = String.format(Locale.US, info.action, discoverySession.searchQuery)
    info.properties = buildCustomExtra(discoverySession)
    tagAnalyticsEvent(1, info)
}

fun trackShareProductEvent(label: String) {
    // Sets the caller's label on the predefined share event info and posts that object.
    AnalyticsEvents.SocialAnalyticsShareEvent.ProductDetailShareEvent.eventInfo.apply {
        this.label = label
        tagAnalyticsEvent(1, this)
    }
}

fun trackInviteEvent() {
    // Posts the invite share event as is, with no label change.
    AnalyticsEvents.SocialAnalyticsShareEvent.InviteShareEvent.eventInfo.apply {
        tagAnalyticsEvent(1, this)
    }
}

fun trackCartItemAdded(product: RGGProduct,
                       sku: Sku?,
                       quantity: Int,
                       buyWithGooglePay: Boolean,
                       discoverySession: DiscoverySession?) {
    try {
        // The Google Pay flag chooses the action string and, two steps later, the label used as
        // custom_extra's click_source.
        val message = if (buyWithGooglePay) R.string.analytics_add_to_bag_google_pay else R.string.analytics_add_to_bag
        val action = getResourceString(message)

        var totalPrice = CurrencyAmount(0)

        sku?.price?.let {
            totalPrice = it.times(quantity)
        }

        val label = getResourceString(if (buyWithGooglePay) R.string.analytics_tealium_buy_with_gpay else R.string.analytics_tealium_add_to_bag)
        val eventInfo = AnalyticsEvents.CartAnalyticsEvent.ItemAdded.eventInfo
        // The category always uses the plain "add to bag" string, even for Google Pay, while the
        // action reflects the Google Pay choice.
        eventInfo.category = getResourceString(R.string.analytics_add_to_bag)
        eventInfo.action = action
        // The product's referrer is used as the app event label.
        eventInfo.label = product.referrer
        eventInfo.properties = AnalyticsEvents.buildCartProperty(product, sku, quantity)
        // Cart properties come first and discovery custom_extra is merged in, with the
        // click_source label chosen above.
        eventInfo.properties.putAll(buildCustomExtra(discoverySession, label))
        tagAnalyticsEvent(1, eventInfo)

        tagFirebaseEvent("add_to_cart", object : HashMap<String, Any>() {
            init {
                // Quantity is sent as a locale-fixed decimal string, e.g. 3 becomes "3".
                put("quantity", String.format(Locale.US, "%d", quantity))

                product.businessId?.let {
                    put("item_id", it)
                }

                product.name?.let {
                    put("item_name", it)
                }

                // Uses a literal "USD" here, while the other product events use
                // Constants.ISO_CURRENCY_USD.
                put("currency", "USD")

                product.listPrice?.max?.let {
                    put("price", it.toDollarAmountAsString())
                }

                product.listPrice?.max?.let {
                    put("value", it.toDollarAmountAsString())
                }
            }
        })

    } catch (e: Exception) {
        CrashlyticsHelper.logException(e)
    }
}

fun trackCartItemQuantityChanged(product: RGGProduct, sku: Sku, quantity: Int) {
    // A quantity of 0 is treated as a removal: the app removal event is posted, and its failure is
    // logged without stopping the Firebase event that follows. Any other quantity sends only the
    // Firebase quantity edit.
    if (quantity == 0) {
        try {
            val action = getResourceString(R.string.analytics_remove_from_bag)
            val eventInfo = AnalyticsEvents.CartAnalyticsEvent.ItemRemoved.eventInfo
            eventInfo.category = getResourceString(R.string.analytics_remove_from_bag)
            eventInfo.action = action
            eventInfo.label = product.name
            // Removal properties are built from the product, the sku and the quantity, which is 0
            // on this branch.
            eventInfo.properties = AnalyticsEvents.buildCartRemoveProperty(product, sku, quantity)
            tagAnalyticsEvent(1, eventInfo)
        } catch (e: Exception) {
            CrashlyticsHelper.logException(e)
        }

        tagFirebaseEvent("rll_cart_item_removed");
    } else {
        tagFirebaseEvent("rll_cart_item_quantity_edited", object : HashMap<String, Any>() {
            init {
                put("rll_quantity", quantity)
            }
        });
    }
}


/** Receiver form of trackCartItemQuantityChangedFromCart(item, quantity). */
@JvmName("trackCartItemQuantityChangedFromCartOf")
fun ShipmentItem.trackCartItemQuantityChangedFromCart(quantity: Int) = trackCartItemQuantityChangedFromCart(this, quantity)

fun trackCartItemQuantityChangedFromCart(shipmentItem: ShipmentItem, quantity: Int) {
    // A quantity of 0 delegates to trackCartItemRemoved, which sends both the app and the Firebase
    // removal events; other values send only the quantity edit.
    if (quantity == 0) {
        trackCartItemRemoved(shipmentItem)
    } else {
        tagFirebaseEvent("rll_cart_item_quantity_edited", object : HashMap<String, Any>() {
            init {
                put("rll_quantity", quantity)
            }
        });
    }
}

fun trackAddToCartTapped(optionsSelected: Boolean) {
    try {
        // Whether options were selected is sent in yes/no form, together with the category of the
        // current discovery session.
        val canAddToCart = optionsSelected.toYesNo()
        val firebaseCategory = getFirebaseCategory().localName

        tagFirebaseEvent("rll_add_to_cart_tapped", object : HashMap<String, Any>() {
            init {
                put("rll_can_add_to_cart", canAddToCart)
                put("item_category", firebaseCategory)
            }
        })
    } catch (e: Exception) {
    }
}

fun trackInternationalOptionTapped(category: InternationalOptionCategory, source: InternationalOptionSource) {
    val props = object : HashMap<String, Any>() {
        init {
            put("rll_source", source.sourceTag)
        }
    }
    // Only Country and Currency produce an event, each with its own name; any other category sends
    // nothing.
    when (category) {
        InternationalOptionCategory.Country -> tagFirebaseEvent("rgg_shipping_destination_option_tapped", props)
        InternationalOptionCategory.Currency -> tagFirebaseEvent("rgg_currency_option_tapped", props)
        else -> {
        }
    }
}

fun trackGoToCheckoutTapped(fromProducts: Boolean) {
    try {
        // The cart count is read from the current member and added only if present; the event is
        // sent without it when there is no member.
        val cartCount = BaseApplication.getMember()?.cartCount
        val firebaseCategory = getFirebaseCategory().localName
        // The source is "products" when the flag is true, otherwise "checkout_button".
        val src = if (fromProducts) "products" else "checkout_button"

        tagFirebaseEvent("rll_go_to_checkout_tapped", object : HashMap<String, Any>() {
            init {
                put("item_category", firebaseCategory)

                cartCount?.let {
                    put("rll_cart_count", it.toDouble())
                }

                put("rll_source", src)
            }
        })
    } catch (e: Exception) {
    }
}

fun trackCartView(offer: Offer) {
    // The screen name is always overwritten with "Cart", and properties are built from the offer.
    val scrInfo = AnalyticsEvents.AnalyticsScreen.Cart.getInfo()
    scrInfo.name = "Cart"
    scrInfo.properties = AnalyticsEvents.buildCartProperties(offer)
    tagAnalyticsScreen(scrInfo)
}

/** Receiver form of trackPurchase(offer, ...). */
@JvmName("trackPurchaseOf")
fun Offer.trackPurchase(orderId: Long?, creditCardTypeName: Int, creditUsed: Boolean, pdpGooglePay: Boolean,
                        paymentType: AnalyticsEvents.FirebasePaymentType) =
        trackPurchase(this, orderId, creditCardTypeName, creditUsed, pdpGooglePay, paymentType)

/**
 * Reports a completed order to app analytics, Branch and Firebase in a fixed order: payment
 * method, optional Google Pay, credit use, shipping method, e-commerce transaction, Branch
 * purchase, Firebase purchase. A failure at any step after the first post is logged to
 * Crashlytics, and the remaining steps are skipped.
 */
fun trackPurchase(offer: Offer,
                  orderId: Long?,
                  creditCardTypeName: Int,
                  creditUsed: Boolean,
                  pdpGooglePay: Boolean,
                  paymentType: AnalyticsEvents.FirebasePaymentType) {
    EventManager.post(orderId?.let { TrackPurchaseEvent(0, it, offer) })

    try {
        // creditCardTypeName is a string resource id; its text becomes the payment-method label.
        trackCheckoutPaymentMethodUsed(getResourceString(creditCardTypeName), offer, orderId)

        // Google Pay is recognised by comparing that resource id with the Google Pay card type's
        // name resource, and the pdp flag decides which Google Pay event is sent.
        CreditCard.CreditCardType.GOOGLE_PAY.nameResourceId.let {
            if (creditCardTypeName == it) {
                trackCheckoutGooglePayUsed(offer, orderId, pdpGooglePay)
            }
        }

        EventManager.post(orderId?.let { TrackPurchaseEvent(1, it, offer) })
        trackCheckoutCreditApplied(creditUsed, offer, orderId)
        var selectedShippingMethod: ShippingMethod? = null
        //find the first selected method
        loop@ for (shipment in offer.shipments) {
            selectedShippingMethod = shipment.selectedShippingMethod
            if (selectedShippingMethod != null) {
                break@loop
            }
        }
        selectedShippingMethod?.let {
            // A missing order id is reported as 0 for the shipping event, as it is for the
            // e-commerce transaction below.
            trackCheckoutShippingMethodUsed(it.name, offer, orderId ?: 0L)
        }


        tagECommerceTransaction(orderId ?: 0L, offer)

        val productArray: MutableList<ContentMetadata> = mutableListOf()
        // Adds one Branch content entry per item across all shipments, with quantity, the item's
        // total in dollars, USD currency, and the product business id as both sku and product_id.
        for (shipment in offer.shipments) {
            for (item in shipment.items) {

                val contentMetadata = ContentMetadata()
                contentMetadata.quantity = item.quantity.toDouble()
                contentMetadata.price = item.total.toDollars().toDouble()
                // CurrencyAmount holds US dollars (toDollars above), so the currency is USD.
                contentMetadata.currencyType = CurrencyType.getValue(Constants.ISO_CURRENCY_USD)
                contentMetadata.sku = item.productBusinessId
                contentMetadata.addCustomMetadata("product_id", item.productBusinessId)

                productArray.add(contentMetadata)
            }
        }

        BranchHelper.trackEvent(BRANCH_STANDARD_EVENT.PURCHASE.name, object : HashMap<String, Any>(){
            init {
                put("order_id", orderId.toString())
                // Revenue is the offer subtotal in dollars and is left out when there is no
                // subtotal.
                offer.subtotal?.toDollars()?.toDouble()?.let {
                    put("revenue", it)
                }
            }
        }, productArray)

        //FIREBASE ANALYTICS
        tagFirebaseEvent("purchase", object : HashMap<String, Any>() {
            init {
                put("transaction_id", orderId.toString())
                put("currency", Constants.ISO_CURRENCY_USD)
                put("rll_payment_type", paymentType.displayName)

                // Tax and shipping are added only when present, while credit is always sent and
                // defaults to 0.0 when the offer has none.
                offer.tax?.toDollars()?.let {
                    put("tax", it)
                }

                offer.shipping?.toDollars()?.let {
                    put("shipping", it)
                }

                val credit = offer.credit?.toDollars()
                if (credit != null) {
                    put("rll_credit_used", credit)
                } else {
                    put("rll_credit_used", 0.0)
                }

                // value is the offer total in dollars; it is left out if the total or its dollar
                // conversion is null.
                offer.total?.let {
                    it.toDollars()?.let {
                        put("value", it)
                    }
                }
            }
        })
    } catch (e: Exception) {
        CrashlyticsHelper.logException(e)
    }
}

fun trackCheckoutPaymentMethodUsed(paymentMethodName: String, offer: Offer?, orderId: Long?) {
    val eventInfo: AnalyticsEventInfo = AnalyticsEvents.CheckoutAnalyticsEvent.PaymentMethodUsed.eventInfo
    // Cart properties are set only when an offer is given; otherwise the event goes out with
    // whatever properties its info already holds. The same applies to the Google Pay, credit and
    // shipping events below.
    offer?.let {
        eventInfo.properties = AnalyticsEvents.buildCartProperties(offer, orderId)
    }

    tagAnalyticsEvent(1, eventInfo, paymentMethodName)
}

fun trackInternationalCheckoutPaymentMethodUsed(cart: Cart) {
    val eventInfo = AnalyticsEvents.CheckoutAnalyticsEvent.PaymentMethodUsed.eventInfo

    // International orders build properties from the Cart instead of an Offer and always use a
    // fixed payment label.
    eventInfo.properties = AnalyticsEvents.buildInternationalCartPropertiesForPurchaseEvent(cart)
    tagAnalyticsEvent(1, eventInfo, "Borderfree")
}

fun trackInternationalCheckoutCreditApplied(cart: Cart, creditApplied: Boolean) {
    val eventInfo = AnalyticsEvents.CheckoutAnalyticsEvent.CreditApplied.eventInfo
    eventInfo.properties = AnalyticsEvents.buildInternationalCartPropertiesForPurchaseEvent(cart)
    // The applied flag is sent as a yes/no label produced by StringUtil.
    tagAnalyticsEvent(1, eventInfo, StringUtil.getYesNo(creditApplied))
}

fun trackCheckoutGooglePayUsed(offer: Offer?, orderId: Long?, fromPDP: Boolean) {
    // fromPDP picks the product-page or checkout Google Pay event.
    val eventInfo = when (fromPDP) {
        true -> AnalyticsEvents.GooglePayAnalyticsEvent.FromPDP.eventInfo
        false -> AnalyticsEvents.GooglePayAnalyticsEvent.FromCheckout.eventInfo
    }

    offer?.let {
        eventInfo.properties = AnalyticsEvents.buildCartProperties(offer, orderId)
    }

    // The order id becomes the label by string concatenation, e.g. 1234 gives "1234".
    tagAnalyticsEvent(1, eventInfo, "" + orderId)
}

fun trackCheckoutCreditApplied(creditApplied: Boolean, offer: Offer?, orderId: Long?) {
    val eventInfo: AnalyticsEventInfo = AnalyticsEvents.CheckoutAnalyticsEvent.CreditApplied.eventInfo
    offer?.let {
        eventInfo.properties = AnalyticsEvents.buildCartProperties(offer, orderId)
    }

    tagAnalyticsEvent(1, eventInfo, StringUtil.getYesNo(creditApplied))
}

fun trackCheckoutShippingMethodUsed(shippingMethodName: String?, offer: Offer?, order_id: Long) {
    val eventInfo: AnalyticsEventInfo = AnalyticsEvents.CheckoutAnalyticsEvent.ShippingMethodUsed.eventInfo
    offer?.let {
        eventInfo.properties = AnalyticsEvents.buildCartProperties(offer, order_id)
    }

    // The shipping method name may be null and is passed as the label unchanged.
    tagAnalyticsEvent(1, eventInfo, shippingMethodName)

}

fun trackCardScanTapped() {
    tagFirebaseEvent("rgg_card_scanned_tapped")
}

fun trackCardScanCompleted(complete: Boolean) {
    tagFirebaseEvent("rgg_card_scanned_completed",
            object : HashMap<String, Any>() {
                init {
                    // The completion flag is sent as a raw Boolean, unlike the yes/no strings used
                    // elsewhere.
                    put("scan_completed", complete)
                }
            }
    )
}

/**
 * Track eCommerce transaction information
 */
fun tagECommerceTransaction(orderId: Long, offer: Offer) {
    // Posts the order id and the offer under tracking type code 3 rather than wrapping an event
    // info object.
    EventManager.post(AnalyticsEvent(3, orderId, offer))
}

/**
 * Returns the category that matches the current discovery session's type, or Empty when there is
 * no session.
 */
private fun getFirebaseCategory() : AnalyticsEvents.FirebaseItemCategory {
    DiscoverySessionManager.getSession()?.let {
        val discoveryTypeType = it.discoveryTypeType
        return AnalyticsEvents.FirebaseItemCategory.getCategory(discoveryTypeType)
    }
    return AnalyticsEvents.FirebaseItemCategory.Empty
}


/** Receiver form of tagChildBoutique(event, boutiqueIdentifier, isCollection). */
@JvmName("tagChildBoutiqueOf")
fun BaseEvent?.tagChildBoutique(boutiqueIdentifier: String?, isCollection: Boolean) =
        tagChildBoutique(this, boutiqueIdentifier, isCollection)

/**
 * Track AnalyticsEvents.AnalyticsScreen.Boutique and BoutiqueCollection pages
 */
fun tagChildBoutique(event: BaseEvent?, boutiqueIdentifier: String?, isCollection: Boolean) {
    // Needs both the event and the identifier; the identifier is used as the screen name exactly
    // as given.
    if (event != null && boutiqueIdentifier != null) {
        val scrInfo = when (isCollection) {
            true -> AnalyticsEvents.AnalyticsScreen.BoutiqueCollection.getInfo()
            else -> AnalyticsEvents.AnalyticsScreen.Boutique.getInfo()
        }

        scrInfo.name = boutiqueIdentifier
        scrInfo.properties = event.buildBoutiqueProperties()
        tagAnalyticsScreen(scrInfo)
    }
}


fun trackBoutiqueCardClicked(discoverySession: DiscoverySession?,
                             index: Int,
                             listSize: Int,
                             siteSection: NavigationSection?,
                             isTodaysFix: Boolean) {
    // Without a discovery session nothing is reported.
    discoverySession ?: return
    val eventInfo = AnalyticsEventInfo(AnalyticsEvents.CardClickedEvent.CardClicked.eventInfo)
    val props: HashMap<String, Any> = HashMap()
    // The card's position, list size, section slug and Today's Fix flag become the card_context
    // entry, stored with the discovery session in one JSON custom_extra string.
    val cardContextProps = AnalyticsEvents.buildListProperty(index, listSize, siteSection?.slug, isTodaysFix)
    val eventProperties = HashMap<String, Any>()
    eventProperties["card_context"] = cardContextProps
    eventProperties["discovery_session"] = discoverySession
    val gson = GsonBuilder().create()
    val customExtra = gson.toJson(eventProperties)
    props["custom_extra"] = customExtra

    eventInfo.properties = props
    tagAnalyticsEvent(1, eventInfo)

}

// type is the AnalyticsEvent tracking type code passed through unchanged
private fun tagAnalyticsEvent(type: Int, eventTrackingInfo: AnalyticsEventInfo) {
    // Every app analytics event goes through here, so EventManager receives the type code and the
    // info unchanged.
    EventManager.post(AnalyticsEvent(type, eventTrackingInfo))
}

/**
 * Wraps the info and label in a new AnalyticsEventInfo and posts it with the same type code.
 */
private fun tagAnalyticsEvent(type: Int, eventTrackingInfo: AnalyticsEventInfo, label: String?) {
    val trackingEventInfo = AnalyticsEventInfo(eventTrackingInfo, label)
    tagAnalyticsEvent(type, trackingEventInfo)
}

fun tagAnalyticsScreen(screen: AnalyticsScreenInfo) {
    // Screen views are always posted with tracking type code 2.
    EventManager.post(AnalyticsEvent(2, screen))
}

//Use tagAnalyticsScreen(AnalyticsScreenInfo).
fun tagAnalyticsScreen(name: String, group1: String, group2: String, bothMasterAndApp: Boolean, page_type: String) {
    // Builds the screen info from its parts and posts it through the object overload.
    tagAnalyticsScreen(AnalyticsScreenInfo(name, group1, group2, bothMasterAndApp, page_type))
}

/**
 * Returns a map whose only entry, "custom_extra", is a JSON string. A null session is stored as an
 * empty string, so for a null session and clickSource "nav" the JSON holds "discovery_session":""
 * and "click_source":"nav"; click_source is left out when no source is given.
 */
fun buildCustomExtra(discoverySession: DiscoverySession?,
                     clickSource: String? = null): HashMap<String, Any> {
    val props: HashMap<String, Any> = HashMap()

    val customExtraMap = HashMap<String, Any>()
    val gson = GsonBuilder().create()

    customExtraMap["discovery_session"] = discoverySession ?: ""

    clickSource?.let {
        customExtraMap["click_source"] = it
    }
    props["custom_extra"] = gson.toJson(customExtraMap)
    return props
}

/**
 * Same shape as buildCustomExtra, but click_source is the brand navigation source's analyticsName.
 */
private fun buildBrandsCustomExtra(discoverySession: DiscoverySession?,
                                   clickSource: BrandsAnalyticsNavigationSource?): HashMap<String, Any> {
    val props: HashMap<String, Any> = HashMap()

    val customExtraMap = HashMap<String, Any>()
    val gson = GsonBuilder().create()

    customExtraMap["discovery_session"] = discoverySession ?: ""

    clickSource?.let {
        customExtraMap["click_source"] = it.analyticsName
    }
    props["custom_extra"] = gson.toJson(customExtraMap)
    return props
}

/**
 * Every Firebase event except login and sign_up goes through here; the default parameter map is
 * empty.
 */
fun tagFirebaseEvent(eventName: String, eventProperties: HashMap<String, Any> = HashMap()) {
    FirebaseAnalyticsProvider.logEvent(eventName, eventProperties)
}


//region ACCOUNT INFO

fun trackEditMyInfoSaved() {
    // Account-info events are posted twice, with type code 0 and then type code 1, using the same
    // event info each time.
    tagAnalyticsEvent(0, AnalyticsEvents.EditMyInfoAnalyticsEvent.Saved.eventInfo)
    tagAnalyticsEvent(1, AnalyticsEvents.EditMyInfoAnalyticsEvent.Saved.eventInfo)
}

fun trackEditMyInfoError(errorMessage: String) {
    // The error message is the label for both posts.
    tagAnalyticsEvent(0, AnalyticsEvents.EditMyInfoAnalyticsEvent.Error.eventInfo, errorMessage)
    tagAnalyticsEvent(1, AnalyticsEvents.EditMyInfoAnalyticsEvent.Error.eventInfo, errorMessage)
}

fun trackAYSCallConcierge() {
    tagAnalyticsEvent(0, AnalyticsEvents.AtYourServiceAnalyticsEvent.Call.eventInfo)
    tagAnalyticsEvent(1, AnalyticsEvents.AtYourServiceAnalyticsEvent.Call.eventInfo)
}

fun trackAYSEmailConcierge() {
    tagAnalyticsEvent(0, AnalyticsEvents.AtYourServiceAnalyticsEvent.Email.eventInfo)
    tagAnalyticsEvent(1, AnalyticsEvents.AtYourServiceAnalyticsEvent.Email.eventInfo)
}

fun trackOrderHistoryCallConciergeEvent() {
    tagAnalyticsEvent(0, AnalyticsEvents.OrderHistoryAnalyticsEvent.CalledConcierge.eventInfo)
    tagAnalyticsEvent(1, AnalyticsEvents.OrderHistoryAnalyticsEvent.CalledConcierge.eventInfo)
}

fun trackOrderHistoryEmailedConciergeEvent() {
    tagAnalyticsEvent(0, AnalyticsEvents.OrderHistoryAnalyticsEvent.EmailedConcierge.eventInfo)
    tagAnalyticsEvent(1, AnalyticsEvents.OrderHistoryAnalyticsEvent.EmailedConcierge.eventInfo)
}

fun trackOrderDetailTrackPackageEvent() {
    tagAnalyticsEvent(0, AnalyticsEvents.OrderDetailsAnalyticsEvent.TrackedPackage.eventInfo)
    tagAnalyticsEvent(1, AnalyticsEvents.OrderDetailsAnalyticsEvent.TrackedPackage.eventInfo)
}

//Credit Cards
fun trackPaymentCreditCardSaved(creditCardType: String) {
    // Overload that takes the card type name as text instead of deriving it from a CreditCard.
    try {
        tagAnalyticsEvent(1, AnalyticsEvents.PaymentAnalyticsEvent.MethodSaved.eventInfo, creditCardType)
    } catch (e: Exception) {
        CrashlyticsHelper.logException(e)
    }
}

fun trackPaymentCreditCardAdded(creditCardType: String) {
    try {
        tagAnalyticsEvent(1, AnalyticsEvents.PaymentAnalyticsEvent.MethodAdded.eventInfo, creditCardType)
    } catch (e: Exception) {
        CrashlyticsHelper.logException(e)
    }
}

/**
 * Called by both successful registration paths; the Firebase "sign_up" event's method comes from
 * the SignupMethod.
 */
private fun trackFirebaseSignupEvent(signupMethod: AnalyticsEvents.SignupMethod) {
    val map = HashMap<String, Any>()
    map["method"] = signupMethod.signUpName
    FirebaseAnalyticsProvider.logEvent("sign_up", map)
}

fun trackFirebaseProductSizeChartViewed(product: RGGProduct) {
    // Reuses the product parameters from the product view event unchanged.
    tagFirebaseEvent("rll_viewed_sized_chart", getProductViewParameters(product))
}

fun trackChangePasswordSuccess() {
    // Same two-post pattern, codes 0 then 1, as the other account-info events.
    tagAnalyticsEvent(0, AnalyticsEvents.ChangePasswordAnalyticsEvent.Succeeded.eventInfo)
    tagAnalyticsEvent(1, AnalyticsEvents.ChangePasswordAnalyticsEvent.Succeeded.eventInfo)
}

fun trackChangePasswordError(errorMessage: String) {
    tagAnalyticsEvent(0, AnalyticsEvents.ChangePasswordAnalyticsEvent.Error.eventInfo, errorMessage)
    tagAnalyticsEvent(1, AnalyticsEvents.ChangePasswordAnalyticsEvent.Error.eventInfo, errorMessage)
}

fun trackChangePasswordSelectedShowPassword() {
    tagAnalyticsEvent(0, AnalyticsEvents.ChangePasswordAnalyticsEvent.SelectedShowPassword.eventInfo)
    tagAnalyticsEvent(1, AnalyticsEvents.ChangePasswordAnalyticsEvent.SelectedShowPassword.eventInfo)
}

fun trackShippingUpsellTapped(tapped: Boolean) {
    tagFirebaseEvent("rgg_shipping_upsell_checkbox_tapped", object : HashMap<String, Any>() {
        init {
            put("isChecked", tapped.toYesNo())
        }
    })
}

//region FIREBASE ANALYTICS
fun trackFirebaseSearchEvent(source: String, searchTerm: String, searchSource: SearchTermType, recentCount: Int? = null) {
    // When covers every SearchTermType as an expression, so adding a new type fails to compile
    // until it gets a tab name here.
    val tab = when (searchSource) {
        SearchTermType.SearchQuery -> "search"
        SearchTermType.BrandSearch -> "brands"
    }

    tagFirebaseEvent("search", object : HashMap<String, Any>() {
        init {
            put("rll_source", source)
            put("rll_tab", tab)
            put("search_term", searchTerm)

            // The recent-search count is added only when the caller supplies one.
            recentCount?.let {
                put("rgg_recent_search_count", it)
            }
        }
    });
}

fun trackPDPAltImageAction(swiped: Boolean = false) {
    // A swipe and a tap are reported under different event names, and a tap is the default.
    tagFirebaseEvent(if (swiped) "rgg_pdp_alt_image_swiped" else "rgg_pdp_alt_image_tapped")
}

fun trackPDPShareTapped(product: RGGProduct) {
    // Product id and name are each sent only when present, as in the other product-page tap events
    // below.
    tagFirebaseEvent("rgg_pdp_share_tapped", object : HashMap<String, Any>() {
        init {
            product.businessId?.let {
                put("item_id", it)
            }

            product.name?.let {
                put("item_name", it)
            }
        }
    })
}

fun trackPDPBrandTapped(brandName: String) {
    tagFirebaseEvent("rgg_pdp_brand_info_tapped", object : HashMap<String, Any>() {
        init {
            // The brand name is sent as given, without the normalized-name handling used by the
            // brands screen events.
            put("rll_brand", brandName)
        }
    })
}

fun trackPDPMsrpTapped(product: RGGProduct) {
    tagFirebaseEvent("rgg_pdp_msrp_tapped", object : HashMap<String, Any>() {
        init {
            product.businessId?.let {
                put("item_id", it)
            }

            product.name?.let {
                put("item_name", it)
            }
        }
    })
}

fun trackPDPAfterpayTapped(product: RGGProduct) {
    tagFirebaseEvent("rgg_pdp_afterpay_tapped", object : HashMap<String, Any>() {
        init {
            product.businessId?.let {
                put("item_id", it)
            }

            product.name?.let {
                put("item_name", it)
            }
        }
    })
}

fun trackPDPCollapsibleModuleTapped(moduleName: String, opened: Boolean) {
    // Only the details header title gets its own event name; any other module title is reported as
    // the shipping and returns event.
    var name = "rgg_pdp_ship_returns_tapped"
    if (moduleName == getResourceString(R.string.module_details_header)) {
        name = "rgg_pdp_details_tapped"
    }

    tagFirebaseEvent(name, object : HashMap<String, Any>() {
        init {
            put("pdp_module_title", moduleName)
            // Both the module title and the expanded state are sent, with the state in yes/no
            // form.
            put("isExpanded", opened.toYesNo())
        }
    })
}

fun trackPDPShippingReturnsUrlTapped(product: RGGProduct) {
    tagFirebaseEvent("rgg_pdp_ship_returns_url_tapped", object : HashMap<String, Any>() {
        init {
            product.businessId?.let {
                put("item_id", it)
            }

            product.name?.let {
                put("item_name", it)
            }
        }
    })
}

fun trackPDPGooglePayButtonTapped(product: RGGProduct) {
    tagFirebaseEvent("rgg_pdp_google_pay_tapped", object : HashMap<String, Any>() {
        init {
            product.businessId?.let {
                put("item_id", it)
            }

            product.name?.let {
                put("item_name", it)
            }
        }
    })
}

fun trackFirebaseCarouselProductClicked(boutiqueBusinessId: String) {
    tagFirebaseEvent("rgg_boutique_carousel_product_clicked", object : HashMap<String, Any>() {
        init {
            // The boutique business id is sent under the item_id key.
            put("item_id", boutiqueBusinessId)
        }
    })
}

fun trackSearchClearAllRecents(count: Int) {
    tagFirebaseEvent("rgg_search_clear_all", object : HashMap<String, Any>() {
        init {
            // Reports how many recent searches were cleared, using the same key as the search
            // event.
            put("rgg_recent_search_count", count)
        }
    })
}

//endregion FIREBASE ANALYTICS

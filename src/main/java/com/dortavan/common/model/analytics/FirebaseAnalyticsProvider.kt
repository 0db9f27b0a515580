/*
 * Turns a name and a map of properties into a Firebase Analytics event through the app's single
 * analytics instance. The named helpers fix each event's name and property keys and send a missing
 * name or id as an empty string. Any exception while building or sending an event, or while
 * setting user properties, goes to Crashlytics and is not rethrown, so tracking never breaks the
 * screen that calls it.
 */
package com.dortavan.common.model.analytics

import android.os.Bundle
import com.lanvolix.ruelala.data.model.search.Category
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.helpers.CrashlyticsHelper

/**
 * Sends the app's Firebase events. Values are written into the event bundle by type; any other
 * type is sent as its text.
 */
object FirebaseAnalyticsProvider {

    /**
     * Properties default to an empty map, so events with no properties go out with an empty
     * bundle.
     */
    fun logEvent(eventName: String, properties: HashMap<String, Any> = HashMap()) {
        try {
            val bundle = Bundle()
            for ((key, value) in properties) {
                // Float is widened to a double, so Float and Double values land under the same
                // bundle type; for example 1.5f is stored as the double 1.5. Strings and every
                // other type go through putString via toString.
                when (value) {
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putDouble(key, value.toDouble())
                    is Boolean -> bundle.putBoolean(key, value)
                    else -> bundle.putString(key, value.toString())
                }
            }
            // Reached only after every property is written, so an event is sent with all of its
            // properties or, if writing one throws, not at all.
            BaseApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
        } catch (e: Exception) {
            // Logged and swallowed; the caller sees no failure.
            CrashlyticsHelper.logException(e)
        }
    }

    /**
     * A category with a null name is sent with an empty rll_category value.
     */
    fun divisionTapped(category: Category) {
        logEvent("rgg_catnav_division_tapped", hashMapOf("rll_category" to category.name.orEmpty()))
    }

    fun categoryExpanded(category: Category) {
        logEvent("rgg_catnav_category_expanded", hashMapOf("rll_category" to category.name.orEmpty()))
    }

    fun categoryTapped(category: Category) {
        logEvent("rgg_catnav_category_tapped", hashMapOf("rll_category" to category.name.orEmpty()))
    }

    fun trackChangeCountryTapped() = logEvent("rgg_change_country_tapped")

    fun trackInternationalCheckoutTapped() = logEvent("rgg_international_checkout_tapped")

    fun trackUpsellAtcScrolled() = logEvent("rgg_upsell_atc_scrolled")

    /**
     * The flag goes into the map already turned into text, so it is stored as the string "true" or
     * "false" and not as a bundle boolean.
     */
    fun trackUpsellAtcDismissed(closeTapped: Boolean) =
            logEvent("rgg_upsell_atc_dismissed", hashMapOf("rgg_close_tapped" to closeTapped.toString()))

    /**
     * A null boutique id is sent as an empty item_id.
     */
    fun trackCarouselViewed(boutiqueBusinessId: String?) =
            logEvent("rgg_boutique_carousel_viewed", hashMapOf("item_id" to boutiqueBusinessId.orEmpty()))

    fun trackCarouselShopAll(boutiqueBusinessId: String?, source: String?) =
            logEvent("rgg_boutique_carousel_shop_all", hashMapOf("item_id" to boutiqueBusinessId.orEmpty(), "rll_source" to source.orEmpty()))

    fun trackSiteSectionTapped(siteSection: String?) =
            logEvent("rgg_site_section_tapped", hashMapOf("rll_site_section" to siteSection.orEmpty()))

    fun trackWelcomeMatShown() = logEvent("rgg_welcome_mat_shown")

    fun trackWelcomeMatDismissed() = logEvent("rgg_welcome_mat_dismissed")

    fun trackWelcomeMatCTATapped() = logEvent("rgg_welcome_mat_cta_tapped")

    /** The member's id and international state as user properties. */
    fun updateFirebaseUserProperties() {
        try {
            val analytics = BaseApplication.instance.firebaseAnalytics
            // With no signed-in member the id is null and null is passed as the user id.
            analytics.setUserId(BaseApplication.member?.id?.toString())
            // The international flag is sent as the text "true" or "false".
            analytics.setUserProperty("rll_international", BaseApplication.isInternational.toString())
        } catch (e: Exception) {
            CrashlyticsHelper.logException(e)
        }
    }
}

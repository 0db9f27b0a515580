/*
 * Reports screen views to Airship analytics and copies each one into the developer console log.
 * Every public track method hands the name of one ScreenName constant to a single private helper,
 * so the constant names are the exact strings Airship records. trackSiteSection is the only method
 * that adds caller text to the name. All calls go through UAirship.shared(), so Airship must
 * already be started, which AirshipHelper.startAirship does.
 */
package com.dortavan.common.analytics

import com.lornelio.ruelala.core.developer.ConsoleLogEntrySourceType
import com.lornelio.ruelala.core.developer.DeveloperConsoleLog
import com.urbanairship.UAirship

object AirshipScreenTracker {
    /**
     * Constants are sent through .name, so renaming one changes the screen string reported to
     * Airship.
     */
    enum class ScreenName {
        AccessGate,
        Account,
        Brands,
        Checkout,
        CheckoutEmpty,
        CustomerSupport,
        ForgotPassword,
        Login,
        ProductGroups,
        ProductListPage,
        ProductDetailPage,
        OrderConfirmation,
        OrderDetails,
        Registration,
        Search,
        ShippingMethod,
        SiteSection
    }

    /**
     * Sends the screen to Airship first and then logs the same string after the "Screen: " label.
     */
    private fun tagAirshipEvent(screenName: String) {
        UAirship.shared().analytics.trackScreen(screenName)
        DeveloperConsoleLog.addLogMessage(ConsoleLogEntrySourceType.Airship, "Screen: ", screenName)
    }

    fun trackAccessGate() {
        tagAirshipEvent(ScreenName.AccessGate.name)
    }

    fun trackLogin() {
        tagAirshipEvent(ScreenName.Login.name)
    }

    fun trackRegistration() {
        tagAirshipEvent(ScreenName.Registration.name)
    }

    fun trackAccount() {
        tagAirshipEvent(ScreenName.Account.name)
    }

    /**
     * For example, trackSiteSection("Women") sends "SiteSection - Women", and an empty section
     * sends "SiteSection - ".
     */
    fun trackSiteSection(sectionName: String) {
        tagAirshipEvent("${ScreenName.SiteSection.name} - $sectionName")
    }

    fun trackProductGroups() {
        tagAirshipEvent(ScreenName.ProductGroups.name)
    }

    fun trackProductListPage() {
        tagAirshipEvent(ScreenName.ProductListPage.name)
    }

    fun trackProductDetailPage() {
        tagAirshipEvent(ScreenName.ProductDetailPage.name)
    }

    fun trackCheckout() {
        tagAirshipEvent(ScreenName.Checkout.name)
    }

    fun trackCheckoutEmpty() {
        tagAirshipEvent(ScreenName.CheckoutEmpty.name)
    }

    fun trackOrderConfirmation() {
        tagAirshipEvent(ScreenName.OrderConfirmation.name)
    }

    fun trackSearch() {
        tagAirshipEvent(ScreenName.Search.name)
    }

    fun trackForgotPassword() {
        tagAirshipEvent(ScreenName.ForgotPassword.name)
    }

    fun trackBrands() {
        tagAirshipEvent(ScreenName.Brands.name)
    }

    fun trackCustomerSupport() {
        tagAirshipEvent(ScreenName.CustomerSupport.name)
    }

    fun trackOrderDetails() {
        tagAirshipEvent(ScreenName.OrderDetails.name)
    }

    fun trackShippingMethod() {
        tagAirshipEvent(ScreenName.ShippingMethod.name)
    }
}

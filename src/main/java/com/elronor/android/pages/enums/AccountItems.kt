/*
 * Each constant pairs an account menu entry with the label text shown for it, and values() returns
 * the constants in the declared order.
 */
package com.elronor.android.pages.enums

enum class AccountItems(val accountOption: String) {
    MY_INFO(accountOption = "Your Profile"),
    COUNTRY_AND_CURRENCY(accountOption = "Country and Currency"),
    ORDER_HISTORY(accountOption = "Order History"),
    RETURNS(accountOption = "Returns"),
    ADDRESS(accountOption = "Shipping Addresses"),
    PAYMENT(accountOption = "Payment Methods"),
    NOTIFICATIONS(accountOption = "App Settings"),
    CUSTOMER_SUPPORT(accountOption = "Customer Support"),
    PRIVACY_POLICY(accountOption = "Privacy Policy"),
    DATA_PRIVACY_REQUEST(accountOption = "Data Privacy Request"),
    DO_NOT_SELL_INFO(accountOption = "Do Not Sell or Share My Personal Information"),
    /**
     * DEVELOPMENT is an ordinary constant, so values() includes it like any other entry.
     */
    DEVELOPMENT(accountOption = "Development")
}

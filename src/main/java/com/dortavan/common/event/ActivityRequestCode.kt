/*
 * Fixed integer codes for activity requests, where some codes carry a linked StorePropertyEvent,
 * plus matches() to test an incoming request code.
 */
package com.dortavan.common.event

/**
 * associatedPropertyEvent is a var on shared enum constants, so any reassignment is seen app-wide.
 * It defaults to null.
 */
enum class ActivityRequestCode(val value: Int, var associatedPropertyEvent: StorePropertyEvent? = null) {
    GENERIC_REQUEST(1001),
    GOOGLE_SIGN_IN_REQUEST(1002,StorePropertyEvent.GOOGLE_SIGN_IN_REQUEST),
    GET_GOOGLE_PLAY_SERVICES_REQUEST(1003),
    GOOGLE_RESOLVE_PRE_AUTH(1004),
    GOOGLE_UPDATE_PLAY_SERVICES_REQUEST(1009),
    SHARE_REQUEST(1010),
    ADD_TO_CALENDAR_REQUEST(1011),
    SCAN_CREDIT_CARD_REQUEST(1012,StorePropertyEvent.SCAN_CREDIT_CARD_REQUEST),
    PERMISSIONS_REQUEST_GET_ACCOUNTS_LOGIN_GOOGLE_PLUS(1013),
    GOOGLE_PLAY_STORE_REQUEST(9000)
    ;

    fun matches(requestCode: Int): Boolean{
        return this.value == requestCode
    }
}

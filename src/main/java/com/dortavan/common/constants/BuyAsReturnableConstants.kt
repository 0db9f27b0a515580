package com.dortavan.common.constants

/**
 * Shared constants for the "Buy as Returnable" flow.
 */
object BuyAsReturnableConstants {
    /**
     * Shared so every Buy as Returnable check compares against this one code.
     */
    const val BUY_AS_RETURNABLE_CODE = "seel_bar"
}

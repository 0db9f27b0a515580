/*
 * Lists the free-shipping programs and parses their names.
 */
package com.lanvolix.ruelala.data.model.member

/**
 * The member's free-shipping program.
 */
enum class ShippingProgramType(val programName: String) {
    NONE("none"),
    RUE30("rue30"),
    RUE365("rue365");

    companion object {
        /**
         * Matches names case-insensitively, so "RUE30" gives RUE30; null or unknown names fall
         * back to NONE.
         */
        @JvmStatic
        fun from(name: String?): ShippingProgramType =
            values().firstOrNull { it.programName.equals(name, ignoreCase = true) } ?: NONE
    }
}

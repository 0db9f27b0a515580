/*
 * Holds one callout with its raw type string, optional icon and message, and maps the type string
 * onto a fixed set of callout kinds. The mapping ignores letter case on both sides and falls back
 * to Unsupported, so unrecognised type strings never throw.
 */
package com.lanvolix.ruelala.data.model.product

data class Callout(
    val type: String,
    val icon: String?,
    val message: String
) {
    /**
     * Compares lowercase forms in order, so "RUE30LASTDAY" yields Rue30LastDay, and any value
     * matching no listed typeName, including an empty one, yields Unsupported. A new enum entry
     * needs its own branch here, because the entries are not looped over.
     */
    fun getCalloutType(): CalloutType {
        return when (type.lowercase()) {
            CalloutType.Rue30ShippingUpsell.typeName.lowercase() -> CalloutType.Rue30ShippingUpsell
            CalloutType.Rue30ManyDaysLeft.typeName.lowercase() -> CalloutType.Rue30ManyDaysLeft
            CalloutType.Rue30OneDayLeft.typeName.lowercase() -> CalloutType.Rue30OneDayLeft
            CalloutType.Rue30LastDay.typeName.lowercase() -> CalloutType.Rue30LastDay
            CalloutType.Rue365FreeShipping.typeName.lowercase() -> CalloutType.Rue365FreeShipping
            CalloutType.InternationalExcluded.typeName.lowercase() -> CalloutType.InternationalExcluded
            CalloutType.DomesticReturns.typeName.lowercase() -> CalloutType.DomesticReturns
            CalloutType.InternationalReturns.typeName.lowercase() -> CalloutType.InternationalReturns
            CalloutType.DomesticMessageOne.typeName.lowercase() -> CalloutType.DomesticMessageOne
            CalloutType.DomesticMessageTwo.typeName.lowercase() -> CalloutType.DomesticMessageTwo
            else -> CalloutType.Unsupported
        }
    }

    /**
     * Only InternationalExcluded and InternationalReturns set showInternational to true.
     */
    enum class CalloutType(val typeName: String, val showInternational: Boolean) {
        Rue30ShippingUpsell("rue30ShippingUpsell", false),
        Rue30ManyDaysLeft("rue30ManyDaysLeft", false),
        Rue30OneDayLeft("rue30OneDayLeft", false),
        Rue30LastDay("rue30LastDay", false),
        Rue365FreeShipping("rue365FreeShipping", false),
        InternationalExcluded("internationalExcluded", true),
        DomesticReturns("domesticReturns", false),
        InternationalReturns("internationalReturns", true),
        DomesticMessageOne("domesticMessageOne", false),
        DomesticMessageTwo("domesticeMessageTwo", false),
        /**
         * Reached only through the else branch above, since no branch compares against this
         * entry's typeName.
         */
        Unsupported("", false)
    }
}

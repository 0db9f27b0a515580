/*
 * Lists the known program information kinds, each with the lowercase string that
 * ProgramInformation matches against and a showInternational flag.
 */
package com.lanvolix.ruelala.data.model.product

/**
 * showInternational is true for the six shipping-origin and international entries and false for
 * every other entry.
 */
enum class ProgramInformationType(val typeName: String, val showInternational: Boolean) {
    Rue30ShippingUpsell("rue30upsellshippingbullet", false),
    Rue30Shipping("rue30shippingbullet", false),
    Rue365Shipping("rue365shippingbullet", false),
    ShippingOrigin("shippingoriginbullet", true),
    DomesticShippingEstimate("domesticshippingestimatebullet", false),
    InternationalShippingEstimate("internationalshippingestimatebullet", true),
    DomesticCheckout("domesticcheckoutbullet", false),
    InternationalCheckout("internationalcheckoutbullet", true),
    DomesticShippingLink("domesticshippinglink", false),
    InternationalShippingLink("internationalshippinglink", true),
    DomesticReturnPolicy("domesticreturnpolicy", false),
    DomesticReturnDate("domesticreturndate", false),
    InternationalReturnPolicy("internationalreturnpolicy", true),
    /**
     * This entry and the next use "returnslink" in their strings but ReturnLink in their names, so
     * incoming types must use the string form.
     */
    DomesticReturnLink("domesticreturnslink", false),
    InternationalReturnLink("internationalreturnslink", true),
    /**
     * Its empty typeName is never compared, so this entry is returned only as the fallback.
     */
    Unsupported("", false)
}

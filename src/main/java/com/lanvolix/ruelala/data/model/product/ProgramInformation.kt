/*
 * Holds one program information entry, a raw type string with an optional message and url, and
 * resolves that string to a ProgramInformationType. Resolution lowercases only the incoming type
 * and compares it with each enum typeName exactly as stored, so it relies on every typeName being
 * written in lowercase. Unknown values resolve to Unsupported rather than failing.
 */
package com.lanvolix.ruelala.data.model.product

data class ProgramInformation(
    val type: String,
    val message: String?,
    val url: String?
) {
    /**
     * Has no backing field, so it is recomputed on every read. Because it lies outside the
     * constructor, it takes no part in the data class's equals, hashCode, copy or toString.
     */
    val programType: ProgramInformationType
        get() = when {
            // Branches run top to bottom and the first equal typeName wins, but since all
            // typeNames differ, order does not change the result. For example
            // "DomesticReturnsLink" lowercases to "domesticreturnslink" and gives
            // DomesticReturnLink.
            type.lowercase() == ProgramInformationType.Rue30ShippingUpsell.typeName -> 
                ProgramInformationType.Rue30ShippingUpsell
            
            type.lowercase() == ProgramInformationType.Rue30Shipping.typeName -> 
                ProgramInformationType.Rue30Shipping
            
            type.lowercase() == ProgramInformationType.Rue365Shipping.typeName -> 
                ProgramInformationType.Rue365Shipping
            
            type.lowercase() == ProgramInformationType.ShippingOrigin.typeName -> 
                ProgramInformationType.ShippingOrigin
            
            type.lowercase() == ProgramInformationType.DomesticShippingEstimate.typeName -> 
                ProgramInformationType.DomesticShippingEstimate
            
            type.lowercase() == ProgramInformationType.InternationalShippingEstimate.typeName -> 
                ProgramInformationType.InternationalShippingEstimate
            
            type.lowercase() == ProgramInformationType.DomesticCheckout.typeName -> 
                ProgramInformationType.DomesticCheckout
            
            type.lowercase() == ProgramInformationType.InternationalCheckout.typeName -> 
                ProgramInformationType.InternationalCheckout
            
            type.lowercase() == ProgramInformationType.DomesticShippingLink.typeName -> 
                ProgramInformationType.DomesticShippingLink
            
            type.lowercase() == ProgramInformationType.InternationalShippingLink.typeName -> 
                ProgramInformationType.InternationalShippingLink
            
            type.lowercase() == ProgramInformationType.DomesticReturnPolicy.typeName -> 
                ProgramInformationType.DomesticReturnPolicy
            
            type.lowercase() == ProgramInformationType.DomesticReturnDate.typeName -> 
                ProgramInformationType.DomesticReturnDate
            
            type.lowercase() == ProgramInformationType.InternationalReturnPolicy.typeName -> 
                ProgramInformationType.InternationalReturnPolicy
            
            type.lowercase() == ProgramInformationType.DomesticReturnLink.typeName -> 
                ProgramInformationType.DomesticReturnLink
            
            // A new enum entry needs a matching branch above; without one, its type string
            // resolves to Unsupported.
            type.lowercase() == ProgramInformationType.InternationalReturnLink.typeName -> 
                ProgramInformationType.InternationalReturnLink
            
            else -> ProgramInformationType.Unsupported
        }
}

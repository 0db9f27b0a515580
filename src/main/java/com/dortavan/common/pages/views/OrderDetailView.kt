/*
 * Screen contract for one order's details, filled section by section: the presenter sets title and
 * toolbar, addresses, payment, summary, shipments and buttons, and can report messages or request
 * errors. Every initialize call except the title's takes the international flag, and all but the
 * buttons' also take the ESW flag.
 */
package com.dortavan.common.pages.views

import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.order.OrderDetail
import com.lanvolix.ruelala.data.model.order.OrderDetailShipment

interface OrderDetailView : View {
    fun displaySnackbar(message: String)

    fun handleRequestError(errorMessage: String)

    fun initializeTitleAndToolbar(title: String)

    fun initializeAddressFields(shipping: Address, billing: Address?, isInternationalOrder: Boolean, isEswOrder: Boolean)

    fun initializePayment(hasPaymentDetails: Boolean, ccType: CreditCard.CreditCardType,
                          backingCCType: CreditCard.CreditCardType?, ccNumber: String,
                          isInternationalOrder: Boolean, isEswOrder: Boolean)

    fun initializeSummary(detail: OrderDetail, isInternationalOrder: Boolean, isEswOrder: Boolean)

    fun initializeShipments(shipments: List<OrderDetailShipment>, isInternationalOrder: Boolean, isEswOrder: Boolean)

    fun initializeButtons(isInternationalOrder: Boolean)
}

/*
 * Shows a list of saved payment methods followed by one extra trailing row, choosing a different
 * row layout for each kind of method. getItemViewType maps each position to a type code,
 * onCreateViewHolder builds the matching holder for that code, and onBindViewHolder dispatches on
 * the holder's class and casts the item to the type that holder expects. Assigning either the
 * method list or the current selection redraws every row, so holders that take the selection can
 * re-mark the chosen one.
 */
package com.dortavan.common.pages.adapters.payment

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanvolix.ruelala.data.model.member.AfterpayPaymentMethod
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.member.GooglePayPaymentMethod
import com.lanvolix.ruelala.data.model.member.MasterpassPaymentMethod
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.offer.Offer
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod

/**
 * The listener is passed to every holder created here, while the offer reaches only Afterpay rows.
 */
class SelectPaymentMethodAdapter(private val listener: OnPaymentMethodSelectListener, private val offer: Offer?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter runs only when a new list is assigned; adding to or removing from the current
     * ArrayList in place sends no notification.
     */
    var paymentMethods: ArrayList<PaymentMethod> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var selectedPaymentMethod: PaymentMethod? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * View type codes. EMPTY covers both the trailing row and any item of an unrecognised class,
     * and DEFAULT has no branch of its own in onCreateViewHolder, so it falls through to the
     * Braintree holder.
     */
    private val DEFAULT = 1
    private val PAYPAL = 2
    private val GOOGLE_PAY = 3
    private val MASTERPASS = 4
    private val AFTERPAY = 5
    private var EMPTY = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            EMPTY -> EmptyPaymentMethodViewHolder.create(parent, listener)
            PAYPAL -> PaypalPaymentMethodViewHolder.create(parent, listener)
            GOOGLE_PAY -> GooglePayPaymentMethodViewHolder.create(parent, listener)
            MASTERPASS -> MasterPassPaymentMethodViewHolder.create(parent, listener)
            AFTERPAY -> AfterpayPaymentMethodViewHolder.create(parent, listener)
            else -> BraintreePaymentMethodViewHolder.create(parent, listener)
        }
    }

    /**
     * One row more than there are methods: with 3 methods the count is 4 and position 3 is the
     * trailing row, and an empty list still shows that single row.
     */
    override fun getItemCount(): Int {
        return paymentMethods.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The trailing position is checked first because paymentMethods[position] would be out of
        // range there, and the nullable cast just skips binding if another holder type turns up.
        if (position == paymentMethods.size) {
            val viewHolder = holder as? EmptyPaymentMethodViewHolder
            viewHolder?.bind()
        } else {
            val paymentMethod = paymentMethods[position]
            // The casts below hold only because getItemViewType picked each holder from the same
            // item's class, so the list must not change between those two calls without a
            // notification.
            when (holder) {
                is BraintreePaymentMethodViewHolder -> holder.bind(selectedPaymentMethod, paymentMethod as BraintreePaymentMethod)
                is PaypalPaymentMethodViewHolder -> holder.bind(selectedPaymentMethod, paymentMethod as BraintreePaymentMethod)
                is GooglePayPaymentMethodViewHolder -> holder.bind(selectedPaymentMethod, paymentMethod)
                is MasterPassPaymentMethodViewHolder -> holder.bind(paymentMethod as MasterpassPaymentMethod)
                is EmptyPaymentMethodViewHolder -> holder.bind()
                is AfterpayPaymentMethodViewHolder -> holder.bind(selectedPaymentMethod, paymentMethod as AfterpayPaymentMethod, this.offer)

            }

        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == paymentMethods.size) {
            EMPTY
        } else {
            // Braintree methods are split by card type: a PAYPAL card gets the PayPal row and any
            // other card type gets DEFAULT, which renders with the Braintree holder.
            when (val paymentMethod = paymentMethods[position]) {
                is BraintreePaymentMethod -> {
                    when (paymentMethod.getCardType()) {
                        CreditCard.CreditCardType.PAYPAL -> PAYPAL
                        else -> DEFAULT
                    }
                }

                is MasterpassPaymentMethod -> {
                    MASTERPASS
                }

                is GooglePayPaymentMethod -> {
                    GOOGLE_PAY
                }

                is AfterpayPaymentMethod -> {
                    AFTERPAY
                }

                else -> {
                    EMPTY
                }
            }
        }
    }

}

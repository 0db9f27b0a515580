/*
 * Builds SizeOptionAdapter and SelectPaymentMethodAdapter with sample data under Robolectric and
 * checks the rows they produce. The size test reads the adapter's flat data list for headers and
 * selection. The payment test creates and binds a holder for each position in a plain FrameLayout,
 * clicks every row and records which listener callbacks fire.
 */
package com.dortavan.common.pages.adapters

import android.app.Application
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.dortavan.common.pages.adapters.payment.AfterpayPaymentMethodViewHolder
import com.dortavan.common.pages.adapters.payment.OnPaymentMethodSelectListener
import com.dortavan.common.pages.adapters.payment.SelectPaymentMethodAdapter
import com.dortavan.common.pages.filter.v2.FilterOptionClickListener
import com.dortavan.common.pages.filter.v2.adapters.SizeOptionAdapter
import com.lanvolix.ruelala.data.model.member.AfterpayPaymentMethod
import com.lanvolix.ruelala.data.model.offer.AfterpayData
import com.lanvolix.ruelala.data.model.offer.Offer
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.lanvolix.ruelala.data.model.product.FilterGroup
import com.lanvolix.ruelala.data.model.product.FilterOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The lists the shopper picks from: the size groups of the PLP filter page and the payment methods
 * of the checkout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectionListsTest {

    /**
     * Each option's value is set to its name, so two options built with one name carry the same
     * value.
     */
    private fun option(name: String) = FilterOption(name, 3).apply { value = name }

    @Test
    fun sizeFilterListsEachGroupUnderItsHeaderAndMarksTheChosenSize() {
        val adapter = SizeOptionAdapter(object : FilterOptionClickListener {
            override fun onOptionSelected(optionKey: String, optionPosition: Int) {}
        })
        val groups = listOf(
            FilterGroup("Tops", listOf(option("S"), option("M"))),
            FilterGroup("Shoes", listOf(option("8"), option("9"), option("10")))
        )
        // The chosen 9 is a separate object from the listed one, so the adapter must match it by
        // content, not identity.
        adapter.setDataSource(groups, listOf(option("9")))

        // Each group becomes its header followed by its options: Tops at 0, then S and M, then
        // Shoes at 3 and its three sizes.
        assertEquals(listOf("Tops", "S", "M", "Shoes", "8", "9", "10"), adapter.data.map { it.displayName })
        assertEquals(listOf(0, 3), adapter.data.indices.filter { adapter.isHeader(it) })
        assertEquals(listOf("9"), adapter.data.filter { it.isSelected }.map { it.optionKey })
    }

    @Test
    fun paymentListEndsWithTheAddRowAndUnavailableAfterpayIgnoresTaps() {
        val chosen = mutableListOf<String>()
        val listener = object : OnPaymentMethodSelectListener {
            override fun onPaymentMethodSelected(paymentMethod: BraintreePaymentMethod) { chosen += "card" }
            override fun onPaypalSelected(paymentMethod: BraintreePaymentMethod, isPaypalSetup: Boolean) { chosen += "paypal" }
            override fun onMasterpassSelected() { chosen += "masterpass" }
            override fun onAfterpaySelected(paymentMethod: AfterpayPaymentMethod) { chosen += "afterpay" }
            override fun onGooglePaySelected() { chosen += "googlepay" }
            override fun loadGooglePayPaymentData() {}
            override fun addNewPaymentMethod() { chosen += "add" }
        }
        // Afterpay is marked unavailable for this offer.
        val offer = Offer().apply { afterpay = AfterpayData(available = false, message = "Not for this order") }
        val card = BraintreePaymentMethod().apply { setCardType("visa"); cardLast4 = "1111"; id = "c1" }
        val paypal = BraintreePaymentMethod().apply { setCardType("paypal"); id = "p1" }
        val adapter = SelectPaymentMethodAdapter(listener, offer)
        adapter.paymentMethods = arrayListOf(card, paypal, AfterpayPaymentMethod())

        // Three methods plus the trailing add row make four items.
        assertEquals(4, adapter.itemCount)
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())
        // Each holder is created for its position's view type and bound before any click, in the
        // order a RecyclerView would do it.
        val holders = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }
        }
        holders.forEach { it.itemView.performClick() }

        assertTrue(holders[2] is AfterpayPaymentMethodViewHolder)
        // The Afterpay row at position 2 fires nothing, so only card, PayPal and the add row are
        // recorded, in list order.
        assertEquals(listOf("card", "paypal", "add"), chosen)
    }
}

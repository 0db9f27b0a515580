/*
 * Fills a collapsible product-detail section with shipping and returns bullets and two links, all
 * drawn from the product's shipping and returns information maps. onViewInflated must run before
 * updateShipping, because updateShipping reads the lateinit binding. updateShipping decides
 * whether the module is visible, picks domestic or international entries from
 * BaseApplication.instance.isShippingInternational, and loads each entry's message into a
 * CalloutView. Tapping a link looks up the map again and passes the url and message to the
 * listener, which opens a web view, then records an analytics event.
 */
package com.dortavan.common.pages.modules

import android.view.View
import com.lornelio.ruelala.core.extensions.applyUnderline
import com.lanvolix.ruelala.data.model.product.ProgramInformation
import com.lanvolix.ruelala.data.model.product.ProgramInformationType
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.dortavan.common.R
import com.dortavan.common.analytics.trackPDPShippingReturnsUrlTapped
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.databinding.ModuleViewShippingReturnsBinding
import com.dortavan.common.lib.views.CalloutView
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.util.getResourceString

class PDPShippingReturnsModule(val product: RGGProduct, val listener: ProductDetailListener) : BaseCollapsibleModule() {

    override val id = "shippingReturnsModule"

    override fun getTitle(): String = getResourceString(R.string.module_shipping_returns_header)

    override fun getLayoutResource() = R.layout.module_view_shipping_returns

    /**
     * Assigned only in onViewInflated; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ModuleViewShippingReturnsBinding

    override fun onViewInflated(contentView: View) {
        binding = ModuleViewShippingReturnsBinding.bind(contentView)
    }

    private fun updateBulletText(program: ProgramInformation?, calloutView: CalloutView) {
        // When the entry is missing, the callout is still loaded, with a null message, rather than
        // skipped.
        calloutView.loadBulletedTextCallout(program?.message)
    }

    private fun handleReturnsOnClick() {
        // The domestic or international key is chosen at tap time, not when the listener was
        // attached, so it follows the current shipping setting.
        val returnInformation = if (BaseApplication.instance.isShippingInternational) {
            product.returnsInformationMap?.get(ProgramInformationType.InternationalReturnLink)
        } else {
            product.returnsInformationMap?.get(ProgramInformationType.DomesticReturnLink)
        }
        returnInformation?.let {
            val url = it.url ?: ""
            val title = it.message ?: ""
            // A null or empty url does nothing: no navigation and no tracking event. A null
            // message becomes an empty title.
            if (url.isNotEmpty()) {
                listener.navigateToWebView(url, title)
                trackPDPShippingReturnsUrlTapped(product)
            }
        }
    }

    private fun handleShippingOnClick() {
        val shippingInformation = if (BaseApplication.instance.isShippingInternational) {
            product.shippingInformationMap?.get(ProgramInformationType.InternationalShippingLink)
        } else {
            product.shippingInformationMap?.get(ProgramInformationType.DomesticShippingLink)
        }
        // Same rule as the returns link: only an entry with a non-empty url navigates and is
        // tracked.
        shippingInformation?.let {
            val url = it.url ?: ""
            val title = it.message ?: ""
            if (url.isNotEmpty()) {
                listener.navigateToWebView(url, title)
                trackPDPShippingReturnsUrlTapped(product)
            }
        }
    }

    fun updateShipping() {
        val shippingInfo = product.shippingInformationMap
        val returnInfo = product.returnsInformationMap
        val member = BaseApplication.member

        // If either map is null, the method returns without calling hideModule or showModule, so
        // the module keeps whatever visibility it already had.
        if (shippingInfo == null || returnInfo == null) return

        // The module hides when both maps are empty, or when shipping is international and the
        // product is not available to international users. If only one map is empty, the module is
        // still shown.
        if (shippingInfo.isEmpty() && returnInfo.isEmpty()) {
            hideModule()
            return
        } else if (BaseApplication.instance.isShippingInternational && !product.availableForInternationalUsers) {
            hideModule()
            return
        }

        showModule()

        // The two second bullets are var with a null default because only the domestic branch
        // assigns them; each other variable is assigned exactly once in either branch.
        val shippingBulletOne: ProgramInformation?
        var shippingBulletTwo: ProgramInformation? = null
        val shippingBulletThree: ProgramInformation?
        val shippingBulletFour: ProgramInformation?
        val returnBulletOne: ProgramInformation?
        var returnBulletTwo: ProgramInformation? = null
        val shippingLink: ProgramInformation?
        val returnLink: ProgramInformation?

        shippingBulletOne = when {
            // The first matching case wins, so a member with isRue30 gets Rue30Shipping even if
            // isRue365 is also true. A null member, or one with neither flag, gets
            // Rue30ShippingUpsell. International shipping always gives null.
            member?.isRue30 == true && !BaseApplication.instance.isShippingInternational -> shippingInfo[ProgramInformationType.Rue30Shipping]
            member?.isRue365 == true && !BaseApplication.instance.isShippingInternational -> shippingInfo[ProgramInformationType.Rue365Shipping]
            !BaseApplication.instance.isShippingInternational -> shippingInfo[ProgramInformationType.Rue30ShippingUpsell]
            else -> null
        }

        if (!BaseApplication.instance.isShippingInternational) {
            shippingBulletTwo = shippingInfo[ProgramInformationType.ShippingOrigin]
            shippingBulletThree = shippingInfo[ProgramInformationType.DomesticShippingEstimate]
            shippingBulletFour = shippingInfo[ProgramInformationType.DomesticCheckout]
            returnBulletOne = returnInfo[ProgramInformationType.DomesticReturnPolicy]
            returnBulletTwo = returnInfo[ProgramInformationType.DomesticReturnDate]
            shippingLink = shippingInfo[ProgramInformationType.DomesticShippingLink]
            returnLink = returnInfo[ProgramInformationType.DomesticReturnLink]
        } else {
            // International has no second shipping bullet and no second returns bullet, so both
            // callouts receive a null message.
            shippingBulletThree = shippingInfo[ProgramInformationType.InternationalShippingEstimate]
            shippingBulletFour = shippingInfo[ProgramInformationType.InternationalCheckout]
            returnBulletOne = returnInfo[ProgramInformationType.InternationalReturnPolicy]
            shippingLink = shippingInfo[ProgramInformationType.InternationalShippingLink]
            returnLink = returnInfo[ProgramInformationType.InternationalReturnLink]
        }

        // set all the texts
        updateBulletText(shippingBulletOne, binding.shippingBulletOne)
        updateBulletText(shippingBulletTwo, binding.shippingBulletTwo)
        updateBulletText(shippingBulletThree, binding.shippingBulletThree)
        updateBulletText(shippingBulletFour, binding.shippingBulletFour)
        updateBulletText(returnBulletOne, binding.returnsBulletOne)
        updateBulletText(returnBulletTwo, binding.returnsBulletTwo)


        // With no link entry, the text and click listener are left as they were, so earlier state
        // on the view stays.
        shippingLink?.let { link ->
            binding.shippingInformationLink.text = link.message
            binding.shippingInformationLink.applyUnderline()
            binding.shippingInformationLink.setOnClickListener { handleShippingOnClick() }
        }

        returnLink?.let { link ->
            binding.returnsInformationLink.text = link.message
            binding.returnsInformationLink.applyUnderline()
            binding.returnsInformationLink.setOnClickListener { handleReturnsOnClick() }
        }

        // This listener is attached each time the module is shown, even when shippingBulletOne had
        // no entry.
        binding.shippingBulletOne.setOnClickListener { listener.onShippingInfoTapped() }
    }
}

/*
 * Shows the shipping section of a product page. It has a ships-in line supplied by the caller and,
 * for domestic shipping, a free-shipping line chosen from the signed-in member's plan.
 * initializeViewModule must run before the other methods because they all use the binding it sets.
 * enableClickThrough stores the product view so that a tap on the section opens the shipping page
 * there.
 */
package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import com.lanvolix.ruelala.data.model.member.Member
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.databinding.ModuleViewPdpShippingBinding
import com.dortavan.common.pages.views.ProductDetailView
import com.dortavan.common.util.getQuantityString
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.getShippingUrl

class PDPShippingModule : PDPBaseModule() {

  private lateinit var shippingModuleBinding: ModuleViewPdpShippingBinding
  private var pdpView: ProductDetailView? = null

  override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View {
    this.container = container
    moduleView = layoutInflater.inflate(R.layout.module_view_pdp_shipping, container, false)
    shippingModuleBinding = ModuleViewPdpShippingBinding.bind(moduleView)
    return moduleView
  }

  fun enableClickThrough(view: ProductDetailView) {
    this.pdpView = view
    shippingModuleBinding.shippingContainer.setOnClickListener {
      onClickThrough()
    }
  }

  fun updateShippingMessage(shippingMessage: String?) {
    // A null or empty message hides the container, but the domestic cost text further down is
    // still set either way.
    if (shippingMessage.isNullOrEmpty()) {
      shippingModuleBinding.shippingContainer.visibility = GONE
    } else {
      shippingModuleBinding.shipsInMessage.text = shippingMessage
      shippingModuleBinding.shippingContainer.visibility = VISIBLE
    }

    // International shipping skips the cost line entirely, so it keeps whatever text and
    // visibility the layout or an earlier call gave it.
    if (!BaseApplication.instance.isShippingInternational) {
      val shippingMessage: String
      val member: Member? = BaseApplication.member
      if (member != null && member.isRue30()) {
        // Days left are capped at 31
        val daysLeft: Int = if(member.freeShippingDaysLeft > 31) 31 else member.freeShippingDaysLeft
        // Zero days gets its own last-day string; any other count goes to the plural, which picks
        // its form from the number, so 45 days left is shown as 31.
        shippingMessage = if (daysLeft == 0) {
          getResourceString(R.string.last_day_of_free_shipping)
        } else {
          getQuantityString(R.plurals.free_shipping_days, daysLeft, daysLeft)
        }
      } else if (member != null && member.isRue365()) {
        shippingMessage = getResourceString(R.string.you_have_free_shipping_unlimited_annual)
      } else {
        shippingMessage = getResourceString(R.string.rue_30_messaging)
      }
      shippingModuleBinding.shippingCostMessaging.visibility = VISIBLE
      shippingModuleBinding.shippingCostMessaging.text = shippingMessage
    }
  }

  fun hideShippingModule() {
    shippingModuleBinding.shippingContainer.visibility = GONE
  }

  private fun onClickThrough() {
    pdpView?.transitionToHtmlInfo(getResourceString(R.string.module_shipping_header), "", getShippingUrl())
  }

  override val id: String
    get() = "shippingModule"
}

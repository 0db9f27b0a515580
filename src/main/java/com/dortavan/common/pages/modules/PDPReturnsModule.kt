/*
 * Builds the returns section of the product page from its own layout and lets the caller set its
 * headline and message text. initializeViewModule must run first, because every other method uses
 * the binding it creates. enableClickThrough then does one of two things: for final-sale items it
 * hides the chevron, and otherwise it makes the whole section open the returns page in the given
 * product view.
 */
package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import com.dortavan.common.R
import com.dortavan.common.databinding.ModuleViewPdpReturnsBinding
import com.dortavan.common.pages.views.ProductDetailView
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.getReturnsUrl

class PDPReturnsModule : PDPBaseModule() {

  private var isFinalSale = false
  private var pdpView: ProductDetailView? = null
  private lateinit var returnsModuleBinding: ModuleViewPdpReturnsBinding

  override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View {
    moduleView = layoutInflater.inflate(R.layout.module_view_pdp_returns, container, false)
    returnsModuleBinding = ModuleViewPdpReturnsBinding.bind(moduleView)
    return moduleView
  }

  fun setReturnsTitleText(title: String) {
    returnsModuleBinding.returnHeadline.setText(title)
  }

  fun setReturnsMessaging(messaging: String) {
    returnsModuleBinding.returnsMessaging.setText(messaging)
  }

  fun enableClickThrough(isFinalSale: Boolean, view: ProductDetailView) {
    this.isFinalSale = isFinalSale
    this.pdpView = view
    // Final-sale items get no click listener at all, so the section does nothing when tapped and
    // only loses its chevron.
    if (isFinalSale) {
      returnsModuleBinding.returnsChevron.visibility = GONE
    } else {
      returnsModuleBinding.pdpReturnsLayout.setOnClickListener {
        val url = getReturnsUrl()
        this.pdpView?.transitionToHtmlInfo(getResourceString(R.string.module_returns_header), "", url)
      }
    }
  }

  fun hideReturnsModule() {
    moduleView.visibility = GONE
  }

  override val id: String
    get() = "returnsModule"
}

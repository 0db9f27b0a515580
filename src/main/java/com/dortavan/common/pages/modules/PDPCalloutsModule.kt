/*
 * Builds the callouts section of a product detail page and keeps its estimated-arrival (EAD) and
 * guaranteed-delivery parts current. initializeViewModule inflates the binding and calls
 * renderCallouts, which picks the shipping-program, US-only and returns callouts from the
 * product's callout map by shipping region, experience flag and signed-in member. For domestic,
 * non-experience products with a member, renderEadCallout decides whether to show an arrival date
 * and zip code. The zip editor validates and stores a new zip, notifies the listener and
 * re-renders the EAD callout. isEADUiVisible records whether the EAD views are shown, so their
 * listeners are attached only when they go from hidden to shown.
 */
package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.lornelio.ruelala.core.extensions.collapse
import com.lornelio.ruelala.core.extensions.expand
import com.lornelio.ruelala.core.util.FormValidationUtil
import com.lanvolix.ruelala.data.model.product.Callout.CalloutType
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.Sku
import com.lanvolix.ruelala.data.util.getStoredZipCode
import com.lanvolix.ruelala.data.util.storeZipCode
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.databinding.ModuleViewCalloutsBinding
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.pages.pdp.utils.getFirstAvailableSku
import com.dortavan.common.pages.pdp.utils.isGFHEnabled
import com.dortavan.common.pages.pdp.utils.updateEADCalloutText
import com.dortavan.common.pages.pdp.utils.updateEADZipCodeText
import com.dortavan.common.util.formatHtmlString
import com.dortavan.common.util.getResource
import com.dortavan.common.util.hideKeyboard
import com.dortavan.common.util.isPDPEadUIEnabled
import com.dortavan.common.util.shouldRequestEADInfo

class PDPCalloutsModule(
  val product: RGGProduct,
  val listener: ProductDetailListener
) : PDPBaseModule() {
  override val id = "calloutsModule"

  /**
   * Set only in initializeViewModule, so calling updateGfhDetails or updateEADDetails before it
   * throws UninitializedPropertyAccessException.
   */
  private lateinit var binding: ModuleViewCalloutsBinding

  /**
   * Set true by showEADUi and false by hideEADUi. updateDate reads it to avoid re-attaching
   * listeners, and updateEADDetails reads it to skip a redundant hide.
   */
  private var isEADUiVisible = false

  override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View {
    binding = ModuleViewCalloutsBinding.inflate(layoutInflater)
    // Every callout is configured before the root view is handed back to the container.
    renderCallouts()
    return binding.root
  }

  private fun renderCallouts() {
    val calloutMap = product.calloutMap
    val member =BaseApplication.getMember()

    if (BaseApplication.getInstance().isShippingInternational.not()) {
      if (product.isExperience.not()) {
        if (member != null) {
          // shipping program header
          setCalloutsToBold(isPDPEadUIEnabled())
          // EAD rendering runs only on this domestic, non-experience, member path; all other paths
          // call hideEADUi or never reach the EAD views.
          renderEadCallout()
          // A debug override replaces the member's real count, so the branches below can be tried
          // with any day value.
          val freeShippingDaysLeft = if (BaseApplication.getInstance().isOverrideFreeShippingDaysLeftEnabled()) {
            BaseApplication.getInstance().getFreeShippingDaysLeftDebug()
          } else {
            member.freeShippingDaysLeft
          }

          // Caps the number shown in the many-days callout. For example, 45 days left shows 31,
          // while 10 days left shows 10.
          val maxDaysLeft = 31
          when {
            member.isRue30 && freeShippingDaysLeft > 1 -> {
              val daysLeft = if (freeShippingDaysLeft > maxDaysLeft) maxDaysLeft else freeShippingDaysLeft
              // many days left
              binding.rueShippingProgram.loadShipping30Callout(
                calloutMap[CalloutType.Rue30ManyDaysLeft],
                daysLeft
              )
            }
            // Together with the previous branch, this covers every Rue30 value, so 1, 0 or a
            // negative count all get the last-day callout.
            member.isRue30 && freeShippingDaysLeft <= 1 -> {
              // last day to use free shipping 30 upsell
              binding.rueShippingProgram.loadCallout(calloutMap[CalloutType.Rue30LastDay])
            }
            // Reached only for members who are not Rue30.
            member.isRue365 -> binding.rueShippingProgram.loadCallout(calloutMap[CalloutType.Rue365FreeShipping])
            else -> binding.rueShippingProgram.loadCallout(calloutMap[CalloutType.Rue30ShippingUpsell])
          }
        } else {
          // shipping 30 callout
          binding.rueShippingProgram.loadCallout(calloutMap[CalloutType.Rue30ShippingUpsell])
        }
      } else {
        // Experience products show neither EAD nor a shipping program, but they still get the
        // domestic returns callout below.
        hideEADUi()
        binding.rueShippingProgram.visibility = View.GONE
      }
      // US-only callout is hidden for domestic shipping
      binding.usOnlyCallout.visibility = View.GONE

      // domestic returns callout
      binding.returnsCallout.loadCallout(calloutMap[CalloutType.DomesticReturns])
    } else {
      // International shoppers never see the shipping program or the EAD views.
      binding.rueShippingProgram.visibility = View.GONE
      hideEADUi()

      // available for international user
      if (product.availableForInternationalUsers.not()) {
        binding.usOnlyCallout.loadCallout(calloutMap[CalloutType.InternationalExcluded])
        binding.returnsCallout.visibility = View.GONE
      } else {
        binding.usOnlyCallout.visibility = View.GONE
      }

      // international returns
      binding.returnsCallout.loadCallout(calloutMap[CalloutType.InternationalReturns])
    }

    // Guaranteed-delivery visibility is decided on every branch, from the product's current
    // still-want-it state.
    updateGfhDetails(product.isStillWantItState)
  }

  /**
   * Public so callers can re-evaluate when the still-want-it state changes. The callout shows only
   * when the feature flag is on, the product is not sold out, gfhInfo.showInfo is true and
   * swiEnabled is false. Content loads only on the change to visible, so a repeat call while it is
   * visible leaves it as is.
   */
  fun updateGfhDetails(swiEnabled: Boolean) {
    if (BaseApplication.getInstance().isGuaranteedDeliveryEnabled()) {
      if (product.isSoldOut.not() && product.gfhInfo?.showInfo == true && !swiEnabled) {
        if (binding.gfhCallout.visibility != View.VISIBLE) {
          binding.gfhCallout.visibility = View.VISIBLE
          product.gfhInfo?.let {
            binding.gfhCallout.loadGfhCallout(it)
          }
        }
      } else {
        binding.gfhCallout.visibility = View.GONE
      }
    } else {
      binding.gfhCallout.visibility = View.GONE
    }
  }

  private fun showEADUi() {
    binding.calloutEadText.visibility = View.VISIBLE
    binding.calloutEadZipcode.visibility = View.VISIBLE
    // The zip editor starts collapsed; tapping the zip text expands it.
    binding.eadUIContainer.root.visibility = View.GONE
    setupOnClickListenersForEADUi()
    setupOnChangeListenersForEADUi()
    isEADUiVisible = true
  }

  private fun hideEADUi() {
    binding.calloutEadText.visibility = View.GONE
    binding.calloutEadZipcode.visibility = View.GONE
    binding.eadUIContainer.root.visibility = View.GONE
    isEADUiVisible = false
  }

  private fun setupOnChangeListenersForEADUi() {
    // Hide the keyboard when the zip code field loses focus
    binding.eadUIContainer.eadZipcodeEditText.setOnFocusChangeListener { _, hasFocus ->
      if (!hasFocus) {
        binding.eadUIContainer.eadZipcodeEditText.context.hideKeyboard(
          binding.eadUIContainer.eadZipcodeEditText
        )
      }
    }

    // setOnScrollChangeListener keeps one listener per view, so this replaces any scroll listener
    // already set on the page's scroll view.
    listener.getScrollView()?.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
      // Clear error and focus when user scrolls the page
      binding.eadUIContainer.eadZipcodeEditText.error = null
      binding.eadUIContainer.eadZipcodeEditText.clearFocus()
      binding.eadUIContainer.eadZipcodeEditText.context.hideKeyboard(
        binding.eadUIContainer.eadZipcodeEditText
      )
    })
  }

  /**
   * Tapping the zip text toggles the editor. Collapsing drops focus and the keyboard. Expanding
   * empties the field so a new zip is typed from scratch.
   */
  private fun setupOnClickListenersForEADUi() {
    binding.calloutEadZipcode.setOnClickListener {
      if (binding.eadUIContainer.eadZipcodeEditText.error != null) {
        binding.eadUIContainer.eadZipcodeEditText.error = null
      }
      if (binding.eadUIContainer.root.visibility == View.VISIBLE) {
        binding.eadUIContainer.eadZipcodeEditText.clearFocus()
        binding.eadUIContainer.root.collapse()
        binding.eadUIContainer.eadZipcodeEditText.context.hideKeyboard(
          binding.eadUIContainer.eadZipcodeEditText
        )
      } else {
        binding.eadUIContainer.eadZipcodeEditText.setText(null)
        binding.eadUIContainer.root.expand(editText = binding.eadUIContainer.eadZipcodeEditText)
      }
    }

    // The keyboard's Done action takes the same path as the update button. Returning true consumes
    // it, and other actions fall through to default handling.
    binding.eadUIContainer.eadZipcodeEditText.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        updateZipcode()
        return@setOnEditorActionListener true
      }
      return@setOnEditorActionListener false
    }

    binding.eadUIContainer.updateZipcodeButton.setOnClickListener {
      updateZipcode()
    }
  }

  /**
   * Only the GFH, shipping-program and US-only callouts change style; the returns callout keeps
   * its own.
   */
  private fun setCalloutsToBold(isBold: Boolean) {
    if (isBold) {
      binding.gfhCallout.updateCalloutMessageStyle(true)
      binding.rueShippingProgram.updateCalloutMessageStyle(true)
      binding.usOnlyCallout.updateCalloutMessageStyle(true)
    } else {
      binding.gfhCallout.updateCalloutMessageStyle(false)
      binding.rueShippingProgram.updateCalloutMessageStyle(false)
      binding.usOnlyCallout.updateCalloutMessageStyle(false)
    }
  }

  /**
   * Nothing changes unless validation passes. On success, the zip label shows the new zip, the zip
   * is stored, the listener is notified, and the editor collapses.
   */
  private fun updateZipcode() {
    binding.eadUIContainer.eadZipcodeEditText.requestFocus()
    if (FormValidationUtil.validateZipCode(binding.eadUIContainer.eadZipcodeEditText)) {
      val updatedZipcode = binding.eadUIContainer.eadZipcodeEditText.text.toString()
      binding.calloutEadZipcode.text = getResource()
        .getString(R.string.ead_to_zipcode, updatedZipcode)
        .formatHtmlString()
      // Persist the new zip code
      storeZipCode(updatedZipcode)
      listener.onZipCodeChanged()
      binding.eadUIContainer.root.collapse()
      binding.eadUIContainer.eadZipcodeEditText.context.hideKeyboard(binding.eadUIContainer.eadZipcodeEditText)
      // The stored zip is now non-empty, so renderEadCallout hides the EAD views if
      // listener.getEADItem() returns null at this point. Otherwise it refreshes the date.
      renderEadCallout()
    }
  }

  /**
   * A null sku fails the sold-out check, so it is treated as in stock and the date is refreshed
   * from the listener's EAD item.
   */
  fun updateEADDetails(selectedSku: Sku?) {
    if (selectedSku?.isSoldOut == true) { // sold out item
      if (isEADUiVisible) {
        hideEADUi()
      }
    } else { // in stock item
      updateDate(listener.getEADItem()?.dateInfo)
    }
  }

  private fun updateDate(dateToUpdate: String?) {
    // A missing date becomes an empty string before the callout text is built.
    binding.calloutEadText.text = dateToUpdate
      .orEmpty()
      .updateEADCalloutText(product.isGFHEnabled())
      .formatHtmlString()
    val zipCode = updateEADZipCodeText()
    // The zip label is replaced only when updateEADZipCodeText returns a value; otherwise the
    // previous text stays.
    zipCode?.let {
      binding.calloutEadZipcode.text = it.formatHtmlString()
    }
    if (isEADUiVisible.not()) {
      showEADUi()
    }
  }

  /**
   * There are three outcomes. A stored zip with no EAD item from the listener hides the UI.
   * Otherwise, if the product wants EAD info, details come from the selected sku, or from the
   * first available one. In all other cases the UI is hidden.
   */
  private fun renderEadCallout() {
    val zipCode = getStoredZipCode()
    if (zipCode.isNullOrEmpty().not() && listener.getEADItem() == null) {
      hideEADUi()
    } else if (product.shouldRequestEADInfo()) {
      if (product.selectedSku == null) {
        updateEADDetails(getFirstAvailableSku(product))
      } else {
        updateEADDetails(product.selectedSku)
      }
    } else {
      hideEADUi()
    }
  }
}

/*
 * Builds the still-want-it section of the product page, whose help icon opens an information
 * dialog with a fixed title and copy. initializeViewModule creates the binding and wires up the
 * icon, so it must run before the visibility or text setters.
 */
package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lornelio.ruelala.core.extensions.toggleVisibility
import com.dortavan.common.R
import com.dortavan.common.databinding.ModuleViewPdpSwiBinding
import com.dortavan.common.dialog.DialogBuilder
import com.dortavan.common.util.getResourceString
import android.text.Spanned

class PDPSwiModule : PDPBaseModule() {

  private lateinit var swiBinding: ModuleViewPdpSwiBinding

  override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View {
    moduleView = layoutInflater.inflate(R.layout.module_view_pdp_swi, container, false)
    swiBinding = ModuleViewPdpSwiBinding.bind(moduleView)
    swiBinding.swiHelpIcon.setOnClickListener {
      onHelpClicked()
    }
    return moduleView
  }

  fun updateStillWantItVisibility(isVisible: Boolean) {
    // Shows or hides only the inner container, not the module's root view.
    swiBinding.swiContainer.toggleVisibility(isVisible)
  }

  fun setStillWantItText(message: Spanned) {
    swiBinding.swiInformation.setText(message)
  }

  private fun onHelpClicked() {
    DialogBuilder.showInformationDialog(moduleView.context,
      getResourceString(R.string.still_want_it), getResourceString(R.string.swi_dialog_copy))
  }

  override val id: String
    get() = "swiModule"
}

/*
 * Shows a bottom sheet that lists either size or colour choices for the listener's product, using
 * BaseModule's modal container and slide animations. A caller builds it, which dims the background
 * and makes a background tap dismiss it. The caller then calls one of the createAndShow methods,
 * which fill moduleView with the sheet layout, attach an adapter and show the module. When the
 * adapter reports a pick, the sheet writes the text into a matching TextView under the shared
 * container, hides itself and passes the pick to the listener with the stored addToCart and
 * googlePay flags.
 */
package com.dortavan.common.widget.module

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.dortavan.common.R
import com.dortavan.common.pages.listeners.AttributeSheetClickListener
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.util.getResourceColor
import com.dortavan.common.util.getResourceString
import com.dortavan.common.widget.module.adapters.ColorAttributeSheetAdapter
import com.dortavan.common.widget.module.adapters.SizeAttributeSheetAdapter

class ProductAttributeSheet(
    context: Context,
    container: ViewGroup,
    val listener: ProductDetailListener
) :
    BaseModule(context, container),
    AttributeSheetClickListener {

  /**
   * Read once at construction and used by SheetModule's lookups, while initColorAttributeSelector
   * reads listener.product again directly.
   */
  private var product: RGGProduct = listener.product
  /**
   * Both flags stay false unless createAndShowSizeModule sets them, so a sheet opened only for
   * colour passes addToCart false to onColorSelected.
   */
  private var googlePay: Boolean = false
  private var addToCart: Boolean = false

  init {

    this.apply {
      // Dismiss on background click and dim the background view
      this.enableClickToDismiss()
      this.darkenBackgroundView()
    }

  }

  fun createAndShowSizeModule(
      addToCart: Boolean,
      googlePay: Boolean
  ) {

    this.apply {
      // The flags must be set before initSizeAttributeSelector, because the size adapter receives
      // them in its constructor.
      this.addToCart = addToCart
      this.googlePay = googlePay
      initSizeAttributeSelector()

      this.showModule()
    }
  }

  public fun createAndShowColorModule() {
    this.apply {
      initColorAttributeSelector()
      this.showModule()
    }
  }

  /**
   * Finds the sheet's views inside the inflated layout, taking the "_2" IDs for experience
   * products and the plain IDs otherwise. Each lookup runs once, on first access, and may yield
   * null, so callers use safe calls.
   */
  inner class SheetModule(
      val pageView: View
  ) {
    val backButton: ImageView? by lazy {
      if (product.isExperience()) {
        pageView.findViewById<ImageView>(R.id.sheet_back_button_2).apply {
          return@lazy this
        }
      } else {
        pageView.findViewById<ImageView>(R.id.sheet_back_button).apply {
          return@lazy this
        }
      }
    }

    val sheetTitle: TextView? by lazy {
      if (product.isExperience()) {
        pageView.findViewById<TextView>(R.id.sheet_title_2).apply {
          return@lazy this
        }
      } else {
        pageView.findViewById<TextView>(R.id.sheet_title).apply {
          return@lazy this
        }
      }
    }

    val closeButton: TextView? by lazy {
      if (product.isExperience()) {
        pageView.findViewById<TextView>(R.id.sheet_close_button).apply {
          return@lazy this
        }
      } else {
        pageView.findViewById<TextView>(R.id.sheet_close_button).apply {
          return@lazy this
        }
      }
    }

    val sheetContents: RecyclerView? by lazy {
      if (product.isExperience()) {
        pageView.findViewById<RecyclerView>(R.id.sheet_recyclerview_2).apply {
          return@lazy this
        }
      } else {
        pageView.findViewById<RecyclerView>(R.id.sheet_recyclerview).apply {
          return@lazy this
        }
      }
    }
  }

  private fun initSizeAttributeSelector() {
    // With moduleView as the root, inflate attaches the layout to moduleView and returns
    // moduleView itself, so each call adds another copy of the sheet layout to it.
    val pageView = FrameLayout.inflate(context, R.layout.module_view_sheet, moduleView)
    val sheetModule = SheetModule(pageView)

    // Hide the back button
    sheetModule.backButton?.visibility = View.GONE
    sheetModule.closeButton?.setOnClickListener { hideModule() }

    sheetModule.sheetTitle?.text =
      if (product.isExperience()) resources.getString(R.string.experiences_options_title)
      else resources.getString(R.string.select_a_size)

    // Create the Adapter
    val adapter = SizeAttributeSheetAdapter(listener, addToCart, googlePay)
    // Size picks from the adapter come back to onSizeAttributeSelected on this sheet.
    adapter.setAttributeClickListener(this)

    // Set up the RecyclerView
    sheetModule.sheetContents?.visibility = View.VISIBLE
    sheetModule.sheetContents?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    sheetModule.sheetContents?.adapter = adapter
  }

  private fun initColorAttributeSelector() {
    val pageView = FrameLayout.inflate(context, R.layout.module_view_sheet, moduleView)
    val sheetModule = SheetModule(pageView)

    sheetModule.closeButton?.setOnClickListener { this.hideModule() }
    sheetModule.sheetTitle?.text = getResourceString(R.string.select_color_title)

    // Create the adapter and recyclerview
    val attributesAdapter = ColorAttributeSheetAdapter(listener)
    attributesAdapter.setClickListener(this)

    sheetModule.sheetContents?.visibility = View.VISIBLE
    sheetModule.sheetContents?.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
    sheetModule.sheetContents?.adapter = attributesAdapter

    // The back button appears only when the product also has size options, since it leads to a
    // size sheet; otherwise it is removed from layout.
    if (listener.product.hasSizeOptions()) {
      sheetModule.backButton?.apply {
        this.visibility = View.VISIBLE
        this.setColorFilter(getResourceColor(R.color.brandPrimaryColor1))
        this.setOnClickListener { this@ProductAttributeSheet.onBackPressed() }
      }
    } else {
      sheetModule.backButton?.visibility = View.GONE
    }
  }

  override fun onSizeAttributeSelected(sizeSelected: String) {
    // The search covers the whole container, including this module, and the safe call skips the
    // update when no such view exists.
    this.container.findViewById<TextView>(R.id.selectedSizeOption)?.text = sizeSelected
    // hideModule only starts the 400 ms slide-out, so the listener is called while the sheet is
    // still leaving.
    hideModule()
    listener.onSizeSelected(sizeSelected, addToCart, googlePay)
  }

  override fun onColorAttributeSelected(colorSelected: String) {
    this.container.findViewById<TextView>(R.id.selectedColorTextView)?.text = colorSelected
    hideModule()
    listener.onColorSelected(colorSelected, addToCart)
  }

  /**
   * Builds a second sheet, which adds itself to the same container, and opens it as a size sheet
   * with addToCart true and the current googlePay flag.
   */
  private fun onBackPressed() {
    val sheetModule =
      ProductAttributeSheet(this.context, this.container, this.listener).apply {
        this.createAndShowSizeModule(true, googlePay)
      }
    // Hides this moduleView while the new sheet shows, then hideModule removes this sheet after
    // its delay.
    this.transitionModule(this.moduleView, sheetModule)
    this.hideModule()
  }
}

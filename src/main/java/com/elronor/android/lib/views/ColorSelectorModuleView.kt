/*
 * Shows a product's colors in a vertical list and passes the chosen color to the shared
 * ProductDetailPresenter. Construction inflates the layout into moduleView, binds the views, then
 * sets up the toolbar and list before enabling click-to-dismiss and darkening the background. A
 * color tap either hands off to the presenter's back-order path, leaving this module open, or
 * hides the module and asks the presenter to check the selectors. Showing the module turns
 * container scrolling off, and hiding it turns scrolling back on.
 */
package com.elronor.android.lib.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.elronor.android.R
import com.elronor.android.pages.adapters.ColorSelectorModuleListAdapter
import com.lanvolix.ruelala.data.model.product.Product
import com.dortavan.common.base.toolbar.setScroll
import com.dortavan.common.pages.presenter.ProductDetailPresenter
import com.dortavan.common.util.getResourceColor
import com.dortavan.common.widget.module.BaseModule
import com.dortavan.common.widget.module.ProductAttributeSheet

class ColorSelectorModuleView constructor(context: Context, container: ViewGroup, val presenter: ProductDetailPresenter) : BaseModule(context, container), ColorSelectorModuleListAdapter.ColorSelectorClickListener {

    @JvmField @BindView(R.id.selector_module_back_button) var backButton: ImageView? = null
    @JvmField @BindView(R.id.selector_module_close_button) var closeButton: TextView? = null
    @JvmField @BindView(R.id.selector_module_toolbar_title) var toolbarTitle: TextView? = null
    @JvmField @BindView(R.id.selector_module_list) var colorList: RecyclerView? = null

    /**
     * Read once at construction, so the size count checked for the back button comes from the
     * presenter's product at that moment.
     */
    private val product: Product = presenter.product

    init {
        // Inflation has to come before ButterKnife.bind, because binding looks up the ids inside
        // moduleView and the fields would stay null otherwise.
        FrameLayout.inflate(context, R.layout.module_view_selector, moduleView as ViewGroup?)
        ButterKnife.bind(this, moduleView)
        initModule()
        enableClickToDismiss()
        darkenBackgroundView()
    }

    private fun initModule() {
        backButton?.apply {
            // The back button is only made visible and clickable when the product has more than
            // one size; with one size it keeps the visibility set by the layout.
            if (product.sizes.size > 1) {
                visibility = View.VISIBLE
                setColorFilter(getResourceColor(R.color.gold_1))
                setOnClickListener { showSizeModule() }
            }
        }

        closeButton?.apply {
            setOnClickListener { hideModule() }
        }

        toolbarTitle?.apply {
            text = resources.getString(R.string.select_color_title)
        }

        initColorList()
    }

    private fun initColorList() {
        colorList?.apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(this@ColorSelectorModuleView.context, LinearLayoutManager.VERTICAL, false)
        }
        val adapter = ColorSelectorModuleListAdapter(context, presenter).apply {
            // Registering this view makes the adapter call colorSelected when a row is tapped.
            setClickListener(this@ColorSelectorModuleView)
        }
        colorList?.adapter = adapter
    }

    override fun colorSelected(colorSelected: String) {
        // The presenter is updated first so that presenter.sku reflects the new color before its
        // sold-out state is read below.
        presenter.onColorSelected(colorSelected)
        // A sold-out sku with back order enabled returns early without hideModule, so this module
        // stays on screen.
        if (presenter.sku?.isSoldOut == true && product.isBackOrderEnabled) {
            presenter.onStillWantItButtonClicked()
            return
        }

        hideModule()

        presenter.checkSelectors()
    }

    private fun showSizeModule() {
        container?.also {
            // The size sheet is built on the same container and shown before the transition from
            // this module's view.
            val sheet = ProductAttributeSheet(context, it, presenter)
            sheet.createAndShowSizeModule(true)
            transitionModule(moduleView, sheet)
        }

        hideModule()
    }

    override fun showModule() {
        super.showModule()
        // Scrolling is switched off while the module is shown and restored in hideModule.
        setScroll(container, false)
    }

    override fun hideModule() {
        super.hideModule()
        setScroll(container, true, true)
    }
}

/*
 * Displays a quantity counter with minus and plus buttons and passes clicks to
 * ProductDetailPresenter. initializeQuantity makes the layout visible, shows the starting value
 * and wires the buttons. The module never changes the number on its own, so the displayed value
 * changes only when updateQuantityView is called with a new one.
 */
package com.elronor.android.pages.viewmodules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.elronor.android.R
import com.dortavan.common.pages.modules.PDPBaseModule
import com.dortavan.common.pages.presenter.ProductDetailPresenter

class PDPQuantityModule : PDPBaseModule() {

    companion object {
        private val TAG = "PDPQuantityModule"
    }

    @BindView(R.id.product_detail_quantity_layout)
    @JvmField
    var quantityLayout: View? = null

    @BindView(R.id.product_detail_quantity_edit)
    @JvmField
    var quantityTextView: TextView? = null

    @BindView(R.id.product_detail_quantity_minus)
    @JvmField
    var minusButton: Button? = null

    @BindView(R.id.product_detail_quantity_plus)
    @JvmField
    var plusButton: Button? = null

    override val id = "quantityModule"

    public override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View {
        setContainer(container)

        val view = layoutInflater.inflate(R.layout.module_view_product_detail_page_quantity, container, false)
        // Until binding, the four view fields are null, and the safe calls make initializeQuantity
        // and updateQuantityView do nothing.
        ButterKnife.bind(this, view)

        setModuleView(view)
        return view
    }

    /**
     * Shows the quantity selector, displays the given quantity and forwards
     * minus and plus clicks to the presenter.
     *
     * @param quantity the quantity to display
     */
    fun initializeQuantity(quantity: Int, presenter: ProductDetailPresenter) {
        quantityLayout?.visibility = View.VISIBLE

        updateQuantityView(quantity)

        // A view holds one click listener, so calling initializeQuantity again replaces the
        // earlier listeners with ones for the new presenter.
        minusButton?.setOnClickListener {
            presenter.onMinusButtonClicked()
        }

        plusButton?.setOnClickListener {
            presenter.onPlusButtonClicked()
        }
    }

    fun updateQuantityView(quantitySelected: Int) {
        // The integer is shown as given, for example 3 as "3". No range check happens here, so 0
        // or negative values display unchanged.
        quantityTextView?.text = quantitySelected.toString()
    }
}

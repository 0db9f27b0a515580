/*
 * Shows a dismissible cart preview: a title with the member's cart count and a horizontal list of
 * the cart items. Tapping the checkout button or the text area records the tap, asks the listener
 * to navigate to checkout and hides the module. The layout is inflated into moduleView during
 * construction. The inner CartModule finds its views lazily, on first use. updateCartItems can be
 * called repeatedly and builds a new adapter each time.
 */
package com.dortavan.common.pages.modules

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.cart.CartItem
import com.dortavan.common.R
import com.dortavan.common.analytics.trackGoToCheckoutTapped
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.pages.modules.adapters.CartModuleListAdapter
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.util.getResourceString
import com.dortavan.common.widget.module.BaseModule

class CartPreviewModule(
    context: Context,
    container: ViewGroup,
    private val listener: ProductDetailListener
) : BaseModule(context, container), CartModuleListAdapter.CartModuleClickListener {

    /**
     * With a root given, inflate attaches the layout to moduleView and returns that root, so
     * CartModule searches the whole module view.
     */
    private val module: CartModule = with(FrameLayout.inflate(context, R.layout.module_view_cart_preview, moduleView as ViewGroup)) {
        CartModule(this)
    }

    init { initModule() }

    private fun initModule() {
        module.closeButton?.setOnClickListener { hideModule() }
        module.checkoutButton?.setOnClickListener { itemTapped(false) }
        module.textContainer?.setOnClickListener {
            itemTapped(true)
        }
        module.imageList?.layoutManager =  LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        enableTouchToDismiss()
    }

    fun updateCartItems(cartItems:List<CartItem>) {
        // The count comes from the logged-in member, not from cartItems.size. When there is no
        // member it shows 0.
        val cartCount = BaseApplication.member?.cartCount ?: 0
        module.title?.text = getResourceString(R.string.cart_module_title, cartCount)

        // With two or more items, the text block is hidden and the list is reversed, so [A, B, C]
        // shows as C, B, A. With one item or none, the text stays visible and the order is kept.
        val adapter =  if(cartItems.size > 1){
            module.textContainer?.visibility = View.GONE
            CartModuleListAdapter(cartItems.reversed(), this)
        }else{
            module.textContainer?.visibility = View.VISIBLE
            CartModuleListAdapter(cartItems, this)
        }
        module.imageList?.adapter = adapter
    }

    override fun itemTapped(fromProducts: Boolean) {
        // fromProducts is true for taps on the text container and false for taps on the checkout
        // button.
        trackGoToCheckoutTapped(fromProducts);
        listener.navigateToCheckout()
        hideModule()
    }

    override fun showModule() {
        super.showModule()
        lightenBackgroundView()
    }

    inner class CartModule(val pageView: View) {
        val title by lazy {
            pageView.findViewById<TextView>(R.id.cartModuleTitle)
        }

        val closeButton by lazy {
            pageView.findViewById<TextView>(R.id.cartModuleCloseButton)
        }

        val checkoutButton by lazy {
            pageView.findViewById<Button>(R.id.cartModuleCheckoutButton)
        }

        val textContainer by lazy {
            pageView.findViewById<LinearLayout>(R.id.cartModuleTextContainer)
        }

        val imageList by lazy {
            pageView.findViewById<RecyclerView>(R.id.cartModuleImageList)
        }
    }
}

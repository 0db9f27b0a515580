/*
 * Shows a sheet summarising the cart, with a horizontal image list and a route to checkout. The
 * constructor inflates the layout into moduleView, binds the views, wires the clicks and then
 * fetches the cart, whose result decides the list contents. Both checkout paths, the button and a
 * tap on the body, go through productClicked. It hides the sheet, runs the supplied checkoutAction
 * and records where the tap came from.
 */
package com.elronor.android.lib.views

import android.content.Context
import android.view.ViewGroup
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.elronor.android.R
import com.elronor.android.pages.adapters.CartModuleListAdapter
import com.lanvolix.ruelala.data.DataManager
import com.lanvolix.ruelala.data.model.cart.CartImage
import com.lanvolix.ruelala.data.model.cart.CartItem
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.dortavan.common.analytics.trackGoToCheckoutTapped
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.widget.module.BaseModule
import io.reactivex.functions.Action
import oxim.digital.rx2anim.RxAnimations

class CartModuleView(
    context: Context,
    container: ViewGroup,
    private val imageUrl: String?,
    private val checkoutAction: Action) : BaseModule(context, container), CartModuleListAdapter.CheckoutClickListener {

    /**
     * Bound by ButterKnife in init; each stays null if its id is missing from the layout, and the
     * ?. calls then skip it.
     */
    @JvmField @BindView(R.id.cart_module_close_button) var closeButton: TextView? = null
    @JvmField @BindView(R.id.cart_module_text) var moduleText: LinearLayout? = null
    @JvmField @BindView(R.id.cart_module_toolbar_title) var toolbarTitle: TextView? = null
    @JvmField @BindView(R.id.cart_module_image_list) var cartList: RecyclerView? = null
    @JvmField @BindView(R.id.go_to_checkout_button) var checkoutButton: Button? = null
    @JvmField @BindView(R.id.cart_module_body_container) var moduleBodyContainer: LinearLayout? = null

    init {
        // Binding must follow inflation so ButterKnife can find the views, and updateView must
        // follow initModule so the list already has its layout manager.
        inflate(context, R.layout.module_view_cart, moduleView as ViewGroup)
        ButterKnife.bind(this, moduleView)
        initModule()
        updateView()
    }

    private fun initModule() {
        closeButton?.setOnClickListener { hideModule() }
        checkoutButton?.setOnClickListener { productClicked(false) }
        moduleBodyContainer?.setOnClickListener{ productClicked(true) }
        cartList?.layoutManager = LinearLayoutManager(moduleBodyContainer?.context, LinearLayoutManager.HORIZONTAL, false)

        enableTouchToDismiss()
    }

    private fun updateView() {
        // The title count comes from the signed-in member and shows 0 when there is none.
        toolbarTitle?.text = context.getString(R.string.your_cart, BaseApplication.member?.cartCount ?: 0)

        DataManager().cart
        .compose(SchedulerTransformer.applyIOSchedulers())
        .subscribe(
            { response ->
                updateCartView(response.data?.items)
            },
            {
                // A failed cart request falls back to the same single-image view as a cart with
                // one item.
                updateCartView(null)
            }
        )
    }

    /**
     * Example: items [A, B, C] hide the text block and are listed as C, B, A. One item or null
     * builds a single placeholder CartItem whose checkoutMobile image is imageUrl.
     */
    private fun updateCartView(cartItems: List<CartItem>?) {
        // With a single item (or none), show only the supplied image
        val adapter =
            if (cartItems != null && cartItems.count() > 1) {
                moduleText?.visibility = View.GONE
                CartModuleListAdapter(context, cartItems.reversed())
            } else {
                CartModuleListAdapter(context, listOf(CartItem().apply { images = CartImage().apply { checkoutMobile = imageUrl } }))
            }
        adapter.setClickListener(this)
        cartList?.adapter = adapter
    }

    override fun handleCloseFromBackgroundTap() { }
    override fun handleCloseFromButtonTap() { }

    override fun showModule() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom).apply {
            duration = 400
        }
        visibility = View.VISIBLE

        // The view is made visible first, then the 400 ms slide-in is started through RxAnimations
        // with a 0 ms delay.
        RxAnimations.doAfterDelay(0) {
            startAnimation(animation)
        }.subscribe()
    }

    /**
     * fromProducts is true for taps on the body container and false for the checkout button; the
     * adapter can also call this through CheckoutClickListener.
     */
    override fun productClicked(fromProducts: Boolean) {
        hideModule()
        checkoutAction.run()
        trackGoToCheckoutTapped(fromProducts)
    }
}

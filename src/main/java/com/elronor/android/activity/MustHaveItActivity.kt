/*
 * Hosts the must-have-it product screen and its Braintree payment flow. On a fresh start it shows
 * the product fragment, using the product currently selected in the application store. On every
 * creation it builds a payment manager and registers it as a lifecycle observer. While a payment
 * is loading, a waiting fragment is pushed onto the navigation stack, and it is popped when
 * loading ends.
 */
package com.elronor.android.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import com.braintreepayments.api.ClientTokenProvider
import com.elronor.android.R
import com.elronor.android.pages.fragments.MustHaveItFragment
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState
import com.lanvolix.ruelala.data.model.product.Sku
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.toolbar.initializeCustomActionBar
import com.dortavan.common.braintree.BraintreePaymentManager
import com.dortavan.common.braintree.BraintreePaymentViewModel
import com.dortavan.common.login.LoginLauncher
import com.dortavan.common.util.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MustHaveItActivity : Hilt_MustHaveItActivity(), LoginLauncher {
    @Inject
    lateinit var clientTokenProvider: ClientTokenProvider

    @Inject
    lateinit var paymentSupportState: PaymentSupportState

    private val braintreePaymentViewModel by viewModels<BraintreePaymentViewModel>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Layout, action bar and the first fragment are set up only on a fresh launch, not when
        // the activity is restored from saved state.
        if (savedInstanceState == null) {
            setContentView(R.layout.activity_main_layout)
            initializeCustomActionBar()
            pushFragmentFromIntent()
        }

        // Built on every onCreate, restored or not, so each activity instance observes its own
        // payment manager.
        val braintreePaymentManager = BraintreePaymentManager(
                activity = this,
                viewModel = braintreePaymentViewModel,
                clientTokenProvider = clientTokenProvider,
                paymentSupportState = paymentSupportState,
                returnUrlScheme = "",
                isLoading = { isLoading: Boolean ->
                  if (isLoading) {
                    navigationManager.pushWaitingFragment()
                  } else {
                    navigationManager.popWaitingFragment()
                  }
                })
        lifecycle.addObserver(braintreePaymentManager)
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        this.menu = menu

        menuInflater.inflate(R.menu.rgg_menu, menu)
        refreshBagCountBadge()

        return true
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = super.onOptionsItemSelected(item)

        // The toolbar up arrow acts as back, but only when the superclass has not already handled
        // the item.
        if (!handled && android.R.id.home == item.itemId) {
            onBackPressed()
            handled = true
        }

        return handled
    }

    override fun onBackPressed() {
        hideKeyboard(this)
        super.onBackPressed()
        // The slide animation is applied after the back step, so leaving the screen slides it out
        // to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun getActivity(): BaseActivity = this

    override fun setupDelegates() {
        addDelegateOfType(0)
        addDelegateOfType(7)
    }

    /**
     * The SKU falls back from selectedSku to the first entry of skus, then to an empty Sku(); for
     * example, a null selectedSku with skus [A, B] gives A. Quantity becomes 0 when the intent has
     * no extras. With no selected product, the screen backs out at once.
     */
    private fun pushFragmentFromIntent() {
        val extras = intent.extras
        val quantity = extras?.getInt("quantity")
        val selectedProduct = BaseApplication.instance.store.selectedProduct

        if (selectedProduct != null) {
            val sku = if (selectedProduct.selectedSku != null) {
                selectedProduct.selectedSku
            } else {
                selectedProduct.skus?.firstOrNull()
            }

            navigationManager.pushFragment(MustHaveItFragment.newInstance(selectedProduct, sku ?: Sku(), quantity ?: 0), 5)
        } else {
            onBackPressed()
        }
    }
}

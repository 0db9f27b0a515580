/*
 * Hosts the checkout flow. On a fresh launch it adds delegates before super.onCreate, sets the
 * layout and action bar, then pushes an international or domestic checkout page based on the
 * application's shipping setting, passing the intent's cart and Google Pay flags only to the
 * domestic page. Every onCreate also builds a BraintreePaymentManager and registers it as a
 * lifecycle observer. Google Pay results come back through onActivityResult and are re-posted as
 * events through EventManager. Back presses first go to any checkout web view on top, and every
 * pop uses the same slide animation.
 */
package com.elronor.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import com.braintreepayments.api.ClientTokenProvider
import com.elronor.android.R
import com.elronor.android.pages.fragments.DomesticCheckoutPageFragment
import com.elronor.android.pages.fragments.InternationalCheckoutPageFragment
import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.util.Logger
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseCheckoutPageFragment
import com.dortavan.common.base.toolbar.initializeCustomActionBar
import com.dortavan.common.braintree.BraintreePaymentManager
import com.dortavan.common.braintree.BraintreePaymentViewModel
import com.dortavan.common.event.GooglePaymentDataResponseEvent
import com.dortavan.common.pages.fragments.BorderfreeCheckoutWebviewCommonFragment
import com.dortavan.common.pages.fragments.EswCheckoutWebviewFragment
import com.dortavan.common.util.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CheckoutActivity : Hilt_CheckoutActivity() {

    @Inject
    lateinit var clientTokenProvider: ClientTokenProvider

    @Inject
    lateinit var paymentSupportState: PaymentSupportState

    private val braintreePaymentViewModel: BraintreePaymentViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {

        // Delegates are added only on first creation and before super.onCreate runs; when the
        // activity is recreated with saved state this step is skipped.
        if(savedInstanceState == null)
            setupDelegates()

        super.onCreate(savedInstanceState)

        // Skipped on recreation, so the checkout page is pushed only once per fresh launch rather
        // than again on top of restored state.
        if (savedInstanceState == null) {

            setContentView(R.layout.activity_main_layout)
            initializeCustomActionBar()
            // Missing extras default to false, so a plain launch opens the domestic page without
            // the cart-update or Google Pay behaviour.
            val cartWasUpdated: Boolean = intent.getBooleanExtra("checkout_cart_update", false)
            val buyWithGooglePay = intent.getBooleanExtra("checkout_buy_with_google_pay", false)
            pushFragmentFromIntent(cartWasUpdated, buyWithGooglePay)
        }

        // Built on every onCreate, including recreation, so each activity instance gets its own
        // manager; the callback shows the waiting fragment while the manager reports waiting and
        // pops it otherwise.
        val paymentManager: BraintreePaymentManager = BraintreePaymentManager(
            this,
            braintreePaymentViewModel,
            clientTokenProvider,
            paymentSupportState,
            "${application.packageName}.checkout.braintree",
            { showWaiting ->
                if(showWaiting)
                    navigationManager.pushWaitingFragment()
                else
                    navigationManager.popWaitingFragment()
            }
        )

        lifecycle.addObserver(paymentManager)

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls see the new extras, but onCreate
        // does not run again, so no new checkout page is pushed.
        setIntent(intent)
    }


    /**
     * Receives the Google Pay payment data results (1101 regular, 1102 transactional)
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code is passed to the base class unchanged.
        when (requestCode) {
            1101 -> {
                handleGooglePayPaymentsDataResponse(resultCode, data, false)
            }
            1102 -> {
                handleGooglePayPaymentsDataResponse(resultCode, data, true)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Saved in the inherited menu property before refreshBagCountBadge runs.
        this.menu = menu

        val inflater = menuInflater
        inflater.inflate(R.menu.rgg_menu, menu)

        refreshBagCountBadge()

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base class gets the first chance; only items it did not consume are handled below.
        var returnValue = super.onOptionsItemSelected(item)

        if (!returnValue) {
            when(item.itemId) {
                android.R.id.home -> {
                    onBackPressed()
                    returnValue = true
                }
                R.id.menu_item_checkout -> {
                    // If the screen below is not a checkout page, the stack is cleared and
                    // checkout reopened; if it is, going back simply returns to that checkout
                    // page.
                    if (navigationManager.getPreviousFragment() !is BaseCheckoutPageFragment) {
                        navigationManager.clearFragments()
                        navigationManager.navigateToCheckout(false)
                    }
                    else
                        onBackPressed()


                    returnValue = true
                }
            }
        }

        return returnValue
    }

    override fun onBackPressed() {
        hideKeyboard()

        when {
            // The Borderfree check uses the raw top fragment, while the ESW check ignores the
            // waiting fragment, so an ESW web view still receives back presses while the waiting
            // overlay is shown.
            navigationManager.topFragment is BorderfreeCheckoutWebviewCommonFragment -> {
                val webViewFrag = navigationManager.topFragment as BorderfreeCheckoutWebviewCommonFragment

                //Let the webview navigate backwards before navigating to parent fragment
                if (!webViewFrag.handleWebViewBackPress()) {
                    super.onBackPressed()
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                }
            }
            navigationManager.getTopFragmentIgnoringWaitingFragment() is EswCheckoutWebviewFragment -> {
                val eswWebViewFrag = navigationManager.getTopFragmentIgnoringWaitingFragment() as EswCheckoutWebviewFragment?

                if (eswWebViewFrag?.handleWebViewBackPress() == false) {
                    super.onBackPressed()
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                }
            }
            else -> {
                super.onBackPressed()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        }
    }


    override fun setupDelegates() {

        addDelegateOfType(0)

        addDelegateOfType(7)
    }

    /**
     * onCreate always passes both flags; the international page ignores them.
     */
    private fun pushFragmentFromIntent(cartWasUpdated: Boolean = false, buyWithGooglePay: Boolean = false) {
        val isInternationalShipping = BaseApplication.getInstance().isShippingInternational
        navigationManager.pushFragment(
            if (isInternationalShipping)
                InternationalCheckoutPageFragment()
            else
                DomesticCheckoutPageFragment.newInstance(cartWasUpdated, buyWithGooglePay),
            5
        )
    }

    /**
     * Result codes other than RESULT_OK and RESULT_ERROR, such as a user cancel, fall through with
     * no action.
     */
    private fun handleGooglePayPaymentsDataResponse(resultCode: Int, data: Intent?, isTransactional: Boolean) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                val paymentData = PaymentData.getFromIntent(data!!)
                // The payment data, result code and transactional flag travel together in one
                // event, so subscribers can tell a regular result from a transactional one.
                val event = GooglePaymentDataResponseEvent(resultCode, isTransactional)
                event.paymentData = paymentData
                EventManager.post(event)
            }
            AutoResolveHelper.RESULT_ERROR -> {
                // On error, only the status message is logged; no event is posted, so subscribers
                // receive nothing for this result.
                val status: Status? = AutoResolveHelper.getStatusFromIntent(data)
                val statusMessage = status!!.statusMessage
                Logger.getInstance().logError("handleGooglePayPaymentsDataResponse", "133", statusMessage)
            }
        }
    }
}

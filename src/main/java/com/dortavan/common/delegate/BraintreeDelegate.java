/*
 * Runs card, Google Pay and PayPal payments through Braintree for one activity. On create it takes
 * the client token from the application's shared payment state, or fetches it from the server
 * first, then builds a BraintreeFragment, starts device data collection and checks Google Pay
 * readiness. Card tokenization and Google Pay requests go through that fragment, and their results
 * come back asynchronously to one nonce listener that posts an event chosen by nonce type. The
 * transactional flag set when a Google Pay request starts is read once by that listener and then
 * cleared.
 */
package com.dortavan.common.delegate;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.GooglePayment;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.GooglePaymentCardNonce;
import com.braintreepayments.api.models.GooglePaymentRequest;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;
import com.lornelio.ruelala.core.constant.Constants;
import com.lornelio.ruelala.core.event.EventManager;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.util.LogSafe;
import com.lornelio.ruelala.core.util.StringUtil;
import com.lanvolix.ruelala.data.DataManager;
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState;
import com.lanvolix.ruelala.data.remote.SchedulerTransformer;
import com.lanvolix.ruelala.data.remote.response.TokenResponse;
import com.dortavan.common.base.BaseApplication;
import com.dortavan.common.event.BraintreeNonceCreatedEvent;
import com.dortavan.common.event.GooglePayBraintreeNonceCreatedEvent;
import com.dortavan.common.event.GooglePayCheckCompleteEvent;
import com.dortavan.common.event.PaypalNonceCreatedEvent;
import com.dortavan.common.model.BraintreeCreditCardInfo;

import java.util.Collection;

import org.json.JSONArray;

public class BraintreeDelegate implements LifecycleDelegate {

    private Activity activity;
    private PaymentSupportState paymentState;

    private BraintreeFragment braintreeFragment;
    private BraintreeCreditCardInfo creditCardInfo;

    private String deviceData;

    private Boolean isTransactionalGooglePayRequest = false;

    /**
     * The payment state comes from the application, so a stored client token and Google Pay result
     * are seen by anything else reading that state.
     */
    BraintreeDelegate(Activity activity, BaseApplication application){
        this.activity = activity;
        this.paymentState = application.getPaymentState();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        initializeBraintree();
    }

    @Override
    public void onDestroy() {/* UNUSED */}

    @Override
    public void onPause() {/* UNUSED */}

    @Override
    public void onResume() {/* UNUSED */}

    @Override
    public void onStart() {/* UNUSED */}

    @Override
    public void onStop() {/* UNUSED */}

    @Override
    public void onRestart() { /* UNUSED */ }

    @Override
    public int getDelegateType() {
        return 8;
    }

    public BraintreeFragment getBraintreeFragment() {
        return this.braintreeFragment;
    }

    /**
     * With a stored token the fragment is built before this returns; otherwise it is built later,
     * after the token request, so isBraintreeReady can still be false right after this call.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void initializeBraintree() {
        if (paymentState.hasBraintreeClientToken()) {
            this.initializeBraintreeFragmentIfRequired();
        } else {
            this.getClientTokenAndInitializeBraintree();
        }
    }

    /**
     * Every public entry point here except initiateGooglePayPaymentRequest returns early while
     * this is false.
     */
    public boolean isBraintreeReady() {
        return braintreeFragment != null;
    }

    public void addOrEditCreditCard(BraintreeCreditCardInfo creditCardInfo) {
        // When Braintree is not ready the call is dropped and no event is posted.
        if (!isBraintreeReady()) return;

        // kept until the nonce listener reports back
        this.creditCardInfo = creditCardInfo;

        // Removing each listener before adding it means repeated calls cannot leave a listener
        // registered twice, which would post duplicate events.
        braintreeFragment.removeListener(addOrEditPaymentMethodNonceListener);
        braintreeFragment.addListener(addOrEditPaymentMethodNonceListener);
        braintreeFragment.removeListener(braintreeErrorListener);
        braintreeFragment.addListener(braintreeErrorListener);

        // The expiry is sent as month, a slash, then year, and the CVV is turned into a string by
        // concatenation with an empty string.
        CardBuilder builder = new CardBuilder()
            .cardNumber(this.creditCardInfo.creditCard.getCcNumber())
            .expirationDate(this.creditCardInfo.creditCard.getExpiresMonth() + "/"
                + this.creditCardInfo.creditCard.getExpiresYear())
            .cvv("" + this.creditCardInfo.creditCard.getCVV());

        // Tokenizing is asynchronous; success reaches the nonce listener and failure reaches the
        // error listener.
        Card.tokenize(braintreeFragment, builder);
    }

    public void checkForGooglePayEnabled() {

        if(!isBraintreeReady())return;

        // Google Pay is checked again only when it is supported and was either never checked or
        // found not ready; in the skipped cases the completion event is still posted so listeners
        // are not left waiting.
        if(!paymentState.isGooglePaySupported() ||
            (paymentState.isGooglePayCheckComplete() && paymentState.isGooglePayEnabledAndReady())) {
            // Google Pay is not supported, or it was checked before and is ready.
            EventManager.post(new GooglePayCheckCompleteEvent());
            return;
        }

        checkGooglePayReadyToPay();
    }

    /**
     * All work happens in the tokenization callback, once Braintree returns its parameters and
     * allowed card networks.
     */
    public void initiateGooglePayPaymentRequest(CurrencyAmount amount, boolean isTransactional) {

        //gathers allowed cards from braintree.
        GooglePayment.getTokenizationParameters(braintreeFragment, (tokenParams, allowedCards) -> {

            // The currency is fixed to USD and the total is marked final, formatted from the
            // amount as a dollar string.
            TransactionInfo transaction = TransactionInfo.newBuilder()
                    .setCurrencyCode(Constants.ISO_CURRENCY_USD)
                    .setTotalPrice(amount.toDollarAmountAsString())
                    .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                    .build();

            JSONArray allowedCardNetworks = getAllowedGooglePayCardNetworks(allowedCards);

            // The request allows PAN-only and 3DS cryptogram cards and requires both a billing
            // address and a phone number.
            GooglePaymentRequest request = new GooglePaymentRequest()
                    .transactionInfo(transaction)
                    .setAllowedCardNetworks("CARD", allowedCardNetworks)
                    .setAllowedAuthMethods("CARD", new JSONArray()
                            .put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                    .billingAddressRequired(true)
                    .billingAddressFormat(1)
                    .phoneNumberRequired(true);

            // Set just before the request so the nonce listener can read it when this payment's
            // nonce arrives.
            isTransactionalGooglePayRequest = isTransactional;
            GooglePayment.requestPayment(braintreeFragment, request);
        });
    }

    public String getDeviceData() {
        // Collection is asynchronous, so a call that starts it still returns the old, empty value;
        // a later call may get the collected data.
        if (StringUtil.isEmpty(this.deviceData)) {
            collectDeviceData();
        }
        return this.deviceData;
    }

    // maps Google Pay card network codes to their names; other codes are skipped
    private JSONArray getAllowedGooglePayCardNetworks(Collection<Integer> allowedCards) {

        JSONArray allowedCardNetworks = new JSONArray();

        for (int card : allowedCards) {
            switch (card) {
                case WalletConstants.CARD_NETWORK_AMEX:
                    allowedCardNetworks.put("AMEX");
                    break;
                case WalletConstants.CARD_NETWORK_JCB:
                    allowedCardNetworks.put("JCB");
                    break;
                case WalletConstants.CARD_NETWORK_MASTERCARD:
                    allowedCardNetworks.put("MASTERCARD");
                    break;
                case WalletConstants.CARD_NETWORK_VISA:
                    allowedCardNetworks.put("VISA");
                    break;
            }
        }
        // Returns an empty array when none of the codes match the four listed networks.
        return allowedCardNetworks;
    }

    /******************************** PRIVATE METHODS ********************************/
    private void getClientTokenAndInitializeBraintree() {

        DataManager dataManager = new DataManager();
        dataManager.getClientToken()
            .compose(SchedulerTransformer.applyIOSchedulers())
            .subscribe(clientTokenResponse -> {
                // Only a success response stores the token; other responses and errors leave the
                // fragment null with no retry.
                if (clientTokenResponse.isSuccessResponse()) {
                    com.lanvolix.ruelala.data.model.payments.ClientToken clientToken = clientTokenResponse.data;
                    paymentState.setBraintreeClientToken(clientToken.clientToken);
                    // The fragment is attached to the activity, so it is not built once the
                    // activity is destroyed before the token arrives.
                    if (!this.activity.isDestroyed()) {
                        this.initializeBraintreeFragmentIfRequired();
                    }
                }
            }, throwable -> {
                LogSafe.d(throwable.getMessage());
                BaseApplication.Companion.logException(throwable);
            });
    }

    private void initializeBraintreeFragmentIfRequired() {

        if (this.braintreeFragment == null) {
            try {
                String clientToken = paymentState.getBraintreeClientToken();
                // The activity must be an AppCompatActivity for this cast to work.
                this.braintreeFragment = BraintreeFragment.newInstance
                        ((AppCompatActivity) this.activity, clientToken);
                // Registered here so Google Pay and PayPal nonces reach the listener even if
                // addOrEditCreditCard is never called.
                this.braintreeFragment.addListener(addOrEditPaymentMethodNonceListener);
                // Both calls need the fragment, so they run only after it has been assigned.
                collectDeviceData();
                checkForGooglePayEnabled();
            } catch (InvalidArgumentException e) {
                LogSafe.d(e.getMessage());
                BaseApplication.Companion.logException(e);
            }
        }
    }

    // Returns the transactional flag and resets it, so it applies to a single payment only.
    private boolean getIsTransactionalGooglePayFlow() {
        // For example, after a request started with true, the first nonce read gets true and any
        // later read gets false until the next request.
        Boolean tempValue = isTransactionalGooglePayRequest;
        isTransactionalGooglePayRequest = false;
        return tempValue;
    }

    private void collectDeviceData() {
        if (this.braintreeFragment == null) return;

        // The field is filled in the callback, whenever collection finishes.
        DataCollector.collectDeviceData(this.braintreeFragment,
            deviceData -> BraintreeDelegate.this.deviceData = deviceData);
    }

    private void checkGooglePayReadyToPay() {
        GooglePayment.isReadyToPay(getBraintreeFragment(), isReadyToPay -> {

            // Stored in the shared state so a later checkForGooglePayEnabled can skip the check
            // when it is ready.
            paymentState.setGoogledPayIsReadyToPay(isReadyToPay);
            EventManager.post(new GooglePayCheckCompleteEvent());
        });
    }

    /********************************** LISTENERS **********************************/
    private PaymentMethodNonceCreatedListener addOrEditPaymentMethodNonceListener = paymentMethodNonce -> {
        // Any nonce that is neither Google Pay nor PayPal is sent as a card nonce, carrying the
        // info from the last addOrEditCreditCard and an empty error message.
        if(paymentMethodNonce instanceof GooglePaymentCardNonce) {
            GooglePaymentCardNonce googlePayNonce = (GooglePaymentCardNonce)paymentMethodNonce;
            EventManager.post(new GooglePayBraintreeNonceCreatedEvent(googlePayNonce, getIsTransactionalGooglePayFlow()));
        } else if (paymentMethodNonce instanceof  PayPalAccountNonce) {
            //collects billing address and email out of the PayPalAccountNonce
            PayPalAccountNonce paypalAccountNonce = (PayPalAccountNonce) paymentMethodNonce;
            EventManager.post(new PaypalNonceCreatedEvent(paymentMethodNonce.getNonce(), paypalAccountNonce.getBillingAddress(), paypalAccountNonce.getEmail()));
        } else {
            EventManager.post(new BraintreeNonceCreatedEvent(paymentMethodNonce.getNonce(), creditCardInfo, ""));
        }
    };

    //Called by braintree on errors; reported as a nonce event carrying only the error message.
    private BraintreeErrorListener braintreeErrorListener = error -> EventManager.post(new BraintreeNonceCreatedEvent(null, null, error.getMessage()));
}

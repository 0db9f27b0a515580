/*
 * Drives the cart screen. Once the activity exists, it wires the buttons, builds the reservation
 * list and shows a loading state; on each resume it either fetches the cart or sends the user to
 * login. Every cart response, whether from a fetch or a quantity change made through the list
 * callbacks, becomes a new CartViewModel that sets visibility, totals and list rows. Checkout
 * first logs in again with saved credentials on an io thread, handles the result on the main
 * thread, and opens checkout only when login returns no error. Pausing cancels the pending login
 * and the Volley requests tagged with this fragment.
 */
package com.elronor.android.cart.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;
import com.elronor.android.R;
import com.elronor.android.base.ui.ActivityCroutonCallbacks;
import com.elronor.android.base.ui.BaseFragment;
import com.elronor.android.base.views.CustomFontTextView;
import com.elronor.android.cart.client.CartClient;
import com.elronor.android.cart.client.CartResponseListener;
import com.elronor.android.cart.model.Cart;
import com.elronor.android.cart.model.ModificationStatus;
import com.elronor.android.cart.model.Reservation;
import com.elronor.android.checkout.CheckoutActivity;
import com.elronor.android.login.client.LoginClient;
import com.elronor.android.login.client.LoginError;
import com.elronor.android.login.client.LoginResult;
import com.elronor.android.net.ImageLoaderFactory;
import com.elronor.android.net.SharedRequestQueue;
import com.elronor.android.tracking.adapter.Events;
import com.elronor.android.tracking.adapter.Pages;
import com.elronor.android.util.Logger;
import com.elronor.android.util.LoginUtils;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import org.apache.avro.specific.SpecificRecord;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Controls display and functionality of the cart.
 */
public class CartFragment extends BaseFragment implements ReservationAdapter.ReservationListCallbacks {
    private static final String TAG = CartFragment.class.getSimpleName();

    private ImageLoader imageLoader = ImageLoaderFactory.makeImageLoader(TAG);
    private CartClient cartClient = new CartClient(SharedRequestQueue.getInstance());
    /**
     * Set in onAttach from the host activity; every failure path in the response listener and the
     * login subscriber reports through it.
     */
    private ActivityCroutonCallbacks baseActivity;

    private ReservationAdapter reservationAdapter;
    @InjectView(android.R.id.list) ListView reservationListView;
    @InjectView(R.id.empty_cart) View emptyCartLayout;
    @InjectView(R.id.empty_cart_continue_shopping_button) Button emptyCartContinueShoppingButton;
    @InjectView(R.id.checkout_button_layout) View checkoutButtonLayout;
    @InjectView(R.id.checkout_button) Button checkoutButton;
    @InjectView(R.id.subtotal) CustomFontTextView subtotalLabel;
    @InjectView(R.id.total_savings) CustomFontTextView totalSavingsLabel;
    @InjectView(R.id.spinner) ProgressBar spinner;

    /**
     * Replaced on each successful cart response; showCheckout reads its sku ids and subtotal for
     * the tracked event.
     */
    private CartViewModel cartViewModel;
    /**
     * Kept so that a repeated checkout tap, a cancelled dialog or onPause can cancel the pending
     * login.
     */
    private Future<LoginResult> loginFuture;

    public static Fragment makeCartFragment() {
        return new CartFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = onAttachToInterface(ActivityCroutonCallbacks.class, activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithButterKnife(R.layout.cart_fragment, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Buttons and the adapter must exist before updateCart runs, because the view model fills
        // the adapter. The empty CartViewModel shows only the spinner until the fetch started in
        // onResume answers.
        setupButtons();
        setupList();
        updateCart(new CartViewModel());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the cart is fetched again each time the screen returns to the
        // foreground.
        checkLoggedIn();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here means a late login result cannot open checkout while the fragment is
        // paused; the subscriber ignores the resulting CancellationException.
        cancelLoginRequest();
        SharedRequestQueue.getInstance().cancelAll(this);
    }

    private void setupList() {
        // The footer is disabled so it does not act as a selectable row. addFooterView comes
        // before setAdapter, which older ListView versions require.
        FrameLayout footer = (FrameLayout)getActivity().getLayoutInflater().inflate(R.layout.cart_footer, null, false);
        footer.setEnabled(false);
        reservationAdapter = new ReservationAdapter(getActivity(), imageLoader, this);
        reservationListView.addFooterView(footer);
        reservationListView.setAdapter(reservationAdapter);
    }

    private void setupButtons() {
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginAndThenCheckout();
            }
        });

        emptyCartContinueShoppingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue shopping leaves the cart the same way the back key would.
                getActivity().onBackPressed();
            }
        });
    }

    private void checkLoggedIn() {
        if (isLoggedIn()) {
            cartClient.fetchCart(getActivity(), this, makeCartResponseListener("GET"));
        }
        else {
            showLoginScreen();
        }
    }

    @Override
    public SpecificRecord makePageViewedEvent() {
        return Pages.makeCartPageViewedEvent(getDeviceOrientation());
    }

    @Override
    public void updateQuantity(String cartId, Reservation reservation, int quantity) {
        cartClient.updateReservation(getActivity(), makeCartResponseListener("UPDATE"),
                cartId, reservation, quantity);
        eventLogger.trackActionEvent(Events.makeChangeCartItemQuantityActionEvent(getPageViewedEventUuid(),
                reservation.getQuantity(), quantity, reservation.getSku()));
    }

    /**
     * Success rebuilds the view model from the returned cart. Every failure kind ends in an alert
     * or a connectivity message on the host activity. Inventory errors also run the base handling
     * with the cart and status first, then show the status description.
     */
    private CartResponseListener makeCartResponseListener(final String operation) {
        return new CartResponseListener(getActivity()) {
            @Override
            public void onSuccess(Cart cart) {
                cartViewModel = new CartViewModel(cart);
                updateCart(cartViewModel);
            }

            @Override
            protected void onInventoryError(Cart cart, ModificationStatus modificationStatus) {
                super.onInventoryError(cart, modificationStatus);
                baseActivity.showAlert(modificationStatus.getDescription());
            }

            @Override
            protected void onAuthenticationFailure() {
                baseActivity.showAlert(getString(R.string.unexpected_error));
            }

            @Override
            protected void onNetworkError() {
                baseActivity.showNetworkConnectivityMessage();
            }

            @Override
            protected void onErrorOccurred() {
                baseActivity.showAlert(getString(R.string.unexpected_error));
            }
        };
    }

    private void updateCart(CartViewModel viewModel) {
        // Responses can arrive after the fragment has left its activity; with no activity the
        // views are left untouched.
        Activity activity = getActivity();
        if (activity != null) {
            viewModel.updateLayoutVisibility(emptyCartLayout, reservationListView, checkoutButtonLayout, spinner);
            viewModel.updateSubtotalAndTotalSavings(getActivity().getResources(), subtotalLabel, totalSavingsLabel);
            viewModel.updateReservationList(reservationAdapter);
        }
    }

    private void loginAndThenCheckout() {
        // Cancelling the dialog cancels the login future, which the subscriber then sees as a
        // CancellationException and ignores.
        showProgressDialog(makeCancelLoginOnCancel());
        final LoginClient loginClient = new LoginClient(getActivity());
        // Any earlier login is cancelled before the new future replaces it, so a repeated tap does
        // not leave an older login running.
        cancelLoginRequest();
        loginFuture = loginClient.loginWithSavedCredentials();
        // Observable.from waits on the future on an io thread, and the result is delivered on the
        // main thread, where dialogs and views can be touched.
        Observable.from(loginFuture, Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(makeLoginSubscriber());
    }

    private Subscriber<LoginResult> makeLoginSubscriber() {
        return new Subscriber<LoginResult>() {
            @Override public void onCompleted() {}
            @Override public void onError(Throwable e) {
                // Cancellation from the dialog, a repeated tap or onPause is expected and leaves
                // the dialog alone. Any other error closes the dialog, is reported and shows an
                // alert.
                boolean isCancelled = e instanceof InterruptedException || e instanceof CancellationException;
                if (!isCancelled) {
                    dismissProgressDialog();
                    Logger.report(TAG, "An unexpected error occurred while logging in for checkout", e);
                    baseActivity.showAlert(getString(R.string.unexpected_error));
                }
            }
            @Override public void onNext(LoginResult loginResult) {
                dismissProgressDialog();
                handleLoginResult(loginResult);
            }
        };
    }

    private void handleLoginResult(LoginResult loginResult) {
        if (loginResult.getError().isPresent()) {
            handleLoginError(loginResult.getError().get());
        } else {
            showCheckout();
        }
    }

    private void handleLoginError(LoginError loginError) {
        // Only a network failure keeps the user on this screen; every other login error opens the
        // login screen.
        if (loginError == LoginError.NETWORK_ERROR) {
            baseActivity.showNetworkConnectivityMessage();
        }
        else {
            new LoginUtils(getActivity()).showLogin();
        }
    }

    private void showCheckout() {
        startActivity(CheckoutActivity.makeCheckoutActivityIntent(getActivity()));
        // Tracked after the checkout activity is started, using the sku ids and subtotal of the
        // last loaded cart view model.
        eventLogger.trackActionEvent(Events.makeCheckoutActionEvent(getPageViewedEventUuid(),
                cartViewModel.getSkuIds(), cartViewModel.getSubTotal()));
    }

    private void cancelLoginRequest() {
        if (loginFuture != null) {
            loginFuture.cancel(true);
        }
    }

    private DialogInterface.OnCancelListener makeCancelLoginOnCancel() {
        return new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface arg0) {
                cancelLoginRequest();
            }
        };
    }
}

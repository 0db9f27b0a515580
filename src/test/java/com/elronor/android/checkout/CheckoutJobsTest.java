/*
 * Drives bag and checkout flows end to end under Robolectric, with screens rendered at a fixed
 * phone size and the main looper paused. Most tests go through logInWithBag, which logs in from
 * SplashActivity with saved credentials, empties the cart and refills it through DataManager;
 * openBag then opens CheckoutActivity from the home screen's toolbar item. Steps tap views by
 * their shown text and wait with until or waitFor. Every activity goes through launch, which
 * records its controller in LAUNCHED so endActivities can end it and reset global currency and
 * config after each test. orderCount reads the order history to tell whether a flow placed an
 * order.
 */
package com.elronor.android.checkout;

import static com.elronor.android.start.StartProgram.nextStarted;
import static com.elronor.android.start.StartProgram.save;
import static com.elronor.android.start.StartProgram.texts;
import static com.elronor.android.start.StartProgram.visible;
import static com.elronor.android.start.StartProgram.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.dortavan.common.activity.AfterpayWebViewActivity;
import com.dortavan.common.braintree.BraintreePaymentViewModel;
import com.dortavan.common.event.GooglePayBraintreeNonceCreatedEvent;
import com.dortavan.common.pages.fragments.BorderfreeCheckoutWebviewCommonFragment;
import com.dortavan.common.pages.fragments.EswCheckoutWebviewFragment;
import com.lanvolix.ruelala.data.remote.request.OrderHistoryRequest;
import com.lanvolix.ruelala.data.service.FxRateService;
import com.lornelio.ruelala.core.configuration.AppConfig;
import com.lornelio.ruelala.core.event.EventManager;
import com.lornelio.ruelala.core.money.CurrencyService;

import com.dortavan.common.delegate.DataStoreManager;
import com.elronor.android.R;
import com.elronor.android.activity.CheckoutActivity;
import com.elronor.android.activity.SplashActivity;
import com.elronor.android.activity.ThankYouActivity;
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity;
import com.elronor.android.start.ShadowProviderInstaller;
import com.lanvolix.ruelala.data.DataManager;
import com.lanvolix.ruelala.data.remote.post.AddToCartPost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.elronor.android.start.OnApiStandIn;
import standin.api.ApiStandIn;

/**
 * The bag and checkout jobs from the program's start: the member logs in with saved credentials,
 * the bag is filled through the app's own cart call, and the toolbar bag on the home screen opens
 * checkout, against the API stand-in. Screens are saved under target/start/checkout-*.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowProviderInstaller.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class CheckoutJobsTest extends OnApiStandIn {
    /**
     * Account used by most tests, always with the password "secret123".
     */
    private static final String MEMBER = "member@example.com";

    /**
     * Static because launch and the helpers that call it are static; the list outlives a single
     * test, which is why endActivities empties it every time.
     */
    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    /** Ends what the test started, so no page of it answers the next test's bus events; prices back in dollars. */
    @After
    public void endActivities() {
        // setup() leaves each activity resumed, so each is paused and stopped before it is
        // destroyed, in the same order as a normal lifecycle; controllers are ended in the order
        // they were launched.
        for (ActivityController<?> controller : LAUNCHED) controller.pause().stop().destroy();
        // Without clearing, the next test would try to end these already destroyed activities a
        // second time.
        LAUNCHED.clear();
        CurrencyService.revertToDefault();
        // Tests that turn on development mode for the eShopWorld setting would otherwise leave it
        // on for later tests.
        AppConfig.getInstance().setIsDevelopmentApp(false);
    }

    /**
     * Robolectric records the intents an activity starts but never launches them, so each screen
     * the app opens is built here from its intent; setup() carries it through create, start and
     * resume and makes it visible. logInWithBag passes a null intent for the splash screen.
     */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        LAUNCHED.add(controller);
        return controller.get();
    }

    @Test
    public void bagEditsAndEmpties() throws Exception {
        // Two SKUs give two items, so the bag shows two Remove buttons.
        CheckoutActivity bag = openBag(MEMBER, "secret123", "10101", "10201");
        // Waiting for the saved card's text as well keeps the screenshot from being taken before
        // the payment row has loaded.
        until(bag, () -> texts(bag).contains("Pleated Midi Skirt") && texts(bag).contains("Visa x-1111"));
        save(bag, "checkout-1-bag");
        // Each pass removes the first shown item and confirms the dialog; with left at 2 and then
        // 1, the count of shown Remove views must fall to 1 and then 0.
        for (int left = 2; left > 0; left--) {
            tap(bag, "Remove");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A fresh final copy is needed for the lambda, because left changes between passes.
            int items = left - 1;
            waitFor(() -> count(bag, "Remove") == items);
        }
        until(bag, () -> texts(bag).contains("Your bag is empty"));
        save(bag, "checkout-2-empty");
        assertTrue(texts(bag).contains("Items you add to your bag will show up here."));
        // An empty bag must hide both the place-order button and the checkout view.
        assertFalse(visible(bag, R.id.checkout_place_order_button) || visible(bag, R.id.checkout_view));
        tap(bag, "Keep shopping");
        assertTrue(bag.isFinishing());
    }

    @Test
    public void domesticOrderWithNewAddressAndChosenShippingReachesThankYou() throws Exception {
        CheckoutActivity bag = openBag(MEMBER, "secret123", "10301");
        until(bag, () -> texts(bag).contains("Cashmere Crewneck"));
        // Tapping the shipment's Standard row replaces the bag content with the shipping options,
        // which is why the item name must disappear.
        tap(bag, "Standard");
        until(bag, () -> texts(bag).contains("2-3 business days") && !texts(bag).contains("Cashmere Crewneck"));
        // After this option is tapped, the test expects the bag to return showing Express and a
        // shipping line of $19.95.
        tap(bag, "2-3 business days");
        until(bag, () -> texts(bag).contains("Express") && texts(bag).contains("Shipping $19.95"));

        tap(bag, "Shipping address");
        until(bag, () -> texts(bag).contains("1 Main Street") && texts(bag).contains("Add a new address"));
        save(bag, "checkout-3-addresses");
        tap(bag, "Add a new address");
        until(bag, () -> visible(bag, R.id.cityEditText));
        // The city is left empty on purpose so that Save shows the validation error.
        fillAddress(bag, "9 Harbor Road", "");
        tap(bag, "Save");
        // The quotes around Required match the form a view's text takes in the texts dump, as the
        // #checkout_row_detail checks further down also rely on.
        until(bag, () -> texts(bag).contains("\"Required\""));
        save(bag, "checkout-4-city-required");
        type(bag, R.id.cityEditText, "Portland");
        tap(bag, "Save");
        until(bag, () -> texts(bag).contains("9 Harbor Road") && texts(bag).contains("Place order"));
        save(bag, "checkout-5-new-address");

        tap(bag, "Place order");
        // The thank-you screen is built from the intent the bag started, so it sees the same
        // order_id extra.
        ThankYouActivity thanks = launch(ThankYouActivity.class, nextStarted(bag, ThankYouActivity.class));
        // A missing extra reads as 0, and the next wait would then look for order #0.
        long orderId = thanks.getIntent().getLongExtra("order_id", 0);
        until(thanks, () -> texts(thanks).contains("Your order #" + orderId + " has been placed."));
        save(thanks, "checkout-6-thank-you");
        // One-element array so the subscriber lambda can hand back the city.
        String[] shippedTo = {null};
        // The city is checked on the placed order itself, proving the address saved after the
        // Required error was the one used.
        new DataManager().getOrderDetail(String.valueOf(orderId)).subscribe(r -> shippedTo[0] = r.data.shippingAddress.city);
        waitFor(() -> shippedTo[0] != null);
        assertEquals("Portland", shippedTo[0]);
        tap(thanks, "Keep shopping");
        // The returned intent is unused; Keep shopping is expected to start the home screen.
        nextStarted(thanks, TopLevelEventsListEntryPointActivity.class);
    }

    @Test
    public void nonUsCountryShowsConvertedPricesAndOpensTheInternationalProvider() throws Exception {
        TopLevelEventsListEntryPointActivity home = logInWithBag(MEMBER, "secret123", "10601");
        // Robolectric's clickMenuItem runs the activity's menu handling as if the toolbar bag were
        // tapped.
        shadowOf(home).clickMenuItem(R.id.menu_item_checkout);
        CheckoutActivity bag = launch(CheckoutActivity.class, nextStarted(home, CheckoutActivity.class));
        until(bag, () -> texts(bag).contains("Chronograph Watch"));
        openShippingCountries(bag);
        tap(bag, "Canada");
        // Choosing another country makes the app ask for the FX rate service, which must be run by
        // hand for prices to convert.
        runFxRateService(bag, "CAD");
        // The first back leaves the country list for the destination page, and the second leaves
        // the destination page; after that the bag is expected to start a new CheckoutActivity.
        bag.onBackPressed();
        until(bag, () -> texts(bag).contains("Shipping destination"));
        bag.onBackPressed();

        CheckoutActivity abroad = launch(CheckoutActivity.class, nextStarted(bag, CheckoutActivity.class));
        // The new bag must show the chosen country and a converted price, so both the country and
        // the FX rate took effect.
        until(abroad, () -> texts(abroad).contains("Canada (CAD)") && texts(abroad).contains("Silver · CA$202.64"));
        save(abroad, "checkout-8-international");
        tap(abroad, "Continue to international checkout");
        // Ignoring the waiting fragment lets the check pass while a loading page is still stacked
        // on top.
        waitFor(() -> abroad.getNavigationManager().getTopFragmentIgnoringWaitingFragment() instanceof BorderfreeCheckoutWebviewCommonFragment);
        WebView provider = abroad.findViewById(R.id.borderfree_content_webview);
        // The international page arrives as HTML through loadDataWithBaseURL, and that HTML must
        // point at the checkout envelope URL on the test server's base.
        assertTrue(shadowOf(provider).getLastLoadDataWithBaseURL().data.contains(ApiStandIn.baseUrl() + "borderfree/checkout?envelope=bf_"));

        // eShopWorld on through the developer setting; the country is chosen from Account.
        AppConfig.getInstance().setIsDevelopmentApp(true);
        // apply() writes asynchronously, but the in-memory preferences change at once, so the next
        // steps already read the flag as true.
        home.getSharedPreferences("settingsPreference", Context.MODE_PRIVATE).edit().putBoolean("developer_setting_force_esw_enabled", true).apply();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_navigation_account);
        until(home, () -> texts(home).contains("Country and Currency"));
        ListView account = home.findViewById(R.id.account_page_list_view);
        // performItemClick needs a list position; getPositionForView finds the row that holds the
        // shown label.
        account.performItemClick(null, account.getPositionForView(shown(home, "Country and Currency").get(0)), 0);
        until(home, () -> texts(home).contains("United Kingdom (GBP)"));
        tap(home, "United Kingdom (GBP)");
        // The GBP choice on the Account page also asks for the FX rate service, which is run
        // before checkout opens.
        runFxRateService(home, "GBP");
        shadowOf(home).clickMenuItem(R.id.menu_item_checkout);
        CheckoutActivity esw = launch(CheckoutActivity.class, nextStarted(home, CheckoutActivity.class));
        until(esw, () -> texts(esw).contains("Chronograph Watch"));
        save(esw, "checkout-8-international-esw");
        // With eShopWorld forced, the bag still shows the chosen country in its detail row.
        assertTrue(texts(esw).contains("#checkout_row_detail \"United Kingdom (GBP)\""));
    }

    /** A country tapped right after the search is cleared, before its list is laid out again, is no crash. */
    @Test
    public void aCountryTappedRightAfterClearingTheSearchIsNoCrash() throws Exception {
        CheckoutActivity bag = openBag(MEMBER, "secret123", "10601");
        until(bag, () -> texts(bag).contains("Shipping outside the US?"));
        openShippingCountries(bag);
        type(bag, R.id.countrySearchInput, "Can");
        // Typing hides the short list and shows the search results, which include Canada.
        until(bag, () -> !visible(bag, R.id.shortCountryList) && texts(bag).contains("Canada"));
        // No wait follows the clear, so the tap lands before the list is laid out again, which is
        // the case under test.
        bag.findViewById(R.id.countryClearButton).performClick();
        tap(bag, "Canada");
        until(bag, () -> visible(bag, R.id.shortCountryList) && texts(bag).contains("Canada"));
    }

    /** From the bag: "Shipping outside the US?", then the destination row, until the country list shows Canada. */
    private static void openShippingCountries(CheckoutActivity bag) throws InterruptedException {
        tap(bag, "Shipping outside the US?");
        until(bag, () -> texts(bag).contains("Shipping destination"));
        ListView options = bag.findViewById(R.id.countryCurrencyOptionsList);
        // The first row of the options list is the destination; the wait above makes sure the list
        // has been laid out, so child 0 exists.
        options.performItemClick(options.getChildAt(0), 0, 0);
        until(bag, () -> texts(bag).contains("Canada"));
    }

    /** The system starts the FX rate service the app asks for (a second later); prices turn to that currency. */
    private static void runFxRateService(Activity activity, String currency) throws InterruptedException {
        // One-element array so the polling lambda can keep the last intent it took.
        Intent[] fx = {null};
        // getNextStartedService removes the intent it returns, so each poll drops any other
        // service from the queue until the FX rate service's intent comes up or the wait gives up.
        waitFor(() -> (fx[0] = shadowOf(activity.getApplication()).getNextStartedService()) != null && fx[0].getComponent().getClassName().equals(FxRateService.class.getName()));
        // Robolectric does not run services by itself; this builds the service from the app's
        // intent and delivers one start command.
        Robolectric.buildService(FxRateService.class, fx[0]).create().startCommand(0, 1);
        // The output currency lives in global state, and endActivities puts it back to default.
        waitFor(() -> currency.equals(CurrencyService.getConversionContext().getOutputCurrency().getCurrencyCode()));
    }

    @Test
    public void eswCheckoutPageLetsALinkToTheSiteRootLoad() throws Exception {
        CheckoutActivity bag = openBag(MEMBER, "secret123", "10601");
        until(bag, () -> texts(bag).contains("Chronograph Watch"));
        // The eShopWorld fragment is pushed directly with a target URL instead of being reached
        // through the checkout flow.
        EswCheckoutWebviewFragment provider = new EswCheckoutWebviewFragment();
        provider.setTargetUrl(ApiStandIn.baseUrl() + "international/confirmation");
        bag.getNavigationManager().pushFragment(provider);
        waitFor(() -> bag.findViewById(R.id.checkoutWebView) != null);
        WebView page = bag.findViewById(R.id.checkoutWebView);
        Uri root = Uri.parse("https://www.shop.example/");
        // A dynamic proxy answers getUrl with the site root and every other method with null; a
        // method with a primitive result, such as isForMainFrame, would throw NullPointerException
        // on unboxing, so this works only while the client asks for nothing but the URL.
        WebResourceRequest tap = (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? root : null);
        // False means the web view loads the root link itself instead of the app taking over.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, tap));
    }

    @Test
    public void afterpayOpensItsPageAndComesBackCancelledWithNothingPaid() throws Exception {
        CheckoutActivity bag = openBag(MEMBER, "secret123", "10401");
        until(bag, () -> texts(bag).contains("Leather Chelsea Boot"));
        // Order count before the Afterpay attempt, compared at the end to prove nothing was
        // ordered.
        int orders = orderCount();
        tap(bag, "Payment method");
        until(bag, () -> texts(bag).contains("4 interest-free payments of"));
        save(bag, "checkout-9-payment-methods");
        tap(bag, "Afterpay");
        until(bag, () -> texts(bag).contains("Check out with Afterpay"));
        assertTrue(texts(bag).contains("#checkout_row_detail \"Afterpay\""));
        tap(bag, "Check out with Afterpay");
        // The intent is kept because receiveResult must be given the same intent the bag started.
        Intent toAfterpay = nextStarted(bag, AfterpayWebViewActivity.class);
        AfterpayWebViewActivity afterpay = launch(AfterpayWebViewActivity.class, toAfterpay);
        // The Afterpay web view is the first child of the activity's content root.
        WebView page = (WebView) ((ViewGroup) afterpay.findViewById(android.R.id.content)).getChildAt(0);
        String pageUrl = shadowOf(page).getLastLoadedUrl();
        // A real request to the page the web view loaded, with redirects off, so the Location
        // header of the server's redirect can be read.
        HttpURLConnection answer = (HttpURLConnection) new URL(pageUrl).openConnection(Proxy.NO_PROXY);
        answer.setInstanceFollowRedirects(false);
        Uri next = Uri.parse(answer.getHeaderField("Location"));
        // The redirect target is handed to the web view client as the web view would ask for it;
        // the client is expected to finish the activity with the cancelled result.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, new RequestTo(next));
        assertEquals(AfterpayWebViewActivity.AFTERPAY_CANCELLED, shadowOf(afterpay).getResultCode());

        // Robolectric does not deliver results between activities, so the Afterpay result is
        // passed back to the bag by hand.
        shadowOf(bag).receiveResult(toAfterpay, shadowOf(afterpay).getResultCode(), shadowOf(afterpay).getResultIntent());
        until(bag, () -> texts(bag).contains("Leather Chelsea Boot"));
        save(bag, "checkout-10-afterpay-cancelled");
        assertEquals(orders, orderCount());
    }

    @Test
    public void pageOpenedWhileLoadingCoversCheckoutAndBackReturnsToIt() throws Exception {
        CheckoutActivity bag = openBag(MEMBER, "secret123", "10501");
        until(bag, () -> texts(bag).contains("Canvas Sneaker"));
        // A loading page is pushed first, so the shipment page opens on top of it while it is
        // still shown.
        bag.getNavigationManager().pushWaitingFragment();
        tap(bag, "Shipment 1");
        until(bag, () -> texts(bag).contains("2-3 business days"));
        // The shipment page must fully cover the bag, not show beside it.
        assertFalse(texts(bag).contains("Canvas Sneaker"));
        bag.onBackPressed();
        // One back press must skip past the loading page and return to the bag.
        until(bag, () -> texts(bag).contains("Canvas Sneaker") && !texts(bag).contains("2-3 business days"));
    }

    @Test
    public void memberWithoutAddressesOrCardsGetsTheAddPages() throws Exception {
        CheckoutActivity bag = openBag("new@example.com", "secret456", "10103");
        until(bag, () -> texts(bag).contains("Silk Wrap Blouse"));
        tap(bag, "Payment method");
        until(bag, () -> visible(bag, R.id.payment_save_button));
        // Only the card number is filled, so Save stops at the missing expiration date.
        type(bag, R.id.cardNumberEditText, "4111111111111111");
        tap(bag, "Save");
        until(bag, () -> texts(bag).contains("Please enter the expiration date"));
        EditText expiry = bag.findViewById(R.id.expiryDateEditText);
        // Appending one character at a time makes the field's text handling react to each typed
        // digit, as real typing would; setText would replace the text all at once.
        expiry.append("1");
        expiry.append("1");
        assertEquals("the slash follows the month typed digit by digit", "11/", expiry.getText().toString());
        // setText replaces the partly typed value with a full one.
        type(bag, R.id.expiryDateEditText, "12/30");
        type(bag, R.id.securityCodeEditText, "123");
        type(bag, R.id.nameOnCardEditText, "Sam Newcomer");
        fillAddress(bag, "5 Elm Street", "Portland");
        tap(bag, "Save");
        // A snackbar appearing means the save reached the server and got a message back; the
        // screenshot name marks it as a declined card.
        until(bag, () -> texts(bag).contains("#snackbar_text"));
        save(bag, "checkout-11-card-declined");
        bag.onBackPressed();
        until(bag, () -> texts(bag).contains("Silk Wrap Blouse"));
        tap(bag, "Shipping address");
        // With no saved addresses the shipping row goes straight to the add-address form, shown by
        // the city field.
        until(bag, () -> visible(bag, R.id.cityEditText));
    }

    @Test
    public void googlePayFromTheProductPageAsksGooglePayAndOrdersWithTheCardItGives() throws Exception {
        TopLevelEventsListEntryPointActivity home = logInWithBag(MEMBER, "secret123", "10203");
        // The Google Pay path is opened through the navigation manager as the product page would
        // do it.
        home.getNavigationManager().navigateToCheckoutWithGooglePay();
        CheckoutActivity bag = launch(CheckoutActivity.class, nextStarted(home, CheckoutActivity.class));
        until(bag, () -> texts(bag).contains("Pleated Midi Skirt"));
        // The stand-in declines Google Pay: the request was the transactional one, and nothing was ordered.
        assertTrue(new ViewModelProvider(bag).get(BraintreePaymentViewModel.class).isTransactionalGooglePayFlow());
        int orders = orderCount();

        // Posting the event gives the checkout the nonce directly, taking the place of Google
        // Pay's answer.
        EventManager.post(new GooglePayBraintreeNonceCreatedEvent(() -> "google-pay-card-of-this-test", true));
        ThankYouActivity thanks = launch(ThankYouActivity.class, nextStarted(bag, ThankYouActivity.class));
        until(thanks, () -> texts(thanks).contains("has been placed."));
        // Exactly one new order proves the nonce alone completed checkout.
        assertEquals(orders + 1, orderCount());
    }

    private static int orderCount() throws InterruptedException {
        // -1 marks that no answer has arrived yet, so a member with zero orders still ends the
        // wait.
        int[] count = {-1};
        new DataManager().getOrderHistory(new OrderHistoryRequest(1)).subscribe(r -> count[0] = r.data.size());
        waitFor(() -> count[0] >= 0);
        return count[0];
    }

    /** What a web view asks for when it loads a URL. */
    private static final class RequestTo implements WebResourceRequest {
        private final Uri url;

        RequestTo(Uri url) {
            this.url = url;
        }

        @Override public Uri getUrl() { return url; }
        @Override public boolean isForMainFrame() { return true; }
        @Override public boolean isRedirect() { return true; }
        @Override public boolean hasGesture() { return false; }
        @Override public String getMethod() { return "GET"; }
        @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    }

    /** Logs in from the start, fills the bag with the given SKUs and opens it with the home screen's toolbar bag. */
    static CheckoutActivity openBag(String email, String password, String... skus) throws Exception {
        // The home screen stays launched under the bag, so endActivities ends both.
        TopLevelEventsListEntryPointActivity home = logInWithBag(email, password, skus);
        shadowOf(home).clickMenuItem(R.id.menu_item_checkout);
        return launch(CheckoutActivity.class, nextStarted(home, CheckoutActivity.class));
    }

    /** Logs in from the start (saved credentials) and fills the bag with the given SKUs through the app's cart calls. */
    static TopLevelEventsListEntryPointActivity logInWithBag(String email, String password, String... skus) throws Exception {
        // Saved email, password and credential type let the splash screen log in without input.
        DataStoreManager.INSTANCE.storeEmail(email);
        DataStoreManager.INSTANCE.storePassword(password);
        DataStoreManager.INSTANCE.setSavedCredentialsType(DataStoreManager.SavedCredentialsType.PASSWORD);
        SplashActivity splash = launch(SplashActivity.class, null);
        // The splash screen is expected to start the home screen once login succeeds.
        TopLevelEventsListEntryPointActivity home = launch(TopLevelEventsListEntryPointActivity.class, nextStarted(splash, TopLevelEventsListEntryPointActivity.class));
        DataManager data = new DataManager();
        // One counter serves both phases: the delete must answer (count 1) before any add is sent,
        // so a late delete cannot wipe added items; the adds may answer in any order, and the wait
        // ends at 1 plus the number of SKUs. With no SKUs it returns an empty bag after the delete
        // alone.
        int[] done = {0};
        data.deleteCart().subscribe(r -> done[0]++);
        waitFor(() -> done[0] == 1);
        for (String sku : skus) data.addToCart(new AddToCartPost(1, sku, null)).subscribe(r -> done[0]++);
        waitFor(() -> done[0] == 1 + skus.length);
        return home;
    }

    /**
     * findViewsWithText matches any view whose text contains the string, ignoring case; views that
     * are hidden themselves or under a hidden parent are then dropped.
     */
    private static ArrayList<View> shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !view.isShown());
        return found;
    }

    private static int count(Activity activity, String text) {
        // Counts shown views containing the text, so partial matches such as a longer label also
        // count.
        return shown(activity, text).size();
    }

    /** Taps the first shown view with the given text (or its nearest clickable parent). */
    static void tap(Activity activity, String text) {
        ArrayList<View> found = shown(activity, text);
        // The failure lists everything shown, so a missing label can be told apart from a screen
        // that never loaded.
        if (found.isEmpty()) throw new AssertionError("no \"" + text + "\" shown in\n" + texts(activity));
        View view = found.get(0);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** Waits for the screen to show what the condition asks, and tells what it showed when it does not. */
    static void until(Activity activity, BooleanSupplier condition) throws InterruptedException {
        try {
            // waitFor reports a timeout with an AssertionError, which is replaced by one listing
            // the screen's texts; the original message is not kept.
            waitFor(condition);
        } catch (AssertionError e) {
            throw new AssertionError("the screen did not get there; it shows\n" + texts(activity));
        }
    }

    /**
     * The city is typed last and may be empty, which lets a test leave it blank to trigger
     * validation; all other fields get fixed values.
     */
    static void fillAddress(Activity activity, String street, String city) {
        type(activity, R.id.firstNameEditText, "Alex");
        type(activity, R.id.lastNameEditText, "Member");
        type(activity, R.id.addressLine1EditText, street);
        type(activity, R.id.zipCodeEditText, "04101");
        type(activity, R.id.stateEditText, "ME");
        type(activity, R.id.phoneNumberEditText, "2075550100");
        type(activity, R.id.cityEditText, city);
    }

    /**
     * setText replaces the whole field at once, unlike the per-character append used for the
     * expiry check.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}

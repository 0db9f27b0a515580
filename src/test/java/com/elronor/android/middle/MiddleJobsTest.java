/*
 * Walks the middle generation's member journeys under Robolectric with a paused main looper.
 * Before each test, the shared Volley queue and the cookie managers are pointed at the
 * application. Activities are then built one by one: a tap's intent is captured from the shadow of
 * the activity that fired it and used to build the next activity. Answers arrive on other threads,
 * so waitFor polls a condition while idling the looper, up to 20 seconds. After each test the
 * queue's in-flight set is drained, so pending requests cannot hold back the next test. Some tests
 * build single views directly to check layout, labels and time zone handling.
 */
package com.elronor.android.middle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.Base64;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.RequestQueue;
import com.elronor.android.R;
import com.elronor.android.account.views.PaymentView;
import com.elronor.android.base.views.textviews.paired.DescriptionField;
import com.elronor.android.base.views.textviews.paired.SpreadPairedTextView;
import com.elronor.android.cart.CartActivity;
import com.elronor.android.cart.views.CountDownTimerView;
import com.elronor.android.checkout.CheckoutActivity;
import com.elronor.android.login.LoginActivity;
import com.elronor.android.login.auth.AuthenticationProviderFactory;
import com.elronor.android.net.CookieUtils;
import com.elronor.android.net.SharedRequestQueue;
import com.elronor.android.product.ProductDetailActivity;
import com.elronor.android.product.ProductListingActivity;
import com.elronor.android.stores.StoresActivity;
import com.elronor.android.time.client.ServerDateTime;
import com.elronor.android.tracking.uploader.TrackedEventUploaders;
import com.elronor.android.util.UserUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import org.joda.time.DateTimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import com.elronor.android.start.OnApiStandIn;

/** The middle generation's jobs from its hub, StoresActivity, against the API stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MiddleJobsTest extends OnApiStandIn {
    /** What the process does for the middle generation at start (GiltApplication.onCreate). */
    @Before
    public void processSetup() {
        Application app = ApplicationProvider.getApplicationContext();
        // SharedRequestQueue.getInstance() is read again in drainSharedQueue, so every request
        // these tests send goes through one queue tied to this application.
        SharedRequestQueue.setContext(app);
        // Done before any activity is built, because the activities here send requests as soon as
        // they are set up.
        new CookieUtils().initCookieManagers(app);
        // A member's taps leave the window in touch mode, as here (the product list's grid then keeps
        // setSelection(0) for its next layout rather than asking an empty adapter for item 0)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /**
     * Runs the deliveries of the requests still in flight: the shared queue outlives the test, and a GET whose answer
     * is never delivered holds back every later identical GET (the sales a later hub asks for).
     */
    @After
    public void drainSharedQueue() throws Exception {
        // mCurrentRequests is a private field of Volley's RequestQueue, reached by reflection.
        // getDeclaredField throws NoSuchFieldException if it is absent.
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        // The live set itself is held, not a copy, so inFlight::isEmpty sees requests finish as
        // waitFor idles the looper.
        Set<?> inFlight = (Set<?>) current.get(SharedRequestQueue.getInstance());
        waitFor("the shared request queue to drain", inFlight::isEmpty);
    }

    /**
     * Checks done before each idle, so a condition that already holds returns without idling. Once
     * 20000 ms have passed, the assertion fails with a message naming what was awaited.
     */
    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Idling delivers the answers that Volley posted to the main looper, which is what
            // lets the awaited condition change.
            shadowOf(Looper.getMainLooper()).idle();
            // The 20 ms pause gives the network threads time to answer between idles.
            Thread.sleep(20);
        }
    }

    private static Intent nextStarted(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes the intent it returns, so a second call would not give it back.
        waitFor("next activity", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the first fragment in the manager's list that is of the type and resumed, or null
     * when there is none.
     */
    private static Fragment shown(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return f;
        }
        return null;
    }

    private static void clickFirst(AdapterView<?> list) {
        // The row is made by the adapter with no view to recycle instead of being taken from the
        // laid-out children, so this works before the list has been laid out.
        View row = list.getAdapter().getView(0, null, list);
        // Position 0 and the adapter's own id for it are passed, the values a real tap would hand
        // to the click listener.
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
    }

    /** Hub -> first sale of the first store -> its product list -> first look: the product page. */
    private static ProductDetailActivity openFirstProduct() throws Exception {
        StoresActivity stores = Robolectric.buildActivity(StoresActivity.class).setup().get();
        ViewPager pager = stores.findViewById(R.fraction.pager);
        // The pager's adapter gains pages only once the stores arrive, so its count is polled.
        waitFor("store tabs", () -> pager.getAdapter().getCount() > 0);
        // Both an adapter and at least one row are awaited, since clicking an empty list would
        // start nothing.
        waitFor("sales of the first store", () -> {
            ListFragment sales = (ListFragment) shown(stores, ListFragment.class);
            return sales != null && sales.getListView().getAdapter() != null && sales.getListView().getAdapter().getCount() > 0;
        });
        clickFirst(((ListFragment) shown(stores, ListFragment.class)).getListView());
        Intent listing = nextStarted(stores);
        // A wrong target fails here rather than later, when the product grid would be missing.
        assertEquals(ProductListingActivity.class.getName(), listing.getComponent().getClassName());

        ProductListingActivity plp = start(ProductListingActivity.class, listing);
        AdapterView<?> grid = plp.findViewById(R.id.productListGrid);
        // The grid's adapter may be absent or empty until the sale's looks are fetched, so both
        // cases are polled.
        waitFor("looks of the sale", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        clickFirst(grid);
        Intent detail = nextStarted(plp);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        return start(ProductDetailActivity.class, detail);
    }

    @Test
    public void hubOpensAProductAndAddingToCartAsksAGuestToLogIn() throws Exception {
        ProductDetailActivity pdp = openFirstProduct();
        TextView name = pdp.findViewById(R.fraction.product_detail_fragment_product_name);
        assertTrue(name.getText().length() > 0);

        // Waits for the add-to-cart view to become visible, as the inventory answer comes in
        // asynchronously.
        waitFor("inventory", () -> pdp.findViewById(R.fraction.product_detail_cart).getVisibility() == View.VISIBLE);
        pdp.findViewById(R.fraction.product_detail_cart).performClick();
        // With no member logged in, the add-to-cart click starts LoginActivity instead of the
        // cart.
        assertEquals(LoginActivity.class.getName(), nextStarted(pdp).getComponent().getClassName());
    }

    /**
     * Builds the login screen, fills in both fields and submits. It returns without waiting, so
     * each caller waits for its own outcome: finishing, or a message.
     */
    private static LoginActivity logIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Work posted during setup runs before the fields are filled, so it cannot run after the
        // typing.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) login.findViewById(R.fraction.field_email)).setText(email);
        ((TextView) login.findViewById(R.fraction.field_password)).setText(password);
        login.findViewById(R.fraction.action_button).performClick();
        return login;
    }

    @Test
    public void memberLogsInAddsAProductAndChecksOutFromTheCart() throws Exception {
        LoginActivity login = logIn("member@example.com", "secret123");
        waitFor("login", login::isFinishing);
        // A successful login finishes with RESULT_OK, and the encrypted password saved then is
        // kept to compare with the one saved at checkout.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(AuthenticationProviderFactory.getProvider(login).isLoggedIn());
        byte[] firstSaved = savedPassword();

        ProductDetailActivity pdp = openFirstProduct();
        waitFor("inventory", () -> pdp.findViewById(R.fraction.product_detail_cart).getVisibility() == View.VISIBLE);
        pdp.findViewById(R.fraction.product_detail_cart).performClick();
        Intent cartIntent = nextStarted(pdp);
        assertEquals(CartActivity.class.getName(), cartIntent.getComponent().getClassName());

        CartActivity cart = start(CartActivity.class, cartIntent);
        ListView reservations = cart.findViewById(android.R.id.list);
        // the list holds the reservations and a footer
        waitFor("reservations", () -> reservations.getAdapter() != null && reservations.getAdapter().getCount() > 1);

        // checkout logs in again with the saved (encrypted) credentials, then opens the web checkout
        cart.findViewById(R.id.checkout_button).performClick();
        assertEquals(CheckoutActivity.class.getName(), nextStarted(cart).getComponent().getClassName());
        // each save keeps the password as a salt of its own, an IV and one AES block, so the same password
        // is never kept under the same key
        byte[] secondSaved = savedPassword();
        // 48 bytes: a 16-byte salt, a 16-byte IV and one 16-byte block, both for the first save
        // and for the second.
        assertEquals(16 + 16 + 16, firstSaved.length);
        assertEquals(firstSaved.length, secondSaved.length);
        // Only the leading 16 bytes, the salts, are compared, so the check does not depend on the
        // IV or the cipher text.
        assertTrue(!Arrays.equals(Arrays.copyOf(firstSaved, 16), Arrays.copyOf(secondSaved, 16)));
    }

    private static byte[] savedPassword() {
        // Throws if no login is stored. The cipher text is Base64 decoded with NO_WRAP, so the
        // byte count is that of the raw salt, IV and block.
        String saved = new UserUtils(ApplicationProvider.getApplicationContext()).getLogin().get().getGiltCredentials().getPassword().getCipherText();
        return Base64.decode(saved, Base64.NO_WRAP);
    }

    @Test
    public void productPageLabelsItsFieldsAndShowsEachSizeOverItsState() throws Exception {
        ProductDetailActivity pdp = openFirstProduct();
        waitFor("inventory", () -> pdp.findViewById(R.fraction.product_detail_cart).getVisibility() == View.VISIBLE);
        // Each field's label must come from the matching string resource.
        assertEquals(pdp.getString(R.string.color), ((DescriptionField) pdp.findViewById(R.fraction.color_value)).getLabelText().toString());
        assertEquals(pdp.getString(R.string.origin_information), ((DescriptionField) pdp.findViewById(R.fraction.origin_value)).getLabelText().toString());

        ViewGroup sizes = pdp.findViewById(R.fraction.size_selector);
        // More than one size is required, so the loop checks several size rows.
        assertTrue(sizes.getChildCount() > 1);
        for (int i = 0; i < sizes.getChildCount(); i++) {
            View size = sizes.getChildAt(i);
            assertTrue(((TextView) size.findViewById(R.fraction.text)).getText().length() > 0);
            // the selection frame lies over the label: it draws an outline, no fill
            assertNull(((GradientDrawable) size.findViewById(R.fraction.size_toggle_selection_frame).getBackground()).getColor());
        }
    }

    @Test
    public void cartQuantityTwoThenRemoveChangeTheCartAndItsSubtotal() throws Exception {
        // Uses a different account from the checkout test.
        LoginActivity login = logIn("new@example.com", "secret456");
        waitFor("login", login::isFinishing);
        ProductDetailActivity pdp = openFirstProduct();
        waitFor("inventory", () -> pdp.findViewById(R.fraction.product_detail_cart).getVisibility() == View.VISIBLE);
        pdp.findViewById(R.fraction.product_detail_cart).performClick();
        CartActivity cart = start(CartActivity.class, nextStarted(pdp));
        ListView reservations = cart.findViewById(android.R.id.list);
        waitFor("reservations", () -> reservations.getAdapter() != null && reservations.getAdapter().getCount() > 1);
        // Child 0 is the first laid-out row, which is the reservation and not the footer.
        View row = reservations.getChildAt(0);
        // the row's product lines stand one under another, each as wide as the row allows
        assertTrue(row.findViewById(R.fraction.product_detail_view_product_name).getWidth() > 0);
        String price = ((TextView) row.findViewById(R.fraction.view_holder_product_price)).getText().toString();

        // a pick from the drop-down (setSelection(int) would also call the listener on Robolectric's own)
        ((Spinner) row.findViewById(R.fraction.quantity_spinner)).setSelection(2, true);
        TextView subtotal = cart.findViewById(R.id.subtotal);
        // Drops the first character of the price, the dollar sign, and doubles the rest. Locale.US
        // keeps the dot separator, so a price of "$12.50" expects the subtotal label followed by
        // ": $25.00".
        String doubled = String.format(Locale.US, "%s: $%.2f", cart.getString(R.string.subtotal), 2 * Double.parseDouble(price.substring(1)));
        waitFor("subtotal of two", () -> subtotal.getText().toString().equals(doubled));

        ((Spinner) reservations.getChildAt(0).findViewById(R.fraction.quantity_spinner)).setSelection(0, true);
        waitFor("empty cart", () -> cart.findViewById(R.id.empty_cart).getVisibility() == View.VISIBLE);
    }

    /** The order detail's payment rows, made as OrderHistoryDetailListAdapter makes them: labelled, one under another. */
    @Test
    public void orderPaymentRowsAreLabelledOneUnderAnother() {
        Context context = ApplicationProvider.getApplicationContext();
        PaymentView payment = new PaymentView(context);
        // Measured at exactly 480 px wide with unbounded height, then laid out at its measured
        // height, as a list row would be. The total row must then span all 480 px, so the rows are
        // stacked rather than placed side by side.
        payment.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        payment.layout(0, 0, 480, payment.getMeasuredHeight());
        SpreadPairedTextView total = payment.findViewById(R.fraction.total_label);
        assertEquals(context.getString(R.string.checkout_total), total.getLabelText().toString());
        assertEquals(480, total.getWidth());
    }

    /** A cart row's countdown, as ReservationAdapter sets it, on a device whose zone is half an hour off the hour. */
    @Test
    public void reservationCountdownShowsTheMinutesLeftInAHalfHourZone() {
        DateTimeZone zone = DateTimeZone.getDefault();
        // DateTimeZone.setDefault changes the zone for the whole JVM, so the old zone is saved and
        // put back in finally.
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Kolkata"));
        try {
            CountDownTimerView countdown = new CountDownTimerView(ApplicationProvider.getApplicationContext());
            // The extra 500 ms keeps the time left above ten minutes when the view reads it a
            // moment later. With 10:00.4 left, for example, whole minutes and seconds give 10:00
            // rather than 09:59.
            countdown.setExpirationTime(ServerDateTime.now().plusMinutes(10).plusMillis(500));
            // The view's text is passed as the failure message, so a mismatch shows what was
            // displayed.
            assertTrue(countdown.getText().toString(), countdown.getText().toString().endsWith(" 10:00"));
        } finally {
            DateTimeZone.setDefault(zone);
        }
    }

    @Test
    public void wrongPasswordKeepsTheLoginOpenWithAMessage() throws Exception {
        LoginActivity login = logIn("member@example.com", "wrong-password");
        TextView message = login.findViewById(R.fraction.message_label);
        // The failed login is shown through the message label turning visible, so its visibility
        // is polled.
        waitFor("error message", () -> message.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.email_or_password_invalid), message.getText().toString());
        // The screen stays open so the member can retry.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void hubVisitIsUploadedAsTrackedEvents() throws Exception {
        // started once per process (GiltApplication.onCreate); here only, as Volley answers on this test's looper
        TrackedEventUploaders.startTrackedEventUploader(ApplicationProvider.getApplicationContext());
        Robolectric.buildActivity(StoresActivity.class).setup();
        // Passes once any line under the uploader's tag, captured by ShadowLog, contains
        // "decoded=".
        waitFor("events accepted by the API", () -> ShadowLog.getLogsForTag("VolleyTrackedEventUploader").stream()
                .anyMatch(log -> log.msg.contains("decoded=")));
    }
}

package com.elronor.android.middle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.elronor.android.R;
import com.elronor.android.cart.CartActivity;
import com.elronor.android.checkout.CheckoutActivity;
import com.elronor.android.login.LoginActivity;
import com.elronor.android.login.auth.AuthenticationProviderFactory;
import com.elronor.android.net.CookieUtils;
import com.elronor.android.net.SharedRequestQueue;
import com.elronor.android.product.ProductDetailActivity;
import com.elronor.android.product.ProductListingActivity;
import com.elronor.android.stores.StoresActivity;
import com.elronor.android.tracking.uploader.TrackedEventUploaders;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import standin.api.ApiStandIn;

/** The middle generation's jobs from its hub, StoresActivity, against the API stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MiddleJobsTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start(0);
        ApiStandIn.routeAllHostsHere();
    }

    @AfterClass
    public static void stopApi() {
        ApiStandIn.stop();
    }

    /** What the process does for the middle generation at start (GiltApplication.onCreate). */
    @Before
    public void processSetup() {
        Application app = ApplicationProvider.getApplicationContext();
        SharedRequestQueue.setContext(app);
        new CookieUtils().initCookieManagers(app);
    }

    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Intent nextStarted(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("next activity", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Fragment shown(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return f;
        }
        return null;
    }

    private static void clickFirst(AdapterView<?> list) {
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
    }

    /** Hub -> first sale of the first store -> its product list -> first look: the product page. */
    private static ProductDetailActivity openFirstProduct() throws Exception {
        StoresActivity stores = Robolectric.buildActivity(StoresActivity.class).setup().get();
        ViewPager pager = stores.findViewById(R.fraction.pager);
        waitFor("store tabs", () -> pager.getAdapter().getCount() > 0);
        waitFor("sales of the first store", () -> {
            ListFragment sales = (ListFragment) shown(stores, ListFragment.class);
            return sales != null && sales.getListView().getAdapter() != null && sales.getListView().getAdapter().getCount() > 0;
        });
        clickFirst(((ListFragment) shown(stores, ListFragment.class)).getListView());
        Intent listing = nextStarted(stores);
        assertEquals(ProductListingActivity.class.getName(), listing.getComponent().getClassName());

        ProductListingActivity plp = start(ProductListingActivity.class, listing);
        AdapterView<?> grid = plp.findViewById(R.id.productListGrid);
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

        waitFor("inventory", () -> pdp.findViewById(R.fraction.product_detail_cart).getVisibility() == View.VISIBLE);
        pdp.findViewById(R.fraction.product_detail_cart).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(pdp).getComponent().getClassName());
    }

    private static LoginActivity logIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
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
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(AuthenticationProviderFactory.getProvider(login).isLoggedIn());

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
    }

    @Test
    public void wrongPasswordKeepsTheLoginOpenWithAMessage() throws Exception {
        LoginActivity login = logIn("member@example.com", "wrong-password");
        TextView message = login.findViewById(R.fraction.message_label);
        waitFor("error message", () -> message.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.email_or_password_invalid), message.getText().toString());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void hubVisitIsUploadedAsTrackedEvents() throws Exception {
        // started once per process (GiltApplication.onCreate); here only, as Volley answers on this test's looper
        TrackedEventUploaders.startTrackedEventUploader(ApplicationProvider.getApplicationContext());
        Robolectric.buildActivity(StoresActivity.class).setup();
        waitFor("events accepted by the API", () -> ShadowLog.getLogsForTag("VolleyTrackedEventUploader").stream()
                .anyMatch(log -> log.msg.contains("decoded=")));
    }
}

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
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dortavan.common.delegate.DataStoreManager;
import com.elronor.android.R;
import com.elronor.android.activity.CheckoutActivity;
import com.elronor.android.activity.SplashActivity;
import com.elronor.android.activity.ThankYouActivity;
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity;
import com.elronor.android.start.ShadowProviderInstaller;
import com.elronor.android.start.StartProgram;
import com.lanvolix.ruelala.data.DataManager;
import com.lanvolix.ruelala.data.remote.post.AddToCartPost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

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
public class CheckoutJobsTest {
    private static final String MEMBER = "member@example.com";

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start(0);
        ApiStandIn.routeAllHostsHere();
    }

    @AfterClass
    public static void stopApi() {
        ApiStandIn.stop();
    }

    @Test
    public void bagEditsAndEmpties() throws Exception {
        CheckoutActivity bag = openBag(MEMBER, "secret123", "10101", "10201");
        waitFor(() -> texts(bag).contains("Pleated Midi Skirt") && texts(bag).contains("Visa x-1111"));
        save(bag, "checkout-1-bag");
        for (int left = 2; left > 0; left--) {
            tap(bag, "Remove");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            int items = left - 1;
            waitFor(() -> count(bag, "Remove") == items);
        }
        waitFor(() -> texts(bag).contains("Your bag is empty"));
        save(bag, "checkout-2-empty");
        assertTrue(texts(bag).contains("Items you add to your bag will show up here."));
        assertFalse(visible(bag, R.id.checkout_place_order_button) || visible(bag, R.id.checkout_view));
        tap(bag, "Keep shopping");
        assertTrue(bag.isFinishing());
    }

    /** Logs in from the start, fills the bag with the given SKUs and opens it with the home screen's toolbar bag. */
    static CheckoutActivity openBag(String email, String password, String... skus) throws Exception {
        TopLevelEventsListEntryPointActivity home = logIn(email, password);
        DataManager data = new DataManager();
        int[] done = {0};
        data.deleteCart().subscribe(r -> done[0]++);
        waitFor(() -> done[0] == 1);
        for (String sku : skus) data.addToCart(new AddToCartPost(1, sku, null)).subscribe(r -> done[0]++);
        waitFor(() -> done[0] == 1 + skus.length);
        shadowOf(home).clickMenuItem(R.id.menu_item_checkout);
        return Robolectric.buildActivity(CheckoutActivity.class, nextStarted(home, CheckoutActivity.class)).setup().get();
    }

    static TopLevelEventsListEntryPointActivity logIn(String email, String password) throws Exception {
        StartProgram.assumeRoomDatabasesBuilt();
        DataStoreManager.INSTANCE.storeEmail(email);
        DataStoreManager.INSTANCE.storePassword(password);
        DataStoreManager.INSTANCE.setSavedCredentialsType(DataStoreManager.SavedCredentialsType.PASSWORD);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toHome = nextStarted(splash, TopLevelEventsListEntryPointActivity.class);
        return Robolectric.buildActivity(TopLevelEventsListEntryPointActivity.class, toHome).setup().get();
    }

    private static ArrayList<View> shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !view.isShown());
        return found;
    }

    private static int count(Activity activity, String text) {
        return shown(activity, text).size();
    }

    /** Taps the first shown view with the given text (or its nearest clickable parent). */
    static void tap(Activity activity, String text) {
        ArrayList<View> found = shown(activity, text);
        if (found.isEmpty()) throw new AssertionError("no \"" + text + "\" shown in\n" + texts(activity));
        View view = found.get(0);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}

/*
 * Drives the app's screens end to end under Robolectric with the main looper paused, against a
 * local API server whose base URL is published as the gilt.api.url system property for the whole
 * class. Each test starts from cleared BaseActivity statics, builds one activity at a time, and
 * hands the intent that activity started to the next build, so screens are chained by intent
 * rather than by a real back stack. Network work finishes off the main thread while the looper is
 * paused, so checks go through waitFor, which idles the looper and polls a condition for up to 20
 * seconds. Dialogs are read from ShadowAlertDialog's latest dialog, so each check sees only the
 * most recent one.
 */
package com.elronor.android.oldest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import androidx.test.core.app.ApplicationProvider;

import com.elronor.android.BaseActivity;
import com.elronor.android.CartActivity;
import com.elronor.android.GiltReceiver;
import com.elronor.android.GiltService;
import com.elronor.android.ImageMultitouchActivity;
import com.elronor.android.LoginRegisterActivity;
import com.elronor.android.ProductActivity;
import com.elronor.android.R;
import com.elronor.android.SaleActivity;
import com.elronor.android.SalesActivity;
import com.elronor.android.SplashActivity;
import com.elronor.android.WebCheckoutActivity;
import com.elronor.android.apis.GiltAPI;
import com.elronor.android.apis.GiltLook;
import com.elronor.android.apis.GiltProduct;
import com.elronor.android.apis.GiltSale;
import com.elronor.android.apis.GiltSku;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.api.ApiStandIn;
import standin.keystore.AndroidKeyStoreStandIn;

/** The oldest generation's jobs, from its own splash, against the API stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OldestJobsTest {

    @BeforeClass
    public static void startApi() throws Exception {
        // The URL returned by ApiStandIn.start is published before any activity is built;
        // anotherColourShowsItsOwnPhotos also reads it back to build image URLs on the same
        // server.
        System.setProperty("gilt.api.url", ApiStandIn.start(0));
        AndroidKeyStoreStandIn.install();
    }

    @AfterClass
    public static void stopApi() {
        // Clearing the property keeps later test classes in the same JVM from reading the URL of
        // the server stopped on the next line.
        System.clearProperty("gilt.api.url");
        ApiStandIn.stop();
    }

    /** The generation keeps its context, preferences and API client in statics: start each test afresh. */
    @Before
    public void resetStatics() throws Exception {
        // Nulling these makes the next BaseActivity call build a fresh context, preferences and
        // API client, so one test's login or cart cannot carry into the next;
        // registrationSignsTheNewMemberIn... also calls this mid-test to mimic a later start.
        for (String name : new String[] {"_appContext", "_preferences", "_giltAPI"}) {
            Field f = BaseActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        // A true value left behind by an earlier test's dialog would otherwise carry over into
        // this one.
        Field dialogInUse = BaseActivity.class.getDeclaredField("dialogInUse");
        dialogInUse.setAccessible(true);
        dialogInUse.set(null, false);
        // Set to true before each test; openFirstProduct depends on the splash playing its intro
        // video to reach the sales list.
        Field allowVideo = BaseActivity.class.getDeclaredField("_allowVideo");
        allowVideo.setAccessible(true);
        allowVideo.set(null, true);
    }

    /**
     * Checks the condition before the first idle, so one already true returns at once; otherwise
     * each round idles the paused looper so posted callbacks, including results handed back from
     * background threads, run, then sleeps 20 ms to give those threads time.
     */
    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            // Time is checked only after a false result, so the failure names the condition that
            // never came true.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * getNextStartedActivity removes and returns the oldest recorded intent; the one-element array
     * carries it out of the lambda, which cannot assign to a captured local.
     */
    private static Intent nextStarted(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("next activity", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Clicks the first list row whose view holds the given child id; the list's own click handling runs. */
    private static void clickFirstRowWith(ListView list, int childId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated fresh, with no recycled view, just to inspect it; the click is
            // then made with that detached view and its position and id.
            View row = adapter.getView(i, null, list);
            // A row counts only if it has both the child and a tag; rows lacking either are
            // skipped.
            if (row.findViewById(childId) != null && row.getTag() != null) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        // Reached only when no row matched, on either of the two lists this helper is used for.
        throw new AssertionError("no row with a sale or look");
    }

    /** Splash -> sales -> first live sale -> its first look: the product page. */
    private static ProductActivity openFirstProduct() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first start the intro video plays; the sales list opens when it ends.
        VideoView video = splash.findViewById(R.id.videoView);
        // The completion listener is set once the splash's work has run on the looper; it is then
        // called directly with a null player, as Robolectric's VideoView does not play media.
        waitFor("video", () -> shadowOf(video).getOnCompletionListener() != null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Intent toSales = nextStarted(splash);
        assertEquals(SalesActivity.class.getName(), toSales.getComponent().getClassName());

        SalesActivity sales = Robolectric.buildActivity(SalesActivity.class, toSales).setup().get();
        ListView salesList = sales.findViewById(R.id.list);
        // Waits on the adapter, which is set once the sales request's result reaches the main
        // thread.
        waitFor("sales", () -> salesList.getAdapter() != null && salesList.getAdapter().getCount() > 1);
        clickFirstRowWith(salesList, R.id.subtitle);
        Intent toSale = nextStarted(sales);
        assertEquals(SaleActivity.class.getName(), toSale.getComponent().getClassName());

        SaleActivity sale = Robolectric.buildActivity(SaleActivity.class, toSale).setup().get();
        ListView looks = sale.findViewById(R.id.list);
        waitFor("looks", () -> looks.getAdapter() != null && looks.getAdapter().getCount() > 0);
        // Look rows are told apart by their sale_price child.
        clickFirstRowWith(looks, R.id.sale_price);
        Intent toProduct = nextStarted(sale);
        assertEquals(ProductActivity.class.getName(), toProduct.getComponent().getClassName());

        return Robolectric.buildActivity(ProductActivity.class, toProduct).setup().get();
    }

    @Test
    public void splashOpensSalesThenSaleThenProduct() throws Exception {
        ProductActivity product = openFirstProduct();
        TextView title = product.findViewById(R.id.product_info).findViewById(R.id.title);
        TextView price = product.findViewById(R.id.product_info).findViewById(R.id.sale_price);
        // Prices show once the product's inventory has been checked.
        waitFor("prices", () -> price.getText().length() > 0);
        assertTrue(title.getText().length() > 0);
        // Once loaded, the price is shown in dollars, so it begins with "$".
        assertTrue(price.getText().toString().startsWith("$"));

        // opened without a look, the page shows the product with its first look
        Intent noLook = new Intent(product.getIntent());
        // Copying the intent and dropping only the look keeps the same product and sale, so the
        // second page exercises the case with no look.
        noLook.removeExtra("look");
        ProductActivity first = Robolectric.buildActivity(ProductActivity.class, noLook).setup().get();
        TextView firstPrice = first.findViewById(R.id.product_info).findViewById(R.id.sale_price);
        waitFor("prices without a look", () -> firstPrice.getText().length() > 0);
    }

    /** Signs the member in through the API client and reserves an available size of the first sale's first look. */
    private static String memberReservesAnItem() throws Exception {
        // Skips the screens: setting the static app context lets giltAPI() build the client, whose
        // calls then run synchronously on the test thread.
        Application app = ApplicationProvider.getApplicationContext();
        BaseActivity.setAppContext(app);
        GiltAPI api = BaseActivity.giltAPI();
        assertTrue(api.login(app, "member@example.com", "secret123").hasLoggedIn());
        GiltSale sale = api.sales(null).sales.get(0);
        GiltAPI.ProductsData pd = api.products(sale, false, null);
        GiltLook look = pd.looks.get(0);
        GiltSku sku = null;
        // Keeps the last available SKU, not the first; any available one will do.
        for (GiltSku s : look.skus) {
            if (s.isAvailable()) sku = s;
        }
        assertNotNull(sku);
        // addToCart takes the product from the map keyed by the look's productId.
        assertTrue(api.addToCart(sale, pd.products.get(look.productId), look, sku).ok);
        // The product's name is returned so the cart test can match it against the row's title.
        return pd.products.get(look.productId).name;
    }

    @Test
    public void cartShowsTheMembersReservedItem() throws Exception {
        String name = memberReservesAnItem();
        // Built with no intent: the cart reads the member signed in through the static client that
        // memberReservesAnItem used, which is not reset between the two.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        ViewGroup rows = cart.findViewById(R.id.container);
        waitFor("cart rows", () -> rows.getChildCount() > 0);
        TextView title = rows.getChildAt(0).findViewById(R.id.title);
        // The first row is the reserved item.
        assertEquals(name, title.getText().toString());
        // one reservation is one unit
        assertEquals("Qty: 1", ((TextView) rows.getChildAt(0).findViewById(R.id.quantity)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysSignedOut() throws Exception {
        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("member@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        // The login request runs off the main thread; its failure arrives as a dialog matched
        // loosely on "invalid".
        login.findViewById(R.id.button_login).performClick();
        waitFor("message", () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && String.valueOf(shadowOf(dialog).getMessage()).contains("invalid");
        });
        assertFalse(BaseActivity.giltAPI().isLoggedIn());

        // closed with the back button, the message leaves the next one to be shown
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        // Idling lets the dismissal's handlers run before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.button_login).performClick();
        // dialogSaying also requires the dialog to be showing, so this passes only if the second
        // failure produced a visible message.
        dialogSaying("invalid");
    }

    /**
     * Unlike the first wait in wrongPasswordShows..., this one requires isShowing, so an earlier
     * dismissed dialog with the same text cannot satisfy it.
     */
    private static AlertDialog dialogSaying(String text) throws Exception {
        waitFor("a message with " + text, () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && String.valueOf(shadowOf(dialog).getMessage()).contains(text);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the message's one button; its handler runs on the main looper. */
    private static void press(AlertDialog dialog) {
        // getButton returns null until the dialog has been created, so this must follow a wait
        // such as dialogSaying.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login screen as a screen that needs a member opens it (BaseActivity.doLoginAndRegistration), switched to the form to join. */
    private static LoginRegisterActivity register(String email) {
        // Names ProductActivity as the caller with an empty calling_method; the test that
        // registers successfully expects RESULT_OK handed back to it.
        Bundle loginData = new Bundle();
        loginData.putString("class", ProductActivity.class.getName());
        loginData.putString("calling_method", "");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LoginRegisterActivity.class).putExtra("login_data", loginData);
        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup().get();
        // The header button switches the form to joining; the registration fields are filled only
        // after it.
        login.findViewById(R.id.header_login_register_button).performClick();
        ((EditText) login.findViewById(R.id.firstname)).setText("Robin");
        ((EditText) login.findViewById(R.id.lastname)).setText("Newton");
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("secret789");
        // Gender and terms are clicked rather than set so the form's own listeners record them.
        login.findViewById(R.id.register_radiobutton_gender_female).performClick();
        login.findViewById(R.id.register_checkbox_terms).performClick();
        // Returns at once; callers wait for the server's answer as a dialog.
        login.findViewById(R.id.button_register).performClick();
        return login;
    }

    @Test
    public void registrationSignsTheNewMemberInAndReturnsToTheScreenThatAsked() throws Exception {
        LoginRegisterActivity login = register("robin@example.com");
        // The welcome message is pressed before the screen finishes.
        press(dialogSaying("Welcome"));
        // the member is signed in off the main thread before the screen returns
        waitFor("the return to the screen that asked", login::isFinishing);
        // RESULT_OK is what the screen that asked receives.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(BaseActivity.giltAPI().isLoggedIn());

        // the saved password is not kept in clear; on a later start the sales screen signs the member in with it
        Map<String, ?> saved = PreferenceManager.getDefaultSharedPreferences(login).getAll();
        assertEquals("robin@example.com", saved.get("email"));
        // The whole map is the failure message, so any stored values are visible if the password
        // shows up in clear.
        assertFalse(saved.toString(), saved.containsValue("secret789"));
        // With statics cleared the new client has no session, so isLoggedIn can only turn true
        // through the saved credentials.
        resetStatics();
        Robolectric.buildActivity(SalesActivity.class).setup();
        waitFor("the saved login", () -> BaseActivity.giltAPI().isLoggedIn());
    }

    @Test
    public void registeringATakenEmailShowsTheServersMessageAndKeepsTheForm() throws Exception {
        // This email is already a member on the server, as memberReservesAnItem logs in with it.
        LoginRegisterActivity login = register("member@example.com");
        press(dialogSaying("already exists"));
        // The form stays open for the member to correct.
        assertFalse(login.isFinishing());
        assertFalse(BaseActivity.giltAPI().isLoggedIn());
    }

    /** The first product's photo screen as its page opens it, its extras copied as a device hands them on. */
    private static Intent photoScreen() throws Exception {
        ProductActivity product = openFirstProduct();
        // Clicking the product info opens the photo screen.
        product.findViewById(R.id.product_info).performClick();
        Parcel parcel = Parcel.obtain();
        // Round-tripping the started intent through a Parcel serialises its extras, so the photo
        // screen gets deserialised product and look objects rather than the product page's own.
        nextStarted(product).writeToParcel(parcel, 0);
        // Rewinds so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void productPhotoZoomsInWithTheZoomButton() throws Exception {
        Intent toImage = photoScreen();
        assertEquals(ImageMultitouchActivity.class.getName(), toImage.getComponent().getClassName());
        // The controller is kept so recreate() can later stand for a rotation.
        ActivityController<ImageMultitouchActivity> controller = Robolectric.buildActivity(ImageMultitouchActivity.class, toImage).setup();
        ImageMultitouchActivity image = controller.get();
        ViewFlipper photos = image.findViewById(R.id.images);
        // The current view is taken to be an ImageView; its drawable appears once the photo has
        // loaded off the main thread.
        waitFor("the photo", () -> ((ImageView) photos.getCurrentView()).getDrawable() != null);
        assertFalse(image.isZoomedIn());
        image.findViewById(R.id.zoom_up).performClick();
        waitFor("zoom", image::isZoomedIn);

        // a rotation keeps the product and shows its photo again
        ImageMultitouchActivity rotated = controller.recreate().get();
        // The recreated screen must not close itself.
        assertFalse(rotated.isFinishing());
        ViewFlipper rotatedPhotos = rotated.findViewById(R.id.images);
        waitFor("the photo after rotation", () -> rotatedPhotos.getCurrentView() != null && ((ImageView) rotatedPhotos.getCurrentView()).getDrawable() != null);
    }

    @Test
    public void anotherColourShowsItsOwnPhotos() throws Exception {
        // the product's first colour has two photos, and its second fails to load
        Intent toImage = photoScreen();
        // The look list comes from the same extras the photo screen will read, so these additions
        // are seen by the activity built below.
        GiltLook first = ((GiltProduct) toImage.getSerializableExtra("product")).looks.get(0);
        // A path the server does not serve; both the large and medium lists get it so their counts
        // stay equal.
        first.largeImages.add(System.getProperty("gilt.api.url") + "missing.jpg");
        first.mediumImages.add(System.getProperty("gilt.api.url") + "missing.jpg");
        // Built only after the extras are changed.
        ImageMultitouchActivity image = Robolectric.buildActivity(ImageMultitouchActivity.class, toImage).setup().get();
        ((ViewGroup) image.findViewById(R.id.colors_group)).getChildAt(0).performClick();
        // Next moves to the added second photo, whose load fails and raises the network message.
        image.findViewById(R.id.next_image).performClick();
        dialogSaying("network is not available");
        // its first photo shows again, in that colour
        assertEquals(View.VISIBLE, image.findViewById(R.id.next_image).getVisibility());

        // the opened colour has three photos: from the third, the first colour shows its first
        GiltLook opened = (GiltLook) toImage.getSerializableExtra("look");
        // Appending the first URL twice gives the opened look three photos, all loadable.
        Collections.addAll(opened.largeImages, opened.largeImages.get(0), opened.largeImages.get(0));
        Collections.addAll(opened.mediumImages, opened.mediumImages.get(0), opened.mediumImages.get(0));
        // A fresh screen from the same intent, now carrying the three-photo look.
        image = Robolectric.buildActivity(ImageMultitouchActivity.class, toImage).setup().get();
        image.findViewById(R.id.next_image).performClick();
        // Two next clicks reach the third photo, index 2.
        image.findViewById(R.id.next_image).performClick();
        ((ViewGroup) image.findViewById(R.id.colors_group)).getChildAt(0).performClick();
        // Prev hidden shows the colour switch went back to that colour's first photo.
        assertEquals(View.GONE, image.findViewById(R.id.prev_image).getVisibility());
    }

    /** Cart -> web checkout; the page's script hands its bottomButton to the native button, which submits the order. */
    @Test
    public void checkoutPageSubmitsTheOrderNatively() throws Exception {
        memberReservesAnItem();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The checkout button shows only once the cart has loaded with the reserved item.
        waitFor("checkout button", () -> cart.findViewById(R.id.action_button).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.action_button).performClick();
        WebCheckoutActivity checkout = Robolectric.buildActivity(WebCheckoutActivity.class, nextStarted(cart)).setup().get();
        WebView web = checkout.findViewById(R.id.web);
        waitFor("checkout page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The page is fetched through the app's own client because Robolectric's WebView does not
        // run pages or their scripts; the test then does what the script would.
        String page = BaseActivity.giltAPI().get(shadowOf(web).getLastLoadedUrl(), "", null).body();
        // Expects the attributes in exactly this order; group 1 is the title and group 2 the href
        // handed to the native button.
        Matcher button = Pattern.compile("id=\"bottomButton\" title=\"([^\"]*)\" href=\"([^\"]*)\"").matcher(page);
        // The page itself is the failure message.
        assertTrue(page, button.find());
        ((WebCheckoutActivity.GiltJavascriptInterface) shadowOf(web).getJavascriptInterface("giltdroid")).setBottomButton(button.group(1), button.group(2));
        waitFor("native button", () -> checkout.findViewById(R.id.action_button).getVisibility() == View.VISIBLE);

        // The native button now submits the order.
        checkout.findViewById(R.id.action_button).performClick();
        press(dialogSaying("was placed"));
        // After the confirmation is pressed, checkout opens the sales list.
        assertEquals(SalesActivity.class.getName(), nextStarted(checkout).getComponent().getClassName());
        // getCart(true) asks the server again, so the emptied cart is the server's.
        assertEquals(0, BaseActivity.giltAPI().getCart(true).items.size());

        // nothing left to order: the server's refusal is shown and checkout stays
        checkout.processGiltUrl("gilt://submitOrder");
        // The exact text comes from the server's refusal.
        dialogSaying("Your cart is empty.");
    }

    @Test
    public void auxiliaryCheckAlarmReachesTheService() {
        Application app = ApplicationProvider.getApplicationContext();
        // The receiver is called directly with the alarm's action; the service it starts is
        // recorded on the application's shadow.
        new GiltReceiver().onReceive(app, new Intent("com.elronor.android.SCHEDULE_CHECK_AUX_1"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GiltService.class.getName(), started.getComponent().getClassName());
    }

    /** GiltService and SplashActivity name the notification sound and intro video by number. */
    @Test
    public void literalRawIdsNameTheSoundAndTheVideo() {
        Application app = ApplicationProvider.getApplicationContext();
        // Checking entry names here means a resource id change that would break those literal
        // numbers fails this test.
        assertEquals("gilt_notification_sound", app.getResources().getResourceEntryName(2131099648));
        assertEquals("intro_video", app.getResources().getResourceEntryName(2131099649));
    }
}

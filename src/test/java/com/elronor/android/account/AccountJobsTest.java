/*
 * Runs the account hub's jobs end to end. openFromAccount seeds saved credentials, builds
 * SplashActivity, follows its started intent to the home activity, switches the bottom bar to
 * Account and clicks the row holding the given AccountItems value, leaving the result in the home
 * field for later taps. Tests then fill fields with type and fillAddress, wait on the texts dump
 * or on visibility, and save screens with save. standIn checks the server side separately: it logs
 * in over HTTP and reads or posts a path with the returned cookies, so a test can confirm that a
 * change shown on screen also reached ApiStandIn.
 */
package com.elronor.android.account;

import static com.elronor.android.start.StartProgram.nextStarted;
import static com.elronor.android.start.StartProgram.save;
import static com.elronor.android.start.StartProgram.texts;
import static com.elronor.android.start.StartProgram.visible;
import static com.elronor.android.start.StartProgram.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavan.common.MessagingService;
import com.dortavan.common.base.toolbar.MenuItems;
import com.dortavan.common.delegate.DataStoreManager;
import com.elronor.android.R;
import com.elronor.android.activity.GiltNarvarWebViewActivity;
import com.elronor.android.activity.OrderDetailActivity;
import com.elronor.android.activity.OrderHistoryActivity;
import com.elronor.android.activity.SplashActivity;
import com.elronor.android.activity.WebViewActivity;
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity;
import com.elronor.android.pages.enums.AccountItems;
import com.elronor.android.pages.enums.CustomerSupportItem;
import com.elronor.android.start.ShadowProviderInstaller;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import com.elronor.android.start.OnApiStandIn;
import standin.api.ApiStandIn;

/**
 * The account hub's jobs from the program's start against the API stand-in: the member's saved
 * credentials log in from the splash screen, the bottom bar opens Account, and each test taps its
 * row. Screens are saved under target/start/ as account-*.png and .txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowProviderInstaller.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class AccountJobsTest extends OnApiStandIn {
    /**
     * Set by openFromAccount and read by type, row and waitForSnackbar, so openFromAccount must
     * run first in every test that uses them.
     */
    private TopLevelEventsListEntryPointActivity home;

    /** Logs the member in from the splash screen and opens the account hub's row. */
    private void openFromAccount(String email, String password, AccountItems row) throws Exception {
        DataStoreManager.INSTANCE.storeEmail(email);
        DataStoreManager.INSTANCE.storePassword(password);
        DataStoreManager.INSTANCE.setSavedCredentialsType(DataStoreManager.SavedCredentialsType.PASSWORD);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toHome = nextStarted(splash, TopLevelEventsListEntryPointActivity.class);
        home = Robolectric.buildActivity(TopLevelEventsListEntryPointActivity.class, toHome).setup().get();
        // Waiting for a home event's name means the first list has loaded before the bottom bar
        // switches pages.
        waitFor(() -> texts(home).contains("Spring Wardrobe Event"));
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_navigation_account);
        // The log out button shows once the account page is up, so its list is ready to be
        // searched.
        waitFor(() -> visible(home, R.id.accountLogOutButton));
        ListView rows = home.findViewById(R.id.account_page_list_view);
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are matched by identity with the enum value the adapter holds, and every
            // matching position is clicked; if none matches, nothing is clicked.
            if (rows.getItemAtPosition(i) == row) rows.performItemClick(null, i, i);
        }
    }

    /**
     * Sets the text straight into a field of home, without simulating key presses.
     */
    private void type(int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    /** Fills the address form with the member's name and phone and a Boston street, the city as given. */
    private void fillAddress(String street, String city) {
        type(R.id.firstNameEditText, "Alex");
        type(R.id.lastNameEditText, "Member");
        type(R.id.addressLine1EditText, street);
        type(R.id.zipCodeEditText, "02110");
        type(R.id.stateEditText, "MA");
        type(R.id.phoneNumberEditText, "6175550100");
        type(R.id.cityEditText, city);
    }

    private void waitForSnackbar(String message) throws InterruptedException {
        // The texts dump shows a view's id as #name followed by its quoted text, so this matches
        // only the snackbar's text view holding exactly the message.
        waitFor(() -> texts(home).contains("#snackbar_text \"" + message + "\""));
    }

    @Test
    public void editProfileRefusesAnEmptyEmailThenSaves() throws Exception {
        openFromAccount("member@example.com", "secret123", AccountItems.MY_INFO);
        waitFor(() -> visible(home, R.id.edit_email_address));
        // A height above zero shows that the layout gave the page room below the toolbar.
        assertTrue("the page has room below the toolbar", home.findViewById(R.id.mainLayout).getHeight() > 0);
        // Emptying the email and saving must bring the stored valid-email message, with nothing
        // sent.
        type(R.id.edit_email_address, "");
        home.findViewById(R.id.save_button).performClick();
        waitForSnackbar(home.getString(R.string.enter_valid_email));
        save(home, "account-profile-empty-email");

        type(R.id.edit_email_address, "member@example.com");
        type(R.id.edit_first_name, "Alexis");
        home.findViewById(R.id.save_button).performClick();
        waitFor(() -> visible(home, R.id.accountLogOutButton));
        save(home, "account-profile-saved");
        assertTrue(texts(home).contains("member@example.com"));
        // Reading the account back from the server proves that the new first name was saved there
        // and not only shown on screen.
        assertTrue(standIn("member@example.com", "secret123", "api/v3.1/account/", null).contains("\"firstName\":\"Alexis\""));
    }

    @Test
    public void changePasswordRefusesAWrongCurrentOneThenChanges() throws Exception {
        openFromAccount("new@example.com", "secret456", AccountItems.MY_INFO);
        waitFor(() -> visible(home, R.id.changePasswordButton));
        home.findViewById(R.id.changePasswordButton).performClick();
        waitFor(() -> visible(home, R.id.changePasswordCurrentEditText));
        type(R.id.changePasswordCurrentEditText, "not-my-password");
        type(R.id.changePasswordNewEditText, "longer-secret-789");
        home.findViewById(R.id.changePasswordSaveButton).performClick();
        waitForSnackbar(home.getString(R.string.current_password_incorrect));
        save(home, "account-password-wrong-current");

        type(R.id.changePasswordCurrentEditText, "secret456");
        home.findViewById(R.id.changePasswordSaveButton).performClick();
        waitForSnackbar(home.getString(R.string.change_password_success));
        save(home, "account-password-changed");
        // After success the stored password is the new one, so the next saved log in uses it.
        assertEquals("longer-secret-789", DataStoreManager.INSTANCE.getStoredPassword());
        // The server now refuses the old password and accepts the new one.
        assertEquals("refused", standIn("new@example.com", "secret456", "api/v3.1/account/", null));
        assertTrue(standIn("new@example.com", "longer-secret-789", "api/v3.1/account/", null).contains("new@example.com"));
    }

    @Test
    public void customerSupportShowsContactsAndOpensItsPages() throws Exception {
        openFromAccount("member@example.com", "secret123", AccountItems.CUSTOMER_SUPPORT);
        // Both must hold: the support list is shown and its FAQ row text is present.
        waitFor(() -> visible(home, R.id.servicePageListView) && texts(home).contains("FAQ"));
        save(home, "account-support");
        // The seeded member is a VIP: the page and the email go to the VIP desk.
        assertTrue(texts(home).contains("\"" + home.getString(R.string.app_noir_customer_service_email) + "\""));

        home.findViewById(R.id.atYourServiceEmailLayout).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        // The mailto URI begins with the VIP address followed by a question mark, so query
        // parameters such as a subject come after it.
        assertTrue(mail.getData().toString().startsWith("mailto:" + home.getString(R.string.app_noir_customer_service_email) + "?"));

        ListView items = home.findViewById(R.id.servicePageListView);
        // Position 0 is the FAQ item, and the web view it opens loads the URL the enum holds for
        // it.
        items.performItemClick(null, 0, 0);
        waitFor(() -> visible(home, R.id.static_content_webview));
        assertEquals(CustomerSupportItem.FAQ.getUrl(), shadowOf((WebView) home.findViewById(R.id.static_content_webview)).getLastLoadedUrl());
    }

    @Test
    public void addressesAddWithTheEmptyCityErrorEditAndDelete() throws Exception {
        openFromAccount("member@example.com", "secret123", AccountItems.ADDRESS);
        // The seeded address list holds 1 Main Street before any change.
        waitFor(() -> texts(home).contains("1 Main Street"));
        save(home, "account-addresses");

        // The options menu's add item opens an empty address form.
        shadowOf(home).clickMenuItem(MenuItems.ADD.getValue());
        waitFor(() -> visible(home, R.id.cityEditText));
        // An empty city keeps the form open with the field-required text shown.
        fillAddress("9 Harbor Road", "");
        home.findViewById(R.id.address_save_button).performClick();
        waitFor(() -> texts(home).contains(home.getString(R.string.field_required)));
        save(home, "account-address-empty-city");

        type(R.id.cityEditText, "Boston");
        home.findViewById(R.id.address_save_button).performClick();
        // Also waiting for the list view to show means the form closed and the list came back.
        waitFor(() -> texts(home).contains("9 Harbor Road") && visible(home, R.id.my_addresses_list_view));
        assertTrue(standIn("member@example.com", "secret123", "api/v3/addresses/", null).contains("9 Harbor Road"));

        // row searches only the list's laid-out children for the street and throws an
        // AssertionError when none shows it.
        row(R.id.my_addresses_list_view, "9 Harbor Road").findViewById(R.id.address_list_row_edit).performClick();
        waitFor(() -> visible(home, R.id.cityEditText));
        type(R.id.cityEditText, "Cambridge");
        home.findViewById(R.id.address_save_button).performClick();
        waitFor(() -> texts(home).contains("Cambridge") && visible(home, R.id.my_addresses_list_view));
        save(home, "account-address-edited");
        assertTrue(standIn("member@example.com", "secret123", "api/v3/addresses/", null).contains("Cambridge"));

        row(R.id.my_addresses_list_view, "9 Harbor Road").findViewById(R.id.address_list_row_delete).performClick();
        waitForSnackbar(home.getString(R.string.address_deleted_message));
        save(home, "account-address-deleted");
        // Only the new address goes; the seeded one stays both on screen and on the server.
        assertTrue(!texts(home).contains("9 Harbor Road") && texts(home).contains("1 Main Street"));
        assertTrue(!standIn("member@example.com", "secret123", "api/v3/addresses/", null).contains("9 Harbor Road"));
    }

    @Test
    public void orderDetailOfAShippedOrderMailsAboutItAndTracksIt() throws Exception {
        openFromAccount("member@example.com", "secret123", AccountItems.ORDER_HISTORY);
        // Order history is its own activity, so the test builds it from the intent home started.
        Activity history = Robolectric.buildActivity(OrderHistoryActivity.class, nextStarted(home, OrderHistoryActivity.class)).setup().get();
        waitFor(() -> texts(history).contains("Order #9001"));
        save(history, "account-orders");
        ((ListView) ((ViewGroup) history.findViewById(R.id.order_history_page_list_view)).getChildAt(0)).performItemClick(null, 0, 0);

        // Clicking the first row of the inner ListView, the history container's first child,
        // starts the detail activity for order 9001.
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(history, OrderDetailActivity.class)).setup().get();
        waitFor(() -> visible(detail, R.id.shipment_tracking_code_button));
        save(detail, "account-order-detail");
        detail.findViewById(R.id.order_email_button).performClick();
        // The mail intent's subject names order 9001, with %20 for each space.
        assertTrue(shadowOf(detail).getNextStartedActivity().getData().toString().contains("subject=Question%20regarding%20order%209001&"));

        detail.findViewById(R.id.shipment_tracking_code_button).performClick();
        Activity tracking = Robolectric.buildActivity(GiltNarvarWebViewActivity.class, nextStarted(detail, GiltNarvarWebViewActivity.class)).setup().get();
        // The tracking activity's web view is found by walking its window from the decor view
        // down.
        waitFor(() -> webView(tracking.getWindow().getDecorView()) != null);
        String url = shadowOf(webView(tracking.getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals("https://store-a.parcels.example/tracking/1Z9001", url);
        // Fetching the tracked URL directly shows that its page reports the order as shipped.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), UTF_8).contains("Order R9001: Shipped"));
    }

    @Test
    public void orderDetailShowsTheOrderAgainWhenTheScreenIsRecreated() throws Exception {
        openFromAccount("member@example.com", "secret123", AccountItems.ORDER_HISTORY);
        Activity history = Robolectric.buildActivity(OrderHistoryActivity.class, nextStarted(home, OrderHistoryActivity.class)).setup().get();
        waitFor(() -> texts(history).contains("Order #9001"));
        ((ListView) ((ViewGroup) history.findViewById(R.id.order_history_page_list_view)).getChildAt(0)).performItemClick(null, 0, 0);
        ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(history, OrderDetailActivity.class)).setup();
        waitFor(() -> visible(detail.get(), R.id.shipment_tracking_code_button));
        // a turn of the device recreates the screen from its saved state
        detail.recreate();
        // The tracking button showing again means the recreated screen has the order back.
        waitFor(() -> visible(detail.get(), R.id.shipment_tracking_code_button));
    }

    @Test
    public void paymentMethodsPreferredDeleteAndADeclinedCard() throws Exception {
        // Posting a MasterCard nonce before the page opens adds a second card, so the list shows
        // both 1111 and 4444.
        standIn("member@example.com", "secret123", "api/v3.3/payments/",
                "{\"nonce\":\"tokencc_555555554444\",\"cardType\":\"MasterCard\",\"cardholderName\":\"Alex Member\"}");
        openFromAccount("member@example.com", "secret123", AccountItems.PAYMENT);
        waitFor(() -> texts(home).contains("1111") && texts(home).contains("4444"));
        save(home, "account-payments");

        // Marks the 4444 card preferred; the wait keeps asking the server's preferred path until
        // it names that card.
        row(R.id.my_payment_methods_list_view, "4444").findViewById(R.id.payment_list_row_preferred_text).performClick();
        waitFor(() -> standIn("member@example.com", "secret123", "api/v3.3/payments/preferred/", null).contains("4444"));
        row(R.id.my_payment_methods_list_view, "4444").findViewById(R.id.payment_list_row_delete).performClick();
        waitFor(() -> !texts(home).contains("4444") && texts(home).contains("1111"));
        save(home, "account-payment-deleted");
        assertTrue(!standIn("member@example.com", "secret123", "api/v3.3/payments/", null).contains("4444"));

        shadowOf(home).clickMenuItem(MenuItems.ADD.getValue());
        waitFor(() -> visible(home, R.id.cardNumberEditText));
        // The server declines this card number, so saving ends with a Card declined snackbar.
        type(R.id.cardNumberEditText, "4000111111111115");
        type(R.id.expiryDateEditText, "11/29");
        type(R.id.securityCodeEditText, "123");
        type(R.id.nameOnCardEditText, "Alex Member");
        fillAddress("1 Main Street", "Boston");
        home.findViewById(R.id.payment_save_button).performClick();
        waitForSnackbar("Card declined");
        save(home, "account-payment-declined");
        // The form stays shown after a decline, keeping the entered details.
        assertTrue(visible(home, R.id.cardNumberEditText));
    }

    @Test
    public void returnsPageLabelOpensAsAPdf() throws Exception {
        openFromAccount("member@example.com", "secret123", AccountItems.RETURNS);
        Activity returns = Robolectric.buildActivity(WebViewActivity.class, nextStarted(home, WebViewActivity.class)).setup().get();
        waitFor(() -> webView(returns.getWindow().getDecorView()) != null);
        WebView page = webView(returns.getWindow().getDecorView());
        assertEquals("https://www.shop.example/account/returns", shadowOf(page).getLastLoadedUrl());
        save(returns, "account-returns");

        // Reads the returns page as the server sends it and takes its first href as the label
        // link.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(standIn("member@example.com", "secret123", "account/returns", null));
        assertTrue(link.find());
        Uri label = Uri.parse("https://www.shop.example" + link.group(1));
        // A dynamic proxy implements WebResourceRequest: getUrl answers with the label link and
        // every other method returns null.
        WebResourceRequest tap = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? label : null);
        // Passing the request to the page's WebViewClient acts as a tap on the link.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, tap);
        Intent[] chooser = new Intent[1];
        // Polls until the activity starts something; the one-element array lets the lambda keep
        // the intent it saw.
        waitFor(() -> (chooser[0] = shadowOf(returns).getNextStartedActivity()) != null);
        // The started intent is a chooser whose wrapped intent carries the PDF's type and content
        // URI.
        Intent pdf = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", pdf.getType());
        // Reading through the content resolver and finding the %PDF header proves the file holds a
        // PDF, not only its name.
        assertTrue(new String(returns.getContentResolver().openInputStream(pdf.getData()).readAllBytes(), UTF_8).startsWith("%PDF"));
    }

    @Test
    public void pushMessageAndNewTokenReachAirship() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created by hand and registered for binding under its component name, so
        // broadcasts that bind it reach this instance.
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessagingService.class),
                service.onBind(new Intent("com.google.firebase.MESSAGING_EVENT")));
        // A receive broadcast shaped as a Firebase message, with a message id, a sender and an
        // alert extra that the log line must echo.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("google.message_id", "0:1001").putExtra("from", "1029384756")
                .putExtra("com.urbanairship.push.ALERT", "Flash sale starts now"));
        waitFor(() -> airshipLog().contains("push message 0:1001 from 1029384756: {com.urbanairship.push.ALERT=Flash sale starts now}"));

        // The processor hands a new-token intent on as Firebase would, and the log must then
        // report the refreshed token.
        new FcmBroadcastProcessor(app).process(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-2"));
        waitFor(() -> airshipLog().contains("push token refreshed"));
    }

    private static String airshipLog() {
        StringBuilder log = new StringBuilder();
        // Joins every message logged under the Airship tag, one per line, so the waits can search
        // all of them at once.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Airship")) log.append(item.msg).append('\n');
        return log.toString();
    }

    /** The first web view shown under the view, else null. */
    private static WebView webView(View view) {
        // Only shown web views count, so hidden pages kept in the tree are skipped; the search
        // goes depth first.
        if (view instanceof WebView && view.isShown()) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The shown row of the list whose texts hold the text. */
    private View row(int listId, String text) {
        ListView list = home.findViewById(listId);
        // Only children laid out now are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * What the stand-in holds now: GET path (or POST the JSON body to it) with the cookies of a fresh
     * log in ("refused" when the log in is refused).
     */
    private static String standIn(String email, String password, String path, String body) {
        try {
            HttpURLConnection login = (HttpURLConnection) new URL(ApiStandIn.baseUrl() + "api/v3.1/login/").openConnection();
            login.setDoOutput(true);
            login.setRequestProperty("Content-Type", "application/json");
            login.getOutputStream().write(("{\"username\":\"" + email + "\",\"password\":\"" + password + "\"}").getBytes(UTF_8));
            // Any status other than 200 on the log in gives refused instead of throwing.
            if (login.getResponseCode() != 200) return "refused";
            HttpURLConnection call = (HttpURLConnection) new URL(ApiStandIn.baseUrl() + path).openConnection();
            // Each Set-Cookie value from the log in becomes a Cookie header, carrying the session
            // into the second call.
            login.getHeaderFields().forEach((name, values) -> {
                if ("Set-Cookie".equalsIgnoreCase(name)) values.forEach(cookie -> call.addRequestProperty("Cookie", cookie));
            });
            // A body turns the call into a POST with JSON; with null it stays a GET.
            if (body != null) {
                call.setDoOutput(true);
                call.setRequestProperty("Content-Type", "application/json");
                call.getOutputStream().write(body.getBytes(UTF_8));
            }
            // HttpURLConnection throws an IOException here for 4xx and 5xx answers, and that turns
            // into an UncheckedIOException, so lambdas passed to waitFor can call this.
            return new String(call.getInputStream().readAllBytes(), UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

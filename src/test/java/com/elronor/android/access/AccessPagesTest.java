/*
 * Drives the access gate screens under Robolectric with a paused main looper, so each test idles
 * the looper itself after a tap before reading the result. gate builds AccessGateActivity in a
 * chosen startup mode, and typeAndClear and snackbar are the shared steps for emptying a field and
 * reading the shown snackbar text. The site offline test changes the ApiStandIn store's offline
 * flag, and the location test changes the https.proxyPort property and BaseApplication's
 * international flag. The offline flag and the proxy port are put back in finally blocks, so later
 * tests start from the usual setup.
 */
package com.elronor.android.access;

import static com.elronor.android.start.StartProgram.nextStarted;
import static com.elronor.android.start.StartProgram.visible;
import static com.elronor.android.start.StartProgram.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.net.ServerSocket;

import com.dortavan.common.base.BaseApplication;
import com.dortavan.common.delegate.DataStoreManager;
import com.dortavan.common.location.LocationService;
import com.elronor.android.R;
import com.elronor.android.activity.AccessGateActivity;
import com.elronor.android.activity.SiteOfflineActivity;
import com.elronor.android.activity.SplashActivity;
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity;
import com.elronor.android.start.ShadowProviderInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import com.elronor.android.start.OnApiStandIn;
import standin.api.ApiStandIn;

/**
 * Sign up and reset password with an empty email (their own checks, no crash), sign-up's links and
 * password rule, and the site offline page the API's 503 opens until a log in after it succeeds;
 * sign-up's email opt-in shows only abroad, also when the first ask where the device is got no answer.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowProviderInstaller.class)
public class AccessPagesTest extends OnApiStandIn {
    /**
     * The extra key carries the startup mode, and setup() runs the activity through create, start
     * and resume so its views exist when the test looks them up.
     */
    private static AccessGateActivity gate(int mode) {
        Intent intent = new Intent().putExtra("access_gate_startup_mode", mode);
        return Robolectric.buildActivity(AccessGateActivity.class, intent).setup().get();
    }

    /** Types one letter and clears it (the field then filters its suggestions with no text). */
    private static void typeAndClear(EditText email) throws InterruptedException {
        // Setting a letter and then an empty string fires the field's text watchers twice, so the
        // code reacting to edits sees a real change that ends with no text, not a field that was
        // never touched.
        email.setText("m");
        email.setText("");
        // Ten rounds of idling with 20 ms sleeps between them, about 200 ms of wall time, let work
        // posted from other threads get onto the paused main looper and run.
        for (int i = 0; i < 10; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
    }

    private static String snackbar(Activity activity) {
        // Idling first runs the posted work that shows the snackbar; if no snackbar is shown,
        // findViewById gives null and getText throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void signUpChecksEmptyFieldsThenTheTenCharacterPassword() throws Exception {
        Activity gate = gate(SplashActivity.Companion.getACCESS_GATE_STARTUP_SIGNUP());
        EditText email = gate.findViewById(R.id.signUpEmailEditText);
        typeAndClear(email);
        gate.findViewById(R.id.signUpStartShoppingButton).performClick();
        assertEquals("Please enter a valid email and password.", snackbar(gate));

        // A valid email with a nine-character password, one short of ten, leaves only the length
        // rule to refuse the sign-up.
        email.setText("someone@example.com");
        ((EditText) gate.findViewById(R.id.signUpPasswordEditText)).setText("ninechars");
        gate.findViewById(R.id.signUpStartShoppingButton).performClick();
        assertEquals("Password must be at least 10 characters.", snackbar(gate));
    }

    @Test
    public void signUpTermsAndPrivacyPolicyOpenTheirPages() {
        Activity gate = gate(SplashActivity.Companion.getACCESS_GATE_STARTUP_SIGNUP());
        TextView policy = gate.findViewById(R.id.signUpPolicyTV);
        Spanned text = (Spanned) policy.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The policy text holds exactly two clickable spans, and the second must cover exactly the
        // words Privacy Policy, so the order of the links in the text matters here.
        assertEquals(2, links.length);
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        // Calling the span's onClick acts as the tap; after idling, the page's WebView has been
        // asked to load the help article.
        links[1].onClick(policy);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = gate.findViewById(R.id.static_content_webview);
        assertEquals("https://support-b.example/hc/en-us/articles/360005897533", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void resetPasswordKeepsSendOffForAnEmptyEmail() throws Exception {
        Activity gate = gate(SplashActivity.Companion.getACCESS_GATE_STARTUP_LOGIN());
        // Opening forgot password from login mode posts the page change, hence the idle before its
        // field is looked up.
        gate.findViewById(R.id.signInForgotPasswordTextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        typeAndClear(gate.findViewById(R.id.forgotPasswordEditText));
        assertFalse(gate.findViewById(R.id.forgotPasswordSend).isEnabled());
    }

    @Test
    public void siteOfflineShowsItsPageUntilTheSavedLogInSucceeds() throws Exception {
        // Saved credentials of type PASSWORD make the splash screen try a log in on its own.
        DataStoreManager.INSTANCE.storeEmail("member@example.com");
        DataStoreManager.INSTANCE.storePassword("secret123");
        DataStoreManager.INSTANCE.setSavedCredentialsType(DataStoreManager.SavedCredentialsType.PASSWORD);
        // With the offline flag set, the splash screen's calls lead to SiteOfflineActivity instead
        // of home.
        ApiStandIn.store().setSiteOffline(true);
        // The finally block clears the flag even when an assertion fails, so it cannot leak into
        // later tests through the shared store.
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent toOffline = nextStarted(splash, SiteOfflineActivity.class);
            ActivityController<SiteOfflineActivity> offline = Robolectric.buildActivity(SiteOfflineActivity.class, toOffline).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // The offline page loads the offline path relative to ApiStandIn's base URL.
            assertEquals(ApiStandIn.baseUrl() + "offline", shadowOf((WebView) offline.get().findViewById(R.id.static_content_webview)).getLastLoadedUrl());
            offline.get().onBackPressed();
            // Back leaves the offline screen running, so the member cannot leave it while the site
            // is down.
            assertFalse(offline.get().isFinishing());

            ApiStandIn.store().setSiteOffline(false);
            // Pausing and stopping, then sleeping past the two-second mark, makes the resume a
            // return from the background; the test expects that return to retry the saved log in
            // and, with the site up again, start home.
            offline.pause().stop();
            Thread.sleep(2200); // the application counts itself in the background after 2 s
            offline.restart().resume();
            nextStarted(offline.get(), TopLevelEventsListEntryPointActivity.class);
        } finally {
            ApiStandIn.store().setSiteOffline(false);
        }
    }

    @Test
    public void signUpOffersTheEmailOptInOnlyAbroadAlsoWhenTheFirstLocationAskGotNoAnswer() throws Exception {
        // Resetting the flag and clearing pending location requests makes the gate ask for the
        // device's place afresh instead of reusing an earlier answer.
        BaseApplication.Companion.setInternationalChecked(false);
        LocationService.INSTANCE.getCompositeDisposable().clear();
        // The current proxy port is kept for restoring; a ServerSocket on port 0 takes a free
        // port, and closing it at once leaves a port with nothing listening.
        String standIn = System.getProperty("https.proxyPort");
        try (ServerSocket nothing = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(nothing.getLocalPort()));
        }
        // the hosts lead to a closed port now: the ask where the device is gets no answer
        Intent intent = new Intent().putExtra("access_gate_startup_mode", SplashActivity.Companion.getACCESS_GATE_STARTUP_SIGNUP());
        ActivityController<AccessGateActivity> away;
        try {
            // Building the gate starts the location ask, which fails against the closed port; an
            // empty disposable set means that request has ended.
            away = Robolectric.buildActivity(AccessGateActivity.class, intent).setup();
            waitFor(() -> LocationService.INSTANCE.getCompositeDisposable().size() == 0);
        } finally {
            System.setProperty("https.proxyPort", standIn);
        }
        // Cycling the same activity through pause, stop, restart and resume gives the gate another
        // chance to ask, now through the working proxy.
        away.pause().stop().restart().start().resume();
        waitFor(BaseApplication.Companion::isInternationalChecked);
        // A fresh sign-up gate must hide the opt-in, which means the answer placed the device at
        // home rather than abroad.
        assertFalse(visible(gate(SplashActivity.Companion.getACCESS_GATE_STARTUP_SIGNUP()), R.id.signUpEmailOptInCheckBox));
    }
}

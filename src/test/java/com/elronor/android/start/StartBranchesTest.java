package com.elronor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavan.common.delegate.DataStoreManager;
import com.elronor.android.R;
import com.elronor.android.activity.AccessGateActivity;
import com.elronor.android.activity.SplashActivity;
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The start's other branches: saved credentials (the password not kept in clear) log the member
 * in again from the splash screen straight to the home screen, and the access gate opened in
 * log-in mode (as after a log out or a failed saved log in) shows the log in page with the stored
 * email and the message it was given (an email the member edits there outlasts leaving the app
 * and coming back); there, clearing the email field (which filters its suggestions with no text)
 * and logging in with empty fields gives the code's own message.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowProviderInstaller.class)
public class StartBranchesTest extends OnApiStandIn {
    @Test
    public void savedCredentialsGoStraightHome() throws Exception {
        StartProgram.assumeRoomDatabasesBuilt();
        DataStoreManager.INSTANCE.storeEmail("member@example.com");
        DataStoreManager.INSTANCE.storePassword("secret123");
        DataStoreManager.INSTANCE.setSavedCredentialsType(DataStoreManager.SavedCredentialsType.PASSWORD);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("member_credentials", 0).getAll().containsValue("secret123"));

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20_000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(TopLevelEventsListEntryPointActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logInModeShowsLogInPageWithEmailAndMessage() {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("emailExtra", "member@example.com")
                .putExtra("access_gate_startup_mode", SplashActivity.Companion.getACCESS_GATE_STARTUP_LOGIN())
                .putExtra("show_snackbar", "Please log in again");
        Activity gate = Robolectric.buildActivity(AccessGateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("member@example.com", ((EditText) gate.findViewById(R.id.signInEmailEditText)).getText().toString());
        TextView message = gate.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please log in again", message.getText().toString());
    }

    @Test
    public void anEditedEmailOutlastsLeavingTheAppAndComingBack() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("emailExtra", "member@example.com")
                .putExtra("access_gate_startup_mode", SplashActivity.Companion.getACCESS_GATE_STARTUP_LOGIN());
        ActivityController<AccessGateActivity> gate = Robolectric.buildActivity(AccessGateActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        EditText email = gate.get().findViewById(R.id.signInEmailEditText);
        email.setText("new@example.com");
        gate.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("new@example.com", email.getText().toString());
    }

    @Test
    public void emptyLogInFieldsGiveTheCodesMessage() throws Exception {
        Intent intent = new Intent().putExtra("access_gate_startup_mode", SplashActivity.Companion.getACCESS_GATE_STARTUP_LOGIN());
        Activity gate = Robolectric.buildActivity(AccessGateActivity.class, intent).setup().get();
        EditText email = gate.findViewById(R.id.signInEmailEditText);
        email.setText("m");
        email.setText("");
        for (int i = 0; i < 10; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
        gate.findViewById(R.id.signInLogInButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = gate.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Enter your email and password.", message.getText().toString());
    }
}

/*
 * Drives the developer settings screens under Robolectric with the main looper paused. Each test
 * opens the settings over the access gate, taps a preference row by its key, builds the activity
 * named by the intent that tap recorded, and then reads or clicks views found by walking that
 * activity's view tree. The development flag on the shared AppConfig instance is set before each
 * test and cleared after it. Because the looper is paused, a click that posts work is followed by
 * idling the main looper before any assertion reads its result.
 */
package com.elronor.android.developer;

import static com.elronor.android.start.StartProgram.nextStarted;
import static com.elronor.android.start.StartProgram.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortavan.common.activity.gnarles.DeveloperGnarlesActivity;
import com.dortavan.common.base.BaseActivity;
import com.dortavan.common.delegate.DataStoreManager;
import com.dortavan.common.util.SearchNavActionHelper;
import com.elronor.android.R;
import com.elronor.android.activity.AccessGateActivity;
import com.elronor.android.activity.SplashActivity;
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity;
import com.elronor.android.start.ShadowProviderInstaller;
import com.google.android.material.tabs.TabLayout;
import com.lanvolix.ruelala.data.developer.DeveloperGnarlesUtility;
import com.lanvolix.ruelala.data.developer.GnarlesModel;
import com.lanvolix.ruelala.data.model.search.SearchActionSource;
import com.lornelio.ruelala.core.configuration.AppConfig;
import com.lornelio.ruelala.core.developer.DeveloperConsoleLog;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import com.elronor.android.start.OnApiStandIn;

/**
 * The developer settings' screens in a development build, each opened from its row the way
 * DeveloperSettingsFragment opens it: A/B experiments, colours, icons, the HTTP log, the console log
 * and the search navigation actions.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowProviderInstaller.class)
public class DeveloperScreensTest extends OnApiStandIn {
    @Before
    public void developmentBuild() {
        // Set before the test builds any activity, so every screen opened here is created as in a
        // development build.
        AppConfig.getInstance().setIsDevelopmentApp(true);
    }

    @After
    public void releaseBuild() {
        // AppConfig.getInstance() returns a shared instance, so the flag is reset here; otherwise
        // a later test would still run as a development build.
        AppConfig.getInstance().setIsDevelopmentApp(false);
    }

    /** The access gate's developer tools: the developer settings on top of the gate. */
    private static BaseActivity settingsOnGate() {
        // setup() takes the gate through create, start and resume, so its views exist and can be
        // clicked.
        AccessGateActivity gate = Robolectric.buildActivity(AccessGateActivity.class).setup().get();
        gate.findViewById(R.id.accessGateDeveloperTools).performClick();
        // The click's work may be posted, and the looper is paused. Idling runs that work, so the
        // settings fragment is on top of the gate's navigation manager before the gate is returned
        // as the host.
        shadowOf(Looper.getMainLooper()).idle();
        return gate;
    }

    /** Taps the settings' row of that key and starts the screen it launches. */
    private static Activity openRow(BaseActivity host, String key) throws Exception {
        ((PreferenceFragmentCompat) host.getNavigationManager().getTopFragment()).findPreference(key).performClick();
        // Under Robolectric the row's click only records the intent and launches nothing, so the
        // intent is read back from the host's shadow.
        Intent next = shadowOf(host).getNextStartedActivity();
        // The class named by the intent's component is loaded by reflection and built with that
        // same intent, so any extras the row put on it reach the screen. asSubclass throws
        // ClassCastException if the named class is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Depth-first search in child order, starting with the root itself. It returns the first view
     * that isInstance accepts, so subclasses of the type also match, and it returns null when
     * nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        // The instanceof test in the loop condition keeps leaf views from being cast: for a leaf
        // the loop body never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Throws NullPointerException when the row has no view with that id, and ClassCastException
     * when that view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void experimentsShowTheSeededEnrolmentAndOpenItsPage() throws Exception {
        // A saved log in fetches the member's experiments; the gate (as after a log out) keeps them.
        DataStoreManager.INSTANCE.storeEmail("member@example.com");
        DataStoreManager.INSTANCE.storePassword("secret123");
        DataStoreManager.INSTANCE.setSavedCredentialsType(DataStoreManager.SavedCredentialsType.PASSWORD);
        // Waits until the splash starts the events list entry point, so the saved-credentials log
        // in has finished before the gate is opened.
        nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), TopLevelEventsListEntryPointActivity.class);

        Activity experiments = openRow(settingsOnGate(), "ab_test_option");
        ListView list = find(experiments.getWindow().getDecorView(), ListView.class);
        int row = 0;
        while (!text(list.getChildAt(row), R.id.ab_experiment_name).equals("members-shopped__apps__all")) row++;
        assertEquals("Enrolled", text(list.getChildAt(row), R.id.ab_experiment_status));
        // The row index serves as both the position and the id. The idle that follows lets the
        // experiment's detail page appear in the same activity.
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enrolled in AB Test", ((TextView) experiments.findViewById(R.id.ab_experiment_detail_status)).getText().toString());
    }

    @Test
    public void colourAndIconRowsShowTheirOwnNames() throws Exception {
        BaseActivity settings = settingsOnGate();
        RecyclerView colours = find(openRow(settings, "dev_colors").getWindow().getDecorView(), RecyclerView.class);
        // Exactly five colour rows must be laid out. The fifth, at index 4, carries the Alert name
        // and its hex value.
        assertEquals(5, colours.getChildCount());
        assertEquals("Alert", text(colours.getChildAt(4), R.id.tvColorName));
        assertEquals("#D32F2F", text(colours.getChildAt(4), R.id.tvColorHex));

        // The same settings host opens a second row. openRow reads the next recorded intent, which
        // is now the icons screen's.
        RecyclerView icons = find(openRow(settings, "dev_icons").getWindow().getDecorView(), RecyclerView.class);
        assertEquals("Lock", text(icons.getChildAt(4), R.id.tvIconName));
    }

    @Test
    public void httpLogListsTheApiCallsAndOpensAnEntry() throws Exception {
        // Cleared before the gate opens, so the log starts with the calls made in this test.
        DeveloperGnarlesUtility.clearEntries();
        BaseActivity settings = settingsOnGate();
        waitFor(() -> !DeveloperGnarlesUtility.getGnarlesEntries().isEmpty()); // the settings read the switches
        Activity log = openRow(settings, "dev_gnarles_proxy");
        RecyclerView list = find(log.getWindow().getDecorView(), RecyclerView.class);
        // Row 0 is expected to be the switches request that the settings made while waitFor
        // polled.
        assertTrue(text(list.getChildAt(0), R.id.requestUrl).contains("/v3/switches/"));

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the entry shows its response body in the same activity, and the body must
        // contain the key with the value true as JSON text.
        assertTrue(((TextView) log.findViewById(R.id.fragmentContent)).getText().toString().contains("\"paypalEnabled\": true"));
    }

    @Test
    public void anEntryWithAnEmptyBodyOpensOnItsHeaders() throws Exception {
        BaseActivity settings = settingsOnGate();
        // Cleared after the gate and settings are up, so entries they logged by then do not sit
        // ahead of the one added next.
        DeveloperGnarlesUtility.clearEntries();
        // Per this test's name, the empty first string is the body. The Entry also gets a one-line
        // headers string and null as its third argument.
        DeveloperGnarlesUtility.addEntry(new GnarlesModel("http://127.0.0.1/v3/cart/", new Date(), true,
                new GnarlesModel.Entry("", "Content-Length: 0\n", null)));
        Activity log = openRow(settings, "dev_gnarles_proxy");
        find(log.getWindow().getDecorView(), RecyclerView.class).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = log.findViewById(R.id.tabbar);
        // With an empty body only one tab is built, the headers tab, and its text fills the
        // content view.
        assertEquals(1, tabs.getTabCount());
        assertEquals("Headers", tabs.getTabAt(0).getText());
        assertEquals("Content-Length: 0\n", ((TextView) log.findViewById(R.id.fragmentContent)).getText().toString());
    }

    @Test
    public void anOpenEntryComesBackAfterARotation() {
        DeveloperGnarlesUtility.clearEntries();
        DeveloperGnarlesUtility.addEntry(new GnarlesModel("http://127.0.0.1/v3/cart/", new Date(), true,
                new GnarlesModel.Entry("", "Content-Length: 0\n", null)));
        // Built directly rather than through a settings row, so no gate or settings host is
        // involved.
        ActivityController<DeveloperGnarlesActivity> log = Robolectric.buildActivity(DeveloperGnarlesActivity.class).setup();
        find(log.get().getWindow().getDecorView(), RecyclerView.class).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        log.recreate(); // a plain AppCompatActivity: the system restores its fragments
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate(), the controller's get() returns the new instance, and the restored
        // entry must still show its Headers tab.
        assertEquals("Headers", ((TabLayout) log.get().findViewById(R.id.tabbar)).getTabAt(0).getText());
    }

    @Test
    public void consoleListsTheLogAndFiltersBySource() throws Exception {
        Activity console = openRow(settingsOnGate(), "dev_console_log");
        ListView list = find(console.getWindow().getDecorView(), ListView.class);
        // One list row per message in DeveloperConsoleLog. The count must also be above zero, so
        // the filter check below cannot pass on an already empty list.
        assertEquals(DeveloperConsoleLog.Companion.getLogMessages().size(), list.getCount());
        assertTrue(list.getCount() > 0);

        // The filter buttons sit in a RecyclerView of their own, and the first one is clicked.
        find(console.getWindow().getDecorView(), RecyclerView.class).getChildAt(0).findViewById(R.id.dev_filter_button).performClick();
        assertEquals(0, list.getCount()); // nothing logs as Firebase
    }

    @Test
    public void anEmptyFreeShippingDaysLeftIsNotSaved() throws Exception {
        BaseActivity settings = settingsOnGate();
        ((PreferenceFragmentCompat) settings.getNavigationManager().getTopFragment()).findPreference("free_shipping_days_left").performClick();
        // This row opens an AlertDialog instead of starting an activity, so the dialog is fetched
        // from ShadowDialog rather than from a recorded intent.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etFreeShippingDaysLeft)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only presence is checked, so a stored empty string would fail the test as well as any
        // number.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).contains("free_shipping_days_left"));
    }

    @Test
    public void searchActionsAreListedAndRemoved() throws Exception {
        BaseActivity settings = settingsOnGate();
        // Recorded before the log screen opens, so the search is present when its list is first
        // filled.
        SearchNavActionHelper.INSTANCE.record(settings, "Boots", SearchActionSource.NewSearch);
        ListView list = find(openRow(settings, "search_nav_actions_log").getWindow().getDecorView(), ListView.class);
        // Rows are numbered from 1, and the action kind follows the term in parentheses.
        assertEquals("1. Boots (Query)", text(list.getChildAt(0), R.id.searchTermText));

        list.getChildAt(0).findViewById(R.id.searchActionRemoveButton).performClick();
        // The count is read straight after the click with no idle, so the removal must update the
        // adapter synchronously.
        assertEquals(0, list.getCount());
    }
}

package com.elronor.android.browse;

import static com.elronor.android.start.StartProgram.nextStarted;
import static com.elronor.android.start.StartProgram.save;
import static com.elronor.android.start.StartProgram.texts;
import static com.elronor.android.start.StartProgram.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavan.common.delegate.DataStoreManager;
import com.elronor.android.activity.SplashActivity;
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity;
import com.elronor.android.start.ShadowProviderInstaller;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.api.ApiStandIn;

/**
 * Browsing from the program's start (the member's saved log in, splash, home) against the API
 * stand-in: boutique product lists, sort, filters, search, categories, brands and deep links.
 * Each job saves its last screen under target/start/ as the start program does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowProviderInstaller.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class BrowseJobsTest {
    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start(0);
        ApiStandIn.routeAllHostsHere();
    }

    @AfterClass
    public static void stopApi() {
        ApiStandIn.stop();
    }

    /** Splash with the member's saved log in (and the link, if any) to the home screen. */
    public static TopLevelEventsListEntryPointActivity home(String link) throws Exception {
        DataStoreManager.INSTANCE.storeEmail("member@example.com");
        DataStoreManager.INSTANCE.storePassword("secret123");
        DataStoreManager.INSTANCE.setSavedCredentialsType(DataStoreManager.SavedCredentialsType.PASSWORD);
        Intent start = link == null ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        Intent toHome = nextStarted(splash, TopLevelEventsListEntryPointActivity.class);
        TopLevelEventsListEntryPointActivity home =
                Robolectric.buildActivity(TopLevelEventsListEntryPointActivity.class, toHome).setup().get();
        waitFor(() -> texts(home).contains("\"WOMEN\""));
        return home;
    }

    /** Taps the shown view with this text, or the nearest ancestor that takes taps. */
    public static void tap(Activity activity, String text) throws Exception {
        waitFor(() -> texts(activity).contains("\"" + text + "\""));
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aBoutiqueOpensItsProductList() throws Exception {
        TopLevelEventsListEntryPointActivity home = home(null);
        tap(home, "Harlow Time Watches & Jewelry");
        waitFor(() -> texts(home).contains("\"Chronograph Watch\"") && texts(home).contains("\"Gold Hoop Earrings\""));
        // The list asks for no page past its last product, so it stays.
        Thread.sleep(500);
        waitFor(() -> true);
        assertTrue(texts(home).contains("\"Chronograph Watch\""));
        save(home, "browse-1-product-list");
    }
}

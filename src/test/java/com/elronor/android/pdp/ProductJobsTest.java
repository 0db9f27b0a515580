/*
 * Runs product-page scenarios in one home activity that hosts each screen as a fragment,
 * navigating with tap on shown text and checking texts(home), a text dump in which a quoted string
 * is a view's whole text and #name a view id. Native graphics at a fixed phone size let picture()
 * return real bitmap sizes to assert on. Every scenario starts from bootPage; waits poll with the
 * looper paused, and settle advances its clock by a second for delayed work. The bag lives on the
 * server across tests, so the test that leaves an item in it empties it afterwards.
 */
package com.elronor.android.pdp;

import static com.elronor.android.browse.BrowseJobsTest.home;
import static com.elronor.android.browse.BrowseJobsTest.tap;
import static com.elronor.android.start.StartProgram.nextStarted;
import static com.elronor.android.start.StartProgram.picture;
import static com.elronor.android.start.StartProgram.save;
import static com.elronor.android.start.StartProgram.texts;
import static com.elronor.android.start.StartProgram.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.elronor.android.R;
import com.elronor.android.activity.MustHaveItActivity;
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity;
import com.elronor.android.start.ShadowProviderInstaller;
import com.github.chrisbanes.photoview.PhotoView;
import com.lanvolix.ruelala.data.remote.DataLayerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import com.elronor.android.start.OnApiStandIn;

/**
 * The product detail page from the program's start (saved log in, home, an event, its Stride Co.
 * boutique, that boutique's product list, a product) against the API stand-in: its data, adding
 * to the bag through the size sheet and the page, the image gallery and size chart, and Still
 * Want It for a sold-out size of a back-orderable product. Each job saves its last screen under
 * target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowProviderInstaller.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class ProductJobsTest extends OnApiStandIn {
    /** Home, the spring event, its Stride Co. boutique's list, then the Chelsea boot's page. */
    private static TopLevelEventsListEntryPointActivity bootPage() throws Exception {
        TopLevelEventsListEntryPointActivity home = home(null);
        tap(home, "Spring Wardrobe Event");
        tap(home, "Stride Co. Shoes");
        tap(home, "Leather Chelsea Boot");
        // The quotes make this match a view whose whole text is Add to Bag, not a longer label
        // containing it.
        waitFor(() -> texts(home).contains("\"Add to Bag\""));
        return home;
    }

    private static void settle() {
        // idleFor advances the paused looper's clock, so callbacks posted with delays of up to one
        // second run; idle() alone runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void productPageShowsItsData() throws Exception {
        TopLevelEventsListEntryPointActivity home = bootPage();
        String page = texts(home);
        // Each value must be some view's whole text; "7" and "10" are sizes on the page.
        for (String shown : new String[] {"Stride Co.", "Leather Chelsea Boot", "$119.00", "Brown", "7", "10", "Size Chart"}) {
            assertTrue(shown, page.contains("\"" + shown + "\""));
        }
        WebView details = home.findViewById(R.id.detailsContentWebView);
        // The details reach the WebView as HTML data with a base URL; the last such call is
        // checked for its markup.
        String html = shadowOf(details).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<strong>The Details</strong>") && html.contains("<li>Leather upper</li>"));
        // The pager's visible page is the only shown PhotoView in it.
        ImageView first = (ImageView) find(home.findViewById(R.id.imageDetailViewPager));
        waitFor(() -> picture(first) != null);
        // The product photo is decoded 560 pixels high.
        assertEquals(560, picture(first).getHeight());
        save(home, "pdp-1-product");

        // The boot comes in one colour; the sneaker's page shows its two swatches.
        home.onBackPressed();
        // Back on the boutique list, the other product is opened.
        tap(home, "Canvas Sneaker");
        waitFor(() -> home.findViewById(R.id.colorSelectionImage) != null && picture(home.findViewById(R.id.colorSelectionImage)) != null);
        // A colour swatch is decoded 64 pixels high.
        assertEquals(64, picture(home.findViewById(R.id.colorSelectionImage)).getHeight());
        save(home, "pdp-1-swatches");
    }

    @Test
    public void aSizeFromTheSheetOrThePageAddsToTheBag() throws Exception {
        TopLevelEventsListEntryPointActivity home = bootPage();
        // With no size chosen, the buy button opens the size sheet instead of adding.
        home.findViewById(R.id.pdp_buy_button).performClick();
        waitFor(() -> texts(home).contains("\"Select a size\""));
        // The third row of the sheet, which must read 9.
        TextView nine = (TextView) ((ViewGroup) home.findViewById(R.id.sheet_recyclerview)).getChildAt(2);
        assertEquals("9", nine.getText().toString());
        nine.performClick();
        waitFor(() -> texts(home).contains("\"Your bag (1)\""));

        home.findViewById(R.id.cartModuleCloseButton).performClick();
        // Lets the closing bag preview finish before the page is tapped.
        settle();
        // With size 10 chosen on the page, the buy button adds it directly.
        tap(home, "10");
        home.findViewById(R.id.pdp_buy_button).performClick();
        waitFor(() -> texts(home).contains("\"Your bag (2)\""));
        ImageView boot = home.findViewById(R.id.cartModuleImageList).findViewById(R.id.productImageView);
        waitFor(() -> picture(boot) != null);
        // The bag preview's photo is decoded at 420 by 560.
        assertEquals("420x560", picture(boot).getWidth() + "x" + picture(boot).getHeight());
        save(home, "pdp-2-bag-preview");
    }

    @Test
    public void aPageResumedAgainShowsOneBagPreviewForOneAdd() throws Exception {
        TopLevelEventsListEntryPointActivity home = bootPage();
        // Back on the page from another screen: paused, then resumed.
        Fragment page = home.getNavigationManager().getTopFragment();
        // Capping at STARTED pauses the fragment and lifting to RESUMED resumes it; commitNow
        // applies each step before the next line.
        home.getSupportFragmentManager().beginTransaction().setMaxLifecycle(page, Lifecycle.State.STARTED).commitNow();
        home.getSupportFragmentManager().beginTransaction().setMaxLifecycle(page, Lifecycle.State.RESUMED).commitNow();
        tap(home, "10");
        home.findViewById(R.id.pdp_buy_button).performClick();
        waitFor(() -> texts(home).contains("\"Your bag (1)\""));
        settle();
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one counts
        // occurrences: one preview gives two parts and a count of 1, a doubled preview would give
        // 2.
        assertEquals(1, texts(home).split("\"Your bag \\(1\\)\"", -1).length - 1);
        // The member's bag is emptied again for the other jobs, which start from an empty one.
        boolean[] emptied = {false};
        // The bag is emptied through the data layer itself; the subscriber sets the flag once the
        // response arrives.
        new DataLayerFactory().getDataLayer().deleteCart().subscribe(response -> emptied[0] = true);
        waitFor(() -> emptied[0]);
    }

    @Test
    public void theImageGalleryAndTheSizeChartOpen() throws Exception {
        TopLevelEventsListEntryPointActivity home = bootPage();
        View image = find(home.findViewById(R.id.imageDetailViewPager));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point form a tap on the photo, which opens the
        // gallery.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // The gallery is up once the action bar shows the product name and no Add to Bag text
        // remains anywhere.
        waitFor(() -> texts(home).contains("#action_bar_title_text \"Leather Chelsea Boot\"") && !texts(home).contains("Add to Bag"));
        // Searches the whole window, as the gallery is no longer inside the product pager.
        ImageView gallery = (ImageView) find(home.getWindow().getDecorView());
        waitFor(() -> picture(gallery) != null);
        assertEquals(560, picture(gallery).getHeight());
        save(home, "pdp-3-gallery");

        // Back returns to the product page, where the size chart link is tapped.
        home.onBackPressed();
        tap(home, "Size Chart");
        waitFor(() -> texts(home).contains("#action_bar_title_text \"Size Chart\"") && texts(home).contains("#sizeChartImage"));
        save(home, "pdp-3-size-chart");
    }

    @Test
    public void aSoldOutBackOrderableSizeSendsStillWantItRequests() throws Exception {
        TopLevelEventsListEntryPointActivity home = bootPage();
        // Size 8 is sold out; choosing it swaps the buy button for Still Want It.
        tap(home, "8");
        waitFor(() -> texts(home).contains("\"Still Want It?\""));
        home.findViewById(R.id.pdp_still_want_it_button).performClick();
        Intent toSwi = nextStarted(home, MustHaveItActivity.class);

        // The second request finds the preferred address that the first one fetched.
        for (int request = 1; request <= 2; request++) {
            // Each pass builds a new screen from the same intent.
            Activity swi = Robolectric.buildActivity(MustHaveItActivity.class, toSwi).setup().get();
            // Waits for the preferred address and masked card to load.
            waitFor(() -> texts(swi).contains("\"1 Main Street\"") && texts(swi).contains("\"****1111\""));
            // (?s) lets .* span the dump's lines; the date must be a day name, a month name, a
            // two-digit day and a four-digit year.
            assertTrue(texts(swi).matches("(?s).*#expires_text \"Your request expires on \\w+day, \\w+ \\d\\d, \\d{4}\".*"));
            swi.findViewById(R.id.swi_submit_button).performClick();
            settle();
            // The confirmation must name the colour and size requested.
            waitFor(() -> texts(swi).contains("#swi_confirmation_view") && texts(swi).contains("#item_size_color \"Brown / 8\""));
            save(swi, "pdp-4-still-want-it-" + request);
        }
    }

    /**
     * Depth-first search returning the first PhotoView that isShown, so pages hidden in a pager
     * are skipped; null when none is found. The loop condition tests instanceof on each round, so
     * a leaf view never enters it.
     */
    private static View find(View view) {
        if (view instanceof PhotoView && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}

/*
 * Drives browsing from the program's start. home seeds saved credentials, optionally wraps a link
 * in a VIEW intent for SplashActivity, and follows the started intent to the home activity. tap
 * finds a shown TextView by its exact text, scrolling RecyclerViews between polls until it
 * appears, then clicks it, its nearest ancestor with a click listener, or its row in an
 * AdapterView parent. find, firstRowName and waitForPicture read the view tree and skip views that
 * are not shown, because hidden pages stay attached. The main looper is paused, so tests move time
 * on with idleFor where debounces and countdowns must run.
 */
package com.elronor.android.browse;

import static com.elronor.android.start.StartProgram.nextStarted;
import static com.elronor.android.start.StartProgram.picture;
import static com.elronor.android.start.StartProgram.save;
import static com.elronor.android.start.StartProgram.texts;
import static com.elronor.android.start.StartProgram.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortavan.common.base.BaseApplication;
import com.dortavan.common.delegate.DataStoreManager;
import com.dortavan.common.lib.attentive.AttentiveWebView;
import com.dortavan.common.pages.adapters.brands.BrandAZListAdapter;
import com.dortavan.common.pages.fragments.BoutiqueMainPageFragment;
import com.elronor.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanvolix.ruelala.data.model.product.SortOption;
import com.lanvolix.ruelala.data.model.search.Brand;
import com.lanvolix.ruelala.data.store.ChildEvent;
import com.elronor.android.activity.SplashActivity;
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity;
import com.elronor.android.start.ShadowProviderInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.elronor.android.start.OnApiStandIn;

/**
 * Browsing from the program's start (the member's saved log in, splash, home) against the API
 * stand-in: boutique product lists, sort, filters, search, categories, brands and deep links.
 * Each job saves its last screen's text dump under target/start/ as the start program does.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowProviderInstaller.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class BrowseJobsTest extends OnApiStandIn {
    /** Splash with the member's saved log in (and the link, if any) to the home screen. */
    public static TopLevelEventsListEntryPointActivity home(String link) throws Exception {
        // Saved PASSWORD credentials let the splash screen log in by itself.
        DataStoreManager.INSTANCE.storeEmail("member@example.com");
        DataStoreManager.INSTANCE.storePassword("secret123");
        DataStoreManager.INSTANCE.setSavedCredentialsType(DataStoreManager.SavedCredentialsType.PASSWORD);
        // With a link, the splash gets an ACTION_VIEW intent carrying the URI, as the system
        // delivers a tapped URL.
        Intent start = link == null ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        Intent toHome = nextStarted(splash, TopLevelEventsListEntryPointActivity.class);
        TopLevelEventsListEntryPointActivity home =
                Robolectric.buildActivity(TopLevelEventsListEntryPointActivity.class, toHome).setup().get();
        // Only the plain start waits for the WOMEN tab; with a link, each test waits for its own
        // landing screen.
        if (link == null) waitFor(() -> texts(home).contains("\"WOMEN\""));
        return home;
    }

    /** Taps the shown view with this text, or the nearest ancestor that takes taps. */
    public static void tap(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Each failed poll scrolls every shown RecyclerView by half its height, so rows not laid
        // out yet come into view.
        waitFor(() -> {
            if (find(root, text) != null) return true;
            scroll(root);
            return false;
        });
        View view = find(root, text);
        // Climbs from the text view to the nearest view with a click listener; an AdapterView
        // parent stops the climb with an item click at the row's position, and if nothing has a
        // listener the top view is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Scrolls the shown lists on to rows not laid out yet. */
    private static void scroll(View view) {
        // Half the list's height per call, so a list of zero height does not move.
        if (view instanceof RecyclerView && view.isShown()) view.scrollBy(0, view.getHeight() / 2);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) scroll(((ViewGroup) view).getChildAt(i));
        }
    }

    private static View find(View root, String text) {
        // contentEquals compares the whole text, so a view whose text only contains the words does
        // not match.
        return find(root, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
    }

    /** The first shown view that matches (hidden pages stay in the tree). */
    private static View find(View view, Predicate<View> match) {
        // A view that is not shown cuts off its whole subtree from the search.
        if (!view.isShown()) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the first shown image view of this id holds the downloaded picture (of this size), not its placeholder. */
    private static void waitForPicture(Activity activity, int id, int width, int height) throws Exception {
        waitFor(() -> {
            View view = find(activity.getWindow().getDecorView(), v -> v.getId() == id);
            Bitmap bitmap = view == null ? null : picture((ImageView) view);
            // Checking the exact size tells the downloaded bitmap from the placeholder that shows
            // first.
            return bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height;
        });
    }

    @Test
    public void aBoutiqueOpensItsProductList() throws Exception {
        TopLevelEventsListEntryPointActivity home = home(null);
        // The boutique row pictures must be loaded at 64 by 64 before the tap.
        waitForPicture(home, R.id.bm_list_image_view, 64, 64);
        tap(home, "Harlow Time Watches & Jewelry");
        waitFor(() -> texts(home).contains("\"Chronograph Watch\"") && texts(home).contains("\"Gold Hoop Earrings\""));
        // The list asks for no page past its last product, so it stays.
        Thread.sleep(500);
        waitFor(() -> true);
        // The first product is still listed after the pause, so no further page request replaced
        // the list.
        assertTrue(texts(home).contains("\"Chronograph Watch\""));
        waitForPicture(home, R.id.image_view, 420, 560);
        save(home, "browse-1-product-list");
    }

    @Test
    public void aRecycledBoutiqueRowCountsDownToItsNewBoutique() throws Exception {
        TopLevelEventsListEntryPointActivity home = home(null);
        RecyclerView list = (RecyclerView) find(home.getWindow().getDecorView(), view -> view instanceof RecyclerView);
        // Position 1 is already bound; rebinding it to positions 2 and then 3 does what recycling
        // does while scrolling.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // As the list scrolls, the row goes to the next boutique and, half a second on, the one after.
        list.getAdapter().bindViewHolder(row, 2);
        // 500 ms of looper time pass between the rebinds, and 600 ms more after the last one, so
        // timers started by either binding can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.getAdapter().bindViewHolder(row, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The row must show the third boutique's name and its closing text, with nothing left over
        // from an earlier binding.
        assertTrue(texts(row.itemView), texts(row.itemView).contains("\"Casa Linnea Home\"") && texts(row.itemView).contains("\"Closing in 4 days\""));
    }

    @Test
    public void aProductGroupShowsOnlyItsOwnProducts() throws Exception {
        TopLevelEventsListEntryPointActivity home = home(null);
        tap(home, "Spring Wardrobe Event");
        waitForPicture(home, R.id.child_boutique_list_row_image_view, 64, 64);
        waitFor(() -> {
            View name = find(home.getWindow().getDecorView(), "Stride Co. Shoes");
            // getGlobalVisibleRect returns true only when part of the name lies on screen, so the
            // tap lands on a laid-out row.
            return name != null && name.getGlobalVisibleRect(new Rect());
        });
        tap(home, "Stride Co. Shoes");
        waitFor(() -> texts(home).contains("\"Leather Chelsea Boot\"") && texts(home).contains("\"Canvas Sneaker\""));
        // A product from outside the tapped group must be absent.
        assertFalse(texts(home).contains("Silk Wrap Blouse"));
        save(home, "browse-3-product-group");
    }

    @Test
    public void sortReordersTheList() throws Exception {
        TopLevelEventsListEntryPointActivity home = home(null);
        tap(home, "Northcote Menswear");
        waitFor(() -> texts(home).contains("\"Slim Chino\""));
        Spinner sort = home.findViewById(R.id.sortSpinner);
        List<String> labels = new ArrayList<>();
        // The spinner's items are SortOption values, and their display text gives the labels in
        // order.
        for (int i = 0; i < sort.getCount(); i++) labels.add(((SortOption) sort.getItemAtPosition(i)).getDisplayValue());
        assertEquals(List.of("Featured", "Price: Low to High", "Price: High to Low"), labels);
        // Featured (fewest left first) shows the chino first.
        sort.setSelection(1);
        // Low to high puts the Oxford shirt first, and high to low brings the chino back to the
        // top.
        waitFor(() -> firstRowName(home).equals("Oxford Button-Down"));
        sort.setSelection(2);
        waitFor(() -> firstRowName(home).equals("Slim Chino"));
        // Sorting keeps both products: two rows in all.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.plpRecyclerView)).getAdapter().getItemCount());
        save(home, "browse-4-sorted");
    }

    @Test
    public void aChosenSortStaysOnTheNextList() throws Exception {
        TopLevelEventsListEntryPointActivity home = home(null);
        tap(home, "Northcote Menswear");
        waitFor(() -> texts(home).contains("\"Slim Chino\""));
        ((Spinner) home.findViewById(R.id.sortSpinner)).setSelection(1);
        waitFor(() -> firstRowName(home).equals("Oxford Button-Down"));
        // Back leaves the list, and reopening the boutique builds it again; the chosen sort must
        // still apply.
        home.onBackPressed();
        tap(home, "Northcote Menswear");
        waitFor(() -> firstRowName(home).equals("Oxford Button-Down"));
        // A second of looper time lets any late reset of the spinner happen before its selection
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Price: Low to High", ((SortOption) ((Spinner) home.findViewById(R.id.sortSpinner)).getSelectedItem()).getDisplayValue());
    }

    private static String firstRowName(Activity activity) {
        RecyclerView list = (RecyclerView) find(activity.getWindow().getDecorView(), view -> view.getId() == R.id.plpRecyclerView);
        View row = list == null ? null : list.getLayoutManager().findViewByPosition(0);
        // Returns an empty string when the list or its first row is not laid out, so waits can
        // compare without null checks.
        return row == null ? "" : ((TextView) row.findViewById(R.id.product_list_row_name)).getText().toString();
    }

    @Test
    public void aSizeFilterNarrowsTheListAndClearingRestoresIt() throws Exception {
        TopLevelEventsListEntryPointActivity home = home(null);
        tap(home, "Northcote Menswear");
        waitFor(() -> texts(home).contains("\"Slim Chino\"") && home.findViewById(R.id.filterButton).isShown());
        home.findViewById(R.id.filterButton).performClick();
        waitFor(() -> texts(home).contains("\"Size\""));
        tap(home, "Size");
        // Opening Size shows the size groups headed MEN, where 32 is then picked.
        waitFor(() -> texts(home).contains("\"MEN\""));
        tap(home, "32");
        home.findViewById(R.id.filterOptionApplyButton).performClick();
        // The chino stays and the Oxford shirt goes once the size is applied.
        waitFor(() -> texts(home).contains("\"Slim Chino\"") && !texts(home).contains("Oxford Button-Down"));
        save(home, "browse-5-size-filter");

        home.findViewById(R.id.filterButton).performClick();
        // Clear and then apply removes the filter, and both products return.
        tap(home, "Clear");
        home.findViewById(R.id.applyFilterOptionsButton).performClick();
        waitFor(() -> texts(home).contains("\"Slim Chino\"") && texts(home).contains("\"Oxford Button-Down\""));
    }

    /** Types into the toolbar's search box and lets the typing's debounce run out. */
    private static EditText type(Activity activity, String text) {
        EditText input = activity.findViewById(R.id.view_search_input);
        input.setText(text);
        // A second of looper time runs out the typing debounce, so the search happens before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return input;
    }

    @Test
    public void aSearchAndATermSuggestionGiveResults() throws Exception {
        TopLevelEventsListEntryPointActivity home = home(null);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_navigation_search);
        waitFor(() -> home.findViewById(R.id.view_search_input).isShown());
        home.findViewById(R.id.view_search_input).performClick();
        waitFor(() -> home.findViewById(R.id.searchViewResults) != null);
        // The keyboard's search action runs the typed query.
        type(home, "watch").onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> firstRowName(home).equals("Chronograph Watch"));

        home.findViewById(R.id.view_search_input).performClick();
        waitFor(() -> home.findViewById(R.id.searchViewResults) != null);
        type(home, "oxford");
        // Tapping a product suggestion opens a list headed by that product.
        tap(home, "Oxford Button-Down");
        waitFor(() -> firstRowName(home).equals("Oxford Button-Down"));
        save(home, "browse-6-search-suggestion");

        // A brand suggestion opens the brand's list.
        home.findViewById(R.id.view_search_input).performClick();
        waitFor(() -> home.findViewById(R.id.searchViewResults) != null);
        type(home, "stride");
        tap(home, "Stride Co.");
        waitFor(() -> firstRowName(home).equals("Leather Chelsea Boot") || firstRowName(home).equals("Canvas Sneaker"));
    }

    @Test
    public void categoriesLeadToASubcategorysList() throws Exception {
        TopLevelEventsListEntryPointActivity home = home(null);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_navigation_search);
        // Men and then Shirts, each tapped by its text once it shows.
        tap(home, "Men");
        tap(home, "Shirts");
        waitFor(() -> firstRowName(home).equals("Oxford Button-Down"));
        save(home, "browse-7-categories");
    }

    @Test
    public void brandsAZListSearchAndABrandsList() throws Exception {
        TopLevelEventsListEntryPointActivity home = home(null);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_navigation_brands);
        waitFor(() -> home.findViewById(R.id.full_must_have_brands_list) != null && home.findViewById(R.id.full_must_have_brands_list).isShown());
        home.findViewById(R.id.full_must_have_brands_list).performClick();
        waitFor(() -> texts(home).contains("\"Casa Linnea\"") && texts(home).contains("\"Lumen & Vale\""));
        save(home, "browse-8-brands-az");
        // A brand without a normalized name, last as the page sorts it, leaves the letters before it their headers.
        Brand unnamed = new Brand();
        unnamed.name = "Zephyr";
        BrandAZListAdapter azList = (BrandAZListAdapter) ((RecyclerView) home.findViewById(R.id.brand_az_recycler_view)).getAdapter();
        // updateCursor replaces the adapter's brands directly; the unnamed brand, built with the
        // no-argument constructor, has a name but no normalized name.
        azList.updateCursor(List.of(new Brand("Stride Co."), new Brand("Vine Ways"), unnamed));
        waitFor(() -> texts(home).contains("\"Zephyr\""));
        // V must still head Vine Ways, and the unnamed brand falls under the # header.
        assertTrue(texts(home), texts(home).contains("#brands_az_header \"V\"") && texts(home).contains("#brands_az_header \"#\""));
        // Typing in the toolbar's search box here filters the A to Z list.
        type(home, "north");
        waitFor(() -> !texts(home).contains("\"Casa Linnea\""));
        tap(home, "Northcote");
        waitFor(() -> texts(home).contains("\"Slim Chino\"") && texts(home).contains("\"Cashmere Crewneck\""));
        save(home, "browse-8-brand-list");
    }

    @Test
    public void linksReachTheAppAndLandOnTheirScreens() throws Exception {
        // Each pair is a link and the name of a product its landing screen shows.
        String[][] links = {
                {"https://www.shop.example/categories/men/shirts", "Oxford Button-Down"},
                {"https://www.shop.example/brands/Northcote", "Cashmere Crewneck"},
                {"https://shop.example/boutique/10/12", "Canvas Sneaker"},
                {"https://shop.example/search?q=earrings", "Gold Hoop Earrings"}};
        for (String[] link : links) {
            // The system hands a link to the activity the manifest names for it.
            List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(link[0])).addCategory(Intent.CATEGORY_BROWSABLE), 0);
            // The first activity the package manager resolves for the browsable link must be the
            // splash screen.
            assertEquals(SplashActivity.class.getName(), handlers.get(0).activityInfo.name);
            TopLevelEventsListEntryPointActivity home = home(link[0]);
            waitFor(() -> texts(home).contains("\"" + link[1] + "\""));
        }
    }

    @Test
    public void aShopLinkTappedInTheAttentivePageLandsOnItsScreen() throws Exception {
        // A link on the Attentive host opens an AttentiveWebView page on top.
        TopLevelEventsListEntryPointActivity home = home("https://shop.attn.tv/l/signup");
        waitFor(() -> home.getNavigationManager().getTopFragment() instanceof AttentiveWebView
                && home.getNavigationManager().getTopFragment().getView() != null);
        // The fragment's view is itself the WebView.
        WebView page = (WebView) home.getNavigationManager().getTopFragment().getView();
        Uri link = Uri.parse("https://shop.example/search?q=earrings");
        WebResourceRequest tap = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? link : null);
        // The client must take over the shop link, returning true, and open its screen inside the
        // app.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, tap));
        waitFor(() -> texts(home).contains("\"Gold Hoop Earrings\""));
    }

    @Test
    public void aChildDoorOpensItsGroupsProducts() throws Exception {
        TopLevelEventsListEntryPointActivity home = home(null);
        BoutiqueMainPageFragment page = null;
        // Looks among the top fragment's children for a visible BoutiqueMainPageFragment; when
        // several are visible, the last one wins.
        for (Fragment f : home.getNavigationManager().getTopFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof BoutiqueMainPageFragment && f.isVisible()) page = (BoutiqueMainPageFragment) f;
        }
        ChildEvent shoes = null;
        // Child event 12 of boutique 10, read from the application's store, is the same pair as
        // the boutique/10/12 link.
        for (ChildEvent c : BaseApplication.Companion.getInstance().getStore().getBoutiqueById("10").getAllChildEvents()) {
            if (c.getId() == 12L) shoes = c;
        }
        // Calls the door handler directly, as a tap on that child would.
        page.onChildDoorClicked(shoes, 0);
        waitFor(() -> texts(home).contains("\"Canvas Sneaker\"") && !texts(home).contains("Silk Wrap Blouse"));
        save(home, "browse-10-child-door");
    }
}

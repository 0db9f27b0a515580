/*
 * Walks the app from its launcher screen to log out under Robolectric, with the main looper paused
 * so nothing runs until waitFor idles it. Robolectric only records the Intents an activity starts,
 * so nextStarted picks up each recorded Intent and the test builds the next activity from it.
 * waitFor polls a condition for up to 20 seconds, and visible, texts and picture are the
 * conditions it checks. save draws the window into a bitmap and writes it next to the texts dump
 * of the same window.
 */
package com.elronor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.elronor.android.R;
import com.elronor.android.activity.AccessGateActivity;
import com.elronor.android.activity.SplashActivity;
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The program's start, as the README's start command runs it: the API stand-in on 127.0.0.1,
 * then SplashActivity (the launcher) under Robolectric, the access gate, a wrong and a right log
 * in with a member of the stand-in's data, the home screen with the stand-in's site sections and
 * boutiques, and log out back to the access gate. Each screen is saved under target/start/ as a
 * PNG of its window and a text dump of its view tree.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowProviderInstaller.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class StartProgram extends OnApiStandIn {
    /**
     * The start.out system property overrides the folder; the default is relative to the working
     * directory.
     */
    private static final File OUT = new File(System.getProperty("start.out", "target/start"));

    /** A log in reads the A/B experiments from Room; without Room's generated database the start can't get past it. */
    static void assumeRoomDatabasesBuilt() {
        try {
            Class.forName("com.dortavan.common.lib.ab.ABExperimentDatabase_Impl");
        } catch (ClassNotFoundException e) {
            // assumeTrue with false always throws, so JUnit reports the test as skipped rather
            // than failed.
            Assume.assumeTrue("the build has no Room-generated ABExperimentDatabase_Impl", false);
        }
    }

    @Test
    public void startLogInHomeLogOut() throws Exception {
        // Checked before any activity is built, so a build without the generated class skips
        // without starting anything.
        assumeRoomDatabasesBuilt();
        // setup() runs create, start, resume and visible; the splash's move to the gate shows up
        // only as a recorded Intent.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent toGate = nextStarted(splash.get(), AccessGateActivity.class);

        // Built from the recorded Intent so the gate receives the extras the splash put in it.
        AccessGateActivity gate = Robolectric.buildActivity(AccessGateActivity.class, toGate).setup().get();
        waitFor(() -> visible(gate, R.id.accessGateLogInButton) && visible(gate, R.id.accessGateSignUpButton));
        save(gate, "1-access-gate");

        // The sign-in form opens inside the same gate activity, which is why the following checks
        // still look at gate.
        gate.findViewById(R.id.accessGateLogInButton).performClick();
        waitFor(() -> visible(gate, R.id.signInLogInButton));
        logIn(gate, "member@example.com", "wrong-password");
        // A refused log in shows as a view with the snackbar_text entry name appearing in the
        // dump, while the form's button stays shown.
        waitFor(() -> texts(gate).contains("#snackbar_text"));
        assertTrue(visible(gate, R.id.signInLogInButton));
        save(gate, "2-log-in-wrong-password");

        // With the right password the gate starts the home activity instead.
        logIn(gate, "member@example.com", "secret123");
        Intent toHome = nextStarted(gate, TopLevelEventsListEntryPointActivity.class);

        TopLevelEventsListEntryPointActivity home =
                Robolectric.buildActivity(TopLevelEventsListEntryPointActivity.class, toHome).setup().get();
        // The dump wraps each TextView's text in quotes, so "\"WOMEN\"" matches only a text that
        // is exactly WOMEN, while the event name may sit inside a longer text.
        waitFor(() -> texts(home).contains("\"WOMEN\"") && texts(home).contains("Spring Wardrobe Event"));
        // picture stays null while the list image still shows its placeholder, so this waits for
        // the first download to land.
        waitFor(() -> picture(home.findViewById(R.id.bm_list_image_view)) != null);
        save(home, "3-home");

        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_navigation_account);
        // Selecting the account item is what shows the account screen with its log out button.
        waitFor(() -> visible(home, R.id.accountLogOutButton));
        save(home, "4-account");
        home.findViewById(R.id.accountLogOutButton).performClick();
        // Log out ends on the gate again rather than on the splash.
        Intent back = nextStarted(home, AccessGateActivity.class);
        // The -1 default makes the assertion fail when the startup mode extra is missing.
        assertEquals(SplashActivity.Companion.getACCESS_GATE_STARTUP_LOGIN(), back.getIntExtra("access_gate_startup_mode", -1));
    }

    /**
     * Only fills the form and clicks; callers wait for the result themselves.
     */
    private static void logIn(Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.signInEmailEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.signInPasswordEditText)).setText(password);
        activity.findViewById(R.id.signInLogInButton).performClick();
    }

    /** Runs the main looper (and the stand-in's answers) until the activity starts one of the given class. */
    public static Intent nextStarted(Activity from, Class<? extends Activity> target) throws InterruptedException {
        // A one-element array, because the lambda can't assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes the Intent it returns, so each poll sees the next
            // one, and an Intent for any other class is dropped.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        // Reached only after a match, because waitFor throws on timeout.
        assertNotNull(found[0]);
        return found[0];
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline: background threads such as network calls need real time to
        // finish.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // With the looper paused, posted tasks run only here; idle runs every task due now,
            // including results that background threads posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The sleep gives background threads time between polls.
            Thread.sleep(50);
        }
        throw new AssertionError("the screen did not get there in 20 s");
    }

    public static boolean visible(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown is true only if the view and all its ancestors are VISIBLE and attached to a
        // window.
        return view != null && view.isShown();
    }

    public static String texts(Activity activity) {
        // The decor view is the root of the whole window, so views added outside the content
        // layout appear too.
        return texts(activity.getWindow().getDecorView());
    }

    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        dump(root, 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        // A hidden view is left out together with its whole subtree.
        if (!view.isShown()) return;
        // Views without an id (NO_ID is -1) and ids not above zero get no name.
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? idName(view) : "";
        // Buttons and EditTexts are TextViews too, so their labels and input appear as well.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // One line a view, indented two spaces a level, e.g. at depth 1: "  TextView #title
        // \"WOMEN\"".
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, out);
        }
    }

    private static String idName(View view) {
        try {
            // Ids made at runtime have no resource entry; the lookup then throws and the view is
            // dumped without a name.
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The picture an image view shows once it is downloaded (plain or rounded), or null while it shows its placeholder. */
    public static Bitmap picture(ImageView view) {
        Drawable d = view.getDrawable();
        if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
        // Any other drawable, a placeholder included, gives null.
        return d instanceof RoundedBitmapDrawable ? ((RoundedBitmapDrawable) d).getBitmap() : null;
    }

    public static void save(Activity activity, String name) throws Exception {
        OUT.mkdirs();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero size, so a window not yet laid out still yields a 1x1
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(OUT, name + ".png"))) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // The text dump is taken from the same window as the picture.
        Files.write(new File(OUT, name + ".txt").toPath(), texts(activity).getBytes(StandardCharsets.UTF_8));
    }
}

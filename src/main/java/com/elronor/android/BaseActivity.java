/*
 * Abstract base for the app's activities that keeps one set of process-wide static state: the
 * application context, preferences, display metrics, typefaces, wake locks, feature flags and a
 * lazily created GiltAPI client. onCreate fills that state through setAppContext and registers a
 * receiver for the cart-updated broadcast, which calls updateHeaderCart. onStart and onStop
 * bracket a Flurry session while Constants.useFlurry is set. Login runs either queued on
 * RequestManager or inline; when it cannot complete it opens LoginRegisterActivity, and
 * onActivityResult then calls, by reflection, the public method named in that request.
 * updateConfigurations downloads a GiltConfiguration, stores it under prefixed keys only when its
 * version is newer, and loadConfigurationsFromPrefs copies the stored values into static fields of
 * Constants, GiltService and this class.
 */
package com.elronor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavan.common.delegate.DataStoreManager;
import com.flurry.android.FlurryAgent;
import com.elronor.android.apis.Constants;
import com.elronor.android.apis.GiltAPI;
import com.elronor.android.apis.GiltConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A subclass must call super.onCreate before using getContext, giltAPI or _preferences, and must
 * pair it with super.onDestroy, because the cart receiver is registered in one and unregistered in
 * the other. Most fields are static, so a value set by one activity is seen by every other
 * activity in the process.
 */
public abstract class BaseActivity extends Activity {

    private static final String TAG = "Gilt";
    private static final boolean DEBUG = false;
    protected static final long BASE_SLEEP_TIME = 200;
    /**
     * Item ids shared by onPrepareOptionsMenu, which adds the items, and onOptionsItemSelected,
     * which dispatches on them.
     */
    private static final int MENU_PREFERENCES = 1;
    private static final int MENU_NEXT_ID = Menu.FIRST + 100;
    private static final int MENU_CART = 11;
    private static final int MENU_INVITE = 21;
    private static final int MENU_SALES = 31;
    private static final int MENU_PREVIEW = 41;
    private static final int MENU_ADMIN = 51;
    /**
     * setAppContext fills both from the display metrics on its first call; they stay 0.0 until
     * some activity has run onCreate.
     */
    protected static float _screenDensity;
    protected static float _textScale;
    protected static boolean _networkOn = true;
    protected static boolean _enablePush = false;

    /**
     * Written three times in turn: these initial values, then device-based choices in
     * setAppContext, then stored settings in loadConfigurationsFromPrefs. Whichever ran last
     * decides the value every activity sees.
     */
    protected static boolean _smoothScrolling = false;
    protected static boolean _useLocalImageCache = true;
    protected static boolean _isHighPerformanceDevice = true;
    protected static boolean _useMobileWeb = false;
    protected static boolean _allowVideo = true;

    /**
     * Static stamps for the timeTest helpers, so a timing started in one activity can be stopped
     * in another.
     */
    protected static long _timeTestStartTime = 0;
    protected static long _timeTestEndTime = 0;
    /**
     * Set only by the first setAppContext call. getContext, giltAPI, the resource helpers, the
     * wake-lock helpers and the network checks all dereference it, so they need an activity to
     * have run onCreate first.
     */
    protected static Context _appContext = null;
    protected static String _packageName = null;
    protected static String _versionName = null;
    /**
     * Default shared preferences that hold the saved login fields under the PREFS_* keys. These
     * are separate from the private global file that updateConfigurations writes.
     */
    protected static SharedPreferences _preferences = null;

    /**
     * Loaded from assets once in setAppContext and reused by setupHeader; null until that first
     * call.
     */
    public static Typeface customNormalTypeface = null;
    public static Typeface customBoldTypeface = null;
    public static Typeface customLightTypeface = null;
    protected static Build _deviceBuild = new Build();

    /**
     * Prefix that createPreferenceKey puts before the configuration key names, e.g. VERSION_KEY is
     * stored as "com.elronor.android.version".
     */
    private static final String BASE_PREF_KEY = "com.elronor.android.";
    protected static final String VERSION_KEY = "version";

    private static final String UPCOMING_SALES_KEY = "upcomingSalesDayRange";

    // notifications keys
    protected static final String NOTIFICATION_DATA_SVC_HOST_KEY = "notifications.dataSvcHost";
    private static final String NOTIFICATION_GATEWAY_HOST_KEY = "notifications.gatewayHost";
    private static final String NOTIFICATION_DATA_SVC_PORT_KEY = "notifications.dataSvcPort";
    private static final String NOTIFICATION_GATEWAY_PORT_KEY = "notifications.gatewayPort";
    private static final String NOTIFICATION_DATA_SVC_PATH_KEY = "notifications.dataSvcPath";
    private static final String NOTIFICATION_DATA_SVC_SUBSCRIBE_KEY = "notifications.dataSvcSubscribe";

    // website keys
    private static final String WEBSITE_CDN_KEY = "website.cdn";
    private static final String WEBSITE_CHANNEL_ID_KEY = "website.channelId";
    private static final String WEBSITE_CHANNEL_BASE_KEY = "website.channelBase";

    // settings keys
    private static final String SETTINGS_MAX_CACHE_AGE_KEY = "settings.maxCacheAge";
    private static final String SETTINGS_SCHEDULE_AUX_OFFSET_HOURS_KEY = "settings.scheduleAuxOffsetHours";
    private static final String SETTINGS_SCHEDULE_AUX_OFFSET_MINUTES_KEY = "settings.scheduleAuxOffsetMinutes";
    private static final String SETTINGS_SCHEDULE_AUX_OFFSET_SECONDS_KEY = "settings.scheduleAuxOffsetSeconds";
    private static final String SETTINGS_PREVIEW_ALERT_OFFSET_KEY = "settings.previewAlertOffset";
    private static final String SETTINGS_MAX_INVENTORY_CHECK_RETRY_KEY = "settings.maxInventoryCheckRetry";
    private static final String SETTINGS_MAX_IMAGE_DOWNLOAD_RETRY_KEY = "settings.maxImageDownloadRetry";
    private static final String SETTINGS_MAX_LOW_MEMORY_RETRY_KEY = "settings.maxLowMemoryRetry";
    private static final String SETTINGS_IMAGE_DOWNLOADER_THREADS_KEY = "settings.imageDownloaderThreads";
    private static final String SETTINGS_REQUEST_RUNNER_THREADS_KEY = "settings.requestRunnerThreads";
    private static final String SETTINGS_USE_SMOOTH_SCROLLING_KEY = "settings.useSmoothScrolling";

    private static final String SETTINGS_USE_FLURRY_KEY = "settings.useFlurry";
    private static final String SETTINGS_USE_MOBILE_WEB_KEY = "settings.useMobileWeb";
    private static final String SETTINGS_USE_LOCAL_IMAGE_CACHE_KEY = "settings.useLocalImageCache";
    private static final String SETTINGS_SHOW_UPGRADE_MESSAGE_KEY = "settings.showUpgradeMessage";
    private static final String SETTINGS_ALLOW_VIDEO_KEY = "settings.allowVideo";
    private static final String SETTINGS_ALLOW_CACHE_PRODUCT_IMAGES_KEY = "settings.allowCacheProductImages";
    private static final String SETTINGS_MARKET_URI_KEY = "settings.marketUri";

    // content keys
    private static final String CONTENT_INVITE_PROMOTION_KEY = "content.invitePromotion";
    private static final String CONTENT_INVITE_TITLE_KEY = "content.inviteTitle";
    // Prefetch engine related settings.
    private static final String PREFETCH_BACKGROUND_PREFETCH_AHEAD_MIN_KEY = "prefetch.backgroundPrefetchAheadMin";
    private static final String PREFETCH_BACKGROUND_PREFETCH_AHEAD_RANGE_KEY = "prefetch.backgroundPrefetchAheadRange";
    private static final String PREFETCH_BACKGROUND_PREFETCH_AHEAD_MAX_KEY = "prefetch.backgroundPrefetchAheadMax";
    private static final String PREFETCH_DEFAULT_NEXT_CHECK_KEY = "prefetch.defaultNextCheck";
    private static final String PREFETCH_REFRESH_DATA_INTERVAL_KEY = "prefetch.refreshDataInterval";
    private static final String PREFETCH_SLEEP_INTERVAL_KEY = "prefetch.sleepInterval";
    private static final String PREFETCH_DISABLE_PREFETCH_TIME_LIMIT_KEY = "prefetch.disablePrefetchTimeLimit";
    private static final String PREFETCH_MAX_PREFETCH_RETRY_KEY = "prefetch.maxPrefetchRetries";
    private static final String PREFETCH_MAX_SALES_PER_CATEGORY_TO_PREFETCH_KEY = "prefetch.maxSalesPerCategoryToPrefetch";
    private static final String PREFETCH_MAX_LOOKS_PER_PRODUCT_TO_PREFETCH_KEY =  "prefetch.maxLooksPerProductToPrefetch" ;

    // Upgrade keys
    protected static final String UPGRADE_TITLE_KEY = "upgrade.title";
    protected static final String UPGRADE_MESSAGE_KEY = "upgrade.message";
    protected static final String UPGRADE_ACCEPT_BTN_TEXT_KEY = "upgrade.accept_text";
    protected static final String UPGRADE_ACCEPT_BTN_ACTION_KEY = "upgrade.accept_action";
    protected static final String UPGRADE_ACCEPT_BTN_INTENT_KEY = "upgrade.accept_intent";
    protected static final String UPGRADE_CANCEL_BTN_TEXT_KEY = "upgrade.cancel_text";
    protected static final String UPGRADE_CANCEL_BTN_ACTION_KEY = "upgrade.cancel_action";
    protected static final String UPGRADE_CANCEL_BTN_INTENT_KEY = "upgrade.cancel_intent";
    protected static final String UPGRADE_NEUTRAL_BTN_TEXT_KEY = "upgrade.neutral_text";
    protected static final String UPGRADE_NEUTRAL_BTN_ACTION_KEY = "upgrade.neutral_action";
    protected static final String UPGRADE_NEUTRAL_BTN_INTENT_KEY = "upgrade.neutral_intent";

    private static final String CLEANUP_DEFAULT_MAX_FILES_KEY = "cleanup.default_max_files_key";
    private static final String CLEANUP_PREFETCH_MAX_FILES_KEY = "cleanup.prefetch_max_files_key";
    private static final String CLEANUP_SUSPEND_MAX_FILES_KEY = "cleanup.suspend_max_files_key";
    private static final String CLEANUP_DEFAULT_DISMISS_DELAY_KEY = "cleanup.default_dismiss_delay_key";
    private static final String CLEANUP_PREFETCH_DISMISS_DELAY_KEY = "cleanup.prefetch_dismiss_delay_key";
    private static final String CLEANUP_SUSPEND_DISMISS_DELAY_KEY = "cleanup.suspend_dismiss_delay_key";

    // Prefs
    protected static final String PREFS_EMAIL_KEY = "email";
    protected static final String PREFS_PASSWORD_KEY = "password";
    protected static final String PREFS_NICKNAME_KEY = "nickname";
    protected static final String PREFS_GENDER_KEY = "gender";
    protected static final String PREFS_FIRSTNAME_KEY = "firstname";
    protected static final String PREFS_LASTNAME_KEY = "lastname";

    /**
     * The process holds at most one partial and one screen-dim wake lock. The get and release
     * helpers are static synchronized, so they coordinate on the class monitor.
     */
    private static PowerManager powerManager = null;
    private static PowerManager.WakeLock activeWakeLock = null;
    private static PowerManager.WakeLock fullWakeLock = null;

    // Housekeeping
    private static GiltAPI _giltAPI = null;

    // Request Codes
    protected static final int REQUEST_LOGIN = 1000;
    protected static final int REQUEST_REGISTER = 1001;
    protected static final int REQUEST_LOGIN_OR_REGISTER = 1002;
    protected static final int REQUEST_FREE_MEMORY = 1003;
    /**
     * Shared retry counter. It is reset to zero on every onResume and whenever a Retry button in
     * the error dialogs runs.
     */
    protected static int _retryCount = 0;
    /**
     * Set while a dialog from showMessage or renderJsonMessage is open, so a second such dialog is
     * skipped rather than stacked. Each dialog button and the shared cancel listener clear it
     * again.
     */
    protected static boolean dialogInUse = false;

    /**
     * Created and registered in onCreate, and unregistered in onDestroy.
     */
    protected BroadcastReceiver _cartUpdatedReceiver;

    /**
     * After a reset, a timeTestStop without a new timeTestStart measures from zero, so it reports
     * the whole current epoch time as the difference.
     */
    protected void timeTestReset() {
        _timeTestStartTime = 0;
        _timeTestEndTime = 0;
    }

    protected void timeTestStart() {
        _timeTestStartTime = System.currentTimeMillis();
        Log.i(TAG, "---------- Start time: " + _timeTestStartTime
                + " milliseconds");
    }

    protected void timeTestStop() {
        _timeTestEndTime = System.currentTimeMillis();
        long diff = _timeTestEndTime - _timeTestStartTime;
        Log.i(TAG, "---------- End time: " + _timeTestEndTime
                + " milliseconds");
        // The millisecond difference is split into whole seconds and a zero-padded three-digit
        // remainder. For example, 1234 ms gives "1.234 seconds" and 50 ms gives "0.050 seconds".
        String message = Long.toString((diff / 1000)) + "."
                + String.format("%03d", diff % 1000) + " seconds";
        Log.e(TAG, "---------- Time difference: " + message);
    }

    protected ImageView _giltLogo = null;

    // Tapping the header logo returns to the sales list
    protected View.OnClickListener networkEnableListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent i = new Intent(getContext(), SalesActivity.class);
            // CLEAR_TOP closes any activities stacked above an existing SalesActivity. The
            // finish() that follows also closes this activity in case it lies outside that stack.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before this class or a subclass reads the static context, preferences or API
        // client. Only the first call in the process has any effect.
        setAppContext(getApplicationContext());
        //  Setup the cart updated receiver
        _cartUpdatedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.elronor.android.CART_UPDATED".equals(action)) {
                    updateHeaderCart();
                }
            }

        };

        // Register the broadcast receiver
        IntentFilter filter = new IntentFilter("com.elronor.android.CART_UPDATED");
        // Paired with unregisterReceiver in onDestroy. If a subclass skips super.onCreate, that
        // unregister call has no matching registration and fails.
        registerReceiver(_cartUpdatedReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregister the cart updated receiver
        unregisterReceiver(_cartUpdatedReceiver);

        super.onDestroy();
    }

    /**
     * Initialises the shared static state once. Later calls return immediately because _appContext
     * is already set, even when they pass a different context.
     */
    public static void setAppContext(Context context) {
        if (_appContext == null) {
            _appContext = context;
            _packageName = _appContext.getPackageName();
            // If the package lookup throws, the version becomes "?" and neither the user agent nor
            // the device id reaches GiltAPI, because both calls come after the lookup in the same
            // try block.
            try {
                PackageInfo packageInfo = _appContext.getPackageManager()
                        .getPackageInfo(_packageName, 0);
                _versionName = packageInfo.versionName;
                // Fills the format with the OS release, device model, version name and version
                // code; e.g. release 4.0, model M1, name 2.1 and code 21 give ".../Android (4.0
                // M1)/2.1/21".
                GiltAPI.setUserAgent(String.format("Gilt/Android (%s %s)/%s/%s", android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, _versionName, packageInfo.versionCode));
                TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                GiltAPI.setDeviceId(teleManager.getDeviceId());

            } catch (PackageManager.NameNotFoundException e) {
                _versionName = "?";
            }
            if (_preferences == null) {
                _preferences = PreferenceManager
                        .getDefaultSharedPreferences(_appContext);
            }

            _screenDensity = _appContext.getResources().getDisplayMetrics().density;
            _textScale = _appContext.getResources().getDisplayMetrics().scaledDensity;
            // A device counts as high performance only if its density is at least medium and
            // FragmentationManager.currentSdk reports 5 or more; both conditions must hold.
            _isHighPerformanceDevice = _appContext.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_MEDIUM && FragmentationManager.currentSdk() >= 5;

            // High-performance devices get the local image cache and no smooth scrolling; other
            // devices get the reverse. loadConfigurationsFromPrefs can later override both values.
            _useLocalImageCache = _isHighPerformanceDevice;
            _smoothScrolling = !_isHighPerformanceDevice;

            customNormalTypeface = Typeface.createFromAsset(_appContext.getAssets(), "fonts/arial-regular.ttf");
            customBoldTypeface = Typeface.createFromAsset(_appContext.getAssets(), "fonts/arial-bold.ttf");
            customLightTypeface = Typeface.createFromAsset(_appContext.getAssets(), "fonts/arial-narrow.ttf");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Flurry is used only while Constants.useFlurry is true; loadConfigurationsFromPrefs
            // sets that flag and defaults it to true. Location reporting is switched off before
            // the session starts.
            if (Constants.useFlurry) {
                FlurryAgent.setReportLocation(false);
                FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
            }
        } catch (Error e) {
            // Only Error subclasses thrown by the analytics calls are caught and logged here;
            // exceptions are not caught and still propagate.
            Log.i(TAG, "Flurry raised exception - BaseActivity.onStart.", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared here and set in onPause and onStop, so isPausedOrStopped is true only from
        // leaving the foreground until the next resume.
        _isPausedOrStopped = false;
        _retryCount = 0;
        // By onResume a subclass's onCreate has finished, so the content view it set there can
        // already be searched for the logo.
        setupLogo();
    }

    /**
     * Looks up the logo only while _giltLogo is null, so a found logo gets its listener once. A
     * layout without R.id.header_logo is searched again on every resume.
     */
    public void setupLogo() {
        if (_giltLogo == null) {
            _giltLogo = (ImageView) findViewById(R.id.header_logo);
            if (_giltLogo != null) {
                _giltLogo.setOnClickListener(networkEnableListener);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        _isPausedOrStopped = true;
    }

    @Override
    public void onStop() {
        try {

            if (Constants.useFlurry) {
                FlurryAgent.onEndSession(this);
            }

        } catch (Error e) {
            Log.i(TAG, "Flurry raised exception - BaseActivity.onStop", e);
        }
        super.onStop();

        _isPausedOrStopped = true;
    }

    /**
     * Per-instance flag, unlike most state here, maintained by onResume, onPause and onStop.
     */
    private boolean _isPausedOrStopped = false;
    public boolean isPausedOrStopped() {
        return _isPausedOrStopped;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     *  Only finishes the activity if it is not already finishing.
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        if (!super.isFinishing()) {
            super.finish();
        }
    }

    /**
     * Returns the application context stored by setAppContext, not this activity; it is null until
     * some activity has run onCreate.
     */
    public static Context getContext() {
        return _appContext;
    }

    /**
     * Creates and acquires the partial wake lock only while the field is null. Further calls do
     * nothing until releaseWakeLock clears the field, so acquisitions never nest.
     */
    protected static synchronized void getWakeLock(String wakeLockName) {
        if (powerManager == null) {
            powerManager = (PowerManager) _appContext
                    .getSystemService(Context.POWER_SERVICE);
        }
        if (activeWakeLock == null) {
            activeWakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "GILT");
            activeWakeLock.acquire();
        }
    }

    /**
     * Releases the lock if it is still held and ignores any failure, then always clears the field
     * so the next getWakeLock makes a fresh lock. With no lock it does nothing.
     */
    protected static synchronized void releaseWakeLock(String wakeLockName) {
        if (activeWakeLock != null) {
            try {
                if (activeWakeLock.isHeld()) {
                    activeWakeLock.release();
                }
            } catch (Exception e) {
            }
            activeWakeLock = null;
        }
    }

    /**
     * Same pattern as getWakeLock, but with a screen-dim lock, which keeps the screen on dimmed as
     * well as the CPU running. It uses its own field, so both locks can be held at once.
     */
    protected static synchronized void getFullWakeLock(String wakeLockName) {
        if (powerManager == null) {
            powerManager = (PowerManager) _appContext
                    .getSystemService(Context.POWER_SERVICE);
        }
        if (fullWakeLock == null) {
            fullWakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK, "GILT");
            fullWakeLock.acquire();
        }
    }

    /**
     * Mirrors releaseWakeLock for the screen-dim lock. It clears the field even if release threw.
     */
    protected static synchronized void releaseFullWakeLock(String wakeLockName) {
        if (fullWakeLock != null) {
            try {
                if (fullWakeLock.isHeld()) {
                    fullWakeLock.release();
                }
            } catch (Exception e) {
            }
            fullWakeLock = null;
        }
    }

    /**
     * getAPI the gilt API
     *
     * @return instance of GiltAPI
     */
    public static GiltAPI giltAPI() {
        // Builds the single shared client on first use and points its internal cache at the app's
        // "prefetch" file path. It reads _appContext, so the first call must come after
        // setAppContext.
        if (_giltAPI == null) {
            _giltAPI = new GiltAPI();
            _giltAPI.setInternalCacheDirectory(_appContext.getFileStreamPath("prefetch"));
        }
        return _giltAPI;
    }

    /**
     * The lookup passes no default type, so the name must include its type, e.g. "drawable/icon".
     * When nothing matches, the lookup returns 0.
     */
    public static int getResourceId(String resourceName) {
        return _appContext.getResources().getIdentifier(resourceName, null,
                _packageName);
    }

    /**
     * Returns null instead of throwing when the resource cannot be loaded, including on
     * OutOfMemoryError, so callers must check the result.
     */
    public static Drawable getDrawableResource(int resource) {
        Drawable d = null;
        try {
            d = _appContext.getResources().getDrawable(resource);
        } catch (OutOfMemoryError oome) {
            // Out of memory: return null.
        } catch (Exception e) {
            Log.e(TAG, "Error getting drawable", e);
        }
        return d;
    }

    /**
     * Returns a bitmap only for bitmap-backed drawables. Shapes, state lists and other drawable
     * kinds give null, as do load failures.
     */
    public static Bitmap getBitmap(int resource) {
        Bitmap b = null;
        try {
            Drawable d = _appContext.getResources().getDrawable(resource);

            if (d instanceof BitmapDrawable) {
                b = ((BitmapDrawable) d).getBitmap();
            }
        } catch (OutOfMemoryError oome) {
            // Out of memory: return null.
        } catch (Exception e) {
            Log.e(TAG, "Error getting bitmap", e);
        }
        return b;
    }

    /**
     * Called from onActivityResult for REQUEST_FREE_MEMORY. The base version does nothing; a
     * subclass overrides it to take part in that request.
     */
    protected void freeMemory() {
        /*
         * nothing to do here
         */
    }

    /**
     * Starts login or registration if the user is not logged in.
     */
    public void handleLoginOrRegister() {
        // An empty method name means nothing is re-run after a successful login, because
        // reflectDefaultMethod returns true without invoking anything.
        if (!giltAPI().isLoggedIn()) {
            doLoginAndRegistration("");
        }
    }

    /**
     * Makes sure a session exists before callingMethodName is retried. With a saved email and
     * auto-login enabled, it queues a background login that uses the stored credentials; otherwise
     * it opens LoginRegisterActivity at once. In both cases the method name is carried along so
     * reflectDefaultMethod can run it once a session exists.
     */
    protected void doLoginAndRegistration(final String callingMethodName) {
        if (!giltAPI().isLoggedIn()) {
            if (hasAutoLogin()) {
                RequestManager.queueRequest(10,
                    new RequestManager.SimpleBackgroundRequest("login", _handler) {
                        // Set by request() and read by after(). Both methods are synchronized on
                        // the same request object.
                        GiltAPI.LoginData ld = null;

                        @Override
                        synchronized protected void request() {
                            try {
                                GiltAPI api = giltAPI();
                                api.currentTimeMillis();
                                // Logs in with the saved email and the decrypted saved password; a
                                // missing value of either becomes an empty string.
                                ld = api.login(getContext(), _preferences.getString(PREFS_EMAIL_KEY, ""), getSavedPassword(""));
                                if (ld.hasLoggedIn()) {
                                    // On success, the user id, app version and gender go to
                                    // Flurry, the cart is reloaded with getCart(true), and the
                                    // broadcast makes every registered activity refresh its header
                                    // icon.
                                    updateUserActivitySettings("BaseActivity.doLoginAndRegistration.login", ld.guid, _versionName, ld.gender);

                                    // Update the cart
                                    api.getCart(true);

                                    // Send broadcast intent
                                    Intent intent = new Intent("com.elronor.android.CART_UPDATED");
                                    sendBroadcast(intent);

                                }
                            } catch (Exception e) {
                                // If login itself throws, ld stays null and after() neither
                                // retries nor opens the login screen. If a later step throws, ld
                                // already reports success and the retry still happens.
                                Log.e(TAG, "Error during login", e);
                            }
                        }

                        @Override
                        synchronized void after() {
                            // Connectivity is checked first. When offline, the network error
                            // dialog is posted through the request's handler and nothing else
                            // happens, whatever the login result was.
                            if (!isNetworkAvailable()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        reportNetworkError(false);
                                    }
                                });
                            } else {
                                if (ld != null && ld.hasLoggedIn()) {
                                    // Success re-runs, on this activity, the method that asked for
                                    // the login, found by its name.
                                    reflectDefaultMethod(BaseActivity.this, callingMethodName);
                                } else {
                                    // We get here when the autologin fails.
                                    if (ld != null && ld.errorCode != GiltAPI.ERROR_MESSAGE) {
                                        // Every failure code except GiltAPI.ERROR_MESSAGE lands
                                        // here. The bundle carries the method name through
                                        // LoginRegisterActivity so onActivityResult can retry it.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("class", getContext().getClass().getName());
                                        // Tells the calling activity what to try executing next
                                        bundle.putString("calling_method", callingMethodName);
                                        Intent intent = new Intent(BaseActivity.this, LoginRegisterActivity.class);
                                        intent.putExtra("login_data", bundle);
                                        startActivityForResult(intent, REQUEST_LOGIN_OR_REGISTER);
                                    } else if (ld != null) {
                                        // Error code 7: show the server's message instead of the login screen
                                        renderJsonMessage(ld.json, false);
                                    }
                                }
                            }
                        }
                    }
                );
            } else {
                // Without auto-login credentials the login screen opens at once, with the same
                // bundle shape that onActivityResult reads back.
                Bundle bundle = new Bundle();
                bundle.putString("class", getContext().getClass().getName());
                // Tells the calling activity what to try executing next
                bundle.putString("calling_method", callingMethodName);
                Intent intent = new Intent(this, LoginRegisterActivity.class);
                intent.putExtra("login_data", bundle);
                startActivityForResult(intent, REQUEST_LOGIN_OR_REGISTER);
            }
        }
    }

    //
    // Device capability helpers
    //

    protected boolean isHighMemory() {
        // Returns false if the build's DEVICE equals R.string.device_droid or its MODEL equals
        // R.string.device_model_droid, ignoring case. A match on either one is enough.
        boolean isHighMem = false;
        if (!android.os.Build.DEVICE
                .equalsIgnoreCase(getString(R.string.device_droid))
                && !android.os.Build.MODEL
                .equalsIgnoreCase(getString(R.string.device_model_droid))) {
            isHighMem = true;
        }
        return isHighMem;
    }

    protected boolean useLoadTask() {
        // True only when MODEL equals, ignoring case, R.string.device_model_evo or
        // R.string.device_model_evo_3d.
        boolean isLoadTask = false;
        if (android.os.Build.MODEL
                .equalsIgnoreCase(getString(R.string.device_model_evo))
                || android.os.Build.MODEL
                .equalsIgnoreCase(getString(R.string.device_model_evo_3d))) {
            isLoadTask = true;
        }
        return isLoadTask;
    }


    /**
     * Shows a one-button network error dialog; with exitActivity true the button also finishes
     * this activity. A failure while building or showing the dialog, e.g. when the window is
     * already gone, is logged and swallowed.
     */
    public void reportNetworkError(final boolean exitActivity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder
                    .setTitle(R.string.message_network_error_title)
                    .setMessage(R.string.message_network_error)
                    .setNeutralButton(R.string.button_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // Finish the activity
                                    if (exitActivity) {
                                        try {
                                            finish();
                                        } catch (Throwable t) {

                                        }
                                    }
                                    dialog.dismiss();
                                }
                            });

            builder.create().show();
        } catch (Exception error) {
            Log.e(TAG, "Activity may not be running.", error);
        }
    }

    /**
     * Cancel finishes the activity. Retry resets _retryCount and re-runs retryMethodName by
     * reflection on this activity, and an empty name makes Retry only close the dialog.
     * cancelTextId is the string resource for the cancel label.
     */
    protected void reportGiltError(final String retryMethodName, int cancelTextId) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.message_gilt_error_title));
            builder.setMessage(getString(R.string.message_gilt_error));
            builder.setNegativeButton(getString(cancelTextId), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        finish();
                    } catch (Throwable t) {
                    }
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(getString(R.string.button_retry),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (StringUtils.isNotEmpty(retryMethodName)) {
                                _retryCount = 0;
                                if (!reflectDefaultMethod(this, retryMethodName)) { /* Do nothing */ }
                            }
                            dialog.dismiss();
                        }
                    }
            );
            builder.create().show();
        } catch (Exception error) {
            Log.e(TAG, "Activity may not be running.", error);
        }
    }

    /**
     * Same two buttons and behaviour as reportGiltError, but with the network error title and
     * message.
     */
    public void reportNetworkErrorWithRetry(final String retryMethodName, int cancelTextId) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.message_network_error_title));
            builder.setMessage(getString(R.string.message_network_error));
            builder.setNegativeButton(getString(cancelTextId), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        finish();
                    } catch (Throwable t) {

                    }
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(getString(R.string.button_retry),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (StringUtils.isNotEmpty(retryMethodName)) {
                                        _retryCount = 0;
                                        if (!reflectDefaultMethod(this, retryMethodName)) { /* Do nothing */ }
                                    }
                                    dialog.dismiss();
                                }
                            }
                    );
            builder.create().show();
        } catch (Exception error) {
            Log.e(TAG, "Activity may not be running.", error);
        }
    }

    protected static void enableNetwork(Context context, boolean enable) {
    }

    /**
     * Reads the active network through the shared application context; the result is null when no
     * network is active.
     */
    protected static NetworkInfo getActiveNetworkInfo() {
        Context context = getContext();
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connManager.getActiveNetworkInfo();
    }

    /**
     * Online means an active network that is both available and connected. No active network gives
     * false.
     */
    public static boolean isNetworkAvailable() {
        boolean isNetworkAvailable = false;
        NetworkInfo networkInfo = getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            isNetworkAvailable = networkInfo.isConnected();
        }
        return isNetworkAvailable;
    }

    /**
     * Like isNetworkAvailable, but the active network must also be of type WiFi, so a connected
     * mobile network returns false.
     */
    public static boolean isWifiConnected() {
        boolean isConnected = false;

        NetworkInfo networkInfo = getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Uses the application context rather than this activity. A null or empty message shows
     * nothing.
     */
    public void showToast(String msg, int timeout) {
        Context context = getContext();
        if (StringUtils.isNotEmpty(msg)) {
            Toast.makeText(context, msg, timeout).show();
        }
    }

    /*
     * Passes the user's gender, id and app version to Flurry.
     */
    public void updateUserActivitySettings (String msg, String userId, String appVersion, String gender) {
        try {
            if (Constants.useFlurry) {
                if (StringUtils.isNotEmpty(gender)) {
                    // After trimming, only "m" is sent as 1; "f" and any other non-empty value are
                    // sent as 0. A null or empty gender is not sent at all.
                    FlurryAgent.setGender(gender.trim().equals("m") ? (byte) 1 : (byte) 0);
                }
                if (StringUtils.isNotEmpty(userId)) {
                    FlurryAgent.setUserId(userId);
                }
                if (StringUtils.isNotEmpty(appVersion)) {
                    FlurryAgent.setVersionName(appVersion);
                }
            }
        } catch (Error e) {
            Log.i(TAG, "Flurry raised exception - BaseActivity.updateUserActivitySettings(String, String, String, String)", e);
        }
    }

    /*
     * Reports an event to Flurry.
     */
    public void reportUserActivity(String msg) {
        try {
            if (Constants.useFlurry) {
                // Sends only the event name, with no parameters.
                FlurryAgent.onEvent(msg);
            }
        } catch (Error e) {
            Log.i(TAG, "Flurry raised exception - BaseActivity.reportUserActivity(String)", e);
        }
    }

    /*
     * Reports an event to Flurry with parameters given as alternating key and value.
     */
    public void reportUserActivity(String msg, String ... params) {
        try {
            if (Constants.useFlurry) {
                // Params are read as alternating key, value pairs: "a","1","b","2" gives the map
                // a=1, b=2. An odd count drops the last key, a repeated key keeps its later value,
                // and no params sends the plain event.
                if (params !=null  && params.length > 0) {
                    String key = null;
                    HashMap<String, String> extParamMap = new HashMap<String, String>(4);
                    int index = 0;
                    for (String param:params) {
                        // Even positions, including position 0, set the key; odd positions store
                        // their value under the most recent key.
                        if (index == 0) {
                            key = param;
                        } else if (index % 2 == 0) {
                            key = param;
                        } else {
                            String value = param;
                            // Insert into map
                            extParamMap.put(key,value);
                        }
                        index++;
                    }
                    FlurryAgent.onEvent(msg, extParamMap);
                } else {
                    FlurryAgent.onEvent(msg);
                }
            }
        } catch (Error e) {
            Log.i(TAG, "Flurry raised exception - BaseActivity.reportUserActivity(String, String...)", e);
        }
    }

    /**
     * Paired with networkErrorHandler. It shows RequestManager's last error as a toast only when
     * offline, always logs it, then clears it and marks the message handled.
     */
    protected class NetworkErrorCallback implements Runnable {
        @Override
        public void run() {
            boolean connected = isNetworkAvailable();
            if (!connected) {
                showToast(RequestManager.lastErrorMessage);
            }

            Log.e(TAG, RequestManager.lastErrorMessage, RequestManager.lastError);

            // Clearing the stored error stops a later run from showing or logging the same message
            // again.
            RequestManager.clearLastError();
            _networkErrorMsgHandled = true;
        }
    }

    /**
     * NetworkErrorCallback sets this to true; no code in this class sets it back to false.
     */
    protected boolean _networkErrorMsgHandled = false;
    protected Handler networkErrorHandler = new Handler();
    protected NetworkErrorCallback networkErrorCallback = new NetworkErrorCallback();
    /**
     * A Handler created in a field initializer binds to the looper of the thread that constructs
     * the activity, which for a normal launch is the main thread. _handler is given to the
     * RequestManager requests in this class.
     */
    protected Handler _handler = new Handler();

    // A message closed with the back button or a tap outside frees the flag for the next one.
    private final DialogInterface.OnCancelListener _dialogInUseReset = new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
            dialogInUse = false;
        }
    };

    /**
     * Builds a dialog from message extras. An OK label with its intent makes a positive button
     * and, optionally, a cancel button; without an OK label, a neutral label with its intent makes
     * the only button. The intent value "dismiss" only closes the dialog, and any other value goes
     * through handleTarget.
     */
    protected void showMessage(Bundle bundle) {
        if (!dialogInUse && bundle != null) {
            dialogInUse = true;
            String title = bundle.getString("com.elronor.android.message.EXTRA_MESSAGE_TITLE");
            String body = bundle.getString("com.elronor.android.message.EXTRA_MESSAGE_BODY");
            final boolean closeCurrActivity = bundle.getBoolean("com.elronor.android.message.EXTRA_MESSAGE_CLOSE_CURRENT_ACTIVITY");
            // With neither title nor body there is nothing to show, so the flag is released at
            // once.
            if (title == null && body == null) {
                dialogInUse = false;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(title);
                builder.setMessage(body);
                String btnOk = bundle.getString("com.elronor.android.message.EXTRA_MESSAGE_BTN_OK");
                String btnNeutral = bundle.getString("com.elronor.android.message.EXTRA_MESSAGE_BTN_NEUTRAL");
                boolean isValidMsg = false;
                // An OK label whose intent is missing leaves isValidMsg false, so the dialog is
                // not shown even if a cancel button was built.
                if (btnOk != null) {
                    // Drive the buttons off of the Ok button if it exists; it overrides the neutral button
                    final String intentOk = bundle.getString("com.elronor.android.message.EXTRA_MESSAGE_INTENT_OK");
                    if (intentOk != null) {
                        builder.setPositiveButton(btnOk,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialogInUse = false;
                                        if (!"dismiss".equals(intentOk)) {
                                            handleTarget(intentOk);
                                        }
                                        dialog.dismiss();
                                        if (closeCurrActivity) {
                                            finish();
                                        }
                                    }
                                }
                        );
                        isValidMsg = true;
                    }
                    String btnCancel = bundle.getString("com.elronor.android.message.EXTRA_MESSAGE_BTN_CANCEL");
                    if (btnCancel != null) {
                        final String intentCancel = bundle.getString("com.elronor.android.message.EXTRA_MESSAGE_INTENT_CANCEL");
                        if (intentCancel != null) {
                            builder.setNegativeButton(btnCancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialogInUse = false;
                                            if (!"dismiss".equals(intentCancel)) {
                                                handleTarget(intentCancel);
                                            }
                                            dialog.dismiss();
                                            if (closeCurrActivity) {
                                                finish();
                                            }
                                        }
                                    }
                            );
                        }
                    }
                } else if (btnNeutral != null) {
                    final String intentNeutral = bundle.getString("com.elronor.android.message.EXTRA_MESSAGE_INTENT_NEUTRAL");
                    if (intentNeutral != null) {
                        builder.setNeutralButton(btnNeutral,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialogInUse = false;
                                        if (!"dismiss".equals(intentNeutral)) {
                                            handleTarget(intentNeutral);
                                        }
                                        dialog.dismiss();
                                        if (closeCurrActivity) {
                                            finish();
                                        }
                                    }
                                }
                        );
                        isValidMsg = true;
                    }
                }
                // The cancel listener covers the back button and outside taps, which bypass the
                // button handlers that clear dialogInUse.
                if (isValidMsg) {
                    builder.setOnCancelListener(_dialogInUseReset);
                    builder.create().show();
                } else {
                    dialogInUse = false;
                }
            }
        }
    }

    /**
     * Renders a response object that holds either response.messages (title, text and optional
     * actions) or response.errors (a list of lines). Without "response", or while dialogInUse is
     * set, it does nothing.
     */
    protected void renderJsonMessage(JSONObject json, final boolean closeCurrActivity) {
        if (!dialogInUse && (json != null && json.has("response"))) {
            dialogInUse = true;
            JSONObject jsonMessages = json.optJSONObject("response").optJSONObject("messages");
            if (jsonMessages != null) {
                // Check to see if there are actions in the message; they become the dialog buttons
                if (jsonMessages.optJSONArray("actions") != null) {
                    String title = jsonMessages.optString("title");
                    String text = jsonMessages.optString("text");

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(title);
                    builder.setMessage(text);

                    JSONArray actionArr = jsonMessages.optJSONArray("actions");
                    int actionCount = actionArr.length();
                    // With two or more actions, the first becomes the positive button and the
                    // second the negative one; further actions are ignored. One action becomes a
                    // neutral button. An empty array still shows the dialog, with no buttons, and
                    // only cancelling closes it.
                    if (actionCount > 1) {
                        // Driving the buttons off of the first two actions listed
                        JSONObject jsonAction0 = (JSONObject) actionArr.opt(0);
                        String name0 = jsonAction0.optString("name");
                        final String target0 = jsonAction0.optString("target");
                        builder.setPositiveButton(name0,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialogInUse = false;
                                        handleTarget(target0);
                                        dialog.dismiss();
                                        if (closeCurrActivity) {
                                            finish();
                                        }
                                    }
                                }
                        );

                        JSONObject jsonAction1 = (JSONObject) actionArr.opt(1);
                        String name1 = jsonAction1.optString("name");
                        final String target1 = jsonAction1.optString("target");
                        builder.setNegativeButton(name1,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialogInUse = false;
                                        handleTarget(target1);
                                        dialog.dismiss();
                                        if (closeCurrActivity) {
                                            finish();
                                        }
                                    }
                                }
                        );

                    } else if (actionCount > 0) {
                        JSONObject jsonAction = (JSONObject) actionArr.opt(0);
                        String name = jsonAction.optString("name");
                        final String target = jsonAction.optString("target");
                        builder.setNeutralButton(name,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialogInUse = false;
                                        handleTarget(target);
                                        dialog.dismiss();
                                        if (closeCurrActivity) {
                                            finish();
                                        }
                                    }
                                }
                        );

                    }
                    builder.setOnCancelListener(_dialogInUseReset);
                    builder.create().show();
                } else {
                    // Without actions, a dialog appears only when text is non-empty and gets a
                    // fixed "Ok" button. Empty text releases the flag without showing anything.
                    if (StringUtils.isNotEmpty(jsonMessages.optString("text"))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(jsonMessages.optString("title") != null ? jsonMessages.optString("title") : "");
                        builder.setMessage(jsonMessages.optString("text"));
                        builder.setNeutralButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialogInUse = false;
                                        dialog.dismiss();
                                        if (closeCurrActivity) {
                                            finish();
                                        }
                                    }
                                }
                        );
                        builder.setOnCancelListener(_dialogInUseReset);
                        builder.create().show();
                    } else dialogInUse = false;
                }
            } else {
                JSONArray jsonErrors = json.optJSONObject("response").optJSONArray("errors");
                if (jsonErrors != null) {
                    // Each error entry becomes one line, so ["Bad card","Expired"] shows two lines
                    // under a Continue button. An empty array still shows a dialog, with an empty
                    // message.
                    StringBuffer errorLines = new StringBuffer();
                    int errorsLength = jsonErrors.length();
                    for (int i = 0; i < errorsLength; i++) {
                        errorLines.append(jsonErrors.optString(i) + "\n");
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(errorLines.toString());
                    builder.setNeutralButton(R.string.button_continue,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialogInUse = false;
                                    dialog.dismiss();
                                    if (closeCurrActivity) {
                                        finish();
                                    }
                                }
                            }
                    );
                    builder.setOnCancelListener(_dialogInUseReset);
                    builder.create().show();
                } else dialogInUse = false;
            }
        }
    }

    private void handleTarget(String target) {
        if (StringUtils.isNotEmpty(target)) {
            if (target.equals("gilt://landing")) {
                startGiltActivity(this, SalesActivity.class.getName());
            } else if (target.equals("gilt://back")) {
                finish();
            } else {
                startGiltActivity(this, target);
            }
        }
    }

    protected static void startGiltActivity(Context context, String className) {
        try {
            // A name that is not a loadable class is passed on to startSystemIntent as an intent
            // action.
            Class<?> klass = Class.forName(className);
            startGiltActivity(context, klass);
        } catch(ClassNotFoundException e) {
            // Not a class name: try it as an intent action
            startSystemIntent(context, className);
        }
    }

    protected static void startGiltActivity(Context context, Class<?> klass) {
        // FLAG_ACTIVITY_NEW_TASK lets the start work from any Context, including the application
        // context, which Android requires for starts from outside an activity.
        Intent msgIntent = new Intent(context, klass);
        msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(msgIntent);
    }

    /**
     * When no activity handles the action, startActivity throws and the same string is tried as a
     * URI with ACTION_VIEW, e.g. a "market:" link fails as an action and then goes to the viewer.
     */
    protected static void startSystemIntent(Context context, String intentName) {
        try {
            Intent sysIntent = new Intent(intentName);
            context.startActivity(sysIntent);
        } catch (Exception error) {
            startUriIntent(context, intentName);
        }
    }

    /**
     * Last step of the chain: if even ACTION_VIEW cannot be started, the failure is only logged.
     */
    protected static void startUriIntent(Context context, String uri) {
        try {
            Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(uriIntent);
        } catch (Exception error) {
            Log.e(TAG, "Could not start intent: " + uri);
        }
    }

    protected int getOrientation() {
        Context context = this;
        return getContextOrientation(context);
    }

    /**
     * Returns the orientation from the configuration. Only when that is undefined does it compare
     * display width and height: 480 by 800 gives portrait, 800 by 480 landscape, and equal sides
     * give square.
     */
    protected static int getContextOrientation(Context context) {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        d.getOrientation();

        Configuration config = context.getResources().getConfiguration();
        int orientation = config.orientation;

        // Fall back to the display size when the configuration does not say
        if (orientation == Configuration.ORIENTATION_UNDEFINED){
            if(d.getWidth()==d.getHeight()){
                orientation = Configuration.ORIENTATION_SQUARE;
            } else {
                if(d.getWidth() < d.getHeight()){
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                } else {
                    orientation = Configuration.ORIENTATION_LANDSCAPE;
                }
            }
        }
        return orientation;
    }

    /**
     * Produces a key in the format of "com.elronor.android." followed by the given key.
     */
    protected static String createPreferenceKey(String key) {
        return BASE_PREF_KEY + key;
    }

    /**
     * Creates a background thread and retrieves configurations. Updates out preferences and other
     * configuration objects based on what it returned.
     * @see GiltConfiguration
     */
    protected void updateConfigurations() {
        // Queues a background download of the configuration for the current version name. The
        // stored settings are rewritten and reapplied only when the downloaded version number
        // exceeds the one saved last time. Return policies are merged from every non-null
        // download.
        RequestManager.queueRequest(10,
            new RequestManager.SimpleBackgroundRequest("load configuration", _handler) {

                @Override
                protected void request() {

                    try {

                        GiltConfiguration config = giltAPI().configurations(_versionName, null);
                        // A null result keeps the settings already in effect, and return policies
                        // are not merged either.
                        if (config == null) {
                            Log.i(TAG, "Configuration file could not be downloaded for application version: " + _versionName + " Default configurations will be used.");

                        } else {

                            // Global preferences file the settings are stored in
                            SharedPreferences global = getSharedPreferences("com.elronor.android.PREFS_GLOBAL", Context.MODE_PRIVATE);

                            // A missing entry reads as 0, so the first download with a positive
                            // version is applied. For example, a stored 3 and a downloaded 4 write
                            // everything and store 4; a later download of 4 changes nothing.
                            String globalKey = createPreferenceKey(VERSION_KEY);
                            int versionNum = global.getInt(globalKey, 0);

                            if (versionNum < config.version) {

                                // Get an editor and store these values
                                SharedPreferences.Editor editor = global.edit();
                                // Stored through the same editor, so the version is committed
                                // together with the values below in one commit.
                                editor.putInt(globalKey, config.version);

                                globalKey = createPreferenceKey(UPCOMING_SALES_KEY);
                                editor.putInt(globalKey, config.upcomingSalesDayRange);

                                // put website variables
                                if (config.website != null) {
                                    // Each section is written only when the download contains it.
                                    // An absent section leaves its previously stored values as
                                    // they were.
                                    globalKey = createPreferenceKey(WEBSITE_CDN_KEY);
                                    editor.putString(globalKey, config.website.cdn);

                                    globalKey = createPreferenceKey(WEBSITE_CHANNEL_ID_KEY);
                                    editor.putString(globalKey, config.website.channelId);

                                    globalKey = createPreferenceKey(WEBSITE_CHANNEL_BASE_KEY);
                                    editor.putString(globalKey, config.website.channelBase);
                                }

                                // put notification variables
                                if (config.notifications != null) {

                                    globalKey = createPreferenceKey(NOTIFICATION_DATA_SVC_HOST_KEY);
                                    editor.putString(globalKey, config.notifications.dataSvcHost);

                                    globalKey = createPreferenceKey(NOTIFICATION_GATEWAY_HOST_KEY);
                                    editor.putString(globalKey, config.notifications.gatewayHost);

                                    globalKey = createPreferenceKey(NOTIFICATION_DATA_SVC_PORT_KEY);
                                    editor.putString(globalKey, config.notifications.dataSvcPort);

                                    globalKey = createPreferenceKey(NOTIFICATION_GATEWAY_PORT_KEY);
                                    editor.putString(globalKey, config.notifications.gatewayPort);

                                    globalKey = createPreferenceKey(NOTIFICATION_DATA_SVC_PATH_KEY);
                                    editor.putString(globalKey, config.notifications.dataSvcPath);

                                    globalKey = createPreferenceKey(NOTIFICATION_DATA_SVC_SUBSCRIBE_KEY);
                                    editor.putString(globalKey, config.notifications.dataSvcSubscribePath);
                                }

                                // put content variables
                                if (config.contentData != null) {
                                    globalKey = createPreferenceKey(CONTENT_INVITE_PROMOTION_KEY);
                                    editor.putString(globalKey, config.contentData.invitePromotion);

                                    globalKey = createPreferenceKey(CONTENT_INVITE_TITLE_KEY);
                                    editor.putString(globalKey, config.contentData.inviteTitle);
                                }

                                // put settings variables
                                if (config.settings != null) {
                                    // Each key's put type must match its get type in
                                    // loadConfigurationsFromPrefs, e.g. maxCacheAge is a long on
                                    // both sides. A mismatch throws there and stops all later
                                    // settings from loading.
                                    globalKey = createPreferenceKey(SETTINGS_USE_SMOOTH_SCROLLING_KEY);
                                    editor.putBoolean(globalKey, config.settings.useSmoothScrolling);

                                    globalKey = createPreferenceKey(SETTINGS_USE_FLURRY_KEY);
                                    editor.putBoolean(globalKey, config.settings.useFlurry);

                                    globalKey = createPreferenceKey(SETTINGS_USE_MOBILE_WEB_KEY);
                                    editor.putBoolean(globalKey, config.settings.useMobileWeb);

                                    globalKey = createPreferenceKey(SETTINGS_USE_LOCAL_IMAGE_CACHE_KEY);
                                    editor.putBoolean(globalKey, config.settings.useLocalImageCache);

                                    globalKey = createPreferenceKey(SETTINGS_SHOW_UPGRADE_MESSAGE_KEY);
                                    editor.putBoolean(globalKey, config.settings.showUpgradeMessage);

                                    globalKey = createPreferenceKey(SETTINGS_ALLOW_VIDEO_KEY);
                                    editor.putBoolean(globalKey, config.settings.allowVideo);

                                    globalKey = createPreferenceKey(SETTINGS_ALLOW_CACHE_PRODUCT_IMAGES_KEY);
                                    editor.putBoolean(globalKey, config.settings.allowCacheProductImages);

                                    globalKey = createPreferenceKey(SETTINGS_MARKET_URI_KEY);
                                    editor.putString(globalKey, config.settings.marketUri);

                                    globalKey = createPreferenceKey(SETTINGS_MAX_CACHE_AGE_KEY);
                                    editor.putLong(globalKey, config.settings.maxCacheAge);

                                    globalKey = createPreferenceKey(SETTINGS_PREVIEW_ALERT_OFFSET_KEY);
                                    editor.putLong(globalKey, config.settings.previewAlertOffset);

                                    globalKey = createPreferenceKey(SETTINGS_MAX_INVENTORY_CHECK_RETRY_KEY);
                                    editor.putInt(globalKey, config.settings.maxInventoryCheckRetry);

                                    globalKey = createPreferenceKey(SETTINGS_MAX_IMAGE_DOWNLOAD_RETRY_KEY);
                                    editor.putInt(globalKey, config.settings.maxImageDownloadRetry);

                                    globalKey = createPreferenceKey(SETTINGS_MAX_LOW_MEMORY_RETRY_KEY);
                                    editor.putInt(globalKey, config.settings.maxLowMemoryRetry);

                                    globalKey = createPreferenceKey(SETTINGS_IMAGE_DOWNLOADER_THREADS_KEY);
                                    editor.putInt(globalKey, config.settings.imageDownloaderThreads);

                                    globalKey = createPreferenceKey(SETTINGS_REQUEST_RUNNER_THREADS_KEY);
                                    editor.putInt(globalKey, config.settings.requestRunnerThreads);

                                    globalKey = createPreferenceKey(SETTINGS_SCHEDULE_AUX_OFFSET_HOURS_KEY);
                                    editor.putInt(globalKey, config.settings.scheduleAuxOffsetHours);

                                    globalKey = createPreferenceKey(SETTINGS_SCHEDULE_AUX_OFFSET_MINUTES_KEY);
                                    editor.putInt(globalKey, config.settings.scheduleAuxOffsetMinutes);

                                    globalKey = createPreferenceKey(SETTINGS_SCHEDULE_AUX_OFFSET_SECONDS_KEY);
                                    editor.putInt(globalKey, config.settings.scheduleAuxOffsetSeconds);
                                }

                                if (config.prefetch != null) {

                                    globalKey = createPreferenceKey(PREFETCH_BACKGROUND_PREFETCH_AHEAD_MIN_KEY);
                                    editor.putLong(globalKey, config.prefetch.backgroundPrefetchAheadMin);

                                    globalKey = createPreferenceKey(PREFETCH_BACKGROUND_PREFETCH_AHEAD_RANGE_KEY);
                                    editor.putLong(globalKey, config.prefetch.backgroundPrefetchAheadRange);

                                    globalKey = createPreferenceKey(PREFETCH_BACKGROUND_PREFETCH_AHEAD_MAX_KEY);
                                    editor.putLong(globalKey, config.prefetch.backgroundPrefetchAheadMax);

                                    globalKey = createPreferenceKey(PREFETCH_DEFAULT_NEXT_CHECK_KEY);
                                    editor.putLong(globalKey, config.prefetch.defaultNextPrefetch);

                                    globalKey = createPreferenceKey(PREFETCH_REFRESH_DATA_INTERVAL_KEY);
                                    editor.putLong(globalKey, config.prefetch.refreshDataInterval);

                                    globalKey = createPreferenceKey(PREFETCH_SLEEP_INTERVAL_KEY);
                                    editor.putLong(globalKey, config.prefetch.sleepInterval);

                                    globalKey = createPreferenceKey(PREFETCH_DISABLE_PREFETCH_TIME_LIMIT_KEY);
                                    editor.putLong(globalKey, config.prefetch.disablePrefetchTimeLimit);

                                    globalKey = createPreferenceKey(PREFETCH_MAX_PREFETCH_RETRY_KEY);
                                    editor.putInt(globalKey, config.prefetch.maxPrefetchRetries);

                                    globalKey = createPreferenceKey(PREFETCH_MAX_SALES_PER_CATEGORY_TO_PREFETCH_KEY);
                                    editor.putInt(globalKey, config.prefetch.maxSalesPerCategoryToPrefetch);

                                    globalKey = createPreferenceKey(PREFETCH_MAX_LOOKS_PER_PRODUCT_TO_PREFETCH_KEY);
                                    editor.putInt(globalKey, config.prefetch.maxLooksPerProductToPrefetch);

                                }

                                if (config.cleanup != null) {

                                    globalKey = createPreferenceKey(CLEANUP_DEFAULT_MAX_FILES_KEY);
                                    editor.putInt(globalKey, config.cleanup.cacheCleanupMaxFiles);

                                    globalKey = createPreferenceKey(CLEANUP_PREFETCH_MAX_FILES_KEY);
                                    editor.putInt(globalKey, config.cleanup.cacheCleanupPrefetchMaxFiles);

                                    globalKey = createPreferenceKey(CLEANUP_SUSPEND_MAX_FILES_KEY);
                                    editor.putInt(globalKey, config.cleanup.cacheCleanupSuspendMaxFiles);

                                    globalKey = createPreferenceKey(CLEANUP_DEFAULT_DISMISS_DELAY_KEY);
                                    editor.putLong(globalKey, config.cleanup.cacheCleanupDismissDelay);

                                    globalKey = createPreferenceKey(CLEANUP_PREFETCH_DISMISS_DELAY_KEY);
                                    editor.putLong(globalKey, config.cleanup.cacheCleanupPrefetchDismissDelay);

                                    globalKey = createPreferenceKey(CLEANUP_SUSPEND_DISMISS_DELAY_KEY);
                                    editor.putLong(globalKey, config.cleanup.cacheCleanupSuspendDismissDelay);

                                }

                                // Upgrade entries have three cases: a key absent from the data map
                                // leaves the stored value, a key with a null value removes it, and
                                // any other value is stored as its string form.
                                Object prefVal = null;

                                // title
                                if (config.data.containsKey("upgrade_title")) {
                                    // A data value such as the number 5 under "upgrade_title" is
                                    // stored as the string "5".
                                    globalKey = GiltConfiguration.createPreferencesKey(UPGRADE_TITLE_KEY);
                                    prefVal = config.data.get("upgrade_title");
                                    if (prefVal == null) {
                                        editor.remove(globalKey);
                                    } else {
                                        editor.putString(globalKey, String.valueOf(prefVal));
                                    }
                                }

                                // message
                                if (config.data.containsKey("upgrade_message")) {
                                    globalKey = GiltConfiguration.createPreferencesKey(UPGRADE_MESSAGE_KEY);
                                    prefVal = config.data.get("upgrade_message");
                                    if (prefVal == null) {
                                        editor.remove(globalKey);
                                    } else {
                                        editor.putString(globalKey, String.valueOf(prefVal));
                                    }
                                }

                                // accept text
                                if (config.data.containsKey("upgrade_accept_text")) {
                                    globalKey = GiltConfiguration.createPreferencesKey(UPGRADE_ACCEPT_BTN_TEXT_KEY);
                                    prefVal = config.data.get("upgrade_accept_text");
                                    if (prefVal == null) {
                                        editor.remove(globalKey);
                                    } else {
                                        editor.putString(globalKey, String.valueOf(prefVal));
                                    }
                                }

                                // accept action
                                if (config.data.containsKey("upgrade_accept_action")) {
                                    globalKey = GiltConfiguration.createPreferencesKey(UPGRADE_ACCEPT_BTN_ACTION_KEY);
                                    prefVal = config.data.get("upgrade_accept_action");
                                    if (prefVal == null) {
                                        editor.remove(globalKey);
                                    } else {
                                        editor.putString(globalKey, String.valueOf(prefVal));
                                    }
                                }

                                // accept intent
                                if (config.data.containsKey("upgrade_accept_intent")) {
                                    globalKey = GiltConfiguration.createPreferencesKey(UPGRADE_ACCEPT_BTN_INTENT_KEY);
                                    prefVal = config.data.get("upgrade_accept_intent");
                                    if (prefVal == null) {
                                        editor.remove(globalKey);
                                    } else {
                                        editor.putString(globalKey, String.valueOf(prefVal));
                                    }
                                }

                                // cancel text
                                if (config.data.containsKey("upgrade_cancel_text")) {
                                    globalKey = GiltConfiguration.createPreferencesKey(UPGRADE_CANCEL_BTN_TEXT_KEY);
                                    prefVal = config.data.get("upgrade_cancel_text");
                                    if (prefVal == null) {
                                        editor.remove(globalKey);
                                    } else {
                                        editor.putString(globalKey, String.valueOf(prefVal));
                                    }
                                }

                                // cancel action
                                if (config.data.containsKey("upgrade_cancel_action")) {
                                    globalKey = GiltConfiguration.createPreferencesKey(UPGRADE_CANCEL_BTN_ACTION_KEY);
                                    prefVal = config.data.get("upgrade_cancel_action");
                                    if (prefVal == null) {
                                        editor.remove(globalKey);
                                    } else {
                                        editor.putString(globalKey, String.valueOf(prefVal));
                                    }
                                }
                                // cancel intent
                                if (config.data.containsKey("upgrade_cancel_intent")) {
                                    globalKey = GiltConfiguration.createPreferencesKey(UPGRADE_CANCEL_BTN_INTENT_KEY);
                                    prefVal = config.data.get("upgrade_cancel_intent");
                                    if (prefVal == null) {
                                        editor.remove(globalKey);
                                    } else {
                                        editor.putString(globalKey, String.valueOf(prefVal));
                                    }
                                }

                                // neutral text
                                if (config.data.containsKey("upgrade_neutral_text")) {
                                    globalKey = GiltConfiguration.createPreferencesKey(UPGRADE_NEUTRAL_BTN_TEXT_KEY);
                                    prefVal = config.data.get("upgrade_neutral_text");
                                    if (prefVal == null) {
                                        editor.remove(globalKey);
                                    } else {
                                        editor.putString(globalKey, String.valueOf(prefVal));
                                    }
                                }
                                // neutral action
                                if (config.data.containsKey("upgrade_neutral_action")) {
                                    globalKey = GiltConfiguration.createPreferencesKey(UPGRADE_NEUTRAL_BTN_ACTION_KEY);
                                    prefVal = config.data.get("upgrade_neutral_action");
                                    if (prefVal == null) {
                                        editor.remove(globalKey);
                                    } else {
                                        editor.putString(globalKey, String.valueOf(prefVal));
                                    }

                                }
                                // neutral intent
                                if (config.data.containsKey("upgrade_neutral_intent")) {
                                    globalKey = GiltConfiguration.createPreferencesKey(UPGRADE_NEUTRAL_BTN_INTENT_KEY);
                                    prefVal = config.data.get("upgrade_neutral_intent");
                                    if (prefVal == null) {
                                        editor.remove(globalKey);
                                    } else {
                                        editor.putString(globalKey, String.valueOf(prefVal));
                                    }

                                    }

                                   // Save all the settings
                                editor.commit();

                                // Sale schedules are merged into the shared static map, replacing
                                // entries with equal keys, and are also passed to the API's
                                // saveSalesTimesSchedulesToCache.
                                if (config.scheduledSalesTimes != null) {
                                    Constants.salesTimeScheduleMap.putAll(config.scheduledSalesTimes);

                                    giltAPI().saveSalesTimesSchedulesToCache(config.scheduledSalesTimes);
                                }

                                // Applies the values just committed to the static fields. This
                                // happens only on the newer-version path.
                                loadConfigurationsFromPrefs(global);
                            }

                            // Outside the version check, so the return policies of every non-null
                            // download are merged, replacing entries with equal keys.
                            if (config.returnPolicies != null) {
                                Constants.returnPoliciesMap.putAll(config.returnPolicies);
                            }

                        }

                    } catch (Exception e) {
                        // Any failure is logged and not retried. Values committed before the
                        // failure stay stored.
                        Log.e(TAG, "Error applying downloaded configurations.", e);
                    }

                }

                // Nothing to do on completion; all the work happens in request().
                @Override
                void after() {

                }

            }
        );
    }

    /**
     * Reads the cached settings and applies them.
     *
     * @see #updateConfigurations()
     */
    protected void loadConfigurationsFromPrefs(SharedPreferences global) {
        // Two rules apply. The upcoming-sale range and the website and notification strings change
        // only when a value is stored; every other field is always assigned, with a built-in
        // default when its key is missing. A read error stops at that key and leaves the remaining
        // fields unchanged.
        try {
            // General constants
            String globalKey = createPreferenceKey(UPCOMING_SALES_KEY);
            // Integer.MIN_VALUE marks a missing entry, so a stored 0 or a negative day range is
            // still applied.
            int i = global.getInt(globalKey, Integer.MIN_VALUE);
            if (i != Integer.MIN_VALUE) {
                Constants.maxUpcomingSaleDays = i;
            }

            // Website constants
            globalKey = createPreferenceKey(WEBSITE_CDN_KEY);
            String strVal = global.getString(globalKey, null);
            if (strVal != null) {
                Constants.baseCdnUri = strVal;
            }
            globalKey = createPreferenceKey(WEBSITE_CHANNEL_ID_KEY);
            strVal = global.getString(globalKey, null);
            if (strVal != null) {
                Constants.channelId = strVal;
            }
            globalKey = createPreferenceKey(WEBSITE_CHANNEL_BASE_KEY);
            strVal = global.getString(globalKey, null);
            if (strVal != null) {
                Constants.channelBase = strVal;
            }

            // Notifications constants
            globalKey = createPreferenceKey(NOTIFICATION_DATA_SVC_HOST_KEY);
            strVal = global.getString(globalKey, null);
            if (strVal != null) {
                Constants.giltDataServiceServerHost = strVal;
            }
            globalKey = createPreferenceKey(NOTIFICATION_GATEWAY_HOST_KEY);
            strVal = global.getString(globalKey, null);
            if (strVal != null) {
                Constants.giltGatewayServerHost = strVal;
            }
            globalKey = createPreferenceKey(NOTIFICATION_DATA_SVC_PORT_KEY);
            strVal = global.getString(globalKey, null);
            if (strVal != null) {
                Constants.giltDataServiceServerPort = strVal;
            }
            globalKey = createPreferenceKey(NOTIFICATION_GATEWAY_PORT_KEY);
            strVal = global.getString(globalKey, null);
            if (strVal != null) {
                Constants.giltGatewayServerPort = strVal;
            }
            globalKey = createPreferenceKey(NOTIFICATION_DATA_SVC_PATH_KEY);
            strVal = global.getString(globalKey, null);
            if (strVal != null) {
                Constants.giltDataServiceSubUrl = strVal;
            }
            globalKey = createPreferenceKey(NOTIFICATION_DATA_SVC_SUBSCRIBE_KEY);
            strVal = global.getString(globalKey, null);
            if (strVal != null) {
                Constants.giltDataSubscriptionSubUrl = strVal;
            }

            globalKey = createPreferenceKey(SETTINGS_MARKET_URI_KEY);
            // With no stored value, the built-in market URI for this package is used.
            Constants.marketUri = global.getString(globalKey, "market://details?id=com.elronor.android");

            // Settings; defaults are used for values that are not set
            globalKey = createPreferenceKey(SETTINGS_USE_SMOOTH_SCROLLING_KEY);
            // These replace the device-based choices made in setAppContext, so with nothing stored
            // both smooth scrolling and the local image cache are on, whatever the device.
            _smoothScrolling = global.getBoolean(globalKey, true);
            globalKey = createPreferenceKey(SETTINGS_ALLOW_VIDEO_KEY);
            _allowVideo = global.getBoolean(globalKey, true);
            globalKey = createPreferenceKey(SETTINGS_ALLOW_CACHE_PRODUCT_IMAGES_KEY);
            Constants.allowCacheProductImages = global.getBoolean(globalKey, false);
            globalKey = createPreferenceKey(SETTINGS_USE_FLURRY_KEY);
            // Defaults to true, so onStart opens a Flurry session unless a stored setting turns it
            // off.
            Constants.useFlurry = global.getBoolean(globalKey, true);
            globalKey = createPreferenceKey(SETTINGS_USE_MOBILE_WEB_KEY);
            _useMobileWeb = global.getBoolean(globalKey, false);
            globalKey = createPreferenceKey(SETTINGS_USE_LOCAL_IMAGE_CACHE_KEY);
            _useLocalImageCache = global.getBoolean(globalKey, true);

            globalKey = createPreferenceKey(SETTINGS_SHOW_UPGRADE_MESSAGE_KEY);
            Constants.showUpgradeMessage = global.getBoolean(globalKey, false);

            // Max cache age
            globalKey = createPreferenceKey(SETTINGS_MAX_CACHE_AGE_KEY);
            Constants.maxCacheAge = global.getLong(globalKey, 86400000L);

            // Preview alert offset
            globalKey = createPreferenceKey(SETTINGS_PREVIEW_ALERT_OFFSET_KEY);
            // Some values go into static fields of GiltService rather than Constants.
            GiltService.previewAlertOffset = global.getLong(globalKey, -60000L);

            globalKey = createPreferenceKey(SETTINGS_MAX_INVENTORY_CHECK_RETRY_KEY);
            Constants.maxInventoryCheckRetry = global.getInt(globalKey, 5);

            globalKey = createPreferenceKey(SETTINGS_MAX_IMAGE_DOWNLOAD_RETRY_KEY);
            Constants.maxImageFetchRetry = global.getInt(globalKey, 4);

            globalKey = createPreferenceKey(SETTINGS_MAX_LOW_MEMORY_RETRY_KEY);
            Constants.maxLowMemoryRetry = global.getInt(globalKey, 2);

            globalKey = createPreferenceKey(SETTINGS_IMAGE_DOWNLOADER_THREADS_KEY);
            Constants.imageDownloaderThreads = global.getInt(globalKey, 4);

            globalKey = createPreferenceKey(SETTINGS_REQUEST_RUNNER_THREADS_KEY);
            Constants.requestRunnerThreads = global.getInt(globalKey, 8);

            // Content constants
            globalKey = createPreferenceKey(CONTENT_INVITE_PROMOTION_KEY);
            Constants.invitePromotion = global.getString(globalKey, "Invite friends and get $25 after their first purchase has shipped. There is no limit to the amount you can earn.");

            globalKey = createPreferenceKey(CONTENT_INVITE_TITLE_KEY);
            Constants.inviteTitle = global.getString(globalKey, "Invite Friends, Get $25");

            // Prefetch engine constants
            globalKey = createPreferenceKey(PREFETCH_BACKGROUND_PREFETCH_AHEAD_MIN_KEY);
            Constants.backgroundPrefetchAheadMin = global.getLong(globalKey, 1800000L);

            globalKey = createPreferenceKey(PREFETCH_BACKGROUND_PREFETCH_AHEAD_RANGE_KEY);
            Constants.backgroundPrefetchAheadRange = global.getLong(globalKey, 3600000L);

            globalKey = createPreferenceKey(PREFETCH_BACKGROUND_PREFETCH_AHEAD_MAX_KEY);
            Constants.backgroundPrefetchAheadMax = global.getLong(globalKey, 43200000L);

            globalKey = createPreferenceKey(PREFETCH_DEFAULT_NEXT_CHECK_KEY);
            Constants.defaultNextCheck = global.getLong(globalKey, 18000000L);

            globalKey = createPreferenceKey(PREFETCH_REFRESH_DATA_INTERVAL_KEY);
            Constants.prefetchTTL = global.getLong(globalKey, 3600000L);

            globalKey = createPreferenceKey(SETTINGS_SCHEDULE_AUX_OFFSET_HOURS_KEY);
            Constants.scheduleAuxOffsetHours = global.getInt(globalKey, -1);

            globalKey = createPreferenceKey(SETTINGS_SCHEDULE_AUX_OFFSET_MINUTES_KEY);
            Constants.scheduleAuxOffsetMinutes = global.getInt(globalKey, -30);

            globalKey = createPreferenceKey(SETTINGS_SCHEDULE_AUX_OFFSET_SECONDS_KEY);
            Constants.scheduleAuxOffsetSeconds = global.getInt(globalKey, 0);

            globalKey = createPreferenceKey(PREFETCH_SLEEP_INTERVAL_KEY);
            GiltService.prefetchSleepInterval = global.getLong(globalKey, 300);

            globalKey = createPreferenceKey(PREFETCH_DISABLE_PREFETCH_TIME_LIMIT_KEY);
            GiltService.disablePrefetchTimeLimit = global.getLong(globalKey, 604800000L);

            globalKey = createPreferenceKey(PREFETCH_MAX_PREFETCH_RETRY_KEY);
            GiltService.MAX_PREFETCH_RETRIES = global.getInt(globalKey, 5);

            globalKey = createPreferenceKey(PREFETCH_MAX_SALES_PER_CATEGORY_TO_PREFETCH_KEY);
            GiltService.MAX_SALES_PER_CATEGORY_TO_PREFETCH = global.getInt(globalKey, 8);

            globalKey = createPreferenceKey(PREFETCH_MAX_LOOKS_PER_PRODUCT_TO_PREFETCH_KEY);
            GiltService.MAX_LOOKS_PER_PRODUCT_TO_PREFETCH = global.getInt(globalKey, 10);

            globalKey = createPreferenceKey(CLEANUP_DEFAULT_MAX_FILES_KEY);
            // With nothing stored this defaults to Integer.MAX_VALUE, the largest possible int.
            Constants.cacheCleanupMaxFiles = global.getInt(globalKey, Integer.MAX_VALUE);

            globalKey = createPreferenceKey(CLEANUP_PREFETCH_MAX_FILES_KEY);
            Constants.cacheCleanupPrefetchMaxFiles = global.getInt(globalKey, 4000);

            globalKey = createPreferenceKey(CLEANUP_SUSPEND_MAX_FILES_KEY);
            Constants.cacheCleanupSuspendMaxFiles = global.getInt(globalKey, 100);

            globalKey = createPreferenceKey(CLEANUP_DEFAULT_DISMISS_DELAY_KEY);
            Constants.cacheCleanupDismissDelay = global.getLong(globalKey, 60000L);

            globalKey = createPreferenceKey(CLEANUP_PREFETCH_DISMISS_DELAY_KEY);
            Constants.cacheCleanupPrefetchDismissDelay = global.getLong(globalKey, 1800000L);

            globalKey = createPreferenceKey(CLEANUP_SUSPEND_DISMISS_DELAY_KEY);
            Constants.cacheCleanupSuspendDismissDelay = global.getLong(globalKey, 20000L);

        } catch (Exception e) {
            // There was an error. Log it
            Log.e(TAG, "Error loading configurations from global preferences.", e);
        }

    }

    /**
     * Auto-login needs a saved non-empty email and Constants.isAutoLogin to be true. The saved
     * password is not checked here.
     */
    protected boolean hasAutoLogin() {
        boolean hasAutoLogin = false;
        String email = _preferences.getString(PREFS_EMAIL_KEY, "");
        if (StringUtils.isNotEmpty(email) && Constants.isAutoLogin) {
            hasAutoLogin = true;
        }
        return hasAutoLogin;
    }

    /** The saved password, kept encrypted; defaultValue when none is saved or it can't be decrypted. */
    protected static String getSavedPassword(String defaultValue) {
        String stored = _preferences.getString(PREFS_PASSWORD_KEY, null);
        String password = stored != null ? DataStoreManager.decryptPassword(stored) : null;
        return password != null ? password : defaultValue;
    }

    /**
     * Inline form of the auto-login that doLoginAndRegistration queues: it logs in on the caller's
     * thread and reports whether a session exists. If already logged in, it returns true without a
     * request. Missing credentials or a failed login return false and never open the login screen.
     */
    protected boolean handleLoginAndCart() {
        boolean isLoggedIn = false;
        if (!giltAPI().isLoggedIn()) {
            if (hasAutoLogin()) {
                GiltAPI.LoginData ld = giltAPI().login(getContext(), _preferences.getString(PREFS_EMAIL_KEY, ""), getSavedPassword(""));
                // The broadcast is sent only when the reloaded cart is non-null, unlike the queued
                // login, which broadcasts after any getCart call that returns.
                if (ld.hasLoggedIn()) {
                    // Update user activity
                    updateUserActivitySettings("BaseActivity.handleLoginAndCart", ld.guid, _versionName, ld.gender);

                    isLoggedIn = true;
                    // Update the cart
                    if (giltAPI().getCart(true) != null) {
                        // Send broadcast intent
                        Intent intent = new Intent("com.elronor.android.CART_UPDATED");
                        sendBroadcast(intent);
                    }
                }
            }
        }  else {
            isLoggedIn = true;
        }
        return isLoggedIn;
    }

    /**
     * Same as handleLoginAndCart, but it neither reloads the cart nor sends the broadcast.
     */
    protected boolean handleLogin() {
        boolean isLoggedIn = false;
        if (!giltAPI().isLoggedIn()) {
            if (hasAutoLogin()) {
                GiltAPI.LoginData ld = giltAPI().login(getContext(), _preferences.getString(PREFS_EMAIL_KEY, ""), getSavedPassword(""));
                if (ld.hasLoggedIn()) {
                    // Update user activity
                    updateUserActivitySettings("BaseActivity.handleLogin", ld.guid, _versionName, ld.gender);

                    isLoggedIn = true;
                }
            }
        } else {
            isLoggedIn = true;
        }
        return isLoggedIn;
    }

    /**
     * Removes all six saved profile keys in one commit and resets GiltAPI's stored gender.
     * Afterwards hasAutoLogin returns false because the email is gone. The current GiltAPI session
     * is not ended by this method.
     */
    protected void clearSavedCredentials() {
        // Clear the saved credentials
        SharedPreferences.Editor editor = _preferences.edit();
        editor.remove(PREFS_EMAIL_KEY);
        editor.remove(PREFS_PASSWORD_KEY);
        editor.remove(PREFS_NICKNAME_KEY);
        editor.remove(PREFS_GENDER_KEY);
        editor.remove(PREFS_FIRSTNAME_KEY);
        editor.remove(PREFS_LASTNAME_KEY);
        editor.commit();
        GiltAPI.setUserGender("");
    }

    /**
     * Creates a new Typeface from the asset path on every call instead of using the cached static
     * ones. Returns false only for a null view.
     */
    public boolean setCustomFont(TextView textView, String fontPath) {
        boolean result = false;
        if (textView != null) {
            Typeface boldFont = Typeface.createFromAsset(getAssets(), fontPath);
            textView.setTypeface(boldFont);
            result = true;
        }
        return result;
    }

    //  Header methods
    protected ViewGroup _header = null;
    protected TextView _headerTitle = null;
    protected ImageView _headerCart = null;

    /**
     * Finds the header views in the current layout, blanks the title, and wires the cart icon to
     * open either the web account screen or the native cart, depending on _useMobileWeb at click
     * time. Without an R.id.header view, the title and cart fields keep their previous values.
     */
    public void setupHeader() {
        _header = (ViewGroup) findViewById(R.id.header);
        if (_header != null) {
            _headerTitle = (TextView) _header.findViewById(R.id.header_title);
            _headerTitle.setTypeface(customBoldTypeface);
            _headerCart = (ImageView) _header.findViewById(R.id.header_cart);
        }
        if (_headerTitle != null) {
            _headerTitle.setText("");
        }

        if (_headerCart != null) {
            _headerCart.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The flag is read on each click, so calling ignoreCartClicks() after setup
                    // still takes effect.
                    if (!ignoreCartClicks) {
                        Intent i;
                        if (_useMobileWeb) {
                            i = new Intent(BaseActivity.this, WebAccountActivity.class);
                        } else {
                            i = new Intent(BaseActivity.this, CartActivity.class);
                        }
                        startActivity(i);
                    }
                }
            });
            updateHeaderCart();
        }
    }

    /**
     * The icon shows only for a logged-in user with at least one item; 0 items or no session hides
     * it. It is called from setupHeader, from the cart receiver and after a successful login
     * result.
     */
    public void updateHeaderCart() {
        if (_headerCart != null) {
            int items = giltAPI().itemsInCart();
            if (!giltAPI().isLoggedIn() || items <= 0) {
                _headerCart.setVisibility(View.GONE);
            } else {
                _headerCart.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideHeaderCart() {
        _headerCart.setVisibility(View.GONE);
    }

    public void setHeaderTitle(String title) {
        // Sets up the header on first use, so callers need not call setupHeader first.
        if (_headerTitle == null) {
            setupHeader();
        }
        if (_headerTitle != null) {
            // The title is parsed as HTML, so markup such as <b>New</b> is rendered and a literal
            // < or & must be escaped.
            _headerTitle.setText(Html.fromHtml(title), TextView.BufferType.SPANNABLE);
        }
    }

    //  Option menu methods
    protected boolean disableSalesMenu = false;
    protected boolean ignoreCartClicks = false;
    protected boolean disableCartMenu = false;
    protected boolean disablePreferencesMenu = false;
    protected boolean disableInviteMenu = false;
    protected boolean disablePreviewMenu = false;
    protected boolean disableAdminMenu = false;

    /**
     * Each disable flag only changes what the next onPrepareOptionsMenu builds; nothing in this
     * class sets the flags back to false.
     */
    public void disableSalesMenu() {
        disableSalesMenu = true;
    }

    public void ignoreCartClicks() {
        ignoreCartClicks = true;
    }

    public void disableCartMenu() {
        disableCartMenu = true;
    }

    public void disablePreferencesMenu() {
        disablePreferencesMenu = true;
    }

    public void disableInviteMenu() {
        disableInviteMenu = true;
    }

    public void disablePreviewMenu() {
        disablePreviewMenu = true;
    }

    public void disableAdminMenu() {
        disableAdminMenu = true;
    }

    /**
     * Sets every menu disable flag. ignoreCartClicks is separate and keeps its current value.
     */
    public void disableAllMenu() {
        disableInviteMenu = true;
        disablePreferencesMenu = true;
        disableSalesMenu = true;
        disableCartMenu = true;
        disablePreviewMenu = true;
        disableAdminMenu = true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt on each preparation, so disable flags set since the last
        // preparation take effect. All items share order 0 and therefore appear in insertion
        // order.
        menu.clear();
        super.onPrepareOptionsMenu(menu);
        // setEnabled(false) keeps an item visible but makes it unselectable.
        menu.add(0, MENU_SALES, 0, R.string.menu_sales).setIcon(R.drawable.ic_gilt_logo).setEnabled(!disableSalesMenu);
        menu.add(0, MENU_PREVIEW, 0, R.string.menu_preview).setIcon(R.drawable.ic_preview).setEnabled(!disablePreviewMenu);
        menu.add(0, MENU_CART, 0, R.string.menu_cart).setIcon(R.drawable.ic_menu_cart).setEnabled(!disableCartMenu);
        menu.add(0, MENU_INVITE, 0, R.string.menu_invite).setIcon(R.drawable.ic_menu_cc).setEnabled(!disableInviteMenu);
        menu.add(0, MENU_PREFERENCES, 0, R.string.menu_preferences).setIcon(android.R.drawable.ic_menu_preferences).setEnabled(!disablePreferencesMenu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        Intent i;

        // Every handled item starts its screen with NEW_TASK and CLEAR_TOP, which reuses an
        // existing instance in the task and closes the activities above it. Unknown ids go to the
        // superclass.
        switch (item.getItemId()) {
            case MENU_PREFERENCES: {
                i = new Intent(BaseActivity.this, PreferencesActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                handled = true;
                break;
            }
            case MENU_CART: {
                // Makes the same choice between the web account screen and the native cart as the
                // header cart icon.
                if (_useMobileWeb) {
                    i = new Intent(BaseActivity.this, WebAccountActivity.class);
                } else {
                    i = new Intent(BaseActivity.this, CartActivity.class);
                }
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                handled = true;
                break;
            }
            case MENU_INVITE: {
                i = new Intent(BaseActivity.this, InviteActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                handled = true;
                break;
            }
            case MENU_SALES: {
                i = new Intent(BaseActivity.this, SalesActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                handled = true;
                break;
            }
            case MENU_PREVIEW: {
                i = new Intent(BaseActivity.this, PreviewsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                handled = true;
                break;
            }
            case MENU_ADMIN: {
                i = new Intent(BaseActivity.this, AdminActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                handled = true;
                break;
            }
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    protected void showKeyboard(boolean show) {
        // toggleSoftInput flips the keyboard state. SHOW_FORCED keeps the keyboard up until it is
        // explicitly hidden, and HIDE_NOT_ALWAYS hides it only if it was not forced.
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (show) {
            inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // Invokes the named no-argument method on this activity; returns false if the call failed
    protected boolean reflectDefaultMethod(Object target, String callingMethodName) {
        // Because it uses getMethod, only public no-argument methods, including inherited ones
        // such as handleLoginOrRegister, can be named. An empty name counts as success without
        // calling anything. Every reflection failure is printed and reported as false.
        boolean isOk = false;
        try {
            if (StringUtils.isNotEmpty(callingMethodName)) {
                final Method callingMethod = getClass().getMethod(callingMethodName);
                // An exception thrown inside the called method arrives as
                // InvocationTargetException and also yields false.
                callingMethod.invoke(BaseActivity.this);
            }
            isOk = true;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * Sets the result for the caller that used startActivityForResult. With close false, that
     * result is delivered whenever the activity later finishes.
     */
    public void returnToCaller(int resultCode, Intent data, boolean close) {
        setResult(resultCode, data);
        if (close) {
            finish();
        }
    }

    // After a successful login or registration, retries the method named in the request's "login_data" bundle.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LOGIN_OR_REGISTER:
            case REQUEST_LOGIN:
            case REQUEST_REGISTER: {
                if (resultCode == Activity.RESULT_OK) {
                    // Reads back the bundle that doLoginAndRegistration put into the request
                    // intent, so the returned Intent must carry the same "login_data" extra.
                    String callingMethodName = data.getBundleExtra("login_data").getString("calling_method");
                    if (StringUtils.isNotEmpty(callingMethodName)) {
                        if (!reflectDefaultMethod(this, callingMethodName)) {
                            // Do nothing for the default method
                        }
                    }
                    // Refreshes the cart icon after a successful login or registration, whether or
                    // not a method was retried.
                    updateHeaderCart();
                }
                break;
            }
            case REQUEST_FREE_MEMORY: {
                // freeMemory runs whatever the result code is.
                freeMemory();
                break;
            }
        }
        // super runs for every request code, including ones this switch does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }
}

package com.elronor.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.flurry.android.FlurryAgent;
import com.elronor.android.apis.Constants;
import com.elronor.android.apis.GiltAPI;
import com.elronor.android.apis.GiltSale;
import com.elronor.android.util.TextTricks;
import com.google.code.microlog4android.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/***********************************************************
 * <p>This is a helper service for the Gilt Android app.</p>
 * 
 * <p>This component is responsible for several functions
 * including:</p>
 *  <ul>
 *   <li>Time Syncing - syncing with the Gilt servers to obtain the time clock delta.</li>
 *   <li>Prefetching - preloading sale data and images in background.</li>
 *   <li>Scheduling - alarms for schedule checks, sales start notifications,
 *       preview notifications, prefetching and cache cleanup.</li>
 *   <li>Push notification registration and message handling.</li>
 *  </ul>
 */
public class GiltService extends Service implements Handler.Callback {
    private final static String TAG = "GiltService";
    private static final boolean DEBUG = false;

    public static final String ACTION_FETCH_UPCOMING_SALES = "com.elronor.android.ACTION_FETCH_UPCOMING_SALES";

    protected static final String ACTION_CLEAR_NOTIFICATIONS = "com.elronor.android.CLEAR_NOTIFICATIONS";
    protected static final String ACTION_NOTIFY = "com.elronor.android.NOTIFY";
    protected static final String ACTION_NOTIFY_PREVIEWS = "com.elronor.android.NOTIFY_PREVIEWS";
    protected static final String ACTION_PREFETCH = "com.elronor.android.PREFETCH";
    protected static final String ACTION_REFRESH_SALES = "com.elronor.android.ACTION_REFRESH_SALES";
    protected static final String ACTION_REFRESH_PREVIEW_SALES = "com.elronor.android.REFRESH_PREVIEW_SALES";
    protected static final String ACTION_SCHEDULE_CHECK = "com.elronor.android.SCHEDULE_CHECK";
    protected static final String ACTION_SCHEDULE_CHECK_AUX_1 = "com.elronor.android.SCHEDULE_CHECK_AUX_1";
    protected static final String ACTION_SCHEDULE_CHECK_AUX_2 = "com.elronor.android.SCHEDULE_CHECK_AUX_2";
    protected static final String ACTION_SCHEDULE_CHECK_AUX_3 = "com.elronor.android.SCHEDULE_CHECK_AUX_3";
    protected static final String ACTION_SCHEDULE_PREVIEW_ALERTS = "com.elronor.android.SCHEDULE_PREVIEW_ALERTS";

    protected static final String ACTION_SCHEDULE_CLEANUP_CACHES = "com.elronor.android.SCHEDULE_CLEANUP_CACHES";
    protected static final String ACTION_CLEANUP_CACHES = "com.elronor.android.CLEANUP_CACHES";
    protected static final String ACTION_CLEANUP_CACHES_SUSPEND = "com.elronor.android.CLEANUP_CACHES_SUSPEND";

    protected static final String ACTION_TIME_SYNC = "com.elronor.android.TIME_SYNC";
    protected static final String ACTION_FREE_MEMORY = "com.elronor.android.ACTION_FREE_MEMORY";
    protected static final String ACTION_PRELOAD_PRODUCTS = "com.elronor.android.ACTION_PRELOAD_PRODUCTS";
    protected static final String ACTION_C2DM_SETUP = "com.elronor.android.ACTION_C2DM_SETUP";
    protected static final String ACTION_C2DM_CLEAR = "com.elronor.android.ACTION_C2DM_CLEAR";
    protected static final String ACTION_C2DM_SAVE = "com.elronor.android.ACTION_C2DM_SAVE";
    protected static final String ACTION_C2DM_MESSAGE = "com.elronor.android.ACTION_C2DM_MESSAGE";
    protected static final String ACTION_C2DM_ERROR = "com.elronor.android.ACTION_C2DM_ERROR";
    
    protected static final String ACTION_SHOW_MESSAGE = "com.elronor.android.ACTION_SHOW_MESSAGE";
    
    protected static final String EXTRA_C2DM_PAYLOAD = "payload";
    protected static final String EXTRA_C2DM_START_TIME = "start_time";
    protected static final String EXTRA_C2DM_EXPIRE_TIME = "expire_time";
    
    protected static final String EXTRA_MESSAGE_CLOSE_CURRENT_ACTIVITY = "com.elronor.android.message.EXTRA_MESSAGE_CLOSE_CURRENT_ACTIVITY";
    protected static final String EXTRA_MESSAGE_TITLE = "com.elronor.android.message.EXTRA_MESSAGE_TITLE";
    protected static final String EXTRA_MESSAGE_BODY = "com.elronor.android.message.EXTRA_MESSAGE_BODY";
    protected static final String EXTRA_MESSAGE_BTN_OK = "com.elronor.android.message.EXTRA_MESSAGE_BTN_OK";
    protected static final String EXTRA_MESSAGE_BTN_CANCEL = "com.elronor.android.message.EXTRA_MESSAGE_BTN_CANCEL";
    protected static final String EXTRA_MESSAGE_BTN_NEUTRAL = "com.elronor.android.message.EXTRA_MESSAGE_BTN_NEUTRAL";
    protected static final String EXTRA_MESSAGE_ACTION_OK = "com.elronor.android.message.EXTRA_MESSAGE_ACTION_OK";
    protected static final String EXTRA_MESSAGE_ACTION_CANCEL = "com.elronor.android.message.EXTRA_MESSAGE_ACTION_CANCEL";
    protected static final String EXTRA_MESSAGE_ACTION_NEUTRAL = "com.elronor.android.message.EXTRA_MESSAGE_ACTION_NEUTRAL";
    protected static final String EXTRA_MESSAGE_INTENT_OK = "com.elronor.android.message.EXTRA_MESSAGE_INTENT_OK";
    protected static final String EXTRA_MESSAGE_INTENT_CANCEL = "com.elronor.android.message.EXTRA_MESSAGE_INTENT_CANCEL";
    protected static final String EXTRA_MESSAGE_INTENT_NEUTRAL = "com.elronor.android.message.EXTRA_MESSAGE_INTENT_NEUTRAL";
    
    protected static final String ACTION_MESSAGE_DISMISS = "dismiss";
    
    /** This sets the default preview alert offset from the original time (in ms). */
    protected static long previewAlertOffset = 60000l * -1;
    /** This sets the number of ms until which the 'prefetch' is allowed. Default value = 1 week. */
    protected static long disablePrefetchTimeLimit = 1000l * 60 * 60 * 24 * 7;
    /** Sleep interval in ms before fetching looks when prefetching. */
    protected static long prefetchSleepInterval = 300l;

    private static final int SALES_NOTIFICATION_ID = 4458;

    private LocalBinder _binder = new LocalBinder();

    /** Guards against concurrent cache cleanups. */
    private static boolean _isCleaningCache = false;
    private static boolean _useFlurry = false;
    
    /**
     * Number of retries of a brand's looks fetch before that brand is skipped.
     */
    protected static int MAX_PREFETCH_RETRIES = 5;

    /**
     * Safety-net when prefetching: defines the number of sales per
     * category for which looks are prefetched.
     */
    protected static int MAX_SALES_PER_CATEGORY_TO_PREFETCH = 8;
    /**
     * Safety-net when prefetching: limit on looks prefetched per product.
     */
    protected static int MAX_LOOKS_PER_PRODUCT_TO_PREFETCH = 10;

    /**
     * These maps are static, so they are shared by every service instance and touched from
     * background requests.
     */
    private static HashMap<Long, Integer> _prefetchRetryCountMap = new HashMap<Long, Integer>(4);
    private static HashMap<Integer, Integer> _saleCategoryPrefetchCountMap = new HashMap<Integer, Integer>(4);
    
    /** 
     * Wake lock ID (the action currently being handled).
     */
    private String _wakeLockId = null;
    
    // -----------------------------------------------------
    // Overrides
    // -----------------------------------------------------

    /**
     * Messages are not handled by this service.
     *
     * @param msg the Message object to handle.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets Handler fall through to its own handleMessage.
        return false;
    }

    /**
     * Handler passed to the background requests queued by this service.
     */
    protected Handler _handler = new Handler(this);

    private Logger logger;

    /**
     * A class providing access to the local implementation of
     * the GiltService so that the client can call public methods
     */
    public class LocalBinder extends Binder {
        GiltService getService() {
            return GiltService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before giltAPI() is used below.
        BaseActivity.setAppContext(getApplicationContext());
        
        // Load existing time schedules map from cache.
        HashMap<String, Long> savedTimes = BaseActivity.giltAPI().loadSalesTimesSchedulesFromCache();
        if (savedTimes != null) {
            // Cached times are merged into the static map, and keys already present are
            // overwritten.
            Constants.salesTimeScheduleMap.putAll(savedTimes);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void stopService() {
        if (_wakeLockId != null) {
            BaseActivity.releaseWakeLock(_wakeLockId);
        }
        
        // Catches Error, not Exception, so a Flurry Error does not block stopSelf.
        try {
            if (_useFlurry) {
                FlurryAgent.onEndSession(this);
            }
        } catch (Error e) {
            Log.i(TAG, "Flurry raised exception - GiltService.stopService", e);
        }
        
        stopSelf();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        try {
            if (_useFlurry) {
                FlurryAgent.setReportLocation(false);
                FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
            }
        } catch (Error e) {
            Log.i(TAG, "Flurry raised exception - GiltService.onStart.", e);
        }

        if (intent != null) {
            String action = intent.getAction();
            // The action names the wake lock, and stopService releases the lock under this id.
            // Every branch must therefore end in stopService or queue a request whose after()
            // calls it.
            _wakeLockId = action;
            BaseActivity.getWakeLock(_wakeLockId);

            if (action.equals(ACTION_TIME_SYNC)) {
                // Sync the app clock with the Gilt server.
                BaseActivity.giltAPI().currentTimeMillis(true);
                stopService();  // Done!

            }
            else if (action.equals(ACTION_NOTIFY)) {
                // Notify about starting sales
                notifyNewSales();
                stopService();  // Done!

            }
            else if (action.equals(ACTION_NOTIFY_PREVIEWS)) {
                // Notify about starting preview sales
                notifyPreviewSales();
                stopService();  // Done!

            }
            else if (action.equals(ACTION_C2DM_SETUP)) {
                // No stored token means a new C2DM registration. A stored but unsynced token is
                // sent to the server, and its request stops the service when it finishes.
                String regToken = BaseActivity._preferences.getString(
                        "push_notification_id", null);
                boolean prefsIsSyncd = BaseActivity._preferences.getBoolean(
                        "push_notification_syncd", false);

                // There is no token - so do the C2DM tango.
                if (regToken == null) {
                    registerC2DM();
                    stopService();

                // Token exists but is not syncd with server yet.
                } else if (!prefsIsSyncd) {
                    registrationSync(regToken, true);

                } else {
                    stopService();
                }

            }
            else if (action.equals(ACTION_C2DM_CLEAR)) {
                String regToken = BaseActivity._preferences.getString(
                        "push_notification_id", null);
                boolean prefsIsSyncd = BaseActivity._preferences.getBoolean(
                        "push_notification_syncd", false);

                // Token is not syncd with server yet.
                if (!prefsIsSyncd) {
                    registrationSync(regToken, false);
                }

                unregisterC2DM();
                stopService();

            }
            else if (action.equals(ACTION_C2DM_SAVE)) {
                String oldRegToken = BaseActivity._preferences.getString(
                        "push_notification_id", null);
                SharedPreferences.Editor editor = BaseActivity._preferences.edit();

                String regToken = intent.getStringExtra("registration_id");
                // An empty or missing registration_id removes the stored id.
                if (StringUtils.isNotEmpty(regToken)) {
                    editor.putString("push_notification_id", regToken);
                } else {
                    editor.remove("push_notification_id");
                }

                boolean isSyncd = intent.getBooleanExtra("is_registration_syncd", false);
                editor.putBoolean("push_notification_syncd", isSyncd);
                editor.commit();

                // If the app has yet to sync the new registration id with the
                // gilt server then do it now.
                if (!isSyncd) {
                    if (StringUtils.isNotEmpty(regToken)) {
                        registrationSync(regToken, true);

                    } else if (StringUtils.isNotEmpty(oldRegToken)) {
                        registrationSync(oldRegToken, false);

                    } else {
                        stopService();
                    }
                } else {
                    stopService();
                }

            }
            else if (action.equals(ACTION_C2DM_MESSAGE)) {
                Bundle bundle = intent.getBundleExtra("c2dm_message_bundle");
                handleC2DMNotification(this, bundle);
                stopService();

            }
            else if (action.equals(ACTION_C2DM_ERROR)) {
                // Clearing the stored id makes the next ACTION_C2DM_SETUP register again.
                SharedPreferences.Editor localEditor = BaseActivity._preferences.edit();
                localEditor.remove("push_notification_id");
                localEditor.commit();
                // We handle the error here..
                String errorMsg = intent.getStringExtra("registration_error_msg");
                // Only account_missing shows a message. OK opens the system add-account settings
                // and cancel dismisses.
                if ("account_missing".equals(errorMsg)) {
                    // Notify the user using a broadcast message.
                    Intent broadcastIntent = new Intent(ACTION_SHOW_MESSAGE);
                    
                    broadcastIntent.putExtra("registration_error_msg", errorMsg);
                    
                    String title = getString(R.string.message_c2dm_title);
                    String body = getString(R.string.message_c2dm_body);
                    String btnOk = getString(R.string.button_yes);
                    String btnCancel = getString(R.string.button_no);
                    broadcastIntent.putExtra(EXTRA_MESSAGE_TITLE, title);
                    broadcastIntent.putExtra(EXTRA_MESSAGE_BODY, body);
                    broadcastIntent.putExtra(EXTRA_MESSAGE_BTN_OK, btnOk);
                    broadcastIntent.putExtra(EXTRA_MESSAGE_BTN_CANCEL, btnCancel);
                    broadcastIntent.putExtra(EXTRA_MESSAGE_INTENT_OK, "android.settings.ADD_ACCOUNT_SETTINGS");
                    broadcastIntent.putExtra(EXTRA_MESSAGE_INTENT_CANCEL, ACTION_MESSAGE_DISMISS);
                    broadcastIntent.putExtra(EXTRA_MESSAGE_CLOSE_CURRENT_ACTIVITY, false);
                    sendBroadcast(broadcastIntent);
                }
                stopService();

            }
            else if (action.equals(ACTION_CLEAR_NOTIFICATIONS)) {
                clearNotifications();
                stopService();

            }
            else if (action.equals(ACTION_PREFETCH)) {

                SharedPreferences prefs =
                    getSharedPreferences("com.elronor.android.PREFS_GLOBAL", Context.MODE_PRIVATE);
                // This reads the global preferences file, which is separate from
                // BaseActivity._preferences.
                long appStartTime = prefs.getLong("app_start_time", -1l);
                boolean doSchedule = true;

                // Only prefetch when the app hasn't expired.
                if ((appStartTime > -1) && (System.currentTimeMillis() < appStartTime + disablePrefetchTimeLimit)) {

                    // Only prefetch when the app is allowed to consume data in background.
                    ConnectivityManager connManager =
                        (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                    // prefetchAll takes over stopping the service, so doSchedule is cleared to
                    // skip the stop below.
                    if ((connManager != null) && (connManager.getBackgroundDataSetting() == true)) {
                        doSchedule = false;
                        prefetchAll();
                    }
                }

                // If something stopped us from prefetching,
                // we'll schedule the next check now.
                if (doSchedule) {
                    scheduleCheck(0l);
                    stopService();  // Done!
                }

            }
            else if (action.equals(ACTION_SCHEDULE_CHECK)
                || action.equals(ACTION_SCHEDULE_CHECK_AUX_1)
                || action.equals(ACTION_SCHEDULE_CHECK_AUX_2)
                || action.equals(ACTION_SCHEDULE_CHECK_AUX_3)) {

                // Schedule the next check.
                scheduleCheck(0l);

                // Sync the sales/alarms with the server & schedule notifications.
                scheduleCheckAux();
                // The sales activity may be refreshed here, which notifyNewSales does not ask for.
                scheduleSalesNotification(0l, true);
                schedulePreviewsNotification();

                // Schedule next prefetch.
                scheduleNextPrefetch();

                stopService();  // Done!
            } 
            else if (action.equals(ACTION_SCHEDULE_PREVIEW_ALERTS)) {
                    schedulePreviewsNotification();
                    stopService();  // Done!
            }
            else if (FragmentationManager.current().supportsWidget()
                && action.equals(ACTION_FETCH_UPCOMING_SALES)) {

                // Only prefetch upcoming sales when the app is allowed to consume data in background.
                ConnectivityManager connManager =
                    (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                if ((connManager != null) && (connManager.getBackgroundDataSetting() == true)) {

                    // Load the upcoming sales in background for the widget.
                    Bundle bundleExtras = intent.getExtras();
                    // The clearcache extra is passed to the upcoming-sales fetch and defaults to
                    // false.
                    final boolean clearCache = bundleExtras.getBoolean("clearcache", false);
                    RequestManager.queueRequest(5,
                        new RequestManager.SimpleBackgroundRequest("prefetch upcoming sales", _handler) {
                            
                            @Override
                            protected void request() {
                                BaseActivity.giltAPI().getUpcomingSalesWithPreload(clearCache);
                            }
                            
                            @Override
                            void after() {
                                // Tell the widget the sales were updated.
                                Intent intent = new Intent(GiltService.this, GiltWidget.class);
                                intent.setAction("com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_UPDATE_SALES");
                                sendBroadcast(intent);
                                stopService();
                            }
                        }
                    ); // end - requestQueue

                } else {
                    // The widget is told that background data is off, so it does not wait for an
                    // update.
                    Intent aintent = new Intent(this, GiltWidget.class);
                    aintent.setAction("com.elronor.android.GiltWidget.ACTION_WIDGET_BACKGROUND_DATA_DISABLED");
                    sendBroadcast(aintent);
                    stopService();
                }

            }
            else if (action.equals(ACTION_SCHEDULE_CLEANUP_CACHES)) {

                    scheduleCacheCleanup();
                    stopService(); // Done!

            }
            else if (action.equals(ACTION_CLEANUP_CACHES)) {
                // Make sure any calls to this method are non-reentrant.
                if (_isCleaningCache) {
                    stopService(); // Done!

                } else {
                    // Schedule the next cache cleanup.
                    scheduleCacheCleanup();
                    // Clean the caches.
                    doCacheCleanupAsync(Constants.cacheCleanupMaxFiles, true);
                }
            }
            else if (action.equals(ACTION_CLEANUP_CACHES_SUSPEND)) {

                // Make sure any calls to this method are non-reentrant.
                if (!_isCleaningCache) {
                    // Clean the caches.
                    doCacheCleanupAsync(Constants.cacheCleanupSuspendMaxFiles, Constants.cacheCleanupSuspendDismissDelay, true);
                }
            }
            else {

                stopService(); // Done!
            }
        }
    }

    /**
     * Finds the next upcoming sale and schedules the prefetch alarm ahead of it. 
     */
    private void scheduleNextPrefetch() {
        HashMap<String, String> params = new HashMap<String, String>(4);
        params.put("ifs", "prefetch");

        GiltAPI.SalesData sd = BaseActivity.giltAPI().sales(params);
        List<GiltSale> sales = sd.sales;
        // A delta of -1 means the server clock offset is unknown, so a sync is forced first. If
        // the sync also fails, the device clock is used below.
        if (BaseActivity.giltAPI().getApiClockDelta() == -1l) {
            BaseActivity.giltAPI().currentTimeMillis(true);
        }

        long now;
        // If the API clock delta is still unknown, just use System.currentMillis().
        if (BaseActivity.giltAPI().getApiClockDelta() == -1l) {
            now = System.currentTimeMillis();
    
        // Default to the safer API call...
        } else {
            now = BaseActivity.giltAPI().currentTimeMillis();
        }
        long nearestUpcoming = -1l;
        
        if (sales != null) {
            for (GiltSale sale : sales) {
                if (sale.beginTimeInMillis > now) {
                    // Just determine which one comes up first..
                    if (nearestUpcoming == -1 || nearestUpcoming > sale.beginTimeInMillis) {
                        nearestUpcoming = sale.beginTimeInMillis;
                    }
                }
            }
        }

        boolean clearNextSale = false;
        // Only schedule this process if the user has it enabled.
        if (BaseActivity._preferences.getBoolean("prefetch", false)) {
            
            // If we found a sale then process it..
            if (nearestUpcoming > 0) {
                // Compare this timestamp with the currently stored sales timestamp.
                // If this sale is newer than the currently stored one then
                // schedule the alarm.
                long savedNextSaleTime = BaseActivity._preferences.getLong("next_sale_time", 0);
                long randomTime;
                // The alarm is replaced only when nothing is stored or the nearest sale begins
                // later than the stored one. A stored 0 is what lets the next sale found always be
                // scheduled.
                if ((savedNextSaleTime == 0l) || (savedNextSaleTime < nearestUpcoming)) {
                    AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
                    Intent prefetchIntent = new Intent(ACTION_PREFETCH);
                    // Alarms are matched by PendingIntent, and an Intent with the same action and
                    // request code 0 yields the same PendingIntent, so this cancel removes the
                    // prefetch alarm set on an earlier run.
                    PendingIntent pendingPrefetchIntent = PendingIntent.getBroadcast(GiltService.this, 0, prefetchIntent, 0);
                    // Cancel the current scheduled prefetch intent.
                    alarmManager.cancel(pendingPrefetchIntent);

                    // Pick a random time within the prefetch window before the sale starts.
                    long maxTime = nearestUpcoming - Constants.backgroundPrefetchAheadMin;
                    long minTime = nearestUpcoming - Constants.backgroundPrefetchAheadRange;
                    randomTime = Helper.getRandomLong(minTime, maxTime);
                    // Schedule the prefetch at that time.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (randomTime - now), pendingPrefetchIntent);

                    // Update the current prefetch time.
                    savedNextSaleTime = nearestUpcoming;
                    BaseActivity._preferences.edit().putLong("next_sale_time", savedNextSaleTime).commit();
                }
            } else {
                clearNextSale = true;
            }
        } else {
            clearNextSale = true;
        }

        // If the prefetch setting has been switched to 'off' or no sale is upcoming,
        // reset the stored time of the next prefetch and trigger the scheduler.
        if (clearNextSale) {
            // Resetting next_sale_time to 0 makes the next sale found schedule a fresh prefetch
            // alarm, whatever time was stored before.
            BaseActivity._preferences.edit().putLong("next_sale_time", 0l).commit();
            scheduleCheck(0l);
        }
    }

    private void scheduleSalesNotification(long timeOffset, boolean refreshActivity) {
        HashMap<String, String> params = new HashMap<String, String>(4);
        GiltAPI.SalesData sd = BaseActivity.giltAPI().sales(params);
        List<GiltSale> sales = sd.sales;
        if (BaseActivity.giltAPI().getApiClockDelta() == -1l) {
            BaseActivity.giltAPI().currentTimeMillis(true);
        }

        long now;
        // If the API clock delta is still unknown, just use System.currentMillis().
        if (BaseActivity.giltAPI().getApiClockDelta() == -1l) {
            now = System.currentTimeMillis();
    
        // Default to the safer API call...
        } else {
            now = BaseActivity.giltAPI().currentTimeMillis();
        }
        // A positive timeOffset pushes the search window forward. Sales starting within that
        // offset from now are ignored.
        long nowAndOffset = now + timeOffset;
        long nearestUpcoming = -1l;
        
        if (sales != null && sales.size() > 0) {
            for (GiltSale sale : sales) {
                if (sale.beginTimeInMillis > nowAndOffset) {
                    // Just determine which one comes up first..
                    if (nearestUpcoming == -1 || nearestUpcoming > sale.beginTimeInMillis) {
                        nearestUpcoming = sale.beginTimeInMillis;
                    }
                }
            }
        }
        
        // If we found a sale then process it..
        if (nearestUpcoming > 0) {
            AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
            Intent notifyIntent = new Intent(ACTION_NOTIFY);
            PendingIntent scheduledNotifyIntent =
                PendingIntent.getBroadcast(GiltService.this, 0, notifyIntent, 0);
            // Cancel the current scheduled notify intent.
            alarmManager.cancel(scheduledNotifyIntent);

            List<GiltSale> startingSales = new ArrayList<GiltSale>(4);
            for (GiltSale sale : sales) {
                // Every sale that shares the exact nearest begin time goes into one notification.
                if (sale.beginTimeInMillis == nearestUpcoming) {
                    startingSales.add(sale);
                }
            }

            // Refresh the sales activity only if no starting sales were stored yet.
            sd = BaseActivity.giltAPI().startingSales();
            // Staleness is read before saveStartingSales overwrites the stored list, so the
            // activity refreshes only when nothing was stored before.
            boolean isSalesDataStale = (sd.sales == null || sd.sales.size() == 0);

            // Save the starting sales so they can be announced when the alarm fires.
            BaseActivity.giltAPI().saveStartingSales(startingSales);

            // Schedule the notification, converted to the system clock.
            nearestUpcoming = System.currentTimeMillis() + (nearestUpcoming - now);
            alarmManager.set(AlarmManager.RTC_WAKEUP, nearestUpcoming, scheduledNotifyIntent);

            if (refreshActivity && isSalesDataStale) {
                refreshAllSales();
            }

        } else {
            // If no valid sales are upcoming, then try again in 1h
            scheduleCheck(3600000l);
        }
    }

    private void schedulePreviewsNotification() {
        HashMap<Long, GiltSale> calendarSales = BaseActivity.giltAPI().calendarSales();
        if (BaseActivity.giltAPI().getApiClockDelta() == -1l) {
            BaseActivity.giltAPI().currentTimeMillis(true);
        }

        long now;
        // If the API clock delta is still unknown, just use System.currentMillis().
        if (BaseActivity.giltAPI().getApiClockDelta() == -1l) {
            now = System.currentTimeMillis();
    
        // Default to the safer API call...
        } else {
            now = BaseActivity.giltAPI().currentTimeMillis();
        }
        long nearestUpcoming = -1l;
        
        if (calendarSales != null && calendarSales.size() > 0) {
            for (GiltSale sale : calendarSales.values()) {
                if (sale.beginTimeInMillis > now) {
                    // Just determine which one comes up first..
                    if (nearestUpcoming == -1 || nearestUpcoming > sale.beginTimeInMillis) {
                        nearestUpcoming = sale.beginTimeInMillis;
                    }
                }
            }
        }
        
        // If we found a sale then process it..
        if (nearestUpcoming > 0) {
            AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
            Intent notifyIntent = new Intent(ACTION_NOTIFY_PREVIEWS);
            PendingIntent scheduledNotifyIntent =
                PendingIntent.getBroadcast(GiltService.this, 0, notifyIntent, 0);
            // Cancel the current scheduled notify intent.
            alarmManager.cancel(scheduledNotifyIntent);

            // Schedule the alert, converted to the system clock and shifted by the preview offset.
            nearestUpcoming = System.currentTimeMillis() + (nearestUpcoming - now);
            // previewAlertOffset is negative by default (-60000), so the preview alert fires one
            // minute before the preview begins.
            nearestUpcoming += previewAlertOffset;
            alarmManager.set(AlarmManager.RTC_WAKEUP, nearestUpcoming, scheduledNotifyIntent);
        }
    }

    private void scheduleCheck(long checkOffset) {
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        Intent checkIntent = new Intent(ACTION_SCHEDULE_CHECK);
        PendingIntent scheduledCheckIntent =
            PendingIntent.getBroadcast(GiltService.this, 0, checkIntent, 0);
        // Cancel the current scheduled check intent.
        alarmManager.cancel(scheduledCheckIntent);

        long now;
        // If the API clock delta is still unknown, just use System.currentMillis().
        if (BaseActivity.giltAPI().getApiClockDelta() == -1l) {
            now = System.currentTimeMillis();
    
        // Default to the safer API call...
        } else {
            now = BaseActivity.giltAPI().currentTimeMillis();
        }

        long nextCheck;
        // A zero or negative offset falls back to Constants.defaultNextCheck.
        if (checkOffset > 0) {
            nextCheck = now + checkOffset;
        } else {
            nextCheck = now + Constants.defaultNextCheck;
        }

        // Schedule the next check based on the given time offset.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (nextCheck - now), scheduledCheckIntent);
    }

    private void scheduleCheckAux() {
        HashMap<String,Long> scheduleTimesMap = Constants.salesTimeScheduleMap;
        if (scheduleTimesMap != null) {
            int requestCode = 0;
            for (String key : scheduleTimesMap.keySet()) {
                Long time = scheduleTimesMap.get(key);

                // Get the timestamp to use for auxillary scheduling...
                Calendar auxCal = Calendar.getInstance();
                Date auxDate = new Date(time);
                auxCal.setTime(auxDate);
                int hour = auxCal.get(Calendar.HOUR_OF_DAY);         // get hours
                int min = auxCal.get(Calendar.MINUTE);               // get minutes
                int sec = auxCal.get(Calendar.SECOND);               // get seconds

                AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

                long currentTimeMillis;
                // If the API clock delta is still unknown, just use System.currentMillis().
                if (BaseActivity.giltAPI().getApiClockDelta() == -1l) {
                    currentTimeMillis = System.currentTimeMillis();

                // Default to the safer API call...
                } else {
                    currentTimeMillis = BaseActivity.giltAPI().currentTimeMillis();
                }

                Date time2 = new Date(currentTimeMillis);
                Calendar cal = Calendar.getInstance();      // create calendar
                cal.setTime(time2);                         // set calendar to today

                // Calendar is lenient here, so out-of-range fields roll over. Example: hour 22
                // with an offset of 3 sets hour 25, which becomes 01:00 on the next day.
                cal.set(Calendar.HOUR_OF_DAY, hour + Constants.scheduleAuxOffsetHours);    // set hour with offset
                cal.set(Calendar.MINUTE, min + Constants.scheduleAuxOffsetMinutes);        // set minutes with offset
                cal.set(Calendar.SECOND, sec + Constants.scheduleAuxOffsetSeconds);        // set seconds with offset
                cal.set(Calendar.MILLISECOND, 0);                                          // set milliseconds to zero

                long nextCheckAux1 = cal.getTime().getTime();                              // actual date in millisec

                // If the new time is before the current time now, set it for tomorrow instead.
                if (nextCheckAux1 < currentTimeMillis) {
                    // On a lenient Calendar, DAY_OF_YEAR past the last day rolls into the next
                    // year, so Dec 31 moves to Jan 1.
                    cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 1);      // move to tomorrow
                    nextCheckAux1 = cal.getTime().getTime();                               // actual date in millisec 
                }

                Intent checkIntent = new Intent(ACTION_SCHEDULE_CHECK_AUX_1);
                PendingIntent scheduledCheckIntent =
                    PendingIntent.getBroadcast(GiltService.this, requestCode++, checkIntent, 0);
                // Cancel the current scheduled check intent.
                alarmManager.cancel(scheduledCheckIntent);

                // Schedule the next auxiliary check.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (nextCheckAux1 - currentTimeMillis), scheduledCheckIntent);
            }
        }
    }

    private void scheduleCacheCleanup() {
        // Daily at 3AM.
        if (BaseActivity.giltAPI().getApiClockDelta() == -1l) {
            BaseActivity.giltAPI().currentTimeMillis(true);
        }
        // Passing false uses the known delta without another sync.
        long now = BaseActivity.giltAPI().currentTimeMillis(false);

        Date clearDate = new Date(now);
        Calendar cal = Calendar.getInstance();      // create calendar
        cal.setTime(clearDate);                     // set calendar to now

        int hour = cal.get(Calendar.HOUR_OF_DAY);   // get hours
        int min = cal.get(Calendar.MINUTE);         // get minutes
        int sec = cal.get(Calendar.SECOND);         // get seconds

        // Force a minute increment.
        min++;
        if (min == 60) {
            min = 0;
            hour++;
        }

        // If it has past 3AM, then adjust the start date to the next day.
        if ((hour >= 3) && ((min >= 0) || (sec >= 0))) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }

        cal.set(Calendar.HOUR_OF_DAY, 3);           // set hour to 3AM
        cal.set(Calendar.MINUTE, 0);                // set minutes to zero
        cal.set(Calendar.SECOND, 0);                // set seconds to zero
        cal.set(Calendar.MILLISECOND, 0);           // set milliseconds to zero
        long clearCacheTime = cal.getTime().getTime();     // actual date in millisec

        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        Intent clearCacheIntent = new Intent(ACTION_CLEANUP_CACHES);
        PendingIntent scheduledClearCacheIntent =
            PendingIntent.getBroadcast(GiltService.this, 0, clearCacheIntent, 0);
        // Cancel the current scheduled cleanup intent.
        alarmManager.cancel(scheduledClearCacheIntent);

        // Schedule the next cleanup.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (clearCacheTime - now), scheduledClearCacheIntent);
    }

    /**
     * Syncs the push registration id with the server as a background request.
     */
    private void registrationSync(final String registrationToken, final boolean isSubscribe) {
        RequestManager.queueRequest(5,
            new RequestManager.SimpleBackgroundRequest("Send push notification registration id.", _handler) {

                @Override
                protected void request() {
                    SharedPreferences.Editor editor = BaseActivity._preferences.edit();
                    editor.putBoolean("push_notification_syncd", false);
                    Log.e(TAG, "Push notification sync with website succeeded.");

                    // An unsubscribe always leaves push_notification_syncd false, whatever the
                    // server returns.
                    boolean isSyncd = BaseActivity.giltAPI().sendPushRegistrationData(registrationToken, isSubscribe);
                    if (isSubscribe) {
                        editor.putBoolean("push_notification_syncd", isSyncd);
                    } else {
                        editor.putBoolean("push_notification_syncd", false);
                    }
                    editor.commit();
                }
                
                @Override
                void after() {
                    stopService();
                }
            }
        );
    }

    /** Forces an update of the widgets on configuration changes. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (FragmentationManager.current().supportsWidget()) {
            // Send an update to AppWidgets.
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(this, GiltWidget.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                Intent intent = new Intent(this, GiltWidget.class);
                intent.setAction("com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_UPDATE_SALES");
                sendBroadcast(intent);
            }
        }
        
        super.onConfigurationChanged(newConfig);
    }

    // -----------------------------------------------------
    // Methods
    // -----------------------------------------------------

    /**
     * Returns the local binder through which clients can call on to the service.
     *
     * @param intent The Intent that was used to bind to this service.
     *
     * @return the local binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return _binder;
    }

    /**
     * Sent as an implicit broadcast to any registered receiver.
     */
    public void refreshAllSales() {
        Intent intent = new Intent();
        intent.setAction(ACTION_REFRESH_SALES);
        sendBroadcast(intent);
    }

    /** 
     * Loads the sale/look images and data in background, one sale at a time.
     */
    public void prefetchAll() {

        // Once a sales lookup fails, this service instance makes no further prefetch attempts.
        if (!_canTryToPrefetch) return;

        // A non-empty queue means a run is already in progress, so it is continued and the list is
        // not fetched again.
        if (_salesToPrefetch != null && _salesToPrefetch.size() > 0) {
            prefetchOneSale();
        } else {
            // Category counts restart with each fresh sales list.
            _saleCategoryPrefetchCountMap.clear();
            // run the sales lookup in background
            RequestManager.queueRequest(5,
                new RequestManager.SimpleBackgroundRequest("prefetch sales", _handler) {
                    boolean result;
                    @Override
                    protected void request() {
                        HashMap<String, String> params = new HashMap<String, String>(4);
                        params.put("ifs", "prefetch");
                        GiltAPI.SalesData sd = BaseActivity.giltAPI().sales(params);
                        _salesToPrefetch = sd.sales;
                        result = true;
                    }
        
                    @Override
                    void after() {
                        if (result) {
                            // The prefetch alarm is rescheduled before the per-sale chain starts.
                            scheduleNextPrefetch();
                            prefetchOneSale();
                        } else {
                            _canTryToPrefetch = false;
                            stopService();
                        }
                    }
                }
            );
        }
    }

    private boolean _canTryToPrefetch = true;
    private List<GiltSale> _salesToPrefetch = null;

    private void prefetchOneSale() {

        // An empty queue ends the prefetch chain. The final cache cleanup then stops the service.
        if (_salesToPrefetch == null || _salesToPrefetch.size() == 0) {
            doCacheCleanupAsync(Constants.cacheCleanupPrefetchMaxFiles, true);
            return;
        }

        // The head sale is taken off the queue. Requeued sales go to the tail, so the other sales
        // are tried before a retry.
        final GiltSale sale = _salesToPrefetch.remove(0);
        if (!sale.isPrefetch) {
            prefetchOneSale();
            return;
        }
        
        // Count up the sales per category.
        int saleCount = 0;
        // Counts are kept per category value across the whole prefetch run and are cleared only
        // when a new sales list is fetched in prefetchAll.
        int saleCategory = sale.getSaleCategoriesValue();
        
        if (_saleCategoryPrefetchCountMap.containsKey(saleCategory)) {
            saleCount = _saleCategoryPrefetchCountMap.get(saleCategory);
        }
        saleCount++;
        _saleCategoryPrefetchCountMap.put(saleCategory, saleCount);
        
        // Only pre-fetch 'looks' for the first 'n' sales of each category.
        final boolean doFetchLooks = (saleCount <= MAX_SALES_PER_CATEGORY_TO_PREFETCH);
        
        RequestManager.queueRequest(5,
            new RequestManager.SimpleBackgroundRequest(
                "prefetch sale " + sale.oid, _handler, new Object[] { sale }) {

                @Override
                protected void request() {
                    GiltSale sale = (GiltSale)argument(0);
                    
                    String saleImageUrl = sale.image;
                    if (StringUtils.isNotEmpty(saleImageUrl)) {
                        if (!RequestManager.isImageCached(saleImageUrl)) {
                            SalesActivity.cacheSaleImageAsync(saleImageUrl, -5);
                        }
                        
                        // Depending on whether its Multi-Brand or not...
                        if (sale.multiBrandNavigation) {

                            for (GiltSale.Brand brand : sale.getBrands()) {
                                String imageUrl = brand.image;
                                if (StringUtils.isNotEmpty(imageUrl) && !RequestManager.isImageCached(imageUrl)) {
                                    MultiBrandActivity.cacheBrandImageAsync(imageUrl, -5);
                                }
                            }
                        }
                    }

                    if (doFetchLooks) {
                        try { Thread.currentThread().sleep(prefetchSleepInterval); } catch (InterruptedException e) {}
                        HashMap<String, String> params = new HashMap<String, String>(8);
                        params.put("ifs", "prefetch");
                        
                        // Depending on whether its Multi-Brand or not...
                        if (sale.multiBrandNavigation) {

                            for (GiltSale.Brand brand : sale.getBrands()) {
                                GiltAPI.ProductsData pd = BaseActivity.giltAPI().products(sale, brand.oid, true, params);
                                // On error code 9 the sale is appended to the back of
                                // _salesToPrefetch, and request() returns without fetching the
                                // remaining brands. The first failure stores 0 because no entry
                                // exists yet. With MAX_PREFETCH_RETRIES of 5, the stored counts
                                // run 0 through 4, and the sixth failure computes 5 and skips that
                                // brand.
                                if (pd.errorCode == GiltAPI.ERROR_INCOMPLETE) {
                                    if (!requeueForPrefetchRetry(sale)) {
                                        continue;
                                    }
                                    return;

                                } else {
                                    // it succeeded, so lets remove the retry count..
                                    if (_prefetchRetryCountMap.containsKey(sale.oid)) {
                                        _prefetchRetryCountMap.remove(sale.oid);
                                    }
                                }
                                
                                if (pd.products != null && pd.looks == null) {
                                }
                            }
        
                        } else {
                            GiltAPI.ProductsData pd = BaseActivity.giltAPI().products(sale, true, params);
                            // On this path a sale that fails with error code 9 is requeued until
                            // MAX_PREFETCH_RETRIES is reached.
                            if (pd.errorCode == GiltAPI.ERROR_INCOMPLETE) {
                                requeueForPrefetchRetry(sale);
                                return;
                            } else {
                                _prefetchRetryCountMap.remove(sale.oid);
                            }
                        }
                    }
                }

                @Override
                protected void after() {
                    prefetchOneSale();
                }
            }
        ); // End runnable IRequest
    }

    /**
     * Puts a sale that failed with ERROR_INCOMPLETE at the back of the prefetch queue and counts
     * the retry. Returns false, leaving the sale out, once MAX_PREFETCH_RETRIES is reached.
     */
    private boolean requeueForPrefetchRetry(GiltSale sale) {
        int numRetries = 0;
        if (_prefetchRetryCountMap.containsKey(sale.oid)) {
            numRetries = _prefetchRetryCountMap.get(sale.oid) + 1;
            _prefetchRetryCountMap.remove(sale.oid);
        }
        
        // This stops infinite looping...
        if (numRetries >= MAX_PREFETCH_RETRIES) {
            Log.e(TAG, "Sale " + sale.oid + " looks prefetch skipped after " + numRetries + " retries.");
            return false;
        }
        
        // Try to fetch it again - at the back of the queue for now..
        _prefetchRetryCountMap.put(sale.oid, numRetries);
        _salesToPrefetch.add(sale);
        return true;
    }

    /**
     * Same as the three-argument form with a dismiss interval of 0.
     */
    private void doCacheCleanup(int maxFiles, boolean stopServiceOnCompletion) {
        doCacheCleanup(maxFiles, 0l, stopServiceOnCompletion);
    }
    
    private void doCacheCleanup(int maxFiles, long dismissInterval, boolean stopServiceOnCompletion) {
        // Brackets the cleanup so ACTION_CLEANUP_CACHES and ACTION_CLEANUP_CACHES_SUSPEND skip
        // overlapping runs.
        _isCleaningCache = true;
        // Do the actual cleaning.
        BaseActivity.giltAPI().purgeInternalCache(Constants.maxCacheAge);
        RequestManager.purgeStaleImages(Constants.maxCacheAge, maxFiles, dismissInterval);
        _isCleaningCache = false;
        if (stopServiceOnCompletion) {
            stopService();
        }
    }
    
    private void doCacheCleanupAsync(final int maxFiles, final boolean stopServiceOnCompletion) {
        RequestManager.queueRequest(10,
            new RequestManager.SimpleBackgroundRequest("clean caches", _handler) {
            
                @Override
                protected void request() {
                    // This form always uses Constants.cacheCleanupPrefetchDismissDelay as the
                    // dismiss interval.
                    doCacheCleanup(maxFiles, Constants.cacheCleanupPrefetchDismissDelay, stopServiceOnCompletion);
                }
                
                @Override
                protected void after() {
                    if (stopServiceOnCompletion) {
                        stopService();
                    }
                }
            });
    }
    
    private void doCacheCleanupAsync(final int maxFiles, final long dismissInterval, final boolean stopServiceOnCompletion) {
        RequestManager.queueRequest(10,
            new RequestManager.SimpleBackgroundRequest("clean caches", _handler) {
            
                @Override
                protected void request() {
                    doCacheCleanup(maxFiles, dismissInterval, stopServiceOnCompletion);
                }
                
                @Override
                protected void after() {
                    if (stopServiceOnCompletion) {
                        stopService();
                    }
                }
            });
    }

    // -----------------------------------------------------
    // Notifications
    // -----------------------------------------------------

    private void registerC2DM() {
        // C2DM identifies the app through the PendingIntent passed as the "app" extra. The
        // "sender" extra names the sender account allowed to push.
        PendingIntent appIntent = PendingIntent.getBroadcast(GiltService.this, 0, new Intent(), 0);
        Intent regIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
        regIntent.putExtra("app", appIntent);
        String adminEmail = getApplicationContext().getResources().getString(R.string.admin_email);

        regIntent.putExtra("sender", adminEmail);
        startService(regIntent);
    }

    private void unregisterC2DM() {
        PendingIntent appIntent = PendingIntent.getBroadcast(GiltService.this, 0, new Intent(), 0);
        Intent regIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
        regIntent.putExtra("app", appIntent);

        startService(regIntent);
    }
    
    private void handleC2DMNotification(Context context, Bundle bundle) {
        reportServiceActivity( "GiltService.handleC2DMNotification", bundle);

        long expireTime = -1;
        String expireTimeStr = bundle.getString(EXTRA_C2DM_EXPIRE_TIME);
        if (expireTimeStr != null) {
            // expire_time and start_time must be decimal millisecond strings, because
            // Long.parseLong throws NumberFormatException on anything else.
            expireTime = Long.parseLong(expireTimeStr);
        }

        long now;
        // If the API clock delta is still unknown, just use System.currentMillis().
        if (BaseActivity.giltAPI().getApiClockDelta() == -1l) {
            now = System.currentTimeMillis();
    
        // Default to the safer API call...
        } else {
            now = BaseActivity.giltAPI().currentTimeMillis();
        }

        // Only show messages that carry an expiry time and have not yet expired.
        if (expireTime > 0) {
            String startTimeStr = bundle.getString(EXTRA_C2DM_START_TIME);
            String payload = null;
            // A missing start_time falls back to the device clock.
            long startTime = System.currentTimeMillis();
            if (startTimeStr != null) {
                startTime = Long.parseLong(startTimeStr);
            }

            // Expiry is compared with server-adjusted time when the clock delta is known.
            if (expireTime > now) {
                payload = bundle.getString(EXTRA_C2DM_PAYLOAD);
                Map<String,String> payloadMap = GiltAPI.parseNotificationJson(payload);

                String title = payloadMap.get("alert-action");
                String message = payloadMap.get("alert-body");
                
                // A missing alert-action or alert-body is shown as an empty string.
                createSalesNotification(context, 
                    (title == null) ? "" : title, 
                    (message == null) ? "" : message, startTime);
            }
        }
    }

    private void clearNotifications() {
        android.app.NotificationManager notificationManager =
            (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes whichever notification currently holds the shared id.
        notificationManager.cancel(SALES_NOTIFICATION_ID);
    }

    private void notifyNewSales() {

        // Get the stored 'starting sales'.
        GiltAPI.SalesData sd = BaseActivity.giltAPI().startingSales();
        final List<GiltSale> sales = sd.sales;
        List<String> upcomingNames = new ArrayList<String>(4);

        if (sales != null && sales.size() > 0) {
            
            long saleBeginTime = -1l;
            // The loop runs over a copy of the stored list.
            List<GiltSale> tempSales = new ArrayList<GiltSale>(sales);
            for (GiltSale sale : tempSales) {
                upcomingNames.add(sale.name);
                // Remember the begin time of the first sale.
                if (saleBeginTime == -1l) {
                    saleBeginTime = sale.beginTimeInMillis;
                }
            }
            
            if (upcomingNames.size() > 0) {
                // notify_new_sales defaults to true. Open activities are refreshed even when the
                // user has turned the notification off.
                if (BaseActivity._preferences.getBoolean("notify_new_sales", true)) {
                    long now = System.currentTimeMillis();
                    String title = getString(R.string.notification_title_sales_start);
                    String message = TextTricks.listToParagraph(upcomingNames);
                    createSalesNotification(this, title, message, now);

                }
                // The next step is to refresh any open activity's with fresh data...
                refreshAllSales();
            }
        }

        // Remove the starting sales.
        BaseActivity.giltAPI().deleteStartingSales();
        
        // Schedule the next nearest start time, at least an hour from now.
        scheduleSalesNotification(60 * 60 * 1000l, false);
    }
    
    private void notifyPreviewSales() {
        HashMap<Long, GiltSale> salesMap = BaseActivity.giltAPI().calendarSales();
        List<String> upcomingNames = new ArrayList<String>(4);
        long nearestUpcoming = -1l;
        long now = System.currentTimeMillis();

        if (salesMap != null && salesMap.size() > 0) {
            // Find the nearest upcoming...
            for (GiltSale sale : salesMap.values()) {
                if (sale.beginTimeInMillis > now) {
                    if (nearestUpcoming == -1l || nearestUpcoming > sale.beginTimeInMillis) {
                        nearestUpcoming = sale.beginTimeInMillis;
                    }
                }
            }

            // Collect the sales starting at that time and remove their events.
            NotificationManager notifManager = NotificationManager.getInstance(GiltService.this);
            
            // Iterates over a copy so sales can be removed from salesMap inside the loop without a
            // ConcurrentModificationException.
            HashMap<Long, GiltSale> tempSalesMap = new HashMap<Long, GiltSale>(salesMap);
            long beginTime = nearestUpcoming;
            for (GiltSale sale : tempSalesMap.values()) {
                if (sale.beginTimeInMillis == beginTime) {
                    upcomingNames.add(sale.name);
                    notifManager.deleteEvent(sale);
                    // Removal by sale.oid relies on calendarSales being keyed by sale oid.
                    salesMap.remove(sale.oid);
                }
            }

            if (upcomingNames.size() > 0) {
                // At this point, one or more items will be removed from the map so resave...
                BaseActivity.giltAPI().saveCalendarSales(salesMap);
                
                String title = ((upcomingNames.size() > 1)
                    ? getString(R.string.notification_title_previews_start) 
                    : getString(R.string.notification_title_single_preview_start))
                    + Helper.shortDateAndTime(beginTime);
                String message = TextTricks.listToParagraph(upcomingNames);
                createSalesNotification(this, title, message, nearestUpcoming);
            } else {
                // No matching sales: drop the stored calendar sales if no alerts remain.
                if (!notifManager.hasAlerts()) {
                    BaseActivity.giltAPI().deleteCalendarSales();
                }
            }

        }
        
        // Reschedules the alert for the next remaining preview. With no preview left in the
        // future, no alarm is set.
        schedulePreviewsNotification();
    }
    
    /**
     * All notifications share SALES_NOTIFICATION_ID, so a new one replaces the one showing. The
     * same request code with FLAG_UPDATE_CURRENT updates the extras of the existing PendingIntent.
     */
    protected static void createSalesNotification(Context context, String title, String message, long notifyTime) {
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("from_notification", true);
        PendingIntent pendingSalesIntent =
            PendingIntent.getActivity(context, SALES_NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        android.app.NotificationManager notificationManager =
            (android.app.NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews contentView =
            new RemoteViews(context.getPackageName(), R.layout.gilt_notification);

        contentView.setTextViewText(R.id.notification_header_text, title);
        contentView.setTextViewText(R.id.notification_body_text, message);

        // Create the Notification
        Notification notification =
            new Notification(R.drawable.notification, title, notifyTime);
        notification.contentView = contentView;

        notification.sound = Uri.parse("android.resource://" + BaseActivity._packageName + "/2131099648");
        // The LED blinks in ARGB colour 0xffeec950, 300 ms on and 1000 ms off.
        notification.ledARGB = 0xffeec950;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL; // calls cancel() when tapped.

        notification.contentIntent = pendingSalesIntent; // intent for when tapped.

        // Notify the user.
        notificationManager.notify(SALES_NOTIFICATION_ID, notification);
    }

    /**
     * Same as createSalesNotification, but the tap opens an activity by action. Because it shares
     * the same id, it replaces a showing sales notification.
     */
    protected static void createNotification(Context context, String intentAction, String title, String message, long notifyTime) {

        Intent notificationIntent = new Intent(intentAction);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("from_notification", true);
        PendingIntent pendingSalesIntent =
            PendingIntent.getActivity(context, SALES_NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        android.app.NotificationManager notificationManager =
            (android.app.NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews contentView =
            new RemoteViews(context.getPackageName(), R.layout.gilt_notification);

        contentView.setTextViewText(R.id.notification_header_text, title);
        contentView.setTextViewText(R.id.notification_body_text, message);

        // Create the Notification
        Notification notification =
            new Notification(R.drawable.notification, title, notifyTime);
        notification.contentView = contentView;

        notification.sound = Uri.parse(
                "android.resource://" + BaseActivity._packageName + "/2131099648");
        notification.ledARGB = 0xffeec950;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL; // calls cancel() when tapped.

        notification.contentIntent = pendingSalesIntent; // intent for when tapped.

        // Notify the user.
        notificationManager.notify(SALES_NOTIFICATION_ID, notification);
    }
    
    

    // -----------------------------------------------------
    // Misc Methods
    // -----------------------------------------------------
    
    @SuppressWarnings("unused")
    private void logAll(int logLevel, String tag, String message) {
        logAll(logLevel, tag, message, null);
    }

    public void reportServiceActivity(String actionName) {
        try {
            if (_useFlurry) {
                FlurryAgent.onEvent(actionName);
            }
        } catch (Error e) {
            Log.i(TAG, "Flurry raised exception - GiltService.reportServiceActivity(String)", e);
        }
    }

    /** Reports a basic service-action to flurry. */
    public void reportServiceActivity(String actionName, Bundle bundle) {
        try {
            if (_useFlurry) {
                Map<String, String> parameters = new HashMap<String, String>(4);
                // Bundle.getString returns null for non-String entries, so such keys are reported
                // with null values.
                for (String key : bundle.keySet()) {
                    parameters.put(key, bundle.getString(key));
                }
                FlurryAgent.onEvent(actionName, parameters);
            }
        } catch (Error e) {
            Log.i(TAG, "Flurry raised exception - GiltService.reportServiceActivity(String)", e);
        }
    }

    /**
     * Reports a service-action with parameters to Flurry.
     * eg
     *  FlurryAgent.onEvent("Level 1 Finished", "SkillLevel", "Beginner");
     *  FlurryAgent.onEvent("Level 2 Finished", "SkillLevel", "Proficient");
     *
     * @param serviceName : The event name.
     * @param valueKeyPairs : Array of key-value client values.
     */
    public void reportServiceActivity(String serviceName, String... valueKeyPairs) {
        try {
            if (_useFlurry) {
                if (valueKeyPairs != null && valueKeyPairs.length > 0) {
                    String key = null;
                    Map<String, String> parameters = new HashMap<String, String>(4);
                    // Apply the parameter offsetting.
                    for (int i = 0, count = valueKeyPairs.length; i < count; i++) {
                        if (i == 0) {
                            key = valueKeyPairs[i];
                            continue;
                        }
    
                        if (i % 2 == 0) {
                            key = valueKeyPairs[i];
                        } else {
                            String value = valueKeyPairs[i];
                            parameters.put(key, value);
                        }
                    }
                    FlurryAgent.onEvent(serviceName, parameters);
                } else {
                    FlurryAgent.onEvent(serviceName);
                }
            }
        } catch (Error e) {
            Log.i(TAG, "Flurry raised exception - GiltService.reportServiceActivity(String, String...)", e);
        }
    }
    
    private void logAll(int logLevel, String tag, String message, Throwable t) {
        
        switch (logLevel) {
            case Log.DEBUG:
                Log.d(tag, message, t);
                // logger may be null, and then only the platform log is written.
                if (logger != null) {
                    logger.debug(message, t);
                }
                break;
            case Log.INFO:
                Log.i(tag, message, t);
                if (logger != null) {
                    logger.info(message, t);
                }
                break;
            case Log.ERROR:
                Log.e(tag, message, t);
                if (logger != null) {
                    logger.error(message, t);
                }
                break;
            case Log.WARN:
                Log.w(tag, message, t);
                if (logger != null) {
                    logger.warn(message, t);
                }
                break;
            // Unknown levels go only to Log.v, never to the microlog logger.
            default:
                Log.v(tag, message, t);
        }
    }
}

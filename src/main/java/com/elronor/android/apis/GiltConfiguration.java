/*
 * Parses a configuration JSON response into public fields, most of them grouped into nested holder
 * classes. All parsing happens in the constructor. It reads the top-level "data" object and its
 * version, then the "application" object, and for each section it finds it fills fields from the
 * JSON or from built-in defaults. A section that is absent leaves its field null, or at zero for
 * the sales day range. Upgrade dialog entries are flattened into the string map data under the
 * public UPGRADE_* keys. A static helper builds namespaced preference keys, and toString
 * summarizes selected counts and limits for logging.
 */
package com.elronor.android.apis;

import com.elronor.android.Helper;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * JSON response object from the app configuration URL.
 */
public class GiltConfiguration {

    private static final String TAG = "GiltConfiguration";

    private static final boolean DEBUG = false;

    private static final long serialVersionUID = 1L;

    /**
     * Prepended by createPreferencesKey to every preference key it builds.
     */
    private static final String PREFERENCES_NAMESPACE_PREFIX = "com.elronor.android.";

    /**
     * Top-level key. The version and the application object are both looked up only inside this
     * object.
     */
    private static final String DATA_KEY = "data";

    /**
     * Read from the data object itself, not from the application object.
     */
    private static final String VERSION_KEY = "version";

    /**
     * Object inside data that holds every section below. Without it, the constructor sets nothing
     * but version and the empty data map.
     */
    private static final String APPLICATION_KEY = "application";

    /**
     * Keys of the content section, which supplies the invite texts.
     */
    private static final String CONTENT_KEY = "content";
    private static final String CONTENT_INVITE_PROMOTION_KEY = "invite_promotion";
    private static final String CONTENT_INVITE_TITLE_KEY = "invite_title";

    /**
     * Keys of the settings section, read into SettingsConfiguration.
     */
    private static final String SETTINGS_KEY = "settings";
    private static final String USE_FLURRY_KEY = "use_flurry";
    private static final String USE_MOBILE_WEB_KEY = "use_moile_web";
    private static final String USE_SMOOTH_SCROLLING_KEY = "use_smooth_scrolling";
    private static final String USE_LOCAL_CACHE_KEY = "use_local_image_cache";
    private static final String ALLOW_VIDEO_KEY = "allow_video";
    private static final String ALLOW_CACHE_PRODUCT_IMAGES_KEY = "allow_cache_product_images";
    private static final String SHOW_UPGRADE_MESSAGE_KEY = "show_upgrade_message";
    private static final String MARKET_URI_KEY = "market_uri";
    private static final String PREVIEW_ALERT_OFFSET_KEY = "preview_alert_offset";
    private static final String MAX_CACHE_AGE_KEY = "max_cache_age";
    private static final String MAX_INVENTORY_CHECK_RETRY_KEY = "max_inventory_check_retry";
    private static final String MAX_IMAGE_DOWNLOAD_RETRY_KEY = "max_image_download_retry";
    private static final String MAX_LOW_MEMORY_RETRY_KEY = "max_low_memory_retry";
    private static final String IMAGE_DOWNLOADER_THREADS_KEY = "image_downloader_threads";
    private static final String REQUEST_RUNNER_THREADS_KEY = "request_runner_threads";

    // the "when" variable for scheduling Aux alert
    private static final String SCHEDULE_AUX_OFFSET_HOURS_KEY = "aux_sale_time_offset_hours";
    /**
     * Minutes and seconds parts of the aux alert offset. They are read next to the hours key, with
     * defaults of -30 and 0.
     */
    private static final String SCHEDULE_AUX_OFFSET_MINUTES_KEY = "aux_sale_time_offset_minutes";
    private static final String SCHEDULE_AUX_OFFSET_SECONDS_KEY = "aux_sale_time_offset_seconds";

    /**
     * Keys of the website section, read into WebsiteConfiguration.
     */
    private static final String WEBSITE_KEY = "website";
    private static final String CDN_KEY = "cdn";
    private static final String CHANNEL_ID_KEY = "channel_id";
    private static final String CHANNEL_BASE_KEY = "channel_base";

    /**
     * Keys of the notifications section. Every value, ports included, is read as a string.
     */
    private static final String NOTIFICATIONS_KEY = "notifications";
    private static final String NOTIFICATIONS_DATA_SVC_HOST_KEY = "data_svc_host";
    private static final String NOTIFICATIONS_GATEWAY_HOST_KEY = "gateway_host";
    private static final String NOTIFICATIONS_DATA_SVC_PORT_KEY = "data_svc_port";
    private static final String NOTIFICATIONS_GATEWAY_PORT_KEY = "gateway_port";
    private static final String NOTIFICATIONS_DATA_SVC_PATH_KEY = "data_svc_path";
    private static final String NOTIFICATIONS_DATA_SVC_SUBSCRIBE_KEY = "data_svc_subscribe_path";

    /**
     * Keys of the cleanup section, which holds cache file limits and delays.
     */
    private static final String CLEANUP_KEY = "cleanup";
    private static final String CLEANUP_CACHE_MAX_FILES_KEY = "cache_cleanup_max_files";
    private static final String CLEANUP_CACHE_PREFETCH_MAX_FILES_KEY = "cache_cleanup_prefetch_max_files";
    private static final String CLEANUP_CACHE_SUSPEND_MAX_FILES_KEY = "cache_cleanup_suspend_max_files";
    private static final String CLEANUP_CACHE_DISMISS_DELAY_KEY = "cache_cleanup_dismiss_delay";
    private static final String CLEANUP_CACHE_PREFETCH_DISMISS_DELAY_KEY = "cache_cleanup_prefetch_dismiss_delay";
    private static final String CLEANUP_CACHE_SUSPEND_DISMISS_DELAY_KEY = "cache_cleanup_suspend_dismiss_delay";

    /**
     * The sales section supplies only the upcoming day range.
     */
    private static final String SALES_KEY = "sales";
    private static final String UPCOMING_SALES_DAY_RANGE_KEY = "upcoming_sales_day_range";

    private static final String RETURN_POLICIES_KEY = "return_policies";

    /**
     * Object whose entries map names to date strings that are converted to millis.
     */
    private static final String SCHEDULED_SALES_TIMES_KEY = "scheduled_sales_times";

    /**
     * Keys of the prefetch section, read into PrefetchConfiguration.
     */
    private static final String PREFETCH_KEY = "prefetch";
    private static final String SLEEP_INTERVAL_KEY = "sleep_interval";
    private static final String REFRESH_DATA_INTERVAL_KEY = "refresh_data_interval";
    private static final String DISABLE_PREFETCH_TIME_LIMIT_KEY = "disable_prefetch_time_limit";
    private static final String MAX_PREFETCH_RETRY_KEY = "max_prefetch_retries";
    private static final String MAX_SALES_PER_CATEGORY_TO_PREFETCH_KEY = "max_sales_per_category_to_prefetch";
    private static final String MAX_LOOKS_PER_PRODUCT_TO_PREFETCH_KEY = "max_looks_per_product_to_prefetch";
    private static final String BACKGROUND_PREFETCH_AHEAD_MIN_KEY = "background_prefetch_ahead_min";
    private static final String BACKGROUND_PREFETCH_AHEAD_RANGE_KEY = "background_prefetch_ahead_range";
    private static final String BACKGROUND_PREFETCH_AHEAD_MAX_KEY = "background_prefetch_ahead_max";
    private static final String DEFAULT_NEXT_CHECK_KEY = "default_next_check";

    /**
     * Keys inside the upgrade object and inside each of its button objects. The accept, cancel and
     * neutral buttons all reuse the same text, action and intent keys.
     */
    private static final String DIALOG_TITLE_KEY = "title";
    private static final String DIALOG_MESSAGE_KEY = "message";
    private static final String DIALOG_ACCEPT_BTN_KEY = "accept_button";
    private static final String DIALOG_CANCEL_BTN_KEY = "cancel_button";
    private static final String DIALOG_NEUTRAL_BTN_KEY = "neutral_button";
    private static final String DIALOG_BTN_TEXT_KEY = "text";
    private static final String DIALOG_BTN_ACTION_KEY = "action";
    private static final String DIALOG_BTN_INTENT_KEY = "intent";

    /**
     * Upgrade dialog section and the keys its values are stored under in {@link #data}.
     */
    private static final String UPGRADE_KEY = "upgrade";
    /**
     * The constructor writes each of these only when the matching JSON key exists, and the stored
     * value may be null. Readers should test containsKey to tell "present but null" from "absent".
     */
    public static final String UPGRADE_TITLE_KEY = "upgrade_title";
    public static final String UPGRADE_MESSAGE_KEY = "upgrade_message";
    public static final String UPGRADE_ACCEPT_BTN_TEXT_KEY = "upgrade_accept_text";
    public static final String UPGRADE_ACCEPT_BTN_ACTION_KEY = "upgrade_accept_action";
    public static final String UPGRADE_ACCEPT_BTN_INTENT_KEY = "upgrade_accept_intent";
    public static final String UPGRADE_CANCEL_BTN_TEXT_KEY = "upgrade_cancel_text";
    public static final String UPGRADE_CANCEL_BTN_ACTION_KEY = "upgrade_cancel_action";
    public static final String UPGRADE_CANCEL_BTN_INTENT_KEY = "upgrade_cancel_intent";
    public static final String UPGRADE_NEUTRAL_BTN_TEXT_KEY = "upgrade_neutral_text";
    public static final String UPGRADE_NEUTRAL_BTN_ACTION_KEY = "upgrade_neutral_action";
    public static final String UPGRADE_NEUTRAL_BTN_INTENT_KEY = "upgrade_neutral_intent";

    /**
     * Content strings from the config used in certain areas of the UI
     */
    public static class ContentConfiguration {
        /**
         * Both fields are filled only when the content section exists; the built-in invite texts
         * apply when a key inside it is missing.
         */
        public String invitePromotion;
        public String inviteTitle;
    }

    /**
     * More verbose settings data
     */
    public static class SettingsConfiguration {
        /**
         * These initializers only matter for an instance not built by the constructor, which
         * overwrites every boolean with its own default. For example, useSmoothScrolling starts
         * here as false, but it becomes true when the settings section lacks the key.
         */
        public boolean useFlurry = true;
        public boolean useMobileWeb = false;
        public boolean useSmoothScrolling = false;
        public boolean useLocalImageCache = true;
        public boolean allowVideo = true;
        public boolean allowCacheProductImages = false;
        public boolean showUpgradeMessage = false;
        /**
         * Falls back to a market URI string when the key is missing.
         */
        public String marketUri;
        /**
         * Defaults to -1 * 60 * 1000 = -60000 when the key is missing.
         */
        public long previewAlertOffset;
        /**
         * Defaults to 24 * 60 * 60 * 1000 = 86,400,000 when the key is missing.
         */
        public long maxCacheAge;
        /**
         * The retry limits default to 5, 4 and 2 in the order declared here.
         */
        public int maxInventoryCheckRetry;
        public int maxImageDownloadRetry;
        public int maxLowMemoryRetry;
        /**
         * The thread counts default to 4 for image downloads and 8 for request runners.
         */
        public int imageDownloaderThreads;
        public int requestRunnerThreads;
        /**
         * These three parts are kept separate rather than summed. With no keys present they are
         * -1, -30 and 0.
         */
        public int scheduleAuxOffsetHours;
        public int scheduleAuxOffsetMinutes;
        public int scheduleAuxOffsetSeconds;
    }

    /**
     * Website setup (cdn path mainly)
     */
    public static class WebsiteConfiguration {
        /**
         * Each value falls back to a built-in string. The channel id is kept as the string "4",
         * not as a number.
         */
        public String cdn;
        public String channelId;
        public String channelBase;
    }

    /**
     * Notification configuration data
     */
    public static class NotificationConfiguration {
        /**
         * The hosts and ports are strings, so any numeric parsing is left to the caller. The ports
         * default to "8087" for the data service and "8086" for the gateway.
         */
        public String dataSvcHost;
        public String gatewayHost;
        public String gatewayPort;
        public String dataSvcPort;
        public String dataSvcPath;
        public String dataSvcSubscribePath;
    }

    /**
     * Cleanup configuration (cache file cleaning)
     */
    public static class CleanupConfiguration {
        /**
         * Defaults to Integer.MAX_VALUE when the section exists but the key does not. The prefetch
         * and suspend limits default to 4000 and 100.
         */
        public int cacheCleanupMaxFiles;
        public int cacheCleanupPrefetchMaxFiles;
        public int cacheCleanupSuspendMaxFiles;
        /**
         * The delays default to 60000, 30 * 60 * 1000 = 1,800,000 and 20000, in the order
         * declared.
         */
        public long cacheCleanupDismissDelay;
        public long cacheCleanupPrefetchDismissDelay;
        public long cacheCleanupSuspendDismissDelay;
    }

    /**
     * Prefetch configuration
     */
    public static class PrefetchConfiguration {
        /** Prefetch sleep interval. */
        public long sleepInterval;
        /** Time interval between refreshes of data. */
        public long refreshDataInterval;
        /** Time limit before prefetch gets disabled (default 1 week, 604800000ms). */
        public long disablePrefetchTimeLimit;
        /** Maximum retries for prefetch */
        public int maxPrefetchRetries;
        /** Max prefetch sales per category. */
        public int maxSalesPerCategoryToPrefetch;
        /** Max prefetch looks per product. */
        public int maxLooksPerProductToPrefetch;

        /** Minimum time ahead for the next background prefetch check. */
        public long backgroundPrefetchAheadMin;

        /** Range added to the minimum for the next background prefetch check. */
        public long backgroundPrefetchAheadRange;

        /** Maximum time ahead for the next background prefetch check. */
        public long backgroundPrefetchAheadMax;

        /** Default value of next background prefetch check. */
        public long defaultNextPrefetch;
    }

    /**
     * Stays 0 unless a sales section exists. With the section present but the key missing, it
     * becomes 5.
     */
    public int upcomingSalesDayRange;

    /** Map of return policy messages keyed by id, as specified in the JSON. */
    public HashMap<Long, String> returnPolicies;
    /**
     * Each holder below stays null unless its section is present in the application object, so
     * callers must null-check it before reading its fields.
     */
    public ContentConfiguration contentData;
    public SettingsConfiguration settings;
    public WebsiteConfiguration website;
    public NotificationConfiguration notifications;
    public CleanupConfiguration cleanup;
    public PrefetchConfiguration prefetch;

    /**
     * Null unless the scheduled sales times section exists. Values are whatever
     * Helper.parseDateToMillis returns for each date string.
     */
    public HashMap<String, Long> scheduledSalesTimes;

    /** Extra data, e.g. upgrade dialog texts and actions */
    public HashMap<String, String> data;

    /**
     * Stays 0 when the data object is missing or has no version.
     */
    public int version;

    /**
     * The json argument must be non-null, because its first call would throw NullPointerException.
     * A return policy key that is not a decimal long makes Long.valueOf throw
     * NumberFormatException, which escapes the constructor. Otherwise any missing or non-object
     * section is simply skipped.
     */
    public GiltConfiguration(JSONObject json) {
        // These two run before any lookup, so data is never null and version is 0 even for an
        // empty object.
        this.version = 0;
        this.data = new HashMap<String, String>();

        // optJSONObject yields null when the key is missing or holds a non-object. In that case
        // the whole body is skipped and every holder stays null.
        JSONObject jsonData = json.optJSONObject(DATA_KEY);
        if (jsonData != null) {
            this.version = jsonData.optInt(VERSION_KEY, 0);
            JSONObject jsonApp = jsonData.optJSONObject(APPLICATION_KEY);
            if (jsonApp != null) {
                JSONObject jsonSales = jsonApp.optJSONObject(SALES_KEY);
                if (jsonSales != null) {
                    // The day range default of 5 only applies inside an existing sales section.
                    this.upcomingSalesDayRange = jsonSales.optInt(UPCOMING_SALES_DAY_RANGE_KEY, 5);
                }

                JSONObject jsonContent = jsonApp.optJSONObject(CONTENT_KEY);
                if (jsonContent != null) {
                    this.contentData = new ContentConfiguration();
                    // The built-in texts are used when the content object lacks the key.
                    this.contentData.invitePromotion = jsonContent.optString(CONTENT_INVITE_PROMOTION_KEY,
                            "Invite friends and get $25 after their first purchase has shipped. There is no limit to the amount you can earn.");
                    this.contentData.inviteTitle = jsonContent.optString(CONTENT_INVITE_TITLE_KEY,
                            "Invite Friends, Get $25");
                }

                JSONObject jsonSettings = jsonApp.optJSONObject(SETTINGS_KEY);
                if (jsonSettings != null) {
                    this.settings = new SettingsConfiguration();
                    this.settings.useFlurry = jsonSettings.optBoolean(USE_FLURRY_KEY, true);
                    this.settings.useMobileWeb = jsonSettings.optBoolean(USE_MOBILE_WEB_KEY, false);
                    // The parse default is true here, although the field initializer is false.
                    this.settings.useSmoothScrolling = jsonSettings.optBoolean(USE_SMOOTH_SCROLLING_KEY, true);
                    this.settings.useLocalImageCache = jsonSettings.optBoolean(USE_LOCAL_CACHE_KEY, true);
                    this.settings.allowVideo = jsonSettings.optBoolean(ALLOW_VIDEO_KEY, true);
                    this.settings.allowCacheProductImages = jsonSettings.optBoolean(ALLOW_CACHE_PRODUCT_IMAGES_KEY,
                            false);
                    this.settings.showUpgradeMessage = jsonSettings.optBoolean(SHOW_UPGRADE_MESSAGE_KEY, false);
                    this.settings.marketUri = jsonSettings
                            .optString(MARKET_URI_KEY, "market://details?id=com.elronor.android");
                    // -1 * 60 * 1000L gives -60000, a negative offset.
                    this.settings.previewAlertOffset = jsonSettings.optLong(PREVIEW_ALERT_OFFSET_KEY, -1 * 60 * 1000L);
                    // 24 * 60 * 60 * 1000L = 86,400,000.
                    this.settings.maxCacheAge = jsonSettings.optLong(MAX_CACHE_AGE_KEY, 24 * 60 * 60 * 1000L);
                    this.settings.maxInventoryCheckRetry = jsonSettings.optInt(MAX_INVENTORY_CHECK_RETRY_KEY, 5);
                    this.settings.maxImageDownloadRetry = jsonSettings.optInt(MAX_IMAGE_DOWNLOAD_RETRY_KEY, 4);
                    this.settings.maxLowMemoryRetry = jsonSettings.optInt(MAX_LOW_MEMORY_RETRY_KEY, 2);
                    this.settings.imageDownloaderThreads = jsonSettings.optInt(IMAGE_DOWNLOADER_THREADS_KEY, 4);
                    this.settings.requestRunnerThreads = jsonSettings.optInt(REQUEST_RUNNER_THREADS_KEY, 8);

                    // With none of the three keys present, the offset parts are hours -1, minutes
                    // -30 and seconds 0.
                    this.settings.scheduleAuxOffsetHours = jsonSettings.optInt(SCHEDULE_AUX_OFFSET_HOURS_KEY, -1);
                    this.settings.scheduleAuxOffsetMinutes = jsonSettings.optInt(SCHEDULE_AUX_OFFSET_MINUTES_KEY, -30);
                    this.settings.scheduleAuxOffsetSeconds = jsonSettings.optInt(SCHEDULE_AUX_OFFSET_SECONDS_KEY, 0);
                }

                JSONObject jsonWebsite = jsonApp.optJSONObject(WEBSITE_KEY);
                if (jsonWebsite != null) {
                    this.website = new WebsiteConfiguration();
                    // Each website value falls back to a fixed string when its key is missing.
                    this.website.cdn = jsonWebsite.optString(CDN_KEY, "http://cdn1.shop.example");
                    this.website.channelId = jsonWebsite.optString(CHANNEL_ID_KEY, "4");
                    this.website.channelBase = jsonWebsite.optString(CHANNEL_BASE_KEY, "android");
                }

                JSONObject jsonNotif = jsonApp.optJSONObject(NOTIFICATIONS_KEY);
                if (jsonNotif != null) {
                    this.notifications = new NotificationConfiguration();

                    // Both hosts fall back to the same built-in host string. The paths default to
                    // "apn-data-service/1.0/" and "subscription/".
                    this.notifications.dataSvcHost = jsonNotif
                            .optString(NOTIFICATIONS_DATA_SVC_HOST_KEY, "192.168.1.103");
                    this.notifications.gatewayHost = jsonNotif.optString(NOTIFICATIONS_GATEWAY_HOST_KEY,
                            "192.168.1.103");
                    this.notifications.dataSvcPort = jsonNotif.optString(NOTIFICATIONS_DATA_SVC_PORT_KEY, "8087");
                    this.notifications.gatewayPort = jsonNotif.optString(NOTIFICATIONS_GATEWAY_PORT_KEY, "8086");
                    this.notifications.dataSvcPath = jsonNotif
                            .optString(NOTIFICATIONS_DATA_SVC_PATH_KEY, "apn-data-service/1.0/");
                    this.notifications.dataSvcSubscribePath = jsonNotif.optString(
                            NOTIFICATIONS_DATA_SVC_SUBSCRIBE_KEY, "subscription/");
                }

                JSONObject jsonCleanup = jsonApp.optJSONObject(CLEANUP_KEY);
                if (jsonCleanup != null) {
                    this.cleanup = new CleanupConfiguration();
                    // Integer.MAX_VALUE as a default means the general file count limit is
                    // effectively unbounded unless configured.
                    this.cleanup.cacheCleanupMaxFiles = jsonCleanup.optInt(CLEANUP_CACHE_MAX_FILES_KEY,
                            Integer.MAX_VALUE);
                    this.cleanup.cacheCleanupPrefetchMaxFiles = jsonCleanup.optInt(CLEANUP_CACHE_PREFETCH_MAX_FILES_KEY,
                            4000);
                    this.cleanup.cacheCleanupSuspendMaxFiles = jsonCleanup.optInt(CLEANUP_CACHE_SUSPEND_MAX_FILES_KEY,
                            100);
                    this.cleanup.cacheCleanupDismissDelay = jsonCleanup.optLong(CLEANUP_CACHE_DISMISS_DELAY_KEY,
                            60000L);
                    // 30 * 60 * 1000L = 1,800,000.
                    this.cleanup.cacheCleanupPrefetchDismissDelay = jsonCleanup.optLong(
                            CLEANUP_CACHE_PREFETCH_DISMISS_DELAY_KEY, 30 * 60 * 1000L);
                    this.cleanup.cacheCleanupSuspendDismissDelay = jsonCleanup.optLong(
                            CLEANUP_CACHE_SUSPEND_DISMISS_DELAY_KEY, 20000L);
                }

                JSONObject jsonReturnPolicies = jsonApp.optJSONObject(RETURN_POLICIES_KEY);
                if (jsonReturnPolicies != null) {
                    // A fresh map per parse. Its keys are the JSON object's property names, parsed
                    // as longs.
                    this.returnPolicies = new HashMap<Long, String>();
                    Iterator<String> keys = jsonReturnPolicies.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Each property name must be a decimal long. For example, "12" becomes
                        // 12L, while "abc" throws NumberFormatException and aborts construction.
                        Long longKey = Long.valueOf(key);
                        // optString turns a non-string JSON value into its string form rather than
                        // skipping it.
                        String val = jsonReturnPolicies.optString(key);
                        this.returnPolicies.put(longKey, val);
                    }

                }

                JSONObject jsonSalesTimes = jsonApp.optJSONObject(SCHEDULED_SALES_TIMES_KEY);
                if (jsonSalesTimes != null) {
                    this.scheduledSalesTimes = new HashMap<String, Long>();
                    Iterator<String> keys = jsonSalesTimes.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Passing null as the fallback lets a null result mark the entry to be
                        // skipped instead of parsed.
                        String valStr = jsonSalesTimes.optString(key, null);

                        // A null value is dropped, removing any existing entry under the same
                        // name, and the loop moves to the next key.
                        if (null == valStr) {
                            // remove the corresponding field from this.scheduledSalesTimes
                            if (this.scheduledSalesTimes.containsKey(key)) {
                                this.scheduledSalesTimes.remove(key);
                            }
                            continue;
                        }

                        // The conversion is delegated to Helper.parseDateToMillis, and its Long
                        // result is stored unchanged under the same name.
                        Long val = Helper.parseDateToMillis(valStr);
                        this.scheduledSalesTimes.put(key, val);
                    }
                }

                JSONObject jsonPrefetch = jsonApp.optJSONObject(PREFETCH_KEY);
                if (jsonPrefetch != null) {
                    this.prefetch = new PrefetchConfiguration();

                    // The default of 300 carries no multiplier, unlike the other defaults in this
                    // section.
                    this.prefetch.sleepInterval = jsonPrefetch.optLong(SLEEP_INTERVAL_KEY, 300);
                    // 1 * 60 * 60 * 1000 = 3,600,000. This is int arithmetic that is widened to
                    // long.
                    this.prefetch.refreshDataInterval = jsonPrefetch.optLong(REFRESH_DATA_INTERVAL_KEY, 1 * 60 * 60 * 1000);
                    // 7 * 24 * 60 * 60 * 1000 = 604,800,000 is computed in int, which fits below
                    // 2,147,483,647. A product such as 30 days (2,592,000,000) would overflow
                    // unless written with an L suffix like the defaults below.
                    this.prefetch.disablePrefetchTimeLimit = jsonPrefetch.optLong(DISABLE_PREFETCH_TIME_LIMIT_KEY,
                            7 * 24 * 60 * 60 * 1000); // 1week
                    // The retry and count limits default to 5 retries, 8 sales per category and 10
                    // looks per product.
                    this.prefetch.maxPrefetchRetries = jsonPrefetch.optInt(MAX_PREFETCH_RETRY_KEY, 5);
                    this.prefetch.maxSalesPerCategoryToPrefetch = jsonPrefetch.optInt(
                            MAX_SALES_PER_CATEGORY_TO_PREFETCH_KEY, 8);
                    this.prefetch.maxLooksPerProductToPrefetch = jsonPrefetch.optInt(
                            MAX_LOOKS_PER_PRODUCT_TO_PREFETCH_KEY, 10);

                    // The defaults are min 30 * 60 * 1000 = 1,800,000, range 3,600,000 and max 12
                    // * 60 * 60 * 1000 = 43,200,000.
                    this.prefetch.backgroundPrefetchAheadMin = jsonPrefetch.optLong(
                            BACKGROUND_PREFETCH_AHEAD_MIN_KEY, 30 * 60 * 1000L);
                    this.prefetch.backgroundPrefetchAheadRange = jsonPrefetch.optLong(
                            BACKGROUND_PREFETCH_AHEAD_RANGE_KEY, 60 * 60 * 1000L);
                    this.prefetch.backgroundPrefetchAheadMax = jsonPrefetch.optLong(
                            BACKGROUND_PREFETCH_AHEAD_MAX_KEY, 12 * 60 * 60 * 1000L);
                    // 5 * 60 * 60 * 1000L = 18,000,000.
                    this.prefetch.defaultNextPrefetch = jsonPrefetch.optLong(DEFAULT_NEXT_CHECK_KEY, 5 * 60 * 60 * 1000L);

                }
                // Every upgrade entry is copied into data only if its key is present. isNull maps
                // a JSON null to a Java null, so the data key is still written, with a null value.
                JSONObject jsonUpgrade = jsonApp.optJSONObject(UPGRADE_KEY);
                if (jsonUpgrade != null) {
                    // upgrade message
                    String val = null;
                    // The title and message sit directly in the upgrade object, not in a button
                    // object.
                    if (jsonUpgrade.has(DIALOG_TITLE_KEY)) {
                        val = jsonUpgrade.isNull(DIALOG_TITLE_KEY) ? null : jsonUpgrade.optString(DIALOG_TITLE_KEY);
                        data.put(UPGRADE_TITLE_KEY, val);
                    }
                    if (jsonUpgrade.has(DIALOG_MESSAGE_KEY)) {
                        val = jsonUpgrade.isNull(DIALOG_MESSAGE_KEY) ? null : jsonUpgrade.optString(DIALOG_MESSAGE_KEY);
                        data.put(UPGRADE_MESSAGE_KEY, val);
                    }
                    // Each button object is optional. Its text, action and intent are stored under
                    // keys specific to that button, so the three buttons never overwrite each
                    // other.
                    JSONObject jsonAcceptBtn = jsonUpgrade.optJSONObject(DIALOG_ACCEPT_BTN_KEY);
                    if (jsonAcceptBtn != null) {
                        if (jsonAcceptBtn.has(DIALOG_BTN_TEXT_KEY)) {
                            val = jsonAcceptBtn.isNull(DIALOG_BTN_TEXT_KEY) ? null : jsonAcceptBtn
                                    .optString(DIALOG_BTN_TEXT_KEY);
                            data.put(UPGRADE_ACCEPT_BTN_TEXT_KEY, val);
                        }
                        if (jsonAcceptBtn.has(DIALOG_BTN_ACTION_KEY)) {
                            val = jsonAcceptBtn.isNull(DIALOG_BTN_ACTION_KEY) ? null : jsonAcceptBtn
                                    .optString(DIALOG_BTN_ACTION_KEY);
                            data.put(UPGRADE_ACCEPT_BTN_ACTION_KEY, val);
                        }
                        if (jsonAcceptBtn.has(DIALOG_BTN_INTENT_KEY)) {
                            val = jsonAcceptBtn.isNull(DIALOG_BTN_INTENT_KEY) ? null : jsonAcceptBtn
                                    .optString(DIALOG_BTN_INTENT_KEY);
                            data.put(UPGRADE_ACCEPT_BTN_INTENT_KEY, val);
                        }
                    }

                    // Same pattern as the accept button, writing to the UPGRADE_CANCEL_* keys.
                    JSONObject jsonCancelBtn = jsonUpgrade.optJSONObject(DIALOG_CANCEL_BTN_KEY);
                    if (jsonCancelBtn != null) {
                        if (jsonCancelBtn.has(DIALOG_BTN_TEXT_KEY)) {
                            val = jsonCancelBtn.isNull(DIALOG_BTN_TEXT_KEY) ? null : jsonCancelBtn
                                    .optString(DIALOG_BTN_TEXT_KEY);
                            data.put(UPGRADE_CANCEL_BTN_TEXT_KEY, val);
                        }
                        if (jsonCancelBtn.has(DIALOG_BTN_ACTION_KEY)) {
                            val = jsonCancelBtn.isNull(DIALOG_BTN_ACTION_KEY) ? null : jsonCancelBtn
                                    .optString(DIALOG_BTN_ACTION_KEY);
                            data.put(UPGRADE_CANCEL_BTN_ACTION_KEY, val);
                        }
                        if (jsonCancelBtn.has(DIALOG_BTN_INTENT_KEY)) {
                            val = jsonCancelBtn.isNull(DIALOG_BTN_INTENT_KEY) ? null : jsonCancelBtn
                                    .optString(DIALOG_BTN_INTENT_KEY);
                            data.put(UPGRADE_CANCEL_BTN_INTENT_KEY, val);
                        }
                    }

                    // Same pattern again, writing to the UPGRADE_NEUTRAL_* keys.
                    JSONObject jsonNeutrallBtn = jsonUpgrade.optJSONObject(DIALOG_NEUTRAL_BTN_KEY);
                    if (jsonNeutrallBtn != null) {
                        if (jsonNeutrallBtn.has(DIALOG_BTN_TEXT_KEY)) {
                            val = jsonNeutrallBtn.isNull(DIALOG_BTN_TEXT_KEY) ? null : jsonNeutrallBtn
                                    .optString(DIALOG_BTN_TEXT_KEY);
                            data.put(UPGRADE_NEUTRAL_BTN_TEXT_KEY, val);
                        }
                        if (jsonNeutrallBtn.has(DIALOG_BTN_ACTION_KEY)) {
                            val = jsonNeutrallBtn.isNull(DIALOG_BTN_ACTION_KEY) ? null : jsonNeutrallBtn
                                    .optString(DIALOG_BTN_ACTION_KEY);
                            data.put(UPGRADE_NEUTRAL_BTN_ACTION_KEY, val);
                        }

                        if (jsonNeutrallBtn.has(DIALOG_BTN_INTENT_KEY)) {
                            val = jsonNeutrallBtn.isNull(DIALOG_BTN_INTENT_KEY) ? null : jsonNeutrallBtn
                                    .optString(DIALOG_BTN_INTENT_KEY);
                            data.put(UPGRADE_NEUTRAL_BTN_INTENT_KEY, val);
                        }
                    }
                }
            }
        }
    }

    /**
     * Prefixes the namespace, e.g. "version" gives "com.elronor.android.version". A null key gives
     * "com.elronor.android.null" by string concatenation.
     */
    public static String createPreferencesKey(String key) {
        return PREFERENCES_NAMESPACE_PREFIX + key;
    }

    @Override
    public String toString() {
        // Starts with the return policy count, 0 when the map is null, and the day range. An
        // instance with no sections prints "return policies: 0, upcomingSalesDayRange: 0".
        String retStr = String.format("return policies: %d, upcomingSalesDayRange: %d",
                (this.returnPolicies == null) ? 0 : this.returnPolicies.size(), this.upcomingSalesDayRange);

        if (this.settings != null) {
            // Appended only when settings exists. The %d specifiers accept both the int and the
            // long fields.
            retStr = String.format(
                    "%s, previewAlertOffset: %d, maxInventoryCheckRetry: %d, maxImageDownloadRetry: %d, maxLowMemoryRetry: %d, imageDownloaderThreads: %d, requestRunnerThreads: %d, maxCacheAge: %d",
                    retStr, this.settings.previewAlertOffset, this.settings.maxInventoryCheckRetry,
                    this.settings.maxImageDownloadRetry, this.settings.maxLowMemoryRetry,
                    this.settings.imageDownloaderThreads, this.settings.requestRunnerThreads,
                    this.settings.maxCacheAge);
        }

        if (this.prefetch != null) {
            // Appended only when prefetch exists. refreshDataInterval and the background prefetch
            // values are not included.
            retStr = String
                    .format("%s, sleepInterval: %d, disablePrefetchTimeLimit: %d, maxPrefetchRetries: %d, maxSalesPerCategoryToPrefetch: %d, maxLooksPerProductToPrefetch: %d",
                            retStr, this.prefetch.sleepInterval, this.prefetch.disablePrefetchTimeLimit, this.prefetch.maxPrefetchRetries,
                            this.prefetch.maxSalesPerCategoryToPrefetch, this.prefetch.maxLooksPerProductToPrefetch);
        }

        return retStr;
    }
}

package com.elronor.android.apis;

import java.util.HashMap;

/**
 * Application-wide settings of the API client. Defaults are the built-in values; BaseActivity
 * overwrites them from the remote configuration (see GiltConfiguration) and AdminActivity from its
 * debug preferences.
 *
 * The system property "gilt.api.url" (e.g. "http://127.0.0.1:8080/") points the API, the secure
 * site and the image CDN at another server, such as the local API stand-in.
 */
public class Constants {

    public static final String API_URL_PROPERTY = "gilt.api.url";

    // Hosts
    public static String baseHost = "www.shop.example";
    public static boolean useSsl = true;
    public static String baseCdnUri = "http://cdn1.shop.example";
    public static String channelId = "4";
    public static String channelBase = "android";
    public static String proxyHost = "";
    public static String proxyPort = "";

    // Notification services
    public static String giltDataServiceServerHost = "data.shop.example";
    public static String giltDataServiceServerPort = "8087";
    public static String giltGatewayServerHost = "gateway.shop.example";
    public static String giltGatewayServerPort = "8086";
    public static String giltDataServiceSubUrl = "apn-data-service/1.0/";
    public static String giltDataSubscriptionSubUrl = "subscription/";
    public static String giltDataServiceUrl;
    public static String giltDataSubscriptionUrl;

    // Settings
    public static boolean isAutoLogin = true;
    public static boolean useFlurry = true;
    public static boolean allowCacheProductImages = false;
    public static boolean showUpgradeMessage = false;
    public static String marketUri = "market://details?id=com.elronor.android";
    public static String invitePromotion = "Invite friends and get $25 after their first purchase has shipped. There is no limit to the amount you can earn.";
    public static String inviteTitle = "Invite Friends, Get $25";
    public static int maxUpcomingSaleDays = 5;
    public static long maxCacheAge = 24 * 60 * 60 * 1000L;
    public static int maxInventoryCheckRetry = 5;
    public static int maxImageFetchRetry = 4;
    public static int maxLowMemoryRetry = 2;
    public static int imageDownloaderThreads = 4;
    public static int requestRunnerThreads = 8;
    public static int scheduleAuxOffsetHours = -1;
    public static int scheduleAuxOffsetMinutes = -30;
    public static int scheduleAuxOffsetSeconds = 0;

    // Prefetch
    public static long backgroundPrefetchAheadMin = 30 * 60 * 1000L;
    public static long backgroundPrefetchAheadRange = 60 * 60 * 1000L;
    public static long backgroundPrefetchAheadMax = 12 * 60 * 60 * 1000L;
    public static long defaultNextCheck = 5 * 60 * 60 * 1000L;
    public static long prefetchTTL = 60 * 60 * 1000L;

    // Cache cleanup
    public static int cacheCleanupMaxFiles = Integer.MAX_VALUE;
    public static int cacheCleanupPrefetchMaxFiles = 4000;
    public static int cacheCleanupSuspendMaxFiles = 100;
    public static long cacheCleanupDismissDelay = 60000L;
    public static long cacheCleanupPrefetchDismissDelay = 30 * 60 * 1000L;
    public static long cacheCleanupSuspendDismissDelay = 20000L;

    // Server data
    public static final HashMap<Long, String> returnPoliciesMap = new HashMap<Long, String>();
    public static final HashMap<String, Long> salesTimeScheduleMap = new HashMap<String, Long>();

    static {
        refreshGiltServiceUrls();
    }

    /** The API override, or null. Ends with "/". */
    private static String apiUrlOverride() {
        String url = System.getProperty(API_URL_PROPERTY);
        if (url == null || url.length() == 0) {
            return null;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** Base of the API and the mobile site, e.g. "http://www.shop.example/". */
    public static String baseUri() {
        String override = apiUrlOverride();
        return override != null ? override : "http://" + baseHost + "/";
    }

    /** Base of the secure pages (login, cart, checkout), e.g. "https://www.shop.example/". */
    public static String secureBaseUri() {
        String override = apiUrlOverride();
        if (override != null) {
            return override;
        }
        return (useSsl ? "https://" : "http://") + baseHost + "/";
    }

    /** Base of the image CDN, without a trailing "/". */
    public static String cdnUri() {
        String override = apiUrlOverride();
        return override != null ? override + "cdn" : baseCdnUri;
    }

    /** Rebuilds the notification service URLs from their host, port and paths. */
    public static void refreshGiltServiceUrls() {
        String base = "http://" + giltDataServiceServerHost + ":" + giltDataServiceServerPort + "/";
        giltDataServiceUrl = base + giltDataServiceSubUrl;
        giltDataSubscriptionUrl = giltDataServiceUrl + giltDataSubscriptionSubUrl;
    }
}

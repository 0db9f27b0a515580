/*
 * Keeps the process-wide state that outgoing HTTP requests need: cookies gathered from responses,
 * the persisted remember-me cookie, decoded user segments, and the API host taken from config or,
 * in development builds, from a preference override. initialize must run before the methods that
 * read preferences, config or the cache folder, because they use those fields without checks.
 * Response headers go into storeHeaderCookies, which fills the cookie map, persists the
 * remember-me value and passes segment cookies to decodeUserSegments and storeSegments.
 * setHeaderCookies later turns that map back into a Cookie header, next to fixed app and device
 * headers. clearUserSegmentsAndCookies empties the cookie and segment state and drops the stored
 * remember-me value.
 */
package com.lanvolix.ruelala.data.remote;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.common.base.Joiner;
import com.lornelio.ruelala.core.configuration.AppConfig;
import com.lornelio.ruelala.core.configuration.ConfigProperties;
import com.lornelio.ruelala.core.util.LogSafe;
import com.lornelio.ruelala.core.util.Logger;
import com.lornelio.ruelala.core.util.StringUtil;
import com.lanvolix.ruelala.data.analytics.CastleAnalyticsProvider;

import io.reactivex.Observable;

import java.io.File;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.inject.Singleton;

import kotlin.Pair;

import okhttp3.Cache;
import okhttp3.Request;

@Singleton
public class RequestStore {

    static final String TAG = "RequestStore";


    /**
     * Created on the first getInstance call; several methods below go through this static object
     * rather than this.
     */
    private static RequestStore                   instance;
    private ConfigProperties appConfigProperties;

    /**
     * Maps each cookie name to its value and is public, so other code can change it directly.
     * storeHeaderCookies and restoreRememberMeCookieIfAvailable fill it and
     * clearUserSegmentsAndCookies empties it. Because it is a HashMap, the order of the Cookie
     * header is not fixed.
     */
    public  HashMap<String, String>        cookies                    = new HashMap<>();
    /**
     * Every numeric segment seen since the last clear, kept in arrival order with duplicates
     * dropped. Only the copy made in storeSegments is sorted.
     */
    private Set<String>                    allSegments                = new LinkedHashSet<>();
    /**
     * Pipe-joined form of allSegments, rebuilt by storeSegments. It is null until the first store
     * or clear.
     */
    private String                         segmentListString;

    private String mCacheDir;
    public SharedPreferences defaultSharedPreferences;
    public SharedPreferences privateSharedPreferences;


    public String applicationBuildNumber = "";

    public static RequestStore getInstance() {
        if (instance == null) {
            instance = new RequestStore();
        }
        return instance;
    }

    /**
     * The cache folder is a "response" subfolder of cacheDir, so "x" becomes "x/response".
     */
    public void initialize(SharedPreferences defaultPreferences, SharedPreferences privatePreferences, String appVersion, String cacheDir, ConfigProperties appConfig) {
        setDefaultSharedPreferences(defaultPreferences);
        setPrivateSharedPreferences(privatePreferences);
        mCacheDir = String.format("%s/response", cacheDir);
        applicationBuildNumber = appVersion;
        appConfigProperties = appConfig;
    }

    public void setDefaultSharedPreferences(SharedPreferences preferences) {
        defaultSharedPreferences = preferences;
    }

    public void setPrivateSharedPreferences(SharedPreferences preferences) {
        privateSharedPreferences = preferences;
    }

    public boolean isBypassingApiCache() {
        // True only in development builds with the developer setting on, so release builds never
        // add the MOBILE-BYPASS header.
        return AppConfig.getInstance().isDevelopmentApp() && defaultSharedPreferences.getBoolean("developer_setting_bypass_cache", false);
    }
    //=============================================================================================================
    // Cookie Management
    //=============================================================================================================

    // Store cookies so we can set them in the header on future requests.
    public void storeHeaderCookies(List<Pair<String, String>> headers) {
        // Reads only Set-Cookie headers, matched in any case. One header can hold several cookies,
        // and HttpCookie.parse returns them as a list.
        for (Pair pair : headers) {
            if ("Set-Cookie".equalsIgnoreCase((String)pair.component1())) {
                List<HttpCookie> cookieList = HttpCookie.parse((String)pair.component2());
                for (HttpCookie cookie : cookieList) {
                    // it is possible that the same cookie name will show up farther down list, and we'd want that one.
                    if (TextUtils.isEmpty(cookies.get(cookie.getName()))) {
                        cookies.put(cookie.getName(), cookie.getValue());
                    } else if (!cookie.getValue().equalsIgnoreCase("NONE")) {
                        cookies.put(cookie.getName(), cookie.getValue());
                    }
                    // Segment and remember-me cookies are passed on even when the map write above
                    // was skipped.
                    if ("user_segments".equalsIgnoreCase(cookie.getName()) || "browsable_segments".equalsIgnoreCase(cookie.getName())) {
                        getInstance().decodeUserSegments(cookie.getValue());
                    } else if ("remember_me_cookie".equalsIgnoreCase(cookie.getName())) {
                        getInstance().storeRememberMeCookie(cookie.getValue());
                    }
                }
            }
        }
    }

    private void storeRememberMeCookie(String newCookie) {
        // Skips the preference write when the value is unchanged. A null argument clears the
        // stored value.
        if (!StringUtil.equals(newCookie, getRememberMeCookie())) {
            privateSharedPreferences.edit().putString("remember_me_cookie", newCookie).apply();
        }
    }

    public String getRememberMeCookie() {
        return privateSharedPreferences.getString("remember_me_cookie", null);
    }

    /**
     * Copies the persisted cookie into the in-memory map, which starts out empty in a new process.
     */
    public void restoreRememberMeCookieIfAvailable() {
        String rememberMeCookie = getRememberMeCookie();
        if (rememberMeCookie != null) {
            cookies.put("remember_me_cookie", rememberMeCookie);
        }
    }

    //=============================================================================================================
    // Cookie Application
    //=============================================================================================================

    /**
     * Adds the app, device and cookie headers to the request.
     */
    public Request setHeaderCookies(final Request request) {
        // A null request is returned as null.
        if (request == null) {
            return request;
        }

        Request.Builder requestBuilder = request.newBuilder();

        // If any header is rejected with IllegalArgumentException, the headers after it in the
        // chain are skipped, the Cookie header among them. Headers added before it stay, and the
        // request is still built.
        try {
            String requestToken = CastleAnalyticsProvider.INSTANCE.getRequestToken();
            requestBuilder
                    .addHeader("User-Agent", getUserAgent())
                    .addHeader("API", appConfigProperties.getApiV3Version())
                    .addHeader("Client-Version", applicationBuildNumber)
                    .addHeader("App-Version", applicationBuildNumber)
                    .addHeader("Platform", "Android")
                    .addHeader("X-Castle-Request-Token", requestToken)
                    .addHeader("Device", Build.BRAND + " " + Build.MODEL)
                    .addHeader("Accept-Language", "en-us")
                    .addHeader("Accept-Encoding", "br; gzip; deflate")
                    .addHeader("Content-Type", "application/json");
            if (isBypassingApiCache()) {
                requestBuilder.addHeader("MOBILE-BYPASS", "True");
            }

            String strCookies = getCookieString();
            requestBuilder.addHeader("Cookie", strCookies);
        } catch (IllegalArgumentException iae) {
            // If a value encoded is invalid, don't break the call, just don't send it.
            Logger.getInstance().logError(iae);
        }

        return requestBuilder.build();
    }

    /**
     * Build the user agent string from the data about the application and device.
     *
     * @return the user agent header value.
     */
    public String getUserAgent() {
        // With name "App", build "1.2", SDK 30, brand "acme" and model "X1", this gives
        // "App(1.2$30$acme$X1)", with no space before the parenthesis.
        return appConfigProperties.getUserAgentName() +
                "(" + applicationBuildNumber + "$" + Build.VERSION.SDK_INT + "$" + Build.BRAND
                + "$" + Build.MODEL + ")";
    }

    public String getCookieString() {
        // Reads the map of the static instance, not of this object.
        Iterator it = getInstance().cookies.entrySet().iterator();
        StringBuilder cookieString = new StringBuilder();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            // Leaves out a fixed set of header-like keys, matched in any case, and user_data only
            // when its value is none. Every other pair is written as "name=value; ", so the result
            // ends with "; " and is empty when no pair qualifies.
            if (!((String) pair.getKey()).equalsIgnoreCase("Set-Cookie") && !((String) pair.getKey()).equalsIgnoreCase("lane") &&
                    !((String) pair.getKey()).equalsIgnoreCase("nginx-cache-key") && !((String) pair.getKey())
                    .equalsIgnoreCase("Server") && !((String) pair.getKey()).equalsIgnoreCase("vary") &&
                    !(((String) pair.getKey()).equalsIgnoreCase("user_data") && ((String) pair.getValue()).equalsIgnoreCase("none"))) {
                LogSafe.d(TAG, "key: " + (String) pair.getKey());
                cookieString.append((String) pair.getKey()).append("=").append((String) pair.getValue()).append("; ");
            }
        }
        return cookieString.toString();
    }

    //=============================================================================================================
    //  Base API Url
    //=============================================================================================================

    public String getApiPath() {
        // Development builds may replace the host with a preference and fall back to the
        // configured path.
        if (AppConfig.getInstance().isDevelopmentApp()) {
            return defaultSharedPreferences.getString("developer_setting_api_path", appConfigProperties.getApiPath());
        } else {
            return appConfigProperties.getApiPath();
        }
    }

    public String getFleetName() {
        if (AppConfig.getInstance().isDevelopmentApp()) {
            // The environment is the text before the first period of the API path, so a path
            // starting "qa." gives "qa". perf maps to orca and www to goat, and release builds
            // always get goat.
            String api_path = getApiPath();
            int positionOfFirstPeriod = api_path.indexOf(".");
            String environmentName = api_path.substring(0, positionOfFirstPeriod);
            if (environmentName.equals("perf")) {
                return "orca";
            } else if (environmentName.equals("www")) {
                return "goat";
            } else {
                return environmentName;
            }
        } else {
            return "goat";
        }
    }

    public String getBaseApiUrl() {

        // The parts are joined with no added separators, so the protocol must carry its own "://"
        // and the path its trailing slash for "api/" to land right.
        String baseApiUrl = appConfigProperties.getApiProtocol() + getApiPath() + "api/";
        LogSafe.d(TAG, baseApiUrl);
        return baseApiUrl;
    }

    public String getBorderfreeUrl() {

        // Puts "services." in front of the same host that getApiPath returns.
        String baseUrl = appConfigProperties.getApiProtocol() + "services." + getApiPath();
        LogSafe.d(TAG, "Borderfree Proxy setup for: " + baseUrl);
        return baseUrl;
    }

    public String getInternationalBucketUrl() {

        String fleetName = getFleetName();
        String bucketString;
        // goat adds no prefix, orca adds "perf-", and any other fleet adds its own name and a
        // dash. With app name "Shop" on fleet qa, the result is the protocol plus
        // "qa-esw.shop.com/". Locale.ROOT keeps the lowercasing the same whatever the device
        // locale.
        if (fleetName.equals("goat")) {
            bucketString = "";
        } else if (fleetName.equals("orca")) {
            bucketString = "perf-";
        } else {
            bucketString = fleetName + "-";
        }
        String lowerCaseAppName = appConfigProperties.getApplicationName().toLowerCase(Locale.ROOT);

        return appConfigProperties.getApiProtocol() + bucketString + "esw." + lowerCaseAppName + ".com/";

    }

    public String getBaseNonApiUrl() {
        String baseNonApiUrl = appConfigProperties.getApiProtocol() + getApiPath();
        LogSafe.d(TAG, baseNonApiUrl);
        return baseNonApiUrl;
    }

    //=============================================================================================================
    //  User Segment Processing
    //=============================================================================================================

    public String getUserSegmentsString() {
        return segmentListString;
    }

    public void decodeUserSegments(String segmentString) {
        // Null or empty input is ignored, which leaves the existing segments as they are. The
        // value is Base64 text, decoded with default flags, of a bracketed comma list. Text
        // decoding to "[3, 12,5]" gives "3", "12" and "5" after trimming. The Observable has no
        // scheduler, so it runs synchronously and finalSegments is complete before storeSegments
        // runs.
        if (!TextUtils.isEmpty(segmentString)) {
            String decodedString = new String(Base64.decode(segmentString, 0));
            String melted = decodedString.replace("[", "").replace("]", "");
            List<String> segments = Arrays.asList(melted.split(","));
            final List<String> finalSegments = new ArrayList<>();
            Observable.
                    fromIterable(segments).
                    map(segment -> segment.trim()).
                    subscribe(segment -> {
                        finalSegments.add(segment);
                    });

            storeSegments(finalSegments);
        }
    }

    public void storeSegments(List<String> segments) {

        // Segments build up across calls, and the set drops duplicates. Segments that do not parse
        // as an int are skipped, so the sort below can compare the rest.
        for (String segment : segments) {
            try {
                Integer.parseInt(segment);
                allSegments.add(segment);
            } catch (NumberFormatException e) {
                LogSafe.d(TAG, "Skipping non-numeric segment");
            }
        }

        // Sort the array ascending. Copy the allSegments set to array,
        // then sort it as numbers.
        ArrayList<String> segmentList = new ArrayList<String>(allSegments);
        // Compares the parsed ints by subtraction. The set {"12","3","5"} sorts to 3, 5, 12 and
        // joins to "3|5|12", while string order would have put 12 first.
        Collections.sort(segmentList, (first, second) -> Integer.parseInt(first) - Integer.parseInt(second));

        segmentListString = Joiner.on("|").join(segmentList);
    }

    public void clearUserSegmentsAndCookies() {
        // Removes the persisted remember-me value, so the next restoreRememberMeCookieIfAvailable
        // call adds nothing.
        storeRememberMeCookie(null);

        allSegments.clear();
        // Empty rather than null after a clear.
        segmentListString = "";
        cookies.clear();

    }

    public String getAppName() {
        return appConfigProperties.getApplicationName();
    }

    public Cache getCache() {
        // Builds a new Cache object on each call, limited to 10 * 1024 * 1024 = 10,485,760 bytes,
        // in the response folder set by initialize.
        return new Cache(new File(mCacheDir), 10 * 1024 * 1024);
    }


    // random UUID, persisted in the private preferences
    private String uuid = null;

    /**
     * Checks memory first, then preferences, and only then makes a random UUID and saves it. The
     * value therefore stays the same across launches until the private preferences are cleared.
     */
    private String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = privateSharedPreferences.getString("userUuid", null);
            if(uuid == null) {
                uuid = UUID.randomUUID().toString();
                privateSharedPreferences.edit().putString("userUuid", uuid).apply();
            }
        }
        return uuid;
    }
}

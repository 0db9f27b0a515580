/*
 * Talks to the shop's mobile API over HttpURLConnection and turns its JSON answers into sales,
 * products, inventory, cart and login objects. get and post build the URL and pass it to execute,
 * which replays and stores cookies through one CookieManager and always returns a Response.
 * readJson then sorts each answer into the ERROR_ codes that the data holders carry. Sales and
 * upcoming sales are held in instance fields and mirrored as serialized files in a static cache
 * directory. Without a directory set through setInternalCacheDirectory, all file caching is
 * silently skipped. The server clock offset is learned lazily from time.json.
 */
package com.elronor.android.apis;

import android.content.Context;
import android.util.Log;

import com.elronor.android.RequestManager;
import com.elronor.android.exceptions.JsonCorruptException;
import com.elronor.android.web.Response;
import com.elronor.android.web.Result;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the shop's mobile API (v1): sales, products, inventory, cart, login and the app
 * configuration. The session is kept in cookies. Sales, upcoming sales and product lists are cached
 * in memory and, as files, in the internal cache directory; the alert ("calendar") and starting
 * sales are kept there too. Paths are relative to Constants.baseUri() (secure calls to
 * Constants.secureBaseUri()).
 */
public class GiltAPI {

    private static final String TAG = "GiltAPI";

    /** errorCode values of the data holders. */
    public static final int ERROR_NONE = 0;
    /** The server answered with a status other than 200. */
    public static final int ERROR_SERVER = 1;
    /** The answer could not be read as the expected JSON. */
    public static final int ERROR_PARSE = 3;
    /** The server sent a message to show to the user (json holds it). */
    public static final int ERROR_MESSAGE = 7;
    /** The data is incomplete (e.g. looks without images); try again later. */
    public static final int ERROR_INCOMPLETE = 9;
    /** Wrong email or password. */
    public static final int ERROR_BAD_CREDENTIALS = 11;
    /** The request did not reach the server; RequestManager.lastError holds the cause. */
    public static final int ERROR_NETWORK = 13;

    private static final String API_PATH = "api/v1/";
    private static final String SALES_FILE = "sales.dat";
    private static final String UPCOMING_SALES_FILE = "upcoming-sales.dat";
    private static final String CALENDAR_SALES_FILE = "calendar-sales.dat";
    private static final String STARTING_SALES_FILE = "starting-sales.dat";
    private static final String SALES_TIMES_FILE = "sales-times.dat";
    /**
     * Product files are named prefix, sale oid, "-", brand id and ".json". The all-brands call
     * uses brand -1, giving for example "products-12--1.json". reloadSales(boolean) deletes files
     * by this prefix.
     */
    private static final String PRODUCTS_FILE_PREFIX = "products-";

    /**
     * These four are static, so every GiltAPI instance shares them.
     */
    private static String _userAgent = "Gilt/Android";
    private static String _deviceId = null;
    private static String _userGender = "";
    /**
     * Static, but set through the instance method setInternalCacheDirectory. Null disables every
     * cache file read, write and delete.
     */
    private static File _cacheDir = null;

    /**
     * Accepts every cookie, which carries the login session. logout empties the store;
     * resetHttpClient replaces it.
     */
    private CookieManager _cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    /**
     * -1 means unknown. A measured delta of exactly -1 is stored as 0 so it does not read as
     * unknown.
     */
    private long _apiClockDelta = -1;
    private LoginData _loginData = null;
    /**
     * Replaced by getCart and by any cart answer in cartResult; cleared only by logout.
     */
    private GiltCart _cart = null;
    private List<GiltSale> _sales = null;
    /**
     * When _sales was downloaded, or the cache file's modification time when it was loaded from
     * disk. It is compared with Constants.prefetchTTL.
     */
    private long _salesTime = 0;
    private List<GiltSale> _upcomingSales = null;

    /** Result of a sales request. sales is null when they could not be had. */
    public static class SalesData {
        public List<GiltSale> sales = null;
        public int errorCode = ERROR_NONE;
        public JSONObject json = null;
    }

    /** Result of a products request: the products by id and all their looks in list order. */
    public static class ProductsData {
        public HashMap<Long, GiltProduct> products = null;
        /**
         * Looks appear in the order of the server's product array, each product's looks
         * contiguous.
         */
        public List<GiltLook> looks = null;
        public int errorCode = ERROR_NONE;
        public JSONObject json = null;
    }

    /** Result of a login or registration. */
    public static class LoginData implements Serializable {
        private static final long serialVersionUID = 1L;
        public String guid;
        public String nickname;
        public String gender;
        public String firstName;
        public String lastName;
        public String email;
        public int errorCode = ERROR_NONE;
        /**
         * Transient, so a deserialized LoginData has no json.
         */
        public transient JSONObject json;

        /** The server accepted the credentials and sent the member's data. */
        public boolean isValidLogin() {
            // Needs both no error and a non-empty guid; an answer that parsed but lacks a guid
            // does not count as a login.
            return errorCode == ERROR_NONE && StringUtils.isNotEmpty(guid);
        }

        public boolean hasLoggedIn() {
            // Same test as isValidLogin; isLoggedIn relies on it.
            return isValidLogin();
        }
    }

    //
    // Static settings
    //

    public static String getUserAgent() {
        return _userAgent;
    }

    public static void setUserAgent(String userAgent) {
        _userAgent = userAgent;
    }

    public static void setDeviceId(String deviceId) {
        _deviceId = deviceId;
    }

    public static String getUserGender() {
        return _userGender;
    }

    public static void setUserGender(String gender) {
        // Null is stored as "", so getUserGender never returns null.
        _userGender = gender == null ? "" : gender;
    }

    public void setInternalCacheDirectory(File dir) {
        // This instance method sets the static field, so the directory changes for all instances.
        _cacheDir = dir;
        if (dir != null) {
            dir.mkdirs();
        }
    }

    /** The CDN address of an image path; absolute URLs are kept, null stays null. */
    public static String getFullImageUrl(String path) {
        // Null and "" both give null.
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return Constants.cdnUri() + (path.startsWith("/") ? path : "/" + path);
    }

    /** The flat string fields of a push payload, e.g. "alert-action" and "alert-body". */
    public static Map<String, String> parseNotificationJson(String payload) {
        Map<String, String> map = new HashMap<String, String>();
        // A null payload yields an empty map rather than null.
        if (payload == null) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(payload);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // JSON null values are left out. Other non-string values are stored as optString's
                // text form of them.
                if (!json.isNull(key)) {
                    map.put(key, json.optString(key));
                }
            }
        } catch (Exception e) {
            // Unparseable payloads are only logged; the caller gets whatever the map holds, empty
            // when the constructor failed.
            Log.e(TAG, "Bad notification payload: " + payload, e);
        }
        return map;
    }

    //
    // HTTP
    //

    private static String query(Map<String, String> params) {
        // Null or empty params give "". Order follows the map's iteration.
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /** GETs baseUri + path (+ params as query). Never null; see Response.isNetworkGone(). */
    public Response get(String baseUri, String path, Map<String, String> params) {
        String q = query(params);
        // For example, path "sales/1/products.json" with {"brand_id": "7"} gives
        // "...products.json?brand_id=7". If the path already has a "?", the parameters are joined
        // with "&" instead.
        String url = baseUri + path + (q.length() == 0 ? "" : (path.contains("?") ? "&" : "?") + q);
        return execute("GET", url, null);
    }

    /** POSTs params as a form to baseUri + path. Never null. */
    public Response post(String baseUri, String path, Map<String, String> params) {
        return execute("POST", baseUri + path, query(params));
    }

    /**
     * Never throws. Any failure is recorded through RequestManager.setLastError, and the Response
     * is returned without an httpResponse.
     */
    private Response execute(String method, String url, String form) {
        Response response = new Response();
        HttpURLConnection connection = null;
        try {
            URI uri = new URI(url);
            response.uri = uri;
            Proxy proxy = Proxy.NO_PROXY;
            // A proxy is used only when both host and port are set. A non-numeric port throws here
            // and ends in the catch below.
            if (StringUtils.isNotEmpty(Constants.proxyHost) && StringUtils.isNotEmpty(Constants.proxyPort)) {
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Constants.proxyHost, Integer.parseInt(Constants.proxyPort)));
            }
            connection = (HttpURLConnection) new URL(url).openConnection(proxy);
            connection.setRequestMethod(method);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(30000);
            // Redirects are not followed, so a 3xx status reaches the caller as is, and its
            // cookies are still stored.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent", _userAgent);
            connection.setRequestProperty("Accept", "application/json");
            if (_deviceId != null) {
                connection.setRequestProperty("X-Device-Id", _deviceId);
            }
            // The CookieManager builds the Cookie request headers that match this URI from the
            // stored cookies.
            for (Map.Entry<String, List<String>> header : _cookies.get(uri, new HashMap<String, List<String>>()).entrySet()) {
                for (String value : header.getValue()) {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // The request is actually sent here, after the form body has been written.
            int status = connection.getResponseCode();
            // Cookies are stored from every answer, error statuses included, before the body is
            // read.
            _cookies.put(uri, connection.getHeaderFields());
            // Error statuses have their body on the error stream, which may be null; the body then
            // stays empty.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            // The whole body is buffered and wrapped in an Apache response, so it can still be
            // read after disconnect() below.
            BasicHttpResponse httpResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, connection.getResponseMessage());
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(new ByteArrayInputStream(body.toByteArray()));
            entity.setContentLength(body.size());
            httpResponse.setEntity(entity);
            response.httpResponse = httpResponse;
        } catch (Exception e) {
            RequestManager.setLastError("Could not reach " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /** Reads the answer as a JSON object and sets errorCode on failure; null unless usable. */
    private static JSONObject readJson(Response response, int[] errorCode) {
        // errorCode is a one-element array that serves as an out parameter next to the returned
        // JSON.
        errorCode[0] = ERROR_NONE;
        if (response.isNetworkGone()) {
            errorCode[0] = ERROR_NETWORK;
            return null;
        }
        JSONObject json = response.asJSONObject();
        JSONObject status = json.optJSONObject("response");
        // The server's own error envelope, with a non-zero response.status and a messages object,
        // is checked before the HTTP status. The JSON is returned so the caller can show the
        // messages.
        if (status != null && status.optInt("status", 0) != 0 && status.optJSONObject("messages") != null) {
            errorCode[0] = response.isBadCredentials() ? ERROR_BAD_CREDENTIALS : ERROR_MESSAGE;
            return json;
        }
        // Checked in order: bad credentials, then any status other than OK, then an empty object.
        // The JSON is still returned with these codes.
        if (response.isBadCredentials()) {
            errorCode[0] = ERROR_BAD_CREDENTIALS;
        } else if (!response.isOk()) {
            errorCode[0] = ERROR_SERVER;
        } else if (json.length() == 0) {
            errorCode[0] = ERROR_PARSE;
        }
        return json;
    }

    //
    // Clock
    //

    public long currentTimeMillis() {
        return currentTimeMillis(false);
    }

    /** The server's time: the device clock plus the known delta, after a sync when asked or unknown. */
    public long currentTimeMillis(boolean sync) {
        // Syncs when asked or while the delta is unknown. A failed sync leaves it unknown, so each
        // later call tries the network again.
        if (sync || _apiClockDelta == -1) {
            Response response = get(Constants.baseUri(), API_PATH + "time.json", null);
            // Any answer that is not OK, or one lacking "time", gives -1 and leaves the delta
            // unchanged.
            long serverTime = response.isOk() ? response.asJSONObject().optLong("time", -1) : -1;
            if (serverTime > 0) {
                // For example, a server time of 5000 against a device time of 4000 gives a delta
                // of 1000, added to every later device reading.
                long delta = serverTime - System.currentTimeMillis();
                _apiClockDelta = delta == -1 ? 0 : delta;
            }
        }
        // Falls back to the plain device clock while the delta is unknown.
        return System.currentTimeMillis() + (_apiClockDelta == -1 ? 0 : _apiClockDelta);
    }

    /** Server time minus device time, or -1 while unknown. */
    public long getApiClockDelta() {
        return _apiClockDelta;
    }

    //
    // Configuration
    //

    public GiltConfiguration configurations(String version, Map<String, String> params) {
        Map<String, String> query = new HashMap<String, String>();
        if (params != null) {
            query.putAll(params);
        }
        // The caller's params are copied first, so version and channel overwrite any entries of
        // the same name.
        query.put("version", version == null ? "" : version);
        query.put("channel", Constants.channelBase);
        Response response = get(Constants.baseUri(), API_PATH + "configurations.json", query);
        // Any answer that is not OK yields null rather than a configuration built from an error
        // body.
        if (!response.isOk()) {
            return null;
        }
        return new GiltConfiguration(response.asJSONObject());
    }

    //
    // Internal cache files
    //

    private static File cacheFile(String name) {
        // Null when no directory is set; each caller then treats the file as absent.
        return _cacheDir == null ? null : new File(_cacheDir, name);
    }

    /**
     * Static synchronized, so all cache-file reads, writes and deletes are serialized across
     * instances. A write error is only logged.
     */
    private static synchronized void writeObject(String name, Object value) {
        File file = cacheFile(name);
        if (file == null) {
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not write " + name, e);
        }
    }

    /**
     * Returns null for a missing file and for any read or deserialization error. Callers cannot
     * tell these cases apart.
     */
    private static synchronized Object readObject(String name) {
        File file = cacheFile(name);
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not read " + name, e);
            return null;
        }
    }

    private static synchronized void deleteObject(String name) {
        File file = cacheFile(name);
        if (file != null) {
            file.delete();
        }
    }

    /**
     * Lets callers store and remove a serialized object under a file name of their choice in the
     * same directory.
     */
    public static void saveGenericSales(Object sales, String fileName) {
        writeObject(fileName, sales);
    }

    public static void deleteGenericSales(String fileName) {
        deleteObject(fileName);
    }

    /** Deletes cached files older than maxAge milliseconds (all of them for 0). */
    public synchronized void purgeInternalCache(long maxAge) {
        // listFiles gives null when the directory does not exist, and the purge is then a no-op.
        File[] files = _cacheDir == null ? null : _cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File f : files) {
            String name = f.getName();
            // Alert, starting and sales-times files survive any purge, whatever their age.
            boolean kept = name.equals(CALENDAR_SALES_FILE) || name.equals(STARTING_SALES_FILE) || name.equals(SALES_TIMES_FILE);
            // With maxAge 0, every other file goes, because now minus lastModified is at least 0
            // for any file not dated in the future.
            if (!kept && now - f.lastModified() >= maxAge) {
                f.delete();
            }
        }
        // Only a full purge drops the in-memory lists. Otherwise _sales may outlive its file until
        // prefetchTTL ends its use.
        if (maxAge == 0) {
            _sales = null;
            _upcomingSales = null;
        }
    }

    public void saveSalesTimesSchedulesToCache(HashMap<String, Long> times) {
        writeObject(SALES_TIMES_FILE, times);
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, Long> loadSalesTimesSchedulesFromCache() {
        return (HashMap<String, Long>) readObject(SALES_TIMES_FILE);
    }

    @SuppressWarnings("unchecked")
    public HashMap<Long, GiltSale> calendarSales() {
        return (HashMap<Long, GiltSale>) readObject(CALENDAR_SALES_FILE);
    }

    public void saveCalendarSales(HashMap<Long, GiltSale> sales) {
        writeObject(CALENDAR_SALES_FILE, sales);
    }

    public void deleteCalendarSales() {
        deleteObject(CALENDAR_SALES_FILE);
    }

    /** The sales saved as starting at the next scheduled notification; sales is null if none. */
    @SuppressWarnings("unchecked")
    public SalesData startingSales() {
        SalesData sd = new SalesData();
        sd.sales = (List<GiltSale>) readObject(STARTING_SALES_FILE);
        return sd;
    }

    public void saveStartingSales(List<GiltSale> sales) {
        // Copied into an ArrayList, so the stored object is serializable whatever list type the
        // caller passed.
        writeObject(STARTING_SALES_FILE, new ArrayList<GiltSale>(sales));
    }

    public void deleteStartingSales() {
        deleteObject(STARTING_SALES_FILE);
    }

    //
    // Sales
    //

    /**
     * Reads {"sale_groups": [{"name": group, "sales": [sale, ...]}, ...]} into one list, in order.
     */
    private static SalesData parseSales(Response response, boolean isPrefetch) {
        // Shared by the active and upcoming requests. On any error, sales stays null while json
        // keeps what the server sent.
        SalesData sd = new SalesData();
        int[] error = new int[1];
        JSONObject json = readJson(response, error);
        sd.json = json;
        sd.errorCode = error[0];
        if (json == null || error[0] != ERROR_NONE) {
            return sd;
        }
        JSONArray groups = json.optJSONArray("sale_groups");
        // An OK answer without "sale_groups" counts as a parse error.
        if (groups == null) {
            sd.errorCode = ERROR_PARSE;
            return sd;
        }
        try {
            List<GiltSale> sales = new ArrayList<GiltSale>();
            for (int g = 0; g < groups.length(); g++) {
                JSONObject group = groups.getJSONObject(g);
                JSONArray items = group.optJSONArray("sales");
                // A group without "sales" adds nothing. Each sale gets its group's name (empty
                // when absent) and the prefetch flag.
                for (int i = 0; items != null && i < items.length(); i++) {
                    sales.add(new GiltSale(group.optString("name", ""), isPrefetch, items.getJSONObject(i)));
                }
            }
            sd.sales = sales;
        } catch (Exception e) {
            Log.e(TAG, "Bad sales data", e);
            sd.errorCode = ERROR_PARSE;
        }
        return sd;
    }

    private SalesData downloadSales(Map<String, String> params) {
        // Marks the sales as prefetched when the caller passes ifs=prefetch.
        boolean isPrefetch = params != null && "prefetch".equals(params.get("ifs"));
        SalesData sd = parseSales(get(Constants.baseUri(), API_PATH + "sales/active.json", params), isPrefetch);
        // Only a successful list replaces the memory copy and the file; a failure leaves the
        // previous cache in place.
        if (sd.sales != null) {
            synchronized (this) {
                _sales = sd.sales;
                _salesTime = System.currentTimeMillis();
            }
            // Written outside the instance lock; writeObject takes its own class-level lock.
            writeObject(SALES_FILE, new ArrayList<GiltSale>(sd.sales));
        }
        return sd;
    }

    /**
     * The current (and soon starting) sales. The cached list is used while it is younger than
     * Constants.prefetchTTL and no sale in it has ended; otherwise it is downloaded again. When the
     * download fails, a cached list is still returned.
     */
    @SuppressWarnings("unchecked")
    public SalesData sales(Map<String, String> params) {
        List<GiltSale> cached;
        long cachedTime;
        synchronized (this) {
            // Loads from disk on first use; the file's modification time stands in for the
            // download time. file is non-null here whenever saved is, because readObject returns
            // null without a directory.
            if (_sales == null) {
                File file = cacheFile(SALES_FILE);
                Object saved = readObject(SALES_FILE);
                if (saved != null) {
                    _sales = (List<GiltSale>) saved;
                    _salesTime = file.lastModified();
                }
            }
            // Local copies are taken under the lock, so the network work below runs without
            // holding it.
            cached = _sales;
            cachedTime = _salesTime;
        }
        // Fresh requires three things: a list, an age below prefetchTTL, and no ended sale. The
        // last check may itself call time.json to sync the clock.
        boolean fresh = cached != null && System.currentTimeMillis() - cachedTime < Constants.prefetchTTL && isSalesCurrent(cached);
        // Any params force a download, even when the cache is fresh.
        if (fresh && (params == null || params.isEmpty())) {
            SalesData sd = new SalesData();
            sd.sales = new ArrayList<GiltSale>(cached);
            return sd;
        }
        SalesData sd = downloadSales(params);
        // The cached list, possibly stale or holding ended sales, is returned only on a network
        // failure. Server and parse errors return no sales.
        if (sd.sales == null && cached != null && sd.errorCode == ERROR_NETWORK) {
            sd.sales = new ArrayList<GiltSale>(cached);
        }
        return sd;
    }

    /** True when no sale of the list has ended yet by the server clock. */
    public boolean isSalesCurrent(List<GiltSale> sales) {
        return isSalesCurrent(sales, currentTimeMillis());
    }

    private static boolean isSalesCurrent(List<GiltSale> sales, long now) {
        if (sales == null) {
            return false;
        }
        for (GiltSale sale : sales) {
            // An end time of 0 or less counts as no end. For example, with now at 1000, a sale
            // ending at 1000 is already over.
            if (sale.endTimeInMillis > 0 && sale.endTimeInMillis <= now) {
                return false;
            }
        }
        return true;
    }

    /** Downloads the sales again; null unless the server's list is current at the given time. */
    public SalesData reloadSales(long now) {
        // Sends no params and does not mark sales as prefetched. It returns null if the download
        // failed or any sale has ended by now, and the cache is then left as it was.
        SalesData sd = parseSales(get(Constants.baseUri(), API_PATH + "sales/active.json", null), false);
        if (sd.sales == null || !isSalesCurrent(sd.sales, now)) {
            return null;
        }
        synchronized (this) {
            _sales = sd.sales;
            _salesTime = System.currentTimeMillis();
        }
        writeObject(SALES_FILE, new ArrayList<GiltSale>(sd.sales));
        return sd;
    }

    /**
     * Drops the cached sales and product lists; with doDownload the sales are fetched at once.
     * Null when that download fails.
     */
    public SalesData reloadSales(boolean doDownload) {
        synchronized (this) {
            // Clears sales and the per-sale product files; upcoming sales are left alone.
            _sales = null;
        }
        deleteObject(SALES_FILE);
        File[] files = _cacheDir == null ? null : _cacheDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().startsWith(PRODUCTS_FILE_PREFIX)) {
                files[i].delete();
            }
        }
        if (!doDownload) {
            // Without a download the result has null sales and ERROR_NONE.
            return new SalesData();
        }
        SalesData sd = downloadSales(null);
        return sd.sales == null ? null : sd;
    }

    /** Upcoming sales within Constants.maxUpcomingSaleDays; reload forces a download. */
    @SuppressWarnings("unchecked")
    public SalesData upcomingSales(boolean isPrefetch, boolean reload, Map<String, String> params) {
        // Memory first, then the file, with no age check. The list handed out is a copy, so
        // callers cannot alter the kept one.
        if (!reload) {
            synchronized (this) {
                if (_upcomingSales == null) {
                    _upcomingSales = (List<GiltSale>) readObject(UPCOMING_SALES_FILE);
                }
                if (_upcomingSales != null) {
                    SalesData sd = new SalesData();
                    sd.sales = new ArrayList<GiltSale>(_upcomingSales);
                    return sd;
                }
            }
        }
        Map<String, String> query = new HashMap<String, String>();
        if (params != null) {
            query.putAll(params);
        }
        // Set after the caller's params, so it overrides any "days" they pass.
        query.put("days", Integer.toString(Constants.maxUpcomingSaleDays));
        SalesData sd = parseSales(get(Constants.baseUri(), API_PATH + "sales/upcoming.json", query), isPrefetch);
        if (sd.sales != null) {
            synchronized (this) {
                _upcomingSales = sd.sales;
            }
            writeObject(UPCOMING_SALES_FILE, new ArrayList<GiltSale>(sd.sales));
            // The caller gets its own copy, separate from the kept _upcomingSales.
            sd.sales = new ArrayList<GiltSale>(sd.sales);
        }
        return sd;
    }

    /** Downloads the upcoming sales again; null on failure. */
    public SalesData reloadPreviewSales() {
        SalesData sd = upcomingSales(false, true, null);
        return sd.sales == null ? null : sd;
    }

    /**
     * Tells whether upcoming sales are available without reading the file.
     */
    public boolean hasPreloadedUpcomingSales() {
        synchronized (this) {
            if (_upcomingSales != null) {
                return true;
            }
        }
        File file = cacheFile(UPCOMING_SALES_FILE);
        return file != null && file.exists();
    }

    /** The preloaded upcoming sales, downloaded again when clearCache is set or none are kept. */
    public SalesData getUpcomingSalesWithPreload(boolean clearCache) {
        // isPrefetch is true, so sales built here carry the prefetch flag.
        return upcomingSales(true, clearCache, null);
    }

    //
    // Products and inventory
    //

    public ProductsData products(GiltSale sale, boolean isPrefetch, Map<String, String> params) {
        // Brand -1 means all brands; it also forms part of the cache file name.
        return products(sale, -1, isPrefetch, params);
    }

    /**
     * The products of a sale (of one brand when brandId >= 0). A prefetch always downloads and
     * keeps the answer in the internal cache, where a later call finds it for Constants.prefetchTTL.
     */
    public ProductsData products(GiltSale sale, long brandId, boolean isPrefetch, Map<String, String> params) {
        ProductsData pd = new ProductsData();
        // For example, "products-12-7.json" for sale 12 and brand 7.
        String cacheName = PRODUCTS_FILE_PREFIX + sale.oid + "-" + brandId + ".json";
        File file = cacheFile(cacheName);
        String body = null;
        // A cached body is used only outside prefetch and within prefetchTTL of the file's write.
        // If the read fails, body stays null and the download branch runs.
        if (!isPrefetch && file != null && file.exists() && System.currentTimeMillis() - file.lastModified() < Constants.prefetchTTL) {
            body = (String) readObject(cacheName);
        }
        JSONObject json;
        if (body != null) {
            try {
                // A cached body that does not parse leaves json null, which below becomes
                // ERROR_PARSE without a fresh download.
                json = new JSONObject(body);
            } catch (Exception e) {
                json = null;
            }
        } else {
            Map<String, String> query = new HashMap<String, String>();
            if (params != null) {
                query.putAll(params);
            }
            if (brandId >= 0) {
                query.put("brand_id", Long.toString(brandId));
            }
            Response response = get(Constants.baseUri(), API_PATH + "sales/" + sale.oid + "/products.json", query);
            int[] error = new int[1];
            json = readJson(response, error);
            pd.errorCode = error[0];
            // On any error, json is kept for its messages and nothing is cached.
            if (error[0] != ERROR_NONE) {
                pd.json = json;
                return pd;
            }
        }
        pd.json = json;
        JSONArray jsonProducts = json == null ? null : json.optJSONArray("products");
        if (jsonProducts == null) {
            pd.errorCode = ERROR_PARSE;
            return pd;
        }
        try {
            // An incomplete product set is reported as ERROR_INCOMPLETE. The answer is not written
            // to the cache, so the next call downloads again.
            pd.products = GiltProduct.fromJSONArray(jsonProducts, brandId, isPrefetch);
        } catch (JsonCorruptException e) {
            pd.errorCode = ERROR_INCOMPLETE;
            return pd;
        }
        pd.looks = new ArrayList<GiltLook>();
        // Walks the array in server order and sets each product's position to its index. A product
        // seen again is skipped because its first look is already present. For example, A(a1, a2),
        // B(b1), A gives looks a1, a2, b1, and A keeps position 0.
        for (int i = 0; i < jsonProducts.length(); i++) {
            JSONObject jp = jsonProducts.optJSONObject(i);
            GiltProduct product = jp == null ? null : pd.products.get(jp.optLong("product_id", 0));
            // Products without looks get no position and add nothing to looks.
            if (product != null && !product.looks.isEmpty() && !pd.looks.contains(product.looks.get(0))) {
                product.position = i;
                pd.looks.addAll(product.looks);
            }
        }
        // Only freshly downloaded answers are stored, as JSON text.
        if (body == null) {
            writeObject(cacheName, json.toString());
        }
        return pd;
    }

    private static void applyLookInventory(GiltLook look, JSONObject jsonLook) {
        // Each look takes the state mapped from its "status" text. Skus are matched by sku_id, and
        // ids not found in the look are ignored.
        look.inventoryState = GiltProduct.InventoryState.getInventoryStateFromString(jsonLook.optString("status"));
        JSONArray skus = jsonLook.optJSONArray("skus");
        for (int s = 0; skus != null && s < skus.length(); s++) {
            JSONObject jsonSku = skus.optJSONObject(s);
            GiltSku sku = jsonSku == null || look.skus == null ? null : look.findSku(jsonSku.optLong("sku_id", -1));
            if (sku != null) {
                sku.inventoryState = GiltProduct.InventoryState.getInventoryStateFromString(jsonSku.optString("status"));
            }
        }
    }

    private static Map<Long, JSONObject> inventoryByLook(JSONObject json) {
        Map<Long, JSONObject> byLook = new HashMap<Long, JSONObject>();
        JSONArray looks = json == null ? null : json.optJSONArray("looks");
        for (int i = 0; looks != null && i < looks.length(); i++) {
            JSONObject jl = looks.optJSONObject(i);
            if (jl != null) {
                // Keyed by look_id, with -1 when it is missing; a later entry with the same id
                // replaces an earlier one.
                byLook.put(jl.optLong("look_id", -1), jl);
            }
        }
        return byLook;
    }

    /** Sets the stock state of the given looks (and their skus) from the sale's inventory. */
    public boolean updateSaleInventory(long saleOid, List<GiltLook> looks) {
        Response response = get(Constants.baseUri(), API_PATH + "sales/" + saleOid + "/inventory.json", null);
        int[] error = new int[1];
        JSONObject json = readJson(response, error);
        // Null looks give false even after a successful request.
        if (error[0] != ERROR_NONE || looks == null) {
            return false;
        }
        Map<Long, JSONObject> byLook = inventoryByLook(json);
        for (GiltLook look : looks) {
            // Looks absent from the answer keep their previous state.
            JSONObject jl = byLook.get(look.oid);
            if (jl != null) {
                applyLookInventory(look, jl);
            }
        }
        return true;
    }

    /** Sets the stock state of the product, its looks and their skus. */
    public boolean updateProductInventory(GiltProduct product) {
        Response response = get(Constants.baseUri(), API_PATH + "products/" + product.oid + "/inventory.json", null);
        int[] error = new int[1];
        JSONObject json = readJson(response, error);
        if (error[0] != ERROR_NONE) {
            return false;
        }
        // The product's own state comes from the top-level "status"; its looks are then updated
        // from "looks".
        product.inventoryState = GiltProduct.InventoryState.getInventoryStateFromString(json.optString("status"));
        Map<Long, JSONObject> byLook = inventoryByLook(json);
        for (GiltLook look : product.looks) {
            JSONObject jl = byLook.get(look.oid);
            if (jl != null) {
                applyLookInventory(look, jl);
            }
        }
        return true;
    }

    //
    // Login
    //

    public boolean isLoggedIn() {
        LoginData ld = _loginData;
        // The field is read once, so a concurrent logout cannot null it between the check and the
        // call.
        return ld != null && ld.hasLoggedIn();
    }

    public LoginData login(Context context, String email, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("password", password);
        // Credentials go as a form to the secure base URI.
        return processRegisterLoginResponse(context, post(Constants.secureBaseUri(), API_PATH + "login.json", params));
    }

    /** Reads the member from a login or registration answer and keeps it as the session's user. */
    public LoginData processRegisterLoginResponse(Context context, Response response) {
        LoginData ld = new LoginData();
        int[] error = new int[1];
        ld.json = readJson(response, error);
        ld.errorCode = error[0];
        // An OK answer needs a "user" object; without one the result is ERROR_PARSE.
        JSONObject user = ld.json == null ? null : ld.json.optJSONObject("user");
        if (ld.errorCode == ERROR_NONE && user != null) {
            // The isNull test keeps a JSON null guid as null instead of optString's "null" text.
            ld.guid = user.isNull("guid") ? null : user.optString("guid");
            ld.nickname = user.optString("nickname", null);
            ld.gender = user.optString("gender", "");
            ld.firstName = user.optString("first_name", null);
            ld.lastName = user.optString("last_name", null);
            ld.email = user.optString("email_address", null);
        } else if (ld.errorCode == ERROR_NONE) {
            ld.errorCode = ERROR_PARSE;
        }
        // Only a valid login replaces the session user and gender; a failed one leaves the earlier
        // login in place.
        if (ld.isValidLogin()) {
            _loginData = ld;
            setUserGender(ld.gender);
        }
        return ld;
    }

    public Response register(Context context, String email, String password, Map<String, String> params) {
        return post(Constants.secureBaseUri(), API_PATH + "register.json", params);
    }

    public Response forgotPassword(Map<String, String> params) {
        return post(Constants.secureBaseUri(), API_PATH + "forgot_password.json", params);
    }

    public void logout(Context context) {
        // The server is told only when a login is held, but local state and every cookie are
        // cleared in all cases.
        if (isLoggedIn()) {
            post(Constants.secureBaseUri(), API_PATH + "logout.json", null);
        }
        _loginData = null;
        _cart = null;
        _cookies.getCookieStore().removeAll();
    }

    //
    // Cart and wait list
    //

    public GiltCart getCachedCart() {
        return _cart;
    }

    /** The member's cart, downloaded when refresh is set or none is kept; null on failure. */
    public GiltCart getCart(boolean refresh) {
        // Returns the kept cart unless refresh is set. A failed download returns null but keeps
        // the old cart.
        if (!refresh && _cart != null) {
            return _cart;
        }
        Response response = get(Constants.secureBaseUri(), API_PATH + "cart.json", null);
        int[] error = new int[1];
        JSONObject json = readJson(response, error);
        if (error[0] != ERROR_NONE) {
            return null;
        }
        // Accepts both a wrapped {"cart": {...}} answer and a bare cart object.
        _cart = new GiltCart(json.optJSONObject("cart") != null ? json.optJSONObject("cart") : json);
        return _cart;
    }

    /** The number of units reserved in the kept cart. */
    public int itemsInCart() {
        // Sums quantities, not items; for example, two items of 2 and 1 give 3.
        GiltCart cart = _cart;
        int count = 0;
        if (cart != null) {
            for (GiltCart.Item item : cart.items) {
                count += item.quantity;
            }
        }
        return count;
    }

    /** A Result from the answer; a cart in it replaces the kept cart. */
    private Result cartResult(Response response) {
        if (response.isNetworkGone()) {
            // A network failure gives a failed Result and leaves the kept cart unchanged.
            return new Result(false);
        }
        JSONObject json = response.asJSONObject();
        Result result = new Result(json);
        result.response = response;
        // Any answer that carries a cart replaces the kept cart, even one reporting an error.
        JSONObject cart = json.optJSONObject("cart");
        if (cart != null) {
            _cart = new GiltCart(cart);
        }
        return result;
    }

    private static Map<String, String> skuParams(GiltSale sale, GiltProduct product, GiltLook look, GiltSku sku) {
        Map<String, String> params = new HashMap<String, String>();
        // All four ids are sent; cart and wait-list adds share this form.
        params.put("sale_id", Long.toString(sale.oid));
        params.put("product_id", Long.toString(product.oid));
        params.put("look_id", Long.toString(look.oid));
        params.put("sku_id", Long.toString(sku.oid));
        return params;
    }

    public Result addToCart(GiltSale sale, GiltProduct product, GiltLook look, GiltSku sku) {
        return cartResult(post(Constants.secureBaseUri(), API_PATH + "cart/add.json", skuParams(sale, product, look, sku)));
    }

    public Result addToWaitlist(GiltSale sale, GiltProduct product, GiltLook look, GiltSku sku) {
        return cartResult(post(Constants.secureBaseUri(), API_PATH + "waitlist/add.json", skuParams(sale, product, look, sku)));
    }

    /** Sets the quantity of a cart item (0 removes it). */
    public Result updateCart(GiltCart.Item item, int quantity) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sku_id", Long.toString(item.skuId));
        params.put("quantity", Integer.toString(quantity));
        return cartResult(post(Constants.secureBaseUri(), API_PATH + "cart/update.json", params));
    }

    //
    // Push registration and session tools
    //

    /** Tells the notification data service to (un)subscribe this device's push token. */
    public boolean sendPushRegistrationData(String token, boolean subscribe) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("subscribe", Boolean.toString(subscribe));
        if (_deviceId != null) {
            params.put("device_id", _deviceId);
        }
        String base = System.getProperty(Constants.API_URL_PROPERTY) != null
            ? Constants.baseUri() + Constants.giltDataServiceSubUrl + Constants.giltDataSubscriptionSubUrl
            : Constants.giltDataSubscriptionUrl;
        // The path is empty, so the POST goes to the base URL itself.
        return post(base, "", params).isOk();
    }

    /** Starts over with a fresh cookie store; the member is logged out locally. */
    public void resetHttpClient() {
        // Drops every cookie by replacing the store, and clears the login. Unlike logout, the kept
        // cart stays.
        _cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        _loginData = null;
    }

    /** Expires every session cookie, as the server would after a timeout. */
    public void setExpiredCookies() {
        List<URI> uris = _cookies.getCookieStore().getURIs();
        for (URI uri : uris) {
            // Iterates over a copy, because the store is modified inside the loop. Each cookie is
            // removed and added back as a clone with max age 0.
            for (HttpCookie cookie : new ArrayList<HttpCookie>(_cookies.getCookieStore().get(uri))) {
                _cookies.getCookieStore().remove(uri, cookie);
                HttpCookie expired = (HttpCookie) cookie.clone();
                expired.setMaxAge(0);
                _cookies.getCookieStore().add(uri, expired);
            }
        }
    }

    public void logCookies() {
        // Logs each stored cookie with its domain and expiry state.
        List<HttpCookie> cookies = Collections.unmodifiableList(_cookies.getCookieStore().getCookies());
        for (HttpCookie cookie : cookies) {
            Log.i(TAG, "Cookie: " + cookie + " domain=" + cookie.getDomain() + " expired=" + cookie.hasExpired());
        }
    }
}

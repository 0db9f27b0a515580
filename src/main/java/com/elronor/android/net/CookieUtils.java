package com.elronor.android.net;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.elronor.android.util.Logger;
import com.elronor.android.util.StringUtils;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CookieUtils {

    private static final String TAG = CookieUtils.class.getSimpleName();

    public void initCookieManagers(Context context) {
        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Installed as the process-wide default so HttpURLConnection, and with it Volley's
        // HurlStack, shares the WebView's cookie store.
        CookieHandler.setDefault(makeWebKitCookieHandler());
    }

    public void clearGiltCookies() {
        // Clearing writes each name with an empty value. Both schemes are written because cookies
        // are stored per URL.
        String[] commonCookies = {"ca=", "country_code=", "guid=", "gender=", "pt=",
                "test_bucket=", "test_bucket_id=", "cp=", "sid=",
                "__cfduid="};
        injectCookies("https://m.shop.example",     commonCookies);
        injectCookies("http://m.shop.example",      commonCookies);
    }

    /**
     * Injects cookies for a specific domain.
     *
     * @param url Valid url used to determine the domain
     * @param cookies each value should be a valid cookie.
     */
    public void injectCookies(String url, String... cookies) {
        // A null url or cookie array throws NullPointerException before anything is written.
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(cookies);

        try {
            URI uri = new URI(url);
            Map<String, List<String>> headers = WebKitCookieHandler.makeResponseHeaders(cookies);
            getWebKitCookieHandler().put(uri, headers);
        } catch (IOException e) {
            final String msg = String.format(
                    "Unable to save cookies: %s for url: %s",
                    Arrays.toString(cookies),
                    url
            );
            Logger.report(TAG, msg, e);
        } catch (URISyntaxException e) {
            Logger.report(TAG, "Unable to parse uri " + url, e);
        }
    }

    /**
     * Gets the list of cookies for a specific domain. Note that the presence on the domain
     * is based on the domain associated with the {@param url}. A domain cookie is *not*
     * required.
     *
     * @param url Url used to determine the domain; must be valid.
     * @return A List of {@link java.net.HttpCookie} associated with the
     * domain. If the domain has no cookies, an empty list will be returned.
     */
    public List<HttpCookie> getCookies(String url) {
        Preconditions.checkNotNull(url);
        // splitCookie turns a null cookie string into an empty list.
        String cookieStr = getWebKitCookieHandler().getCookie(url);
        return CookieCutter.splitCookie(cookieStr);
    }

    /**
     * Gets a specific cookie based on {@param name}. Note that the presence on the domain
     * is based on the domain associated with the {@param url}. A domain cookie is *not*
     * required.
     *
     * @param url Valid url used to determine the domain.
     * @param name Name of the cookie to get
     * @return An instance of {@link java.net.HttpCookie}. May be absent.
     */
    public Optional<HttpCookie> getCookie(String url, String name) {
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(name);

        List<HttpCookie> allCookies = getCookies(url);
        HttpCookie matchingCookie = null;

        // The first cookie whose name matches exactly, case-sensitively, wins; later duplicates
        // are ignored.
        for (HttpCookie cookie : allCookies) {
            if (name.equals(cookie.getName())) {
                matchingCookie = cookie;
                break;
            }
        }

        return Optional.fromNullable(matchingCookie);
    }

    public Optional<String> getCookieValue(String url, String name) {
        String value = null;
        Optional<HttpCookie> optionalCookie = getCookie(url, name);

        if (optionalCookie.isPresent()) {
            value = optionalCookie.get().getValue();
        }

        return StringUtils.emptyToAbsent(value);
    }

    private WebKitCookieHandler getWebKitCookieHandler() {
        WebKitCookieHandler webKitCookieHandler;
        CookieHandler cookieHandler = CookieHandler.getDefault();

        // If another handler replaced the default, a new WebKit handler is installed so later
        // calls reuse it.
        if (cookieHandler instanceof WebKitCookieHandler) {
            webKitCookieHandler = WebKitCookieHandler.class.cast(cookieHandler);
        } else {
            // this should never really happen
            webKitCookieHandler = makeWebKitCookieHandler();
            CookieHandler.setDefault(webKitCookieHandler);
        }

        return webKitCookieHandler;
    }

    private WebKitCookieHandler makeWebKitCookieHandler() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Every handler wraps the same CookieManager singleton, so separately created handlers see
        // one cookie store.
        return new WebKitCookieHandler(cookieManager);
    }
}

package com.elronor.android.net;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Process-wide cookie handler backed by the WebView's CookieManager, so HTTP requests and web
 * pages share one cookie store.
 */
public class WebKitCookieHandler extends CookieHandler {

    private final CookieManager cookieManager;

    public WebKitCookieHandler(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    /**
     * Response headers that set each of the given cookies, in the form put expects.
     */
    public static Map<String, List<String>> makeResponseHeaders(String... cookies) {
        return Collections.singletonMap("Set-Cookie", Arrays.asList(cookies));
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        String cookie = getCookie(uri.toString());
        return TextUtils.isEmpty(cookie)
                ? Collections.<String, List<String>>emptyMap()
                : Collections.singletonMap("Cookie", Collections.singletonList(cookie));
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        String url = uri.toString();
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            String name = header.getKey();
            if ("Set-Cookie".equalsIgnoreCase(name) || "Set-Cookie2".equalsIgnoreCase(name)) {
                for (String cookie : header.getValue()) {
                    cookieManager.setCookie(url, cookie);
                }
            }
        }
    }

    /**
     * The cookies sent to the url, as one "name=value; name2=value2" string, or null if none.
     */
    public String getCookie(String url) {
        return cookieManager.getCookie(url);
    }
}

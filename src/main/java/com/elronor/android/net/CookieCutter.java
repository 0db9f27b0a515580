/*
 * Splits a cookie header string, such as the one CookieUtils reads for a URL, into HttpCookie
 * objects.
 */
package com.elronor.android.net;

import com.elronor.android.util.Logger;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

public class CookieCutter {
    private static final String TAG = CookieCutter.class.getSimpleName();

    public static List<HttpCookie> splitCookie(String cookie) {
        List<HttpCookie> cookies = new ArrayList<>();

        // Null input gives an empty list.
        if (cookie != null) {
            // Each ';'-separated part is parsed as its own cookie
            for (String option : cookie.split(";")) {
                try {
                    // Only the first cookie parsed from each part is kept. A part that cannot be
                    // parsed is logged and skipped, so "a=1; b=2" is handled as two separately
                    // parsed parts.
                    HttpCookie httpCookie = HttpCookie.parse(option).get(0);
                    cookies.add(httpCookie);
                } catch (IllegalArgumentException e) {
                    Logger.warn(TAG, "unable to parse cookie: " + option, e);
                }
            }
        }

        return cookies;
    }
}

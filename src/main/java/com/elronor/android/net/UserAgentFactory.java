/*
 * Builds the app's User-Agent by putting the app version name, OS version and API level in front
 * of a base agent string. The base string comes either from a WebView's settings or from the
 * http.agent system property.
 */
package com.elronor.android.net;

import android.webkit.WebSettings;

import com.elronor.android.util.VersionUtils;

public class UserAgentFactory {

    public static String makeWebViewUserAgent(WebSettings webSettings) {
        String userAgentString = webSettings.getUserAgentString();
        return makeUserAgent(userAgentString);
    }

    public static String makeUserAgent() {
        // If http.agent is unset, the base string is null and %s formats it as "null".
        return makeUserAgent(System.getProperty("http.agent"));
    }

    private static String makeUserAgent(String userAgentString) {
        // For version name "3.1", OS "4.4" and API 19, the fixed prefix is followed by
        // "/3.1/4.4/19; " and then the base string.
        return String.format("Gilt/Android/%s/%s/%d; %s",
                VersionUtils.getVersionName(),
                VersionUtils.getOsVersion(),
                VersionUtils.getApiLevel(),
                userAgentString);
    }
}

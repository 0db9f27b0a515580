/*
 * Builds the headers for outgoing requests. Only User-Agent is added, and only when it is
 * non-empty.
 */
package com.elronor.android.net;

import android.text.TextUtils;

import com.google.common.collect.Maps;

import java.util.Map;

public class HttpHeadersFactory {

    public static Map<String, String> makeHeaders(String requestUrl) {
        Map<String, String> headers = Maps.newHashMapWithExpectedSize(2);

        String userAgent = UserAgentFactory.makeUserAgent();

        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }

        // cookies are not set manually here

        return headers;
    }
}

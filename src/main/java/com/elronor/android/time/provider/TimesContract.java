/*
 * Names the content provider authority, the URI for the times table and the directory and item
 * MIME types that the provider returns.
 */
package com.elronor.android.time.provider;

import android.content.ContentResolver;
import android.net.Uri;

public final class TimesContract {

    /**
     * Cursor-directory MIME type, returned for the whole times table.
     */
    static final String TIMES_MIME = String.format("%s/vnd.gilt.%s", ContentResolver.CURSOR_DIR_BASE_TYPE, "time");
    /**
     * Single-item MIME type, returned for times/<id> URIs.
     */
    static final String TIME_MIME = String.format("%s/vnd.gilt.%s", ContentResolver.CURSOR_ITEM_BASE_TYPE, "time");

    public static final String AUTHORITY = String.format("%s.provider.%s", "com.elronor.android", "times");
    public static final Uri TIME_URI = Uri.parse(String.format("content://%s/%s", AUTHORITY, "times"));
}

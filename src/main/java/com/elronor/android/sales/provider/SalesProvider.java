/*
 * Exposes one SQLite table through the ContentProvider interface. buildUriMatcher maps URIs to
 * codes once for the class; query accepts both codes, while insert, bulkInsert, delete and update
 * go through checkTableUri and accept only the table URI. Each write notifies observers of its URI
 * once it completes, and query registers its cursor on that URI, so open cursors hear of changes.
 * The helper is made in onCreate and must exist before any other call.
 */
package com.elronor.android.sales.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Serves the sales table of SalesContract. Match code 1 is the whole table; code 2 is one row
 * whose id is the path segment after "sales". Queries are DISTINCT, so a projection of
 * store_name alone lists each store once.
 */
public class SalesProvider extends ContentProvider {

    /**
     * Built once when the class loads and shared by every instance.
     */
    private static final UriMatcher URI_MATCHER = buildUriMatcher();

    private final SalesContract contract = new SalesContract();
    private SalesDatabase helper;

    @Override
    public boolean onCreate() {
        helper = new SalesDatabase(getContext(), contract);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(contract.getTableName());
        builder.setDistinct(true);
        switch (URI_MATCHER.match(uri)) {
            case 1:
                break;
            case 2:
                // UriMatcher's # admits only digits, so parseLong fails only on a number too large
                // for a long, throwing NumberFormatException; for .../sales/42 the builder adds
                // _id = 42, ANDed with any caller selection.
                builder.appendWhere("_id = " + Long.parseLong(uri.getLastPathSegment()));
                break;
            default:
                throw new IllegalArgumentException(String.format("Unsupported uri: %s", uri));
        }
        Cursor result = builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        // Lets the cursor be told when notifyChange later fires for this URI.
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public String getType(Uri uri) {
        // Both matched codes share one MIME type; only UriMatcher.NO_MATCH, which is -1, is
        // rejected.
        if (URI_MATCHER.match(uri) == -1) {
            throw new IllegalArgumentException(String.format("Unknown uri: %s", uri));
        }
        return SalesContract.MIME_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkTableUri(uri);
        long id = helper.getWritableDatabase().insert(contract.getTableName(), null, values);
        notifyChange(uri);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /**
     * The values are the complete current sales, so they replace the stored ones in one
     * transaction; a failing insert leaves the old sales in place.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        checkTableUri(uri);
        SQLiteDatabase database = helper.getWritableDatabase();
        database.beginTransaction();
        try {
            // The clearing runs inside the transaction; if insertOrThrow throws SQLException,
            // endTransaction rolls back the delete as well and the exception skips notifyChange.
            database.delete(contract.getTableName(), null, null);
            for (ContentValues value : values) {
                database.insertOrThrow(contract.getTableName(), null, value);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        notifyChange(uri);
        // Counts the values given, not rows changed; an empty array clears the table and returns
        // 0.
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkTableUri(uri);
        // A null selection deletes every row.
        int result = helper.getWritableDatabase().delete(contract.getTableName(), selection, selectionArgs);
        notifyChange(uri);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkTableUri(uri);
        int result = helper.getWritableDatabase().update(contract.getTableName(), values, selection, selectionArgs);
        notifyChange(uri);
        return result;
    }

    private void checkTableUri(Uri uri) {
        // Only code 1 passes, so writes aimed at a single-row URI such as .../sales/7 throw
        // IllegalArgumentException.
        if (URI_MATCHER.match(uri) != 1) {
            throw new IllegalArgumentException(String.format("Unsupported uri: %s", uri));
        }
    }

    private void notifyChange(Uri uri) {
        // No observer is excluded and no sync to the network is requested.
        getContext().getContentResolver().notifyChange(uri, null, false);
    }

    private static UriMatcher buildUriMatcher() {
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(SalesContract.AUTHORITY, "sales", 1);
        uriMatcher.addURI(SalesContract.AUTHORITY, "sales/#", 2);
        return uriMatcher;
    }
}

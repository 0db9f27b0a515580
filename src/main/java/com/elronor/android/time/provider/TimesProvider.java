/*
 * Content provider for the times table, backed by TimesDatabase. URIs go to one of two codes: 1
 * for the whole table and 2 for times/<id>, a single row. Reads register the request URI for
 * change notification, and each write notifies on it so open cursors can reload. Inserts replace
 * rows with a clashing _id, and bulk inserts run in one transaction.
 */
package com.elronor.android.time.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class TimesProvider extends ContentProvider {
    //Class constants

    private static final UriMatcher URI_MATCHER = buildUriMatcher();

    private TimesDatabase helper;

    @Override
    public boolean onCreate() {
        // Only creates the helper; the database file is opened lazily by the first get*Database
        // call.
        helper = new TimesDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result;

        int opcode = URI_MATCHER.match(uri);
        SQLiteDatabase database = helper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch(opcode) {
            case 1:
                builder.setTables("times");
                builder.setDistinct(true);
                // Uses the caller's selection, projection and order as given; DISTINCT drops
                // duplicate rows.
                result = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 2:
                // The segment at index 1 is the id. Since the matcher uses "*", a URI such as
                // times/abc matches here, and Long.valueOf then throws NumberFormatException.
                long id = Long.valueOf(uri.getPathSegments().get(1));
                // For single-row URIs, any selection from the caller is replaced by a match on
                // _id.
                selection = String.format("%s = ?", "_id");
                selectionArgs = new String[] {String.valueOf(id)};
                builder.setTables("times");
                builder.setDistinct(true);
                result = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException(String.format("Unsupported uri: %s", uri));
        }

        // Cursors returned here are told about later notifyChange calls on this URI.
        result.setNotificationUri(getContext().getContentResolver(), uri);

        return result;
    }

    @Override
    public String getType(Uri uri) {
        String result;

        int opcode = URI_MATCHER.match(uri);
        switch(opcode) {
            case 1:
                result = TimesContract.TIMES_MIME;
                break;
            case 2:
                result = TimesContract.TIME_MIME;
                break;
            default:
                throw new IllegalArgumentException(String.format("Unknown uri: %s", uri));
        }

        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result;

        // Only the table URI accepts inserts; times/<id> is rejected.
        switch(URI_MATCHER.match(uri)) {
            case 1:
                SQLiteDatabase database = helper.getWritableDatabase();

                if(!(database instanceof SQLiteDatabase)) {
                    // The returned URI is the table URI plus the new row id; insertWithOnConflict
                    // gives -1 when the insert fails, so the URI then ends in -1.
                    result = Uri.withAppendedPath(uri, String.valueOf(database.insertWithOnConflict("times", null, values, SQLiteDatabase.CONFLICT_REPLACE)));
                } else {
                    result = Uri.withAppendedPath(uri, String.valueOf(SQLiteInstrumentation.insertWithOnConflict(database, "times", null, values, SQLiteDatabase.CONFLICT_REPLACE)));
                }

                notifyChange(uri);
                break;
            default:
                throw new IllegalArgumentException(String.format("Unsupported uri: %s", uri));
        }

        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int result;

        int opcode = URI_MATCHER.match(uri);
        switch(opcode) {
            case 1:
                SQLiteDatabase database = helper.getWritableDatabase();
                // All rows commit together; an exception before setTransactionSuccessful makes
                // endTransaction roll back all of them and skips the notification.
                database.beginTransaction();

                try  {
                    for(ContentValues value : values) {
                        if(!(database instanceof SQLiteDatabase)) {
                            database.insertWithOnConflict("times", null, value, SQLiteDatabase.CONFLICT_REPLACE);
                        } else {
                            SQLiteInstrumentation.insertWithOnConflict(database, "times", null, value, SQLiteDatabase.CONFLICT_REPLACE);
                        }
                    }
                    database.setTransactionSuccessful();
                    // Counts the values passed in, not the rows that changed.
                    result = values.length;
                } finally {
                    database.endTransaction();
                }

                notifyChange(uri);
                break;
            default:
                throw new IllegalArgumentException(String.format("Unsupported uri: %s", uri));
        }

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result;

        int opcode = URI_MATCHER.match(uri);
        SQLiteDatabase database = helper.getWritableDatabase();
        switch(opcode) {
            case 1:
                if(!(database instanceof SQLiteDatabase)) {
                    // With a null selection the whole table is cleared.
                    result = database.delete("times", selection, selectionArgs);
                } else {
                    result = SQLiteInstrumentation.delete(database, "times", selection, selectionArgs);
                }
                break;
            case 2:
                long id = Long.valueOf(uri.getPathSegments().get(1));
                selection = String.format("%s = ?", "_id");
                selectionArgs = new String[] {String.valueOf(id)};
                if(!(database instanceof SQLiteDatabase)) {
                    result = database.delete("times", selection, selectionArgs);
                } else {
                    result = SQLiteInstrumentation.delete(database, "times", selection, selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException(String.format("Unsupported uri: %s", uri));
        }

        // Sent after either delete path, including when nothing was deleted.
        notifyChange(uri);

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result;

        int opcode = URI_MATCHER.match(uri);
        SQLiteDatabase database = helper.getWritableDatabase();
        switch(opcode) {
            case 1:
                if(!(database instanceof SQLiteDatabase)) {
                    // A null selection updates every row in the table.
                    result = database.update("times", values, selection, selectionArgs);
                } else {
                    result = SQLiteInstrumentation.update(database, "times", values, selection, selectionArgs);
                }
                break;
            case 2:
                long id = Long.valueOf(uri.getPathSegments().get(1));
                selection = String.format("%s = ?", "_id");
                selectionArgs = new String[] {String.valueOf(id)};
                if(!(database instanceof SQLiteDatabase)) {
                    result = database.update("times", values, selection, selectionArgs);
                } else {
                    result = SQLiteInstrumentation.update(database, "times", values, selection, selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException(String.format("Unsupported uri: %s", uri));
        }
        // Sent after either update path, even when no rows changed.
        notifyChange(uri);

        return result;
    }

    //Private members

    private void notifyChange(Uri uri) {
        // Passes a null observer and false, so no observer is excluded and no network sync is
        // requested.
        getContext().getContentResolver().notifyChange(uri, null, false);
    }

    private static UriMatcher buildUriMatcher() {
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 1 for the whole table.
        uriMatcher.addURI(TimesContract.AUTHORITY, "times", 1);
        // Code 2 for any single segment after times/; the query, delete and update methods parse
        // it as a long id.
        uriMatcher.addURI(TimesContract.AUTHORITY, String.format("%s/*", "times"), 2);
        return uriMatcher;
    }
}

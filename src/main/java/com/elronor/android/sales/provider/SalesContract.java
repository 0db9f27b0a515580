/*
 * Describes the sales table to the content provider and its database helper: the URI and MIME type
 * clients use, the table name and CREATE statement, and the schema version. toContentValues turns
 * a StoredSale into a row whose keys match the columns created here, so a column change must be
 * made in both places.
 */
package com.elronor.android.sales.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

import com.elronor.android.base.provider.ProviderContract;
import com.elronor.android.sales.model.StoredSale;
import com.elronor.android.util.ContentValueUtils;
import com.elronor.android.util.ContentValuesBuilder;

/**
 * The contract between the Sales <code>ContentProvider</code> and the
 * clients.
 */
public final class SalesContract implements ProviderContract<StoredSale> {

    /** Sales item MIME type */
    static final String MIME_TYPE =
            String.format("%s/vnd.gilt.%s", ContentResolver.CURSOR_DIR_BASE_TYPE, "sale");

    /** The authority for this content provider. */
    public static final String AUTHORITY =
        String.format("%s.provider.%s", "com.elronor.android", "sales");

    /** An URI for the sales table in this <code>ContentProvider</code>. */
    public static final Uri SALES_URI = Uri.parse(
            String.format("content://%s/%s", AUTHORITY, "sales"));

    @Override
    public int getSchemaVersion() {
        // SalesDatabase passes this to SQLiteOpenHelper. Raising it makes the helper drop and
        // recreate the table on existing installs.
        return 4;
    }

    @Override
    public String getTableName() {
        return "sales";
    }

    @Override
    public String getTableCreationSqlStatement() {
        // The date columns are INTEGER because rows hold epoch milliseconds, as written by
        // toContentValues and compared by the list fragment's query.
        return "CREATE TABLE " + getTableName() + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "store_name TEXT,"
                + "sale_id INTEGER,"
                + "begin_datetime INTEGER,"
                + "end_datetime INTEGER,"
                + "image_path TEXT,"
                + "name TEXT,"
                + "url_key TEXT,"
                + "banner_title TEXT"
                + ")";
    }

    public ContentValues toContentValues(StoredSale sale) {
        ContentValuesBuilder builder = new ContentValuesBuilder();
        builder.put("store_name", sale.getStore().getKey());
        builder.put("sale_id", sale.getSaleId());
        // The begin date must be set, since a null one throws here. The end goes through a helper
        // because it may be absent.
        builder.put("begin_datetime", sale.getBeginDtm().getMillis());
        builder.put("end_datetime",
                ContentValueUtils.optionalDateTimeToContentValue(sale.getEndDtm()));
        builder.put("image_path", sale.getImage());
        builder.put("name", sale.getName());
        builder.put("url_key", sale.getUrlKey());
        builder.put("banner_title", sale.getBannerTitle());
        return builder.build();
    }
}

/*
 * Clears the cached sales timestamps by deleting their two rows from the times content provider,
 * so nothing records a last or next sales update afterwards.
 */
package com.elronor.android.sales;

import android.content.Context;

import com.elronor.android.time.provider.TimesContract;

public class SaleUtils {

    public static void expireSalesCache(final Context context) {
        // Time rows for the last sales update (4) and the next sales update (3)
        int[] timeIds = new int[]{4, 3};
        String[] selectionArgs = new String[timeIds.length];
        StringBuilder sb = new StringBuilder();
        // The loop builds the selection "_id = ? OR _id = ?" with arguments "4" and "3", binding
        // each id through a placeholder.
        for (int i = 0; i < timeIds.length; ++i) {
            if (i > 0) {
                sb.append(" OR ");
            }
            sb.append("_id").append(" = ?");
            selectionArgs[i] = String.valueOf(timeIds[i]);
        }

        context.getContentResolver().delete(TimesContract.TIME_URI, sb.toString(), selectionArgs);
    }
}

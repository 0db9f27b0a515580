// Stand-in for the New Relic Android agent (APM; the served agent needs its Gradle plugin): instrumentation.SQLiteInstrumentation. Runs each statement on the database, untimed.
package com.newrelic.agent.android.instrumentation;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteInstrumentation {
    private SQLiteInstrumentation() {
    }

    public static void execSQL(SQLiteDatabase database, String sql) {
        database.execSQL(sql);
    }

    public static long insertWithOnConflict(SQLiteDatabase database, String table, String nullColumnHack,
                                            ContentValues initialValues, int conflictAlgorithm) {
        return database.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

    public static int delete(SQLiteDatabase database, String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public static int update(SQLiteDatabase database, String table, ContentValues values, String whereClause,
                             String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }
}

/*
 * Creates and upgrades the SQLite file holding the times table, sending statements through
 * SQLiteInstrumentation.
 */
package com.elronor.android.time.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elronor.android.util.Logger;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class TimesDatabase extends SQLiteOpenHelper {

    //Class constants

    private static final String TAG = TimesDatabase.class.getSimpleName();

    public TimesDatabase(Context context) {
        // Schema version 1; raising it runs onUpgrade on existing installs.
        super(context, "times.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE ... ON CONFLICT REPLACE clause means a row written with an existing _id
        // replaces the old row.
        String query = "CREATE TABLE times ("
                +"_id INTEGER PRIMARY KEY,"
                +"datetime INTEGER,"
                +"UNIQUE (_id) ON CONFLICT REPLACE)";

        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(query);
        } else {
            SQLiteInstrumentation.execSQL(db, query);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrades keep no data: the table is dropped and created again empty.
        Logger.warn(TAG, "Dropping the time table due to upgrade");
        String query = "DROP TABLE IF EXISTS times";
        if(!(sqLiteDatabase instanceof SQLiteDatabase)) {
            sqLiteDatabase.execSQL(query);
        } else {
            SQLiteInstrumentation.execSQL(sqLiteDatabase, query);

        }
        onCreate(sqLiteDatabase);
    }
}

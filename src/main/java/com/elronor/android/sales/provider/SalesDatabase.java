/*
 * Opens the sales.db SQLite file through SQLiteOpenHelper, taking its schema version and table
 * definition from the given ProviderContract. On first open it runs the contract's CREATE
 * statement. On a version change it drops the table, recreates it empty and calls
 * SaleUtils.expireSalesCache, because every stored sale is gone.
 */
package com.elronor.android.sales.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elronor.android.base.provider.ProviderContract;
import com.elronor.android.sales.SaleUtils;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * A database in which to store the sales.
 */
public class SalesDatabase extends SQLiteOpenHelper {

    private static final String TAG = SalesDatabase.class.getSimpleName();

    private Context context;
    private ProviderContract contract;

    public SalesDatabase(Context context, ProviderContract contract) {
        super(context, "sales.db", null, contract.getSchemaVersion());
        this.context = context;
        this.contract = contract;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = contract.getTableCreationSqlStatement();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: every old row is discarded, whatever the two versions are.
        String sql = "DROP TABLE IF EXISTS " + contract.getTableName();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
        onCreate(db);
        SaleUtils.expireSalesCache(context);
    }
}

/*
 * Describes a database table: its name, schema version and creation SQL.
 */
package com.elronor.android.base.provider;

public interface ProviderContract<T> {
    String getTableName();

    int getSchemaVersion();

    String getTableCreationSqlStatement();

}

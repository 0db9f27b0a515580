package com.dortavan.common.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lornelio.ruelala.core.util.ListUtil;
import com.lornelio.ruelala.core.util.LogSafe;
import com.lornelio.ruelala.core.util.StringUtil;
import com.dortavan.common.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "rll.db";

    private static final String PARAM_ID = "id";

    public static final int RECENTLY_VIEWED_COUNT = 10;

    /**
     * appVersion is the schema version, so every app version change triggers onUpgrade.
     */
    public DatabaseHelper(Context context, int appVersion) {
        super(context, DATABASE_NAME, null, appVersion, R.raw.ormlite_config);
    }

    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            LogSafe.i(DatabaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, DatabaseProductV3.class);
        } catch (SQLException e) {
            LogSafe.e(TAG, "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Only logs, so existing tables and rows are kept unchanged across versions.
     */
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogSafe.i(DatabaseHelper.class.getName(), "onUpgrade databases");
    }

    private RuntimeExceptionDao<DatabaseProductV3, Integer> productV3RuntimeExceptionDao = null;

    /**
     * The DAO is cached until close() clears it, and the next call then creates a new one.
     */
    public RuntimeExceptionDao<DatabaseProductV3, Integer> getProductV3Dao() {
        if (productV3RuntimeExceptionDao == null) {
            productV3RuntimeExceptionDao = getRuntimeExceptionDao(DatabaseProductV3.class);
        }
        return productV3RuntimeExceptionDao;
    }

    /**
     * Close the database connections and clear any cached DAOs.
     */
    public void close() {
        super.close();
        productV3RuntimeExceptionDao = null;
    }

    /**
     * This method is used to retrieve all the products (that are not expired)
     * that are in the database locally.
     *
     * @return List of unexpired products.
     */
    public List<DatabaseProductV3> getAllUnexpiredV3Products() {
        List<DatabaseProductV3> products = getProductV3Dao().queryForAll();
        if (!ListUtil.isNullOrEmpty(products)) {
            removeExpiredV3Products(products);
            return products;
        }
        return null;
    }

    /**
     * This method is used to remove all the products that have been expired from the database entirely.
     *
     * @param products;
     */
    public void removeExpiredV3Products(List<DatabaseProductV3> products) {
        // Expired items are gathered first and removed afterwards, because removing from the list
        // inside the for-each would throw ConcurrentModificationException.
        List<DatabaseProductV3> expiredProducts = new ArrayList<>();

        /* First loop on the products provided to find all the expired products */
        for (DatabaseProductV3 productV3 : products) {
            // endDate is compared against the current time in milliseconds.
            if(productV3.endDate < System.currentTimeMillis()){
                expiredProducts.add(productV3);
                removeV3Product(productV3.getStyleNumber());
            }
        }

        /* Second loop to remove any expired products from the list of products provided */
        if(expiredProducts.size() > 0){
            for(DatabaseProductV3 expiredProduct : expiredProducts){
                // Removal relies on DatabaseProductV3 equality.
                products.remove(expiredProduct);
            }
        }

    }

    /**
     * This method is used to make sure that at any time there are no more then 10 products
     * ( {@link DatabaseHelper#RECENTLY_VIEWED_COUNT})
     * stored in the DB.
     */
    public void removeExcessV3Products() {
        int index = 0;
        List<DatabaseProductV3> products = getAllUnexpiredV3Products();
        if (ListUtil.isNullOrEmpty(products)) {
            return;
        }
        Collections.sort(products);
        //Delete the oldest products from the list.
        while (getAllUnexpiredV3Products().size() > RECENTLY_VIEWED_COUNT) {
            String productId = products.get(index).getId();
            removeV3Product(productId);
            index++;
        }
    }

    /**
     * This method should be used to insert a product into the local DB.
     * If the product already exists, the matching entry in DB will be deleted and the product will be
     * inserted. Products are inserted with a timestamp to remove excess products in the DB.
     *
     * @param productV3 The product to be inserted.
     */
    public void addV3Product(DatabaseProductV3 productV3) {
        //Make sure the product has a valid ID.
        if (productV3 == null || !productV3.isOkForInsert()) {
            LogSafe.d(TAG, "Unable to insert product into database");
            return;
        }
        //Create dao for interaction
        RuntimeExceptionDao<DatabaseProductV3, Integer> productDao = getProductV3Dao();
        //Check to see if it exists. : If so then delete it and continue.
        DatabaseProductV3 databaseProductV3 = getV3Product(productV3.getId());
        //Get the current time to be attached to the product
        productV3.setInsertDate(System.currentTimeMillis());
        //Check if the product exists
        if (databaseProductV3 != null) {
            //Delete the product
            productDao.delete(databaseProductV3);
            //Insert product
            productDao.create(productV3);
        } else {
            //Insert product
            productDao.create(productV3);
            //Make sure that this doesn't exceed the limit of recently viewed items.
            removeExcessV3Products();
        }
    }

    /**
     * This method is used to retrieve a product from the DB using the
     * product's ID as the query parameter.
     *
     * @param id The ID of the product.
     * @return Returns the product object.
     */
    public DatabaseProductV3 getV3Product(String id) {
        DatabaseProductV3 databaseProductV3 = null;

        if(StringUtil.isEmpty(id)) return null;

        RuntimeExceptionDao<DatabaseProductV3, Integer> dbDao = getProductV3Dao();
        List<DatabaseProductV3> result;
        try {
            result = dbDao.queryBuilder().where().eq(PARAM_ID, id).query();
        } catch (SQLException e) {
            LogSafe.e(DatabaseHelper.class.getName(), "Can't find product: " + id, e);
            throw new RuntimeException(e);
        }
        if (result != null && result.size() > 0) {
            databaseProductV3 = result.get(0);
        }
        return databaseProductV3;
    }

    /**
     * Remove the product from database
     *
     * @param id String - product id to be removed
     */
    public void removeV3Product(String id) {
        DatabaseProductV3 databaseProductV3 = getV3Product(id);
        if (databaseProductV3 != null) {
            RuntimeExceptionDao<DatabaseProductV3, Integer> productDao = getProductV3Dao();
            productDao.delete(databaseProductV3);
        }
    }
}

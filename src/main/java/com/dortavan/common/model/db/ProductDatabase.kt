/*
 * Keeps one product database per process, created lazily on first request and handing out DAOs
 * over a shared helper. The DAO fills in an empty list when the helper returns none.
 */
package com.dortavan.common.model.db

import android.content.Context
import com.dortavan.common.base.BaseApplication

/**
 * The device's product database (recently viewed products), one per app.
 */
class ProductDatabase private constructor(context: Context) {
    /**
     * The application context is used so the single instance never holds on to an activity.
     */
    private val helper = DatabaseHelper(context.applicationContext, BaseApplication.instance.appBuildVersion)

    fun productDAO(): ProductDao = ProductDao(helper)

    companion object {
        @Volatile
        private var instance: ProductDatabase? = null

        // The fast path reads the volatile field without locking; the second check inside the lock
        // stops two threads that both saw null from building two databases.
        fun getInstance(context: Context): ProductDatabase =
                instance ?: synchronized(this) { instance ?: ProductDatabase(context).also { instance = it } }
    }
}

/**
 * Reads and writes the recently viewed products.
 */
class ProductDao(private val helper: DatabaseHelper) {
    /**
     * A null result from the helper becomes an empty mutable list, so callers never get null.
     */
    fun getAllUnexpired(): MutableList<DatabaseProductV3> = helper.allUnexpiredV3Products ?: mutableListOf()

    fun add(product: DatabaseProductV3) = helper.addV3Product(product)

    /**
     * Every stored row is loaded and passed to the helper, which picks out the expired ones to
     * remove.
     */
    fun removeExpired() = helper.removeExpiredV3Products(helper.getProductV3Dao().queryForAll())
}

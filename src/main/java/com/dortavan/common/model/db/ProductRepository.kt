/*
 * Wraps the DAO so each write is followed by a fresh read that is published to observers of one
 * shared live data.
 */
package com.dortavan.common.model.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The recently viewed products, as live data refreshed on each change.
 */
class ProductRepository(private val dao: ProductDao) {
    private val unexpired = MutableLiveData<MutableList<DatabaseProductV3>>()

    val allUnexpiredV3Products: LiveData<MutableList<DatabaseProductV3>>
        get() {
            // Each read of the property queries the database again and sets the value, so it must
            // run on the main thread, as setValue requires.
            unexpired.value = dao.getAllUnexpired()
            return unexpired
        }

    fun addV3Product(product: DatabaseProductV3) {
        dao.add(product)
        // Republishes after the write so observers see the added product.
        unexpired.value = dao.getAllUnexpired()
    }

    fun removeExpiredV3Products() {
        dao.removeExpired()
        unexpired.value = dao.getAllUnexpired()
    }
}

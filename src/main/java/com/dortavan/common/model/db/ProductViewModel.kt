/*
 * Exposes the product repository to screens. The factory builds the model around a given
 * repository; the no-argument constructor uses the application's repository.
 */
package com.dortavan.common.model.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dortavan.common.base.BaseApplication

/**
 * The recently viewed products for a screen.
 */
class ProductViewModel(private val repository: ProductRepository) : ViewModel() {

    /**
     * Used when the model is created without a factory.
     */
    constructor() : this(BaseApplication.instance.productRepository)

    val allUnexpiredV3Products: LiveData<MutableList<DatabaseProductV3>> get() = repository.allUnexpiredV3Products

    fun addV3Product(product: DatabaseProductV3) = repository.addV3Product(product)

    fun removeExpiredV3Products() = repository.removeExpiredV3Products()
}

/**
 * Whatever class is requested, a ProductViewModel is returned and cast to it, so this factory is
 * meant only for ProductViewModel requests.
 */
class ProductViewModelFactory(private val repository: ProductRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProductViewModel(repository) as T
}

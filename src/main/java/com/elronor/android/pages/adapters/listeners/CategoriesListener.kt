/*
 * Callback contract for reacting when a department, a class under a given parent position, or a
 * brand is picked.
 */
package com.elronor.android.pages.adapters.listeners

import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.model.search.Category

interface CategoriesListener {

    fun onDepartmentSelected(selectedCategory: Category)
    fun onClassSelected(parentPosition: Int, selectedCategory: Category)
    fun onBrandSelected(selectedBrand: Brand)

}

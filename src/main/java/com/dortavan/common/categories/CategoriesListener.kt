package com.dortavan.common.categories

import com.lanvolix.ruelala.data.model.search.Category

/**
 * Taps in a division's category list: a department opened or picked, a class picked.
 */
interface CategoriesListener {
    fun departmentCategoryExpanded(category: Category)
    fun classCategorySelected(parentCategory: Category, category: Category)
    fun departmentCategorySelected(category: Category)
}
